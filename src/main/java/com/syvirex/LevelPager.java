/*
 * ViewPager subclass that adds nothing; the constructor taking an AttributeSet is the one used
 * when the pager is inflated from a layout file.
 */
package com.syvirex;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of activity_level that LevelFragment fills with one page per level.
 */
public class LevelPager extends ViewPager {

    public LevelPager(Context context) {
        super(context);
    }

    public LevelPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
