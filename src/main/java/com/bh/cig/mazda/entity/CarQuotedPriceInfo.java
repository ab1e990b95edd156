/*
 * Response wrapper for dealer quotes. Check code, which is "1" on success, before reading the list
 * in msg; both are plain fields with setters for the parser.
 */
package com.bh.cig.mazda.entity;

import java.util.ArrayList;

/**
 * 车型报价接口的返回：code 与经销商报价列表 msg
 * 
 */
public class CarQuotedPriceInfo {
	private String code;// "1" 代表成功
	private ArrayList<CarQuotedPrice> msg;// 经销商报价列表

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<CarQuotedPrice> getMsg() {
		return msg;
	}

	public void setMsg(ArrayList<CarQuotedPrice> msg) {
		this.msg = msg;
	}

}
