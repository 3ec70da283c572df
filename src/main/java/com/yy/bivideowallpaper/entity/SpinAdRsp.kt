/*
 * Wraps a parsed ad response and reads only the first bid of the first seat, returning null, an
 * empty string or an empty list when a list is empty or the JSON in adm fails to parse. The
 * getters pick ext fields or native JSON in adm according to admt. A click tries the deep link,
 * then adm for admt 4, then the native HTML, then targeturl, and reports the click afterwards.
 */
package com.yy.bivideowallpaper.entity

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.yy.bivideowallpaper.biz.BiWebViewActivity
import com.yy.bivideowallpaper.biz.ad.spin.SpinAdTracker
import com.yy.bivideowallpaper.util.DeepLinkRouter
import java.io.Serializable
import java.util.ArrayList
import org.json.JSONObject

class SpinAdRsp : Serializable {
    var id: String = ""
    var cur: String = ""
    var seatbid: ArrayList<SpinAdSeatBid> = ArrayList()
    var nbr: Int = 0

    /**
     * Any exception, such as a malformed deeplinkurl or a failed startActivity, is swallowed and
     * also skips reportClick.
     */
    fun onSpinAdRspItemClick(context: Context) {
        try {
            if (seatbid.isNotEmpty() && seatbid[0].bid.isNotEmpty()) {
                var it = seatbid[0].bid[0]
                // An empty deeplinkurl yields a null intent, which sends control to the fallback
                // branches.
                var intent = if(it.ext.deeplinkurl.isNotEmpty()) Intent.parseUri(it.ext.deeplinkurl, 0) else null
                // The link comes from the ad server: a component or selector it names is dropped, so only apps that handle the link open.
                intent?.component = null
                intent?.selector = null
                // With no app to handle the link, resolveActivity is null and the web branches run
                // instead.
                if (it.ext.deeplinkurl.isNotEmpty() && intent != null && intent.resolveActivity(context.packageManager)!= null) {
                    // Assigning flags drops any flags parsed from the URI; NEW_TASK lets a
                    // non-Activity context start the activity.
                    intent.apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(it.ext.deeplinkurl)
                    context.startActivity(intent)
                } else if (it.ext.admt == 4 && it.adm.isNotEmpty()) {
                    BiWebViewActivity.start(context, title(), null, it.adm)
                } else if (nativeHtmlText().isNotEmpty()){
                    BiWebViewActivity.start(context, title(), null, nativeHtmlText())
                } else if (assembleClickUrl(it.ext.targeturl).isNotEmpty()) {
                    DeepLinkRouter.routeUrl(context, assembleClickUrl(it.ext.targeturl))
                }
                // Reached after any branch or none; not reached if a branch threw.
                SpinAdTracker.reportClick(it.ext)
            }
        } catch (e : Exception) {

        }
    }

    /**
     * Returns the bid's own ext object, or a fresh empty one when there is no bid.
     */
    fun getSpinAdBidExt(): SpinAdBidExt {
        if (seatbid.isNotEmpty() && seatbid[0].bid.isNotEmpty()) {
            return seatbid[0].bid[0].ext
        }
        return SpinAdBidExt()
    }

    /**
     * Adds action=exweb after & or ?: a/b?x=1 becomes a/b?x=1&action=exweb, and a/b becomes
     * a/b?action=exweb; an empty string stays empty.
     */
    private fun assembleClickUrl(targetUrl: String) : String {
        var strUrl = targetUrl
        if (strUrl.isNotEmpty()) {
            strUrl = if (strUrl.contains("?")) {
                "$strUrl&action=exweb"
            } else {
                "$strUrl?action=exweb"
            }
        }
        return strUrl
    }

    /**
     * admt 1, 2 or 4 returns ext.adt; any other admt reads native.assets[0].title.text from adm.
     */
    fun title() : String? {
        try {
            if (seatbid.isNotEmpty() && seatbid[0].bid.isNotEmpty()) {
                var bid = seatbid[0].bid[0]
                when(bid.ext.admt) {
                    1, 2, 4 -> {
                        return bid.ext.adt
                    }
                    else -> {
                        if (bid.adm.isNotEmpty()) {
                            val native = JSONObject(bid.adm).getJSONObject("native")
                            val assets = native.getJSONArray("assets")
                            // Two or more assets are required, so a single-asset adm returns null.
                            if (assets != null && assets.length() > 1) {
                                return (assets.get(0) as JSONObject).getJSONObject("title")
                                    .getString("text")
                            }
                        }
                    }
                }
            }
        } catch (e:Exception) {

        }
        return null
    }

    /**
     * Same selection as title, returning ext.adi or native.assets[1].img.url.
     */
    fun imgUrl() : String? {
        try {
            if (seatbid.isNotEmpty() && seatbid[0].bid.isNotEmpty()) {
                var bid = seatbid[0].bid[0]
                when(bid.ext.admt) {
                    1, 2, 4 -> {
                        return bid.ext.adi
                    }
                    else -> {
                        if (bid.adm.isNotEmpty()) {
                             val native = JSONObject(bid.adm).getJSONObject("native")
                             val assets = native.getJSONArray("assets")
                            if (assets != null && assets.length() > 1) {
                                return (assets.get(1) as JSONObject).getJSONObject("img").getString("url")
                            }
                        }
                    }
                }
            }

        } catch (e:Exception) {
        }
        return null
    }

    fun clicktracker() : String? {
        try {
            if (seatbid.isNotEmpty() && seatbid[0].bid.isNotEmpty()) {
                var bid = seatbid[0].bid[0]
                if (bid.ext.clicktrackers.isNotEmpty()) {
                    return bid.ext.clicktrackers[0]
                }
            }
        } catch (e:Exception) {
        }
        return null
    }

    /**
     * Returns the ext's list itself, so a caller that changes it changes this response.
     */
    fun imptracker() : ArrayList<String> {
        try {
            if (seatbid.isNotEmpty() && seatbid[0].bid.isNotEmpty()) {
                var bid = seatbid[0].bid[0]
                if (bid.ext.imptrackers.isNotEmpty()) {
                    return bid.ext.imptrackers
                }
            }
        } catch (e:Exception) {
        }
        return ArrayList()
    }

    /**
     * True once any seat exists, even with no bids, so the getters may still return null or empty.
     */
    fun contentNotEmpty() : Boolean {
        return seatbid.isNotEmpty()
    }

    /**
     * Unlike title, admt 4 takes the JSON path here; the empty string means nothing was found.
     */
    private fun nativeHtmlText() : String {
        try {
            if (seatbid.isNotEmpty() && seatbid[0].bid.isNotEmpty()) {
                var bid = seatbid[0].bid[0]
                when (bid.ext.admt) {
                    1, 2 -> {
                        return bid.ext.adi
                    }
                    else -> {
                        if (bid.adm.isNotEmpty()) {
                            val native = JSONObject(bid.adm).getJSONObject("native")
                            // getJSONObject throws on a missing link key, so that case also ends
                            // in the catch and returns empty.
                            val linkObj = native.getJSONObject("link")
                            if (linkObj != null) {
                                return linkObj.getString("htmlsnippet")
                            }
                        }
                    }
                }
            }
        } catch (e:Exception) {

        }
        return ""
    }
}
