/*
 * Drives the risk-control challenge flow. Challenge JSON arrives from callers or from pushed
 * unicast messages, is parsed, throttled per bizCode+method key, queued in pendingChallenges, and
 * shown one at a time in a verification activity. The activity sends its outcome back through
 * resultReceiver, which passes the verify code to the queued callback, reports the outcome, drops
 * the entry and launches the next queued challenge. init wires logging, network-change listening,
 * reporting and the push listener, and only acts after getInstance has created the singleton.
 * challengeTimes and pendingChallenges are shared between caller threads and the main-thread
 * receiver.
 */
package com.platform.riskcontrol.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.platform.riskcontrol.sdk.core.common.IRLogDelegate;
import com.platform.riskcontrol.sdk.core.common.IResult;
import com.platform.riskcontrol.sdk.core.common.RiskLog;
import com.platform.riskcontrol.sdk.core.common.b.Constants;
import com.platform.riskcontrol.sdk.core.d.ChallengeInfo2;
import com.platform.riskcontrol.sdk.core.d.RiskInfo;
import com.platform.riskcontrol.sdk.core.net.ChallengePushSender;
import com.platform.riskcontrol.sdk.core.net.NetworkReceiver;
import com.platform.riskcontrol.sdk.core.protocol.ChallengeInfoResponse;
import com.platform.riskcontrol.sdk.core.protocol.UnicastAckRequest;
import com.platform.riskcontrol.sdk.core.protocol.UnicastResponse;
import com.platform.riskcontrol.sdk.core.report.ChallengeReporter;
import com.platform.riskcontrol.sdk.core.report.ReportConfig;
import com.platform.riskcontrol.sdk.core.report.RiskReporter;
import com.platform.riskcontrol.sdk.core.report.IRiskBaseReporter;
import com.platform.riskcontrol.sdk.core.report.IRiskReport;
import com.platform.riskcontrol.sdk.core.ui.H5Activity;
import com.yy.platform.baseservice.IChannelListener;
import com.yy.platform.baseservice.YYServiceCore;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class RiskImpl implements IRisk {
    public Context context;
    public String logTag = "RiskImpl";

    /**
     * A second challenge for the same key within this many milliseconds is rejected with -4. For
     * example, a repeat 30,000 ms after the first is dropped, while one at 61,000 ms is accepted
     * and restarts the window.
     */
    private static long challengeWindowMs = 60 * 1000L;
    protected NetworkReceiver networkReceiver = null;
    public IRLogDelegate logDelegate = null;
    private ChallengePushSender networkSender;

    /**
     * Holds challenges in arrival order; index 0 is the one on screen or next to show. A non-empty
     * queue means a challenge is already running, so new ones are only appended.
     */
    private Vector<RiskInfo> pendingChallenges = new Vector<RiskInfo>();
    // 记录每个挑战目标最近一次发起挑战的时间
    private ConcurrentHashMap<String, Long> challengeTimes = new ConcurrentHashMap<String, Long>();

    private IRiskReport riskReport;
    /**
     * Stays empty unless initReporter finds a base reporter; it is sent with every report and
     * returned by getDefaultExt.
     */
    private String deviceId = "";

    @Override
    public Map<String, String> getDefaultExt() {
        // Builds a new map on each call with the SDK version and the device id, which is empty
        // until init has run with a base reporter.
        Map<String, String> riskExt = new HashMap<String, String>();

        riskExt.put("riskSDKVer", "2.0.6.3");
        riskExt.put("hdid", deviceId);

        RiskLog.info(logTag, "riskSDKVer:2.0.6.3");

        return riskExt;
    }

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile IRisk instance;


    @Override
    public RiskConfig getRiskConfig() {
        return riskConfig;
    }

    public RiskConfig riskConfig;


    @Override
    public void init(RiskConfig config) {
        // init does nothing until getInstance has created the singleton.
        if (instance == null) {
            return;
        }

        // context, riskConfig and networkSender are set before the receivers are registered,
        // because the network receiver needs context and a push calls sendUnicastAck, which uses
        // networkSender and riskConfig.
        synchronized (RiskImpl.class) {
            riskConfig = config;
            this.context = config.getContext();
            networkSender = new ChallengePushSender();
            Handler mainHandler = new Handler(context.getMainLooper());
            initLogDelegate(config);
            registerNetworkReceiver();
            initReporter(config);
            registerUnicastListener();
        }

    }


    /**
     * Runs on the main looper, so results are handled serially. It gets a response code, verify
     * code and riskKey from the activity and matches riskKey against the keys built in
     * addChallenge.
     */
    private ResultReceiver resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            final int responseCode = resultData.getInt(Constants.ExtraKeys.responseCode);
            String responseMsg = resultData.getString(Constants.ExtraKeys.responseMsg);

            final String verifyCode = resultData.getString(Constants.ExtraKeys.verifyCode);
            String targetKey = resultData.getString(Constants.ExtraKeys.riskKey);

            // The throttle timestamp for the key is cleared only when at most one queued entry
            // uses that key. For example, two queued entries for "paysms" give a count of 2, so
            // the window stays in force for the one still waiting.
            int sameKeyCount = 0;
            for (RiskInfo pending : pendingChallenges) {
                if (pending.key.equals(targetKey)) {
                    sameKeyCount++;
                }
            }
            if (targetKey != null && challengeTimes != null && sameKeyCount <= 1) {
                challengeTimes.remove(targetKey);
            }
            // findPending returns the first queued entry with this key, which is the oldest one.
            RiskInfo riskInfo = findPending(targetKey, pendingChallenges);

            if (riskInfo != null) {
                IVerifyResult<String> iVerifyResult = riskInfo.verifyResult;
                RiskLog.infoFormat(logTag, "onReceiveResult----verifycode:%s---responeCode:%d", verifyCode, responseCode);
                // The caller's callback gets the verify code and the activity's response code
                // before anything is reported.
                iVerifyResult.onVerifyResult(verifyCode, responseCode);

                int h5VerifyFailCount = resultData.getInt(Constants.ExtraKeys.h5VerifyFailCount);
                int h5UpdateCount = resultData.getInt(Constants.ExtraKeys.h5UpdateCount);
                long challengeTime = resultData.getLong(Constants.ExtraKeys.challengeTime);

                String h5PageLoadTime = resultData.getString(Constants.ExtraKeys.h5PageLoadTime);
                String h5PageLoadStatus = resultData.getString(Constants.ExtraKeys.h5PageLoadStatus);
                String h5RuntimeError = resultData.getString(Constants.ExtraKeys.h5RuntimeError);
                String h5SyntaxError = resultData.getString(Constants.ExtraKeys.h5SyntaxError);
                String h5CrashError = resultData.getString(Constants.ExtraKeys.h5CrashError);

                // RiskInfo keeps only the raw JSON, so it is parsed again to build the report. The
                // configured appId is stamped in when both the parse result and the config exist.
                ChallengeInfo2 challengeInfo2 = parseChallenge(riskInfo.challengeInfo, riskInfo.verifyResult);
                if (challengeInfo2 != null && riskConfig != null) {
                    challengeInfo2.appId = riskConfig.getAppId();
                }

                ChallengeReporter.report(challengeInfo2, responseCode, "", h5VerifyFailCount, h5UpdateCount, challengeTime, resultCode, deviceId, h5PageLoadTime, h5PageLoadStatus, h5RuntimeError, h5SyntaxError, h5CrashError, riskReport);

                // Removing the entry frees the head of the queue, so the check below launches the
                // next waiting challenge.
                pendingChallenges.remove(riskInfo);

            } else {
                RiskLog.warn(logTag, "onReceiveResult ---- riskInfo = null---riskKey:" + targetKey);
            }

            // This runs even when no entry matched, so a stray result still moves the queue on to
            // the entry at index 0.
            if (pendingChallenges.size() > 0) {

                RiskInfo info = pendingChallenges.get(0);

                if (info != null) {
                    final ChallengeInfo2 challengeInfo = parseChallenge(info.challengeInfo, info.verifyResult);

                    sendChallenge(context, challengeInfo, resultReceiver);
                }
            }

        }
    };

    private void registerUnicastListener() {
        // Only messages with serviceid "riskmp" and point "challenge" are handled; all others are
        // ignored.
        YYServiceCore.getInstance().registUnicastListener(new IChannelListener.IServiceUnicastNotify() {

            @Override
            public void onUnicast(long sid, String serviceid, String point, String xml, byte[] data) {
                boolean bRet = serviceid.equals("riskmp") && point.equals("challenge");
                if (bRet) {
                    try {
                        // Pushed challenges have no caller waiting, so this callback only logs the
                        // outcome.
                        IVerifyResult<String> verifyResult = new IVerifyResult<String>() {
                            @Override
                            public void onVerifyResult(String verifycode, int responeCode) {
                                RiskLog.info(logTag, "PushRisk----onVerifyResult:" + verifycode + "\u951b\u5b91ode:" + responeCode);
                            }
                        };
                        String jsonString = new String(data, "UTF-8");
                        UnicastResponse unicastResponse = new UnicastResponse(jsonString, verifyResult);
                        // The ack is sent before the challenge is shown, using the appId, uid and
                        // traceId from the push.
                        sendUnicastAck(unicastResponse);
                        String challengeInfoJp = unicastResponse.challengeExtension;
                        // The pushed challengeExtension goes through the same path as caller
                        // requests, so it is throttled and queued the same way.
                        showVerifyViewWithInfoString(challengeInfoJp, verifyResult);
                    } catch (UnsupportedEncodingException e) {
                        RiskLog.warn(logTag, "PushRisk----UnsupportedEncodingException:" + e.getMessage());
                        e.printStackTrace();
                    }
                }

            }

        });
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads from each creating an object.
     */
    public static IRisk getInstance() {
        if (instance == null) {
            synchronized (RiskImpl.class) {
                if (instance == null) {
                    instance = new RiskImpl();
                }
            }
        }
        return instance;
    }

    private void initReporter(RiskConfig config) {
        IRiskBaseReporter baseReporter = config.getBaseReporter();
        if (baseReporter != null) {
            // The device id comes from the base reporter and is later attached to reports and
            // default extras.
            deviceId = baseReporter.getHidoDeviceId(context);
        }
        riskReport = new RiskReporter(baseReporter);
        // These static report fields are set on each init. The OS string is "Android" plus the
        // release, for example "Android13". The app version is overwritten only when the config
        // supplies one.
        ReportConfig.ReportGlobals.platform = 2;
        ReportConfig.ReportGlobals.osVersion = "Android" + Build.VERSION.RELEASE;
        // This reads the riskConfig field, which init assigns before calling here.
        if (riskConfig.getAppVersion() != null)
            ReportConfig.ReportGlobals.appVersion = riskConfig.getAppVersion();
    }

    private void initLogDelegate(RiskConfig conf) {
        this.logDelegate = conf.getLogDelegate();
        if (logDelegate != null) {
            RiskLog.warn(logTag, "iRLogDelegate != null");
            RiskLog.addDelegate(logDelegate);
        } else {
            RiskLog.warn(logTag, "iRLogDelegate == null");
        }
    }

    private void registerNetworkReceiver() {
        // Listens for connectivity-change broadcasts through the config's context; getNetworkType
        // is called once before registration.
        networkReceiver = new NetworkReceiver(context);
        networkReceiver.getNetworkType();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
    }

    // parse json string to ChallengeInfo2
    private ChallengeInfo2 parseChallenge(String challengeInfo, IVerifyResult<String> verifyResult) {
        // A null challengeInfo from the response is what addChallenge treats as a parse failure.
        ChallengeInfoResponse infoResponse = new ChallengeInfoResponse(challengeInfo, verifyResult);
        return infoResponse.challengeInfo;
    }


    private void sendUnicastAck(UnicastResponse unicastResponse) {
        UnicastAckRequest ackRequest = new UnicastAckRequest(unicastResponse.appId, unicastResponse.uid, unicastResponse.traceId);

        // Success and failure are only logged; a failed ack is not retried.
        networkSender.sendData(ackRequest.getProtocol(), riskConfig.getNetConfig(), new IResult<String>() {
            @Override
            public void onSuccess(String s) {
                RiskLog.info(logTag, "sendServiceUnicastACK----success");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                RiskLog.info(logTag, "sendServiceUnicastACK----fail");
            }
        });
    }

    /**
     * Linear scan returning the first entry whose key equals riskKey, or null when there is none
     * or the queue is empty.
     */
    private RiskInfo findPending(String riskKey, Vector<RiskInfo> pendingChallenges) {
        RiskInfo target = null;

        for (RiskInfo info : pendingChallenges) {
            if (info.key.equals(riskKey)) {
                target = info;
                return target;
            }
        }

        return target;
    }

    @Override
    public void showVerifyViewWithInfoString(String challengeInfo, IVerifyResult<String> verifyResult) {
        // Null or empty JSON is answered at once with -3 and nothing is queued.
        if (challengeInfo == null || challengeInfo.equals("")) {
            verifyResult.onVerifyResult("", -3);
        } else {
            // When a challenge is already queued, the new one is only appended (subject to
            // throttling), and resultReceiver shows it after the earlier ones finish. Otherwise it
            // is added and shown immediately.
            if (pendingChallenges.size() > 0) {
                RiskLog.info(logTag, "showVerifyViewWithInfoString----addInfoToList:" + challengeInfo);
                ChallengeInfo2 info = addChallenge(challengeInfo, verifyResult);
            } else {
                RiskLog.info(logTag, "showVerifyViewWithInfoString----addInfoToListAndSend:" + challengeInfo);
                sendChallengeInfo(context, challengeInfo, resultReceiver, verifyResult);
            }

        }
    }

    /**
     * Parses the challenge, applies the repeat window, and queues it if accepted. Returns null
     * when parsing fails, verifyResult is null, or the challenge has no url or launchable type.
     * Also returns the parsed info when the request is rejected with -4.
     */
    private ChallengeInfo2 addChallenge(String challengeInfo, IVerifyResult<String> verifyResult) {
        ChallengeInfo2 challengeInfo2 = parseChallenge(challengeInfo, verifyResult);
        String challengeTips = "challengeJsonInfo:" + challengeInfo2;
        RiskLog.info(logTag, challengeTips);
        if (challengeInfo2 == null || verifyResult == null) {
            if (verifyResult != null) {
                verifyResult.onVerifyResult("", -3);
            }
            return null;
        } else if (TextUtils.isEmpty(challengeInfo2.url)
                || !("h5".equals(challengeInfo2.challengeType) || "native".equals(challengeInfo2.viewType))) {
            // A challenge with no url, or that is neither an "h5" challengeType nor a "native"
            // viewType, cannot be launched and gets -3.
            verifyResult.onVerifyResult("", -3);
            return null;
        } else {

            // The key joins bizCode and method, for example "pay" + "sms" gives "paysms".
            // startH5Activity builds the same riskKey, which is how a result finds its queue
            // entry.
            String mapKeyField = challengeInfo2.bizCode + challengeInfo2.method;

            RiskInfo riskInfo = new RiskInfo();
            riskInfo.key = challengeInfo2.bizCode + challengeInfo2.method;
            riskInfo.challengeInfo = challengeInfo;
            riskInfo.verifyResult = verifyResult;
            //当前没有挑战或者挑战后间隔一分钟
            if (!challengeTimes.containsKey(mapKeyField)) {
                // This is the first challenge for the key, so its time is recorded and it is
                // queued.
                challengeTimes.put(mapKeyField, System.currentTimeMillis());
                pendingChallenges.add(riskInfo);
                return challengeInfo2;
            } else {
                long lastTime = challengeTimes.get(mapKeyField);
                long currentTime = System.currentTimeMillis();
                long duration = currentTime - lastTime;
                // The comparison is inclusive: a gap of exactly 60,000 ms still counts as a
                // repeat.
                if (duration <= challengeWindowMs) {
                    //丢弃同个目标一分钟内的重复挑战请求
                    verifyResult.onVerifyResult("", -4);

                    if (challengeInfo2 != null && riskConfig != null) {
                        challengeInfo2.appId = riskConfig.getAppId();
                    }

                    // A rejected request is reported with -4 and resultCode -2 but is never added
                    // to pendingChallenges.
                    ChallengeReporter.report(challengeInfo2, -4, "this metods already challenged!", 0, 0, 0, -2, deviceId, "0", "beforeload", "", "", "", riskReport);
                    return challengeInfo2;
                } else {
                    // Once the window has passed, the timestamp restarts from now and the
                    // challenge is queued again.
                    challengeTimes.put(mapKeyField, currentTime);
                    pendingChallenges.add(riskInfo);
                    return challengeInfo2;
                }
            }

        }

    }

    public void sendChallenge(Context context, ChallengeInfo2 challengeInfo, ResultReceiver resultReceiver) {
        // Nothing is launched without a url. An "h5" challengeType is checked before a "native"
        // viewType; any other combination launches nothing.
        if (challengeInfo.url != null && !TextUtils.isEmpty(challengeInfo.url)) {
            if (challengeInfo.challengeType.equals("h5")) {
                if (context == null) {
                    RiskLog.warn(logTag, "sendChallenge-----sAppContext == null");
                }
                startH5Activity(context, Constants.ActivityNames.dialogActivity, resultReceiver, challengeInfo.reqState, challengeInfo.url, challengeInfo.bizCode, challengeInfo.method, challengeInfo.height);
            } else if (challengeInfo.viewType.equals("native")) {

                startH5Activity(context, Constants.ActivityNames.nativeActivity, resultReceiver, challengeInfo.reqState, challengeInfo.url, challengeInfo.bizCode, challengeInfo.method, challengeInfo.height);
            }
        }
    }

    public void sendChallengeInfo(Context context, String challengeInfo, ResultReceiver resultReceiver, IVerifyResult<String> verifyResult) {
        // Queues the challenge through addChallenge and shows it only when a parsed challenge
        // comes back.
        ChallengeInfo2 challengeInfo2 = addChallenge(challengeInfo, verifyResult);
        if (challengeInfo2 != null) {
            sendChallenge(context, challengeInfo2, resultReceiver);
        }
    }

    private void startH5Activity(Context context, String className, ResultReceiver resultReceiver, String reqState,
                                 String url, String bizCode, String method, int height) {
        // riskKey must equal the queue key from addChallenge so that onReceiveResult can find the
        // matching entry.
        String riskKey = bizCode + method;
        Intent intent = new Intent(context, H5Activity.class);
        // The ResultReceiver is parcelable, so the activity can send its result back to this
        // receiver.
        intent.putExtra(Constants.ExtraKeys.resultReceiver, resultReceiver);
        intent.putExtra(Constants.ExtraKeys.reqState, reqState);
        intent.putExtra(Constants.ExtraKeys.function, url);
        intent.putExtra(Constants.ExtraKeys.riskKey, riskKey);
        intent.putExtra(Constants.ExtraKeys.height, height);
        // FLAG_ACTIVITY_NEW_TASK is required because the context may be the application context
        // and not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
}
