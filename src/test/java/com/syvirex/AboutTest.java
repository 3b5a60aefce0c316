/*
 * Robolectric tests that drive the about dialog and the answer layout screen through real clicks.
 * about opens the dialog from the home screen and returns its list, tap clicks one row, and each
 * action is followed by StartApp.settle before results are read. The tests then check fragments by
 * their tags, intents the activity started, and the answer screen's views and parent.
 */
package com.syvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 13 and 14: the about list with how to play, and the answer layout screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static ListView about(MainActivity activity) {
        activity.findViewById(R.id.about).performClick();
        StartApp.settle();
        // The list comes from the most recent dialog, so about is called again whenever a fresh
        // dialog is needed.
        return (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.about_listview);
    }

    private static void tap(ListView rows, int row) {
        // The row index doubles as the position and the id passed to the click.
        rows.performItemClick(rows.getChildAt(row), row, row);
        StartApp.settle();
    }

    @Test
    public void howToPlayShowsFourExamplePagesAndLeadsBackHome() throws Exception {
        MainActivity activity = StartApp.launch(null);
        ListView rows = about(activity);
        assertEquals(3, rows.getChildCount());
        assertEquals("How to Play", ((TextView) rows.getChildAt(0).findViewById(R.id.about_list_entry_description)).getText());
        assertEquals(R.drawable.email_icon_orange, shadowOf(((ImageView) rows.getChildAt(1)
                .findViewById(R.id.about_list_entry_icon)).getDrawable()).getCreatedFromResId());

        tap(rows, 0);
        HowToPlayFragment howToPlay = (HowToPlayFragment) activity.getSupportFragmentManager().findFragmentByTag("HowToPlayFragment");
        assertEquals(4, howToPlay.mPager.getAdapter().getCount());
        howToPlay.mPager.setCurrentItem(3);
        StartApp.settle();
        int shown = 0;
        for (Fragment page : howToPlay.getChildFragmentManager().getFragments()) {
            // shown stays 0 if no child page has argument 3, so the assertion also fails when the
            // last page was never created.
            if (page.getArguments().getInt(GamePlaySlidePageFragment.GAMEPLAY) == 3) {
                shown = shadowOf(((ImageView) page.getView().findViewById(R.id.game_play_example)).getDrawable()).getCreatedFromResId();
            }
        }
        assertEquals(R.drawable.game_play_4, shown);

        howToPlay.getView().findViewById(R.id.back).performClick();
        StartApp.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("MainFragment"));
    }

    @Test
    public void contactUsWritesAnEmailAndRateUsOpensTheStore() throws Exception {
        MainActivity activity = StartApp.launch(null);
        // The dialog is opened anew before each tap, and each started activity is taken off the
        // shadow's queue in order.
        tap(about(activity), 1);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        tap(about(activity), 2);
        assertEquals(Util.INSTANCE.APP_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theAnswerLayoutScreenShowsItsNavigationAndAnUpArrowToTheGame() throws Exception {
        // An explicit component launches the screen directly, without going through MainActivity.
        Intent intent = new Intent().setClassName("com.syvirex", "com.syvirex.CollapsableAnswerLayout");
        CollapsableAnswerLayout screen = Robolectric.buildActivity(CollapsableAnswerLayout.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_navigation).getVisibility());
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The parent name comes from the screen's manifest entry, which is what makes the up arrow
        // lead back to MainActivity.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(screen));
    }
}
