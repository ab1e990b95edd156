package com.bh.cig.mazda.entity;

import java.io.Serializable;

/**
 * Serializable pair of a hotdot string and an image string, used as the elements of
 * ComprehensivePointArray.
 */
public class ComprehensivePoint implements Serializable{

	private static final long serialVersionUID = 1L;
	private String hotdot;
	private String image;
	
	public String getHotdot() {
		return hotdot;
	}
	public void setHotdot(String hotdot) {
		this.hotdot = hotdot;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	
}
