/*
 * Response wrapper for promotions: code is "1" on success and msg holds the Offers list; both are
 * plain fields with setters.
 */
package com.bh.cig.mazda.entity;

import java.util.ArrayList;

/**
 * 优惠信息接口的返回：code 与优惠列表 msg
 * 
 */
public class OffersInfo {
	private String code;// "1" 代表成功
	private ArrayList<Offers> msg;// 优惠列表

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<Offers> getMsg() {
		return msg;
	}

	public void setMsg(ArrayList<Offers> msg) {
		this.msg = msg;
	}

}
