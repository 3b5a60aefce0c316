package com.mopub.common;

/**
 * Stand-in for MoPub's reward of a rewarded video (the ad network is not rebuilt here).
 */
public class MoPubReward {
    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
