package com.bh.cig.mazda.entity;

/**
 * Holds a city id, the provinceID it belongs to and its name. The id and name accessors are
 * spelled in lowercase (getid, setname), so code that finds them by name must use that spelling.
 */
public class City {
	private int id;
	private int provinceID;

	private String name;
	
	
	public void setid(int id) {
		this.id = id;
	}
	
	public int getid() {
		return id;
	}

	public void setProvinceID(int provinceID) {
		this.provinceID = provinceID;
	}

	public int getProvinceID() {
		return provinceID;
	}
	
	
	public void setname(String name) {
		this.name = name;
	}
	
	public String getname() {
		return name;
	}
	
}
