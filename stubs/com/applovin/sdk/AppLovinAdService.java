// Stand-in for the AppLovin ad SDK: no ad network is reached here, so no ad is ever shown.
package com.applovin.sdk;

public class AppLovinAdService {

    /** The code a load reports when no ad is to be had. */
    public static final int NO_FILL = 204;

    /** There is no ad network here: every load reports no fill. */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        listener.failedToReceiveAd(NO_FILL);
    }
}
