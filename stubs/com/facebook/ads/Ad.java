package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's Ad (not served by any registry): what onAdLoaded receives.
 */
public interface Ad {
}
