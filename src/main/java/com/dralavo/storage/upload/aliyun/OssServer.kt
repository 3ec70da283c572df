/*
 * Declares the Retrofit call that posts an STSReq to the getSTS function of the commui service and
 * returns the wrapped STSRsp reply as an Observable.
 */
package com.dralavo.storage.upload.aliyun

import com.dralavo.common.ZCOMM.STSReq
import com.dralavo.common.ZCOMM.STSRsp
import com.dralavo.net.wup.converter.FuncName
import com.dralavo.net.wup.converter.ServiceName
import com.dralavo.net.wup.converter.WupResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

internal interface OssServer {
    @ServiceName("commui")
    @FuncName("getSTS")
    @POST("/")
    fun getSTS(@Body request: STSReq): Observable<WupResult<STSRsp>>
}
