/*
 * Turns a caller's Bundle into per-request options that can be marshalled: a never-bind flag, a
 * timeout and retry intervals, each kept in a typed map keyed by the option's name. Timeout and
 * retry values under 1000 are raised to 1000 when read. The four maps are written in a fixed
 * order: byte, long, string, then retry entries.
 */
package com.yy.platform.baseservice.rpc;

import android.os.Bundle;

import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RpcOptions {
    public static final String OPT_NEVERBIND = "neverbind";
    public static final String OPT_RETRYSTRATEGY = "retrystrategy";
    public static final String RET_COSTTS = "costts";
    public static final String OPT_TIMOUTTS = "timeout";

    protected static class Options extends Marshallable {

        protected Map<String, Byte> boolOptions = new HashMap<>();
        protected Map<String, Long> longOptions = new HashMap<>();
        protected Map<String, String> stringOptions = new HashMap<>();
        protected Map<String, RetryStrategy> retryOptions = new HashMap<>();

        public Options(Bundle options) {
            // A null Bundle leaves all four maps empty. Otherwise the retry entry is always added,
            // even when the Bundle has no intervals.
            if (options != null) {
                if (options.containsKey(OPT_NEVERBIND)) {
                    // The boolean is stored as byte 1 or 0, because that is the value type of
                    // boolOptions.
                    byte isNeverBind = (byte) (options.getBoolean(OPT_NEVERBIND, false) ? 1 : 0);
                    this.boolOptions.put(OPT_NEVERBIND, isNeverBind);
                }

                if (options.containsKey(OPT_TIMOUTTS)) {
                    long timeout = options.getLong(OPT_TIMOUTTS, 0);
                    // For example, 500 is stored as 1000 and 3000 stays 3000. A key holding a
                    // non-long value reads back as the default 0, so it also becomes 1000.
                    if (timeout >= 1000)
                        this.longOptions.put(OPT_TIMOUTTS, timeout);
                    else
                        this.longOptions.put(OPT_TIMOUTTS, (long) 1000);
                }

                retryOptions.put(OPT_RETRYSTRATEGY, new RetryStrategy(options));
            }
        }

        @Override
        public void marshall(ByteBuffer out) {
            super.marshall(out);
            pushMap(boolOptions, Byte.class);
            pushMap(longOptions, Long.class);
            pushMap(stringOptions,String.class);
            pushMap(retryOptions,RetryStrategy.class);
        }
    }

    protected static class RetryStrategy extends Marshallable {
        protected ArrayList<Integer> retryIntervals;

        RetryStrategy(Bundle options) {
            this.retryIntervals = options.getIntegerArrayList(OPT_RETRYSTRATEGY);
            if (retryIntervals == null || retryIntervals.size() == 0) {
                retryIntervals = new ArrayList<>();
            } else {
                ArrayList<Integer> validIntervals = new ArrayList<>();
                for (Integer a : retryIntervals) {
                    // Each interval below 1000 is raised to 1000, so [200, 1500] becomes [1000,
                    // 1500], with order and count kept.
                    validIntervals.add(a < 1000 ? 1000 : a);
                }
                retryIntervals = validIntervals;
            }
        }

        @Override
        public void marshall(ByteBuffer out) {
            super.marshall(out);
            pushCollection(retryIntervals,Integer.class);
        }
    }
}
