/*
 * Looks up the device's public network location in two HTTP steps and keeps the latest results in
 * the singleton's public fields. checkIpAsync starts a new thread that runs IpCheckTask, which
 * calls queryCityInfo. Its IpCheckCallback passes the returned cip into queryIpInfo, whose action
 * receives the detail result, so the callbacks run on that background thread. Both queries block
 * on the shared client from getClient, and both print and swallow exceptions but still invoke
 * their action.
 */
package com.yy.bivideowallpaper.util;

import android.util.Log;

import com.duowan.bi.bibaselib.util.Method;
import com.ixtebex.lang.utils.BoxLog;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.entity.CheckExtIPInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import app.base.config.DebugConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ExternalIpChecker {
    private static final ExternalIpChecker instance = new ExternalIpChecker();
    /**
     * Both start as empty beans and are replaced only when a non-empty body is parsed. A failed
     * query leaves the earlier value in place for the action and for getSummary.
     */
    public CheckExtIPInfo.ExtCityBean cityBean = new CheckExtIPInfo.ExtCityBean();
    public CheckExtIPInfo.ExtIPInfo ipInfo = new CheckExtIPInfo.ExtIPInfo();


    private static OkHttpClient client;

    private ExternalIpChecker() {
        ExternalIpChecker.getClient();
    }

    /**
     * Builds the client lazily with a double check, locking on OkHttpClient.class; the private
     * constructor calls this, so the client exists once the singleton does. The client has
     * 30-second connect, write and read timeouts, retries on connection failure and always adds
     * RequestInterceptor. It adds body-level logging through BoxLog only in debug builds and
     * allows up to 10 concurrent requests per host.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (OkHttpClient.class) {
                if (client == null) {
                    HttpLoggingInterceptor logging = null;
                    if (DebugConfig.isDebug()) {
                        logging= new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                            @Override
                            public void log(String message) {
                                BoxLog.log("OkHttpLogging", message);
                            }
                        });
                        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                    }

                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS);

                    if (DebugConfig.isDebug() && null != logging) {
                        clientBuilder.addInterceptor(logging);
                    }
                    clientBuilder.addInterceptor(new RequestInterceptor());
                    clientBuilder.retryOnConnectionFailure(true);
                    client = clientBuilder.build();
                    client.dispatcher().setMaxRequestsPerHost(10);
                }
            }
        }
        return client;
    }

    public static ExternalIpChecker getInstance() {
        return instance;
    }

    /**
     * Runs the same lookup with no action, so its results are seen only later through the fields.
     */
    public void checkIp() {
        checkIpAsync(null);
    }

    public void checkIpAsync(Method.Action1<CheckExtIPInfo.ExtIPInfo> action) {

        try {
            // Each call creates its own thread, so overlapping calls run in parallel and whichever
            // finishes last leaves its values in the fields.
            new Thread(new IpCheckTask(this, action)).start();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread. cip is formatted into the query string; on success the whole body
     * is read and parsed by Gson into a new ExtIPInfo stored in ipInfo.
     */
    public CheckExtIPInfo.ExtIPInfo queryIpInfo(String cip,Method.Action1<CheckExtIPInfo.ExtIPInfo> action){
        try {

            String url = String.format("http://ip.taobao.com/service/getIpInfo.php?ip=%s", cip);


            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/octet-stream")
                    .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0; CIBA; .NET CLR 2.0.50727; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729; .NET4.0C; InfoPath.2; .NET4.0E)")
                    .build();

            Response response = getClient().newCall(request).execute();
            String json = null;
            if (response.isSuccessful()) {
                InputStream in = response.body().byteStream();
                json = readStream(in);

            }
            response.body().close();
            if (!json.isEmpty() ) {
                Gson gson = new Gson();
                ipInfo = gson.fromJson(json, CheckExtIPInfo.ExtIPInfo.class);
            }
            Log.e("ExtNetworkIPUtil", "checkExternalNetworkCityIP()-->mExtIPInfo:" + (ipInfo != null ? ipInfo.toString() : ""));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(action !=null) {
                action.invoke(ipInfo);
            }
        }
        return ipInfo;
    }

    public String getSummary(){
        try {
            // Yields "city, brief" when ipInfo has data, "city, code" when it has none, and only
            // the city text when ipInfo is null; any exception returns null.
            StringBuffer bf = new StringBuffer();
            if(cityBean!=null){
                bf.append(cityBean.toString());
            }
            if (ipInfo == null) {
            } else if (ipInfo.data != null) {
                bf.append(", ").append(ipInfo.data.getDataBrief());
            }else{
                bf.append(", ").append(ipInfo.code);
            }
            return bf.toString();
        }catch (Exception ex){

        }
        return null;

    }


    /**
     * Blocks the calling thread; the action receives cityBean in finally whether or not the
     * request succeeded.
     */
    public CheckExtIPInfo.ExtCityBean queryCityInfo(Method.Action1<CheckExtIPInfo.ExtCityBean> action){

        try {
            String url = "http://pv.sohu.com/cityjson?ie=utf-8";
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/octet-stream")
                    .build();

            Response response = getClient().newCall(request).execute();
            String json = null;
            if (response.isSuccessful()) {
                InputStream in = response.body().byteStream();
                json = readStream(in);
            }
            response.body().close();

            // Worked example: for the body v = {"cip":"x"}; the first brace is at index 4 and the
            // first closing brace at 14, so substring(4, 15) gives {"cip":"x"}.
            if (!json.isEmpty() ) {
                // 响应是脚本赋值语句，截取其中的 JSON 对象
                json = json.substring(json.indexOf("{"),json.indexOf("}")+1);
                Gson gson = new Gson();
                cityBean = gson.fromJson(json, CheckExtIPInfo.ExtCityBean.class);
            }
            Log.e("ExtNetworkIPUtil", "checkExternalNetworkCityIP()-->mExtCityBean:" + (cityBean != null ? cityBean.toString() : ""));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(action != null) {
                action.invoke(cityBean);
            }
        }
        return cityBean;
    }




    // 将整个流读成字符串
    private String readStream(InputStream is) {
        try {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // stream as one token; an empty stream gives "" and a failure gives null.
            Scanner s = new Scanner(is).useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
