/*
 * Declares an empty class that has no fields or methods.
 */
package com.syrovio.auct.bean;

public class ChannelItem {
}
