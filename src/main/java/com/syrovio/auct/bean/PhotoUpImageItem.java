/*
 * Holds one image's file path and a selected flag, which AlbumItemAdapter shows in each row's
 * check box.
 */
package com.syrovio.auct.bean;

import java.io.Serializable;

public class PhotoUpImageItem implements Serializable {

	private String imagePath;
	private boolean selected;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
