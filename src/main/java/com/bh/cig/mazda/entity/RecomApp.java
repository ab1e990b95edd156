/*
 * One recommended app. ShareActivity uses apppage as the package name, both to check whether the
 * app is installed and to open it. Otherwise it opens appurl as the download link; appimage is the
 * icon address.
 */
package com.bh.cig.mazda.entity;

/**
 * 推荐应用（字段名即接口的 json 键，Gson 直接映射）
 * 
 */
public class RecomApp {
	private String appname;// 应用名称
	private String apppage;// 应用包名
	private String appurl;// 下载地址
	private String appimage;// 图标地址

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getApppage() {
		return apppage;
	}

	public void setApppage(String apppage) {
		this.apppage = apppage;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getAppimage() {
		return appimage;
	}

	public void setAppimage(String appimage) {
		this.appimage = appimage;
	}

}
