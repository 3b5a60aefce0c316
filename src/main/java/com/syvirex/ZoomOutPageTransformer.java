/*
 * Scales and fades each pager page linearly with its distance from the centre, capped at one page
 * away.
 */
package com.syvirex;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the pages beside the current one, so the current level stands out.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the current page and -1 or 1 for its neighbours.
        float distance = Math.min(Math.abs(position), 1f);
        // Example: position 0.5 gives distance 0.5, scale 0.9 and alpha 0.75. Anything one page
        // away or further stays at 0.8 and 0.5.
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
