package com.google.android.gms.ads;

/**
 * Stand-in for Google's banner view: QuestionFragment declares one and calls nothing on it.
 */
public class AdView {
}
