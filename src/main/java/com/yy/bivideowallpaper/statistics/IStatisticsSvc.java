package com.yy.bivideowallpaper.statistics;

import android.content.Context;

import java.util.HashMap;

/**
 * Event reporting service. Some overloads take no Context and leave the choice of context to the
 * implementation.
 */
public interface IStatisticsSvc {

  void onEvent(String eventId);

  void onEvent(Context context, String eventId);

  void onEvent(String eventId, String content);

  void onEvent(Context context, String eventId, String content);

  /**
   * 自定义事件统计
   *
   * @param eventId         事件id
   * @param propertyKey     属性key
   * @param propertyValue   属性value
   */
  void onEvent(String eventId, String propertyKey, String propertyValue);

  /**
   * 自定义事件统计
   *
   * @param eventId         事件id
   * @param label           事件标签
   * @param propertyKey     属性key
   * @param propertyValue   属性value
   */
  void onEvent(String eventId, String label, String propertyKey, String propertyValue);

  /**
   * 自定义事件统计
   *
   * @param eventId         事件id
   * @param label           事件标签
   * @param eventMap        属性键值对，若只有一个属性，可调用 <如：onEvent(id,label,key,value)>
   */
  void onEvent(String eventId, String label, HashMap<String, String> eventMap);

  /**
   * 自定义事件统计
   *
   * @param eventId         事件id
   * @param eventMap        属性键值对
   */
  void onEvent(String eventId, HashMap<String, String> eventMap);

  /**
   * Page lifecycle hooks. An implementation may leave them empty.
   */
  void onPause(Context context);

  void onResume(Context context);
}
