package com.bh.cig.mazda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable container pairing a list of ComprehensiveColor with a list of
 * ComprehensivePointArray stored as hotline. Both lists are kept by reference. Every element type,
 * including ComprehensivePoint, implements Serializable, so the whole tree serializes together.
 */
public class CmprehensiveInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<ComprehensiveColor> list;
	private ArrayList<ComprehensivePointArray> hotline;
	public ArrayList<ComprehensiveColor> getList() {
		return list;
	}
	public void setList(ArrayList<ComprehensiveColor> list) {
		this.list = list;
	}
	public ArrayList<ComprehensivePointArray> getHotline() {
		return hotline;
	}
	public void setHotline(ArrayList<ComprehensivePointArray> hotline) {
		this.hotline = hotline;
	}
	
}
