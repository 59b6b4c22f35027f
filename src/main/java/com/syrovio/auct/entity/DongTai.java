/*
 * Serializable record tied to a works id, holding a header, headline, subheadline, label, three
 * text blocks, four image files and three int commodity values. Every field except header has both
 * a getter and a setter.
 */
package com.syrovio.auct.entity;

import java.io.File;
import java.io.Serializable;

public class DongTai implements Serializable {

	/**
	 * worksId stays 0 until setWorksId is called.
	 */
	private int worksId;
	/**
	 * header has a getter but no setter, so it cannot be changed through this class.
	 */
	private String header;
	private String headLine;
	private String subHeadLine;
	private String label;
	private String content1;
	private String content2;
	private String content3;
	/**
	 * The photos are java.io.File objects; serializing this class writes each File's path, not the
	 * image bytes, so the files must still exist where the object is read back.
	 */
	private File photo;
	private File photo1;
	private File photo2;
	private File photo3;
	/**
	 * The commodity fields are ints, so an unset value reads as 0 rather than null.
	 */
	private int commodity1;
	private int commodity2;
	private int commodity3;

	public int getWorksId() {
		return worksId;
	}

	public void setWorksId(int worksId) {
		this.worksId = worksId;
	}

	public String getHeader() {
		return header;
	}

	public String getHeadLine() {
		return headLine;
	}

	public void setHeadLine(String headLine) {
		this.headLine = headLine;
	}

	public String getSubHeadLine() {
		return subHeadLine;
	}

	public void setSubHeadLine(String subHeadLine) {
		this.subHeadLine = subHeadLine;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getContent1() {
		return content1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public String getContent3() {
		return content3;
	}

	public void setContent3(String content3) {
		this.content3 = content3;
	}

	public File getPhoto() {
		return photo;
	}

	public void setPhoto(File photo) {
		this.photo = photo;
	}

	public File getPhoto1() {
		return photo1;
	}

	public void setPhoto1(File photo1) {
		this.photo1 = photo1;
	}

	public File getPhoto2() {
		return photo2;
	}

	public void setPhoto2(File photo2) {
		this.photo2 = photo2;
	}

	public File getPhoto3() {
		return photo3;
	}

	public void setPhoto3(File photo3) {
		this.photo3 = photo3;
	}

	public int getCommodity1() {
		return commodity1;
	}

	public void setCommodity1(int commodity1) {
		this.commodity1 = commodity1;
	}

	public int getCommodity2() {
		return commodity2;
	}

	public void setCommodity2(int commodity2) {
		this.commodity2 = commodity2;
	}

	public int getCommodity3() {
		return commodity3;
	}

	public void setCommodity3(int commodity3) {
		this.commodity3 = commodity3;
	}
}
