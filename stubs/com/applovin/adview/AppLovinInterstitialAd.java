// Stand-in for the AppLovin ad SDK: no ad network is reached here, so no ad is ever shown.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    /** A dialog with no ad to show: show() does nothing. */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            @Override
            public void show() {
            }
        };
    }
}
