package com.yy.bimodule.music.base.view;

/**
 * 基础视图接口
 */
public interface IBaseView {

}
