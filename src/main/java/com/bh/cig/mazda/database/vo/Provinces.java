/*
 * Row of the provinces table; with no accessors, its private fields are reached only through
 * reflection.
 */
package com.bh.cig.mazda.database.vo;

/**
 * 省份（provinces 表：id, province_name）
 */
public class Provinces {
	private String id;
	private String provinceName;

}
