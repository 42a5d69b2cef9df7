// Stand-in for the AppLovin ad SDK: no ad network is reached here, so no ad is ever shown.
package com.applovin.sdk;

/** An ad that a load delivered. The stand-in never delivers one. */
public interface AppLovinAd {
}
