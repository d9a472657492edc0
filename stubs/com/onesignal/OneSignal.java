// Stand-in for the OneSignal push SDK (not served here): it starts no service and sends nothing.
// startInit gives a builder holding the context; init only records what it is given.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /** The current builder; it exists before any start-up replaces it. */
    public static Builder mInitBuilder = new Builder(null);

    /** What the last init was given. */
    public static Context initContext;
    public static String initGoogleProjectNumber;
    public static String initAppId;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void init(Context context, String googleProjectNumber, String oneSignalAppId) {
        initContext = context;
        initGoogleProjectNumber = googleProjectNumber;
        initAppId = oneSignalAppId;
    }

    public enum OSInFocusDisplayOption {
    }

    public static class Builder {
        public Context mContext;
        public OSInFocusDisplayOption mDisplayOption;
        public boolean mDisplayOptionCarryOver;

        Builder(Context context) {
            mContext = context;
        }
    }
}
