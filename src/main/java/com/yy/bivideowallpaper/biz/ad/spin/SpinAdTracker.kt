/*
 * Fires a spin ad's tracking urls as plain GET requests on WupMaster's HTTP client. reportSpinAd
 * sends the impression trackers and reportClick the click trackers. Each request is queued and
 * left to finish alone, and no outcome reaches the caller.
 */
package com.yy.bivideowallpaper.biz.ad.spin

import com.ixtebex.lang.wup.WupMaster
import com.yy.bivideowallpaper.entity.SpinAdBidExt
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Calls a spin ad's tracking urls: its impression trackers when it is shown, its click trackers
 * when it is clicked.
 */
class SpinAdTracker {
    companion object {

        fun reportSpinAd(ext: SpinAdBidExt) {
            track(ext.imptrackers)
        }

        fun reportClick(ext: SpinAdBidExt) {
            track(ext.clicktrackers)
        }

        private fun track(urls: List<String>) {
            for (url in urls) {
                // Empty urls are skipped.
                if (url.isEmpty()) continue
                // Building a request from a malformed url throws. Each url has its own try, so one
                // bad url doesn't stop the rest.
                try {
                    val request = Request.Builder().url(url).get().build()
                    WupMaster.getHttpClient().newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {}
                        override fun onResponse(call: Call, response: Response) {
                            // The body is never read, but closing the response still frees its
                            // connection.
                            response.close()
                        }
                    })
                } catch (e: Exception) {
                }
            }
        }
    }
}
