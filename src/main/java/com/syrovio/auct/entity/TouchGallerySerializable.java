/*
 * Serializable list of image URLs plus the index that was clicked. The one-argument constructor
 * seeds the list with its first entry, and addItem appends in order. getItems returns the live
 * list, so changes made through it show up here.
 */
package com.syrovio.auct.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TouchGallerySerializable implements Serializable {

	private List<String> items = new ArrayList<String>();
	/**
	 * clickIndex is not checked against the list size.
	 */
	private int clickIndex;

	public TouchGallerySerializable() {
	}

	public TouchGallerySerializable(String firstUrl) {
		items.add(firstUrl);
	}

	public void addItem(String url) {
		items.add(url);
	}

	public List<String> getItems() {
		return items;
	}

	public int getClickIndex() {
		return clickIndex;
	}

	public void setClickIndex(int clickIndex) {
		this.clickIndex = clickIndex;
	}
}
