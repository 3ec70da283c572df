/*
 * Empty serializable base type that concrete payment order classes extend.
 */
package com.yy.bivideowallpaper.biz.pay.bean;

import java.io.Serializable;

public abstract class PayOrder implements Serializable {
}
