package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's AbstractAdListener: does nothing unless overridden.
 */
public abstract class AbstractAdListener {
    public void onAdLoaded(Ad ad) {
    }
}
