/*
 * Plain record for one cached web resource. When it is stored through DbHelper's rules, updateTime
 * becomes an INTEGER of milliseconds, and an id of 0 lets the database pick one on insert.
 */
package com.bh.cig.mazda.database.vo;

import java.util.Date;

/**
 * 网页资源缓存（cachedata 表：id, file_path, file_url, update_time）
 */
public class CacheData {
	private int id;
	/** 本地文件路径 */
	private String filePath;
	/** 资源地址 */
	private String fileUrl;
	/** 更新时间 */
	private Date updateTime;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
