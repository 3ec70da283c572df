/*
 * Has no fields; it is an empty serializable response type.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class LogForUserActionRsp implements Serializable {
}
