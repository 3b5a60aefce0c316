package com.facebook;

/**
 * Stand-in for Facebook's error type (the sharing service is not rebuilt here).
 */
public class FacebookException extends RuntimeException {
    /**
     * Only the message constructor exists here, while the Facebook SDK also takes a cause.
     */
    public FacebookException(String message) {
        super(message);
    }
}
