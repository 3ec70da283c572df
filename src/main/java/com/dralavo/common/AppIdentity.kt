/*
 * Carries the caller's identity for server requests; every field defaults to zero or empty.
 */
package com.dralavo.common

class AppIdentity(
        val appId : Int = 0,
        val uid: Long = 0,
        val userAgent: String = "",
        val deviceId: String = "",
        val country: String = ""
)
