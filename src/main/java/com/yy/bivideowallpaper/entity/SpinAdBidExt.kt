package com.yy.bivideowallpaper.entity

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable holder of per-bid values; SpinAdRsp returns adt and adi for admt 1, 2 or 4, opens
 * deeplinkurl or targeturl, and passes the whole object to SpinAdTracker.reportClick.
 */
class SpinAdBidExt:Serializable {
    var adct: Int = 0
    var admt: Int = 0
    var adt: String = ""
    var ads: String = ""
    var adi: String = ""
    var clicktrackers = ArrayList<String>()
    var imptrackers = ArrayList<String>()
    var deeplinktrackers = ArrayList<String>()
    var targeturl: String = ""
    var deeplinkurl: String = ""
    var downloadbegintrackers = ArrayList<String>()
    var downloadendtrackers = ArrayList<String>()
    var installedtrackers = ArrayList<String>()
}
