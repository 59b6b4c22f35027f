/*
 * Wraps a list of LogisticsMsgItem entries; getData returns the field's own list reference.
 */
package com.syrovio.auct.entity;

import java.util.List;

public class LogisticsMsg {

	private List<LogisticsMsgItem> data;

	public List<LogisticsMsgItem> getData() {
		return data;
	}
}
