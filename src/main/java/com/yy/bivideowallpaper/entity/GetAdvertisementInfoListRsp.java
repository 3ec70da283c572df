/*
 * Gives a named type to a list of GetAdvertisementInfoRsp entries by subclassing ArrayList, so it
 * inherits every list operation.
 */
package com.yy.bivideowallpaper.entity;

import java.util.ArrayList;

public class GetAdvertisementInfoListRsp extends ArrayList<GetAdvertisementInfoRsp> {
}
