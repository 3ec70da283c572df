package com.yy.bivideowallpaper.entity

import java.io.Serializable
import java.util.ArrayList

/**
 * Groups serializable bids; SpinAdRsp only ever reads the first bid.
 */
class SpinAdSeatBid : Serializable {
    var group: Int = 0
    var bid: ArrayList<SpinAdBid> = ArrayList()
}
