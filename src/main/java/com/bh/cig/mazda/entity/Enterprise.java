/*
 * One enterprise news item as listed: id, title and publish time. The time is kept as the text it
 * arrives in and is never parsed into a date here.
 */
package com.bh.cig.mazda.entity;

/**
 * 企业新闻
 * 
 */
public class Enterprise {
	private String id;// 新闻ID
	private String title;// 标题
	private String publishtime;// 发布时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

}
