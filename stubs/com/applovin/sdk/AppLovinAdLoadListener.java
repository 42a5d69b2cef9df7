// Stand-in for the AppLovin ad SDK: no ad network is reached here, so no ad is ever shown.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
