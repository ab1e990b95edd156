/*
 * Serializable holder for one trim of a car model, so it can be put into an Intent or a Bundle.
 * getPriceAsNum derives the numeric part of the guide price.
 */
package com.bh.cig.mazda.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 车型配置（某一款车的一个配置）
 * 
 */
public class CarConFigDetail implements Serializable {
	/**
	 * Kept fixed so instances serialized earlier still deserialize; changing it makes them fail.
	 */
	private static final long serialVersionUID = 1L;
	private String carImage;// 车型图片序号 "0"~"4"
	private String carID;// 车型ID
	private String carName;// 配置名称
	private String carPrice;// 指导价，如 "15.98万"
	private String typeName;// 车型名称

	public String getCarImage() {
		return carImage;
	}

	public void setCarImage(String carImage) {
		this.carImage = carImage;
	}

	public String getCarID() {
		return carID;
	}

	public void setCarID(String carID) {
		this.carID = carID;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getCarPrice() {
		return carPrice;
	}

	public void setCarPrice(String carPrice) {
		this.carPrice = carPrice;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Returns the text before the first "万", so "15.98万" gives "15.98". Null or empty carPrice
	 * gives "0".
	 */
	public String getPriceAsNum() {
		if (!TextUtils.isEmpty(carPrice)) {
			// split takes the separator as a pattern. A price without 万, such as "15.98", comes
			// back whole.
			String[] parts = carPrice.split("万");
			return parts[0];
		}
		return "0";
	}

}
