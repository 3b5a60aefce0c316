package com.facebook.share;

/**
 * Stand-in for Facebook's sharer (the sharing service is not rebuilt here).
 */
public interface Sharer {
    /**
     * Carries no post id, unlike the Facebook SDK's result.
     */
    class Result {
    }
}
