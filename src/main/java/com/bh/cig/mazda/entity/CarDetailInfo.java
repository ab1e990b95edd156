package com.bh.cig.mazda.entity;

import java.util.ArrayList;

/**
 * Groups a section title with the list of CarDetail rows shown under it; the list is kept by
 * reference and is null until set.
 */
public class CarDetailInfo {
	private String sectionTitle;
	private ArrayList<CarDetail> sectionValue;
	
	
	public String getSectionTitle() {
		return sectionTitle;
	}
	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}
	public ArrayList<CarDetail> getSectionValue() {
		return sectionValue;
	}
	public void setSectionValue(ArrayList<CarDetail> sectionValue) {
		this.sectionValue = sectionValue;
	}
	
}
