/*
 * Gson fills id and name straight from the field names in ProvinceJson's msg list, so the
 * lowercase accessor names play no part in parsing.
 */
package com.bh.cig.mazda.entity;

/**
 * Province row holding an id and a name. Like City, the accessors keep the lowercase names
 * setid, getid, setname and getname.
 */
public class Province {
	private int id;

	private String name;
	
	
	public void setid(int id) {
		this.id = id;
	}
	
	public int getid() {
		return id;
	}
	
	
	public void setname(String name) {
		this.name = name;
	}
	
	public String getname() {
		return name;
	}
	
}
