/*
 * One car model a dealer sells, with its price as text counted in 万. Unlike CarConFigDetail there
 * is no helper to strip a unit, so the string is used as it comes.
 */
package com.bh.cig.mazda.entity;

/**
 * 经销商的车型及价格
 * 
 */
public class TypeAndPrice {
	private String carId;// 车型ID
	private String name;// 车型名称
	private String price;// 价格（万）
	private String brandName;// 品牌名称

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

}
