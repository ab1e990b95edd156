package com.bh.cig.mazda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable group of ComprehensivePoint items tagged with an index and a name prefix. The index
 * is stored as a String rather than a number. The list is held by the reference passed to
 * setArray.
 */
public class ComprehensivePointArray implements Serializable{

	private static final long serialVersionUID = 1L;
	private String index;
	private String namepre;
	private ArrayList<ComprehensivePoint> array;
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getNamepre() {
		return namepre;
	}
	public void setNamepre(String namepre) {
		this.namepre = namepre;
	}
	public ArrayList<ComprehensivePoint> getArray() {
		return array;
	}
	public void setArray(ArrayList<ComprehensivePoint> array) {
		this.array = array;
	}
}
