/*
 * Holds the context and callback handed to init and reads retrofit and appIdentity from that
 * callback on every access, so init must run before either is used.
 */
package com.dralavo.common

import android.content.Context

import retrofit2.Retrofit

object AppHost {
    fun init(context: Context, callback: AppHostInfoCallback) {
        this.context = context
        this.callback = callback
    }

    val retrofit : Retrofit get() = callback.retrofit
    val appIdentity : AppIdentity get() = callback.appIdentity

    lateinit var context : Context private set

    private lateinit var callback : AppHostInfoCallback
}
