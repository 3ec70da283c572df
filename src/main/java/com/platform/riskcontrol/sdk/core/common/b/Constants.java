/*
 * Groups string keys and two activity identifiers as static fields of nested holder classes,
 * beside three empty marker classes. Loading the class runs a static block that builds two integer
 * lists and discards them.
 */
package com.platform.riskcontrol.sdk.core.common.b;

import java.util.ArrayList;
import java.util.Collections;

public class Constants {

    static {
        // the lists are built but not kept
        new ArrayList<>(Collections.nCopies(12,5000));
        new ArrayList<>(Collections.nCopies(5,10000));
    }

    /**
     * An empty class that declares no fields or methods.
     */
    public static final class MarkerD {}

    public static final class MarkerE {}

    /**
     * These keys are public and non-final, so any code can reassign one at run time. Spellings
     * such as "responeCode" are the literal key text and must match the code that reads them.
     */
    public static final class ExtraKeys {

        public static String resultReceiver = "result_receiver";

        public static String reqState = "reqstate";

        public static String verifyCode = "verifyCode";

        public static String responseCode = "responeCode";

        public static String responseMsg = "responeMsg";

        public static String function = "function";

        public static String riskKey = "riskkey";

        public static String height = "height";

        public static String challengeTime = "challengetime";

        public static String h5VerifyFailCount = "h5VerifyFailCount";

        public static String h5UpdateCount = "h5UpdateCount";

        public static String h5PageLoadTime = "h5PageLoadTime";

        public static String h5PageLoadStatus = "h5PageLoadStatus";

        public static String h5RuntimeError = "h5RuntimeError";

        public static String h5SyntaxError = "h5SyntaxError";

        public static String h5CrashError = "h5CrashError";
    }

    /**
     * Dotted identifiers held as plain strings; like the keys, they are non-final and can be
     * reassigned.
     */
    public static final class ActivityNames {
        public static String dialogActivity = "com.platform.riskcontrol.dialogactivity2";

        public static String nativeActivity = "com.platform.riskcontrol.nativeactivity";


    }

    public static final class MarkerF {}

}
