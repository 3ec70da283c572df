/*
 * Sends events and session calls to the Umeng MobclickAgent as an IStatisticsSvc. Overloads
 * without a Context take the application context from AppContextUtils and delegate to the Context
 * overload, so each event is logged through DebugLog once before it is sent.
 */
package com.yy.bivideowallpaper.statistics;

import android.content.Context;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.umeng.analytics.MobclickAgent;
import com.yy.bivideowallpaper.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

public class UmengStatisticsSvc implements IStatisticsSvc {
	public UmengStatisticsSvc() {
	}

	@Override
	public void onEvent(String key) {
		onEvent(AppContextUtils.getAppContext(),key);
	}

	@Override
	public void onEvent(String eventKey, String key, String value, String extra) {

	}

	@Override
	public void onEvent(String eventKey, String key, HashMap<String, String> eventMap) {

	}

	@Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        // onResume and onPause pass the caller's context straight to MobclickAgent and log
        // nothing.
        MobclickAgent.onResume(context);
    }

    @Override
    public void onEvent(Context context, String key) {
		DebugLog.logObject("Umeng key："+key);
        MobclickAgent.onEvent(context, key);
    }

    @Override
	public void onEvent(String key, String content) {
		onEvent(AppContextUtils.getAppContext(),key,content);
	}

	@Override
	public void onEvent(Context context, String key, String content) {
		DebugLog.logObject("Umeng key："+key+",content:"+content);
		MobclickAgent.onEvent(context,key,content);
	}

	@Override
    public void onEvent(String key,String property, String content) {
		DebugLog.logObject("Umeng key："+key+",property:"+property+",value:"+content);
		// A single property/content pair goes out as a one-entry map through the same
		// MobclickAgent call the HashMap overload uses, so the property name becomes the map key.
		Map<String,String> paramMap = new HashMap<>();
		paramMap.put(property,content);
        MobclickAgent.onEvent(AppContextUtils.getAppContext(),key,paramMap);
	}

	@Override
	public void onEvent(String key, HashMap<String, String> paramMap) {
		DebugLog.logObject("Umeng key："+key+",eventMap:"+paramMap);
		MobclickAgent.onEvent(AppContextUtils.getAppContext(),key,paramMap);
	}
	
}
