package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp ad SDK, which no registry serves: starting it does nothing. */
public final class StartAppSDK {
    /**
     * Both appId and returnAds are ignored here, whereas the real SDK starts with that ID and
     * applies returnAds.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
