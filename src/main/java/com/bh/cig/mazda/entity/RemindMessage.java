/*
 * One push message: an int type code in keyWord, the text, a link and the push time, all kept as
 * delivered. Nothing here interprets keyWord or parses pushTime.
 */
package com.bh.cig.mazda.entity;

/**
 * 推送消息
 * 
 */
public class RemindMessage {
	private int keyWord;// 消息类型
	private String content;// 内容
	private String url;// 链接
	private String pushTime;// 推送时间

	public int getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(int keyWord) {
		this.keyWord = keyWord;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

}
