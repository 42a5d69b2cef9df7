// Stand-in for the AppLovin ad SDK: no ad network is reached here, so no ad is ever shown.
package com.applovin.adview;

public interface AppLovinInterstitialAdDialog {

    void show();
}
