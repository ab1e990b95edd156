/*
 * Serializable bean describing one car: its id and name, several image strings and a list of
 * CarConFigDetail entries. It does no parsing or checking; every field stays null until its setter
 * is called.
 */
package com.bh.cig.mazda.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CarConFig implements Serializable{
	/**
	 * Held at 1 so serialized instances load while the field layout stays compatible; raise it if
	 * fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String carID;
	private String carName;
	private String carImg;
	private String carTypeImg;
	private String preferBannarImg;
	private String carDealQuoteImg;
	/**
	 * The setter stores the caller's list reference and the getter returns it, so edits through
	 * either side are shared.
	 */
	private ArrayList<CarConFigDetail> carConfigList;
	
	
	public ArrayList<CarConFigDetail> getCarConfigList() {
		return carConfigList;
	}
	public void setCarConfigList(ArrayList<CarConFigDetail> carConfigList) {
		this.carConfigList = carConfigList;
	}
	public String getCarDealQuoteImg() {
		return carDealQuoteImg;
	}
	public void setCarDealQuoteImg(String carDealQuoteImg) {
		this.carDealQuoteImg = carDealQuoteImg;
	}
	public String getCarID() {
		return carID;
	}
	public void setCarID(String carID) {
		this.carID = carID;
	}
	public String getCarImg() {
		return carImg;
	}
	public void setCarImg(String carImg) {
		this.carImg = carImg;
	}
	public String getCarName() {
		return carName;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	public String getCarTypeImg() {
		return carTypeImg;
	}
	public void setCarTypeImg(String carTypeImg) {
		this.carTypeImg = carTypeImg;
	}
	public String getPreferBannarImg() {
		return preferBannarImg;
	}
	public void setPreferBannarImg(String preferBannarImg) {
		this.preferBannarImg = preferBannarImg;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
