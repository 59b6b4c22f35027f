/*
 * Describes one photo album: its name, an image count, and its list of PhotoUpImageItem entries.
 * It implements Serializable.
 */
package com.syrovio.auct.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoUpImageBucket implements Serializable {

	private String bucketName;
	/**
	 * Set on its own, so it need not equal the size of imageList.
	 */
	private int count;
	private List<PhotoUpImageItem> imageList;

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<PhotoUpImageItem> getImageList() {
		return imageList;
	}

	public void setImageList(List<PhotoUpImageItem> imageList) {
		this.imageList = imageList;
	}
}
