package com.dralavo.common

import retrofit2.Retrofit

/**
 * Supplies the Retrofit instance and user identity that AppHost reads on every access.
 */
interface AppHostInfoCallback {
    /**
     * Retrofit Server
     */
    val retrofit : Retrofit

    /**
     * Appid & uid and device Info
     */
    val appIdentity: AppIdentity
}
