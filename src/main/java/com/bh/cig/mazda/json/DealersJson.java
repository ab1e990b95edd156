package com.bh.cig.mazda.json;

/**
 * 经销商接口返回类型。CarBrandMazdaHistory 只把它作为 NetUpdatesTask 的类型参数，
 * 并关闭了自动解析（setAutoParserJson(false)），所以它不带任何成员。
 */
public class DealersJson {

}
