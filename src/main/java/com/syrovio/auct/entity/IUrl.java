/*
 * Declares no constants or methods, so implementing it adds nothing.
 */
package com.syrovio.auct.entity;

public interface IUrl {
}
