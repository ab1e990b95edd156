/*
 * One brand-history event: a Date and the event text, with plain getters and setters and no
 * formatting.
 */
package com.bh.cig.mazda.entity;

import java.util.Date;

/**
 * 品牌历史事件
 * 
 */
public class History {
	private Date time;// 时间
	private String name;// 事件

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
