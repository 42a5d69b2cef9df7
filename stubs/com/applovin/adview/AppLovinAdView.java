// Stand-in for the AppLovin ad SDK: no ad network is reached here, so no ad is ever shown.
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAdSize;

/** A banner's place on screen; it stays empty. */
public class AppLovinAdView extends View {

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public void loadNextAd() {
    }
}
