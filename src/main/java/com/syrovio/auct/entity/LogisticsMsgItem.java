/*
 * Read-only entry pairing a time string with a context string.
 */
package com.syrovio.auct.entity;

public class LogisticsMsgItem {

	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public String getContext() {
		return context;
	}
}
