package com.bh.cig.mazda.entity;

/**
 * Plain holder for one labelled entry: a key name with a single value and image, plus separate
 * left and right values and images. It does not implement Serializable, unlike CarConFig. Every
 * field is null until set.
 */
public class CarDetail {
	private String keyName;
	private String keyValue;
	/**
	 * The left and right variants are stored independently; nothing here derives them from
	 * keyValue or keyImage.
	 */
	private String keyValueLeft;
	private String keyValueRight;	
	private String keyImage;
	private String keyImageLeft;
	private String keyImageRight;
	
	
	public String getKeyName() {
		return keyName;
	}
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public String getKeyValueLeft() {
		return keyValueLeft;
	}
	public void setKeyValueLeft(String keyValueLeft) {
		this.keyValueLeft = keyValueLeft;
	}
	public String getKeyValueRight() {
		return keyValueRight;
	}
	public void setKeyValueRight(String keyValueRight) {
		this.keyValueRight = keyValueRight;
	}
	public String getKeyImage() {
		return keyImage;
	}
	public void setKeyImage(String keyImage) {
		this.keyImage = keyImage;
	}
	public String getKeyImageLeft() {
		return keyImageLeft;
	}
	public void setKeyImageLeft(String keyImageLeft) {
		this.keyImageLeft = keyImageLeft;
	}
	public String getKeyImageRight() {
		return keyImageRight;
	}
	public void setKeyImageRight(String keyImageRight) {
		this.keyImageRight = keyImageRight;
	}
}
