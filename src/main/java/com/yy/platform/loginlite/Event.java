/*
 * Relays a verification answer from the page to its waiters through one process-wide instance.
 * postVerifyResult calls every registered listener synchronously, on the posting thread, with the
 * same Inform object. Because the list is copy-on-write, a listener may unregister itself inside
 * onResponse, as the one in LoginActivityLauncher does, without breaking the loop.
 */
package com.yy.platform.loginlite;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Carries the verification page's answer (DialogActivity) to whoever waits for it. */
public final class Event {
    private static final Event instance = new Event();

    /**
     * Each post walks a snapshot, so a listener added during a post is first called on the next
     * one. Adding the same listener twice makes it run twice per post.
     */
    private final List<IVerifyListener> listeners = new CopyOnWriteArrayList<>();

    public interface IVerifyListener {
        void onResponse(Inform<VerifyBean> result);
    }

    /** code 0 is success; anything else (e.g. -1 cancelled) is a failure. */
    public static class Inform<T> {
        public int code;
        public String msg = "";
        public T data;

        public Inform(int code, String msg, T data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        /**
         * Only 0 succeeds, so the page's -1 and every other value count as a failure.
         */
        public boolean isFail() {
            return code != 0;
        }
    }

    public static class VerifyBean {
        public String dynCode = "";

        public VerifyBean(String dynCode) {
            this.dynCode = dynCode;
        }
    }

    private Event() {
    }

    public static Event getInstance() {
        return instance;
    }

    public void registerVerifyListener(IVerifyListener listener) {
        listeners.add(listener);
    }

    public void unRegisterVerifyListener(IVerifyListener listener) {
        listeners.remove(listener);
    }

    public void postVerifyResult(Inform<VerifyBean> result) {
        for (IVerifyListener listener : listeners) {
            listener.onResponse(result);
        }
    }
}
