/*
 * Callback receiving a WeChat payment result plus an untyped extra object.
 */
package com.yy.bivideowallpaper.biz.pay.listener;

import com.yy.bivideowallpaper.biz.pay.bean.WeChatPayResult;

public interface OnWeChatPayListener {

	void onResult(WeChatPayResult payResult, Object extendData);
}
