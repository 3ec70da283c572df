/*
 * Holds one serializable bid entry; SpinAdRsp reads only the first bid's adm and ext.
 */
package com.yy.bivideowallpaper.entity

import java.io.Serializable

class SpinAdBid : Serializable {
    var id: String = ""
    var impid: String = ""
    var price: Int = 0
    var nurl: String = ""
    var bundle: String = ""
    var adm: String = ""
    var ext: SpinAdBidExt = SpinAdBidExt()
}
