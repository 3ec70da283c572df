/*
 * Carries the string fields of a WeChat payment order, which can only be filled through the nested
 * Builder because the constructor is private. The Builder's setters each store one value and
 * return the builder for chaining, and build() copies every stored value into a new order. After
 * that the order exposes only getters. Later setter calls on the same builder do not touch orders
 * already built.
 */
package com.yy.bivideowallpaper.biz.pay.bean;

public class WeChatPayOrder extends PayOrder {
	private String appId;
	private String nonceStr;
	private String partnerId;
	private String prepayId;
	private String packageValue;
	private String timeStamp;
	private String sign;
	private String signType;
	private String extData;

	public String getAppId() {
		return appId;
	}

	public String getExtData() {
		return extData;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getSign() {
		return sign;
	}

	public String getSignType() {
		return signType;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	/**
	 * Prints all nine fields quoted in declaration order; unset fields appear as null inside the
	 * quotes.
	 */
	@Override
	public String toString() {
		return "WeChatPayOrder{" +
				"appId='" + appId + '\'' +
				", nonceStr='" + nonceStr + '\'' +
				", partnerId='" + partnerId + '\'' +
				", prepayId='" + prepayId + '\'' +
				", packageValue='" + packageValue + '\'' +
				", timeStamp='" + timeStamp + '\'' +
				", sign='" + sign + '\'' +
				", signType='" + signType + '\'' +
				", extData='" + extData + '\'' +
				'}';
	}

	/**
	 * Private so instances come only from Builder.build(); every field stays null until build()
	 * assigns it.
	 */
	private WeChatPayOrder() {}

	/**
	 * Accumulates values for one or more orders; any setter left uncalled leaves that field null
	 * in the result, and nothing is validated.
	 */
	public static class Builder {
		private String appId;
		private String nonceStr;
		private String partnerId;
		private String prepayId;
		private String packageValue;
		private String timeStamp;
		private String sign;
		private String signType;
		private String extData;

		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public Builder setExtData(String extData) {
			this.extData = extData;
			return this;
		}

		public Builder setNonceStr(String nonceStr) {
			this.nonceStr = nonceStr;
			return this;
		}

		public Builder setPackageValue(String packageValue) {
			this.packageValue = packageValue;
			return this;
		}

		public Builder setPartnerId(String partnerId) {
			this.partnerId = partnerId;
			return this;
		}

		public Builder setPrepayId(String prepayId) {
			this.prepayId = prepayId;
			return this;
		}

		public Builder setSign(String sign) {
			this.sign = sign;
			return this;
		}

		public Builder setSignType(String signType) {
			this.signType = signType;
			return this;
		}

		public Builder setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
			return this;
		}

		/**
		 * Copies each of the nine fields into a fresh order, so one builder can produce several
		 * independent orders, e.g. build, change the sign, build again gives two orders with
		 * different signs.
		 */
		public WeChatPayOrder build() {
			WeChatPayOrder order = new WeChatPayOrder();
			order.appId = this.appId;
			order.nonceStr = this.nonceStr;
			order.partnerId = this.partnerId;
			order.prepayId = this.prepayId;
			order.packageValue = this.packageValue;
			order.timeStamp = this.timeStamp;
			order.sign = this.sign;
			order.signType = this.signType;
			order.extData = this.extData;
			return order;
		}
	}
}
