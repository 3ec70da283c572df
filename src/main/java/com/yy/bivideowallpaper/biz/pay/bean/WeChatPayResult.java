/*
 * Plain mutable carrier for a WeChat payment outcome: callers fill the public fields directly, and
 * toString prints all seven, with errCode unquoted and the strings quoted.
 */
package com.yy.bivideowallpaper.biz.pay.bean;

public class WeChatPayResult {
	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;
	public String prepayId;
	public String returnKey;
	public String extData;

	@Override
	public String toString() {
		return "WeChatPayResult{" +
				"errCode=" + errCode +
				", errStr='" + errStr + '\'' +
				", transaction='" + transaction + '\'' +
				", openId='" + openId + '\'' +
				", prepayId='" + prepayId + '\'' +
				", returnKey='" + returnKey + '\'' +
				", extData='" + extData + '\'' +
				'}';
	}
}
