/*
 * Runs a media command through the MediaBase engine and exposes its progress as an RxJava
 * Observable. Nothing runs until subscription. On subscribe, a listener is installed on this
 * instance and executeCmd is called, with the work subscribed on the io scheduler and events
 * observed on the Android main thread. Progress values become onNext and the end becomes
 * onComplete.
 */
package com.duowan.bi.videocropper;

import com.google.gson.Gson;
import com.zalsaza.api.process.IMediaListener;
import com.zalsaza.mediarecord.MediaBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 视频裁切
 */
public class VideoCropper extends MediaBase {

    public Observable<Float> cropVideo(final String command) {
        return Observable.create(new ObservableOnSubscribe<Float>() {
            @Override
            public void subscribe(final ObservableEmitter<Float> emitter) throws Exception {

                VideoCropper.this.setMediaListener(new IMediaListener() {
                    @Override
                    public void onProgress(float progress) {
                        emitter.onNext(progress);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        // Errors are sent as a Throwable whose message is a JSON object of type,
                        // msg and error, with error set to "0" here.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("type", String.valueOf(errCode));
                        hashMap.put("msg", msg);
                        hashMap.put("error", "0");

                        Gson gson = new Gson();
                        emitter.onError(new Throwable(gson.toJson(hashMap)));
                    }

                    @Override
                    public void onExtraInfo(int type, final String msg) {
                        // Extra-info reports also end the stream with an error, marked by error
                        // "1" so subscribers can tell them apart from engine errors.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("type", String.valueOf(type));
                        hashMap.put("msg", msg);
                        hashMap.put("error", "1");

                        Gson gson = new Gson();
                        emitter.onError(new Throwable(gson.toJson(hashMap)));
                    }

                    @Override
                    public void onEnd() {
                        emitter.onComplete();
                    }
                });

                executeCmd(command);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
