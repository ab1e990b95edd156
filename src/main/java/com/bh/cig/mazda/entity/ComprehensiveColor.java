package com.bh.cig.mazda.entity;

import java.io.Serializable;

/**
 * Serializable holder for one colour option: the selected-image string, an image count and a name
 * prefix. The count is kept as text, so any arithmetic on it needs parsing by the caller.
 */
public class ComprehensiveColor implements Serializable{

	private static final long serialVersionUID = 1L;
	private String imageselected;
	private String imgcount;
	private String namepre;
	
	public String getImageselected() {
		return imageselected;
	}
	public void setImageselected(String imageselected) {
		this.imageselected = imageselected;
	}
	public String getImgcount() {
		return imgcount;
	}
	public void setImgcount(String imgcount) {
		this.imgcount = imgcount;
	}
	public String getNamepre() {
		return namepre;
	}
	public void setNamepre(String namepre) {
		this.namepre = namepre;
	}
	
}
