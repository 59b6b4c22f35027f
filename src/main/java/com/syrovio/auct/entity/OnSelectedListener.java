/*
 * Callback that receives the selected item as an untyped Object.
 */
package com.syrovio.auct.entity;

public interface OnSelectedListener {

	void onSelected(Object object);
}
