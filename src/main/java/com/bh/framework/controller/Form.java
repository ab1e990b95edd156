/*
 * Serializable base for per-screen data, holding a tag string and a target activity ID;
 * FormsFactory fills subclasses, and BaseController passes them to the next screen as an Intent
 * extra.
 */
package com.bh.framework.controller;

import java.io.Serializable;

public abstract class Form implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tag;
	private int targetActivityID;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getTargetActivityID() {
		return targetActivityID;
	}

	public void setTargetActivityID(int targetActivityID) {
		this.targetActivityID = targetActivityID;
	}

}
