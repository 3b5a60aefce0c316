package com.mopub.mobileads;

/**
 * Stand-in for MoPub's ad error codes (the ad network is not rebuilt here).
 */
public enum MoPubErrorCode {
    /**
     * MoPub has many more codes, but this is the only one here.
     */
    NO_CONNECTION
}
