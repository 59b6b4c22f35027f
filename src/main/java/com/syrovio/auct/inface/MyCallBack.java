/*
 * A callback interface with two no-argument hooks, price and force.
 */
package com.syrovio.auct.inface;

public interface MyCallBack {
	void price();
	void force();

}
