/*
 * Tests the reward paths that go out through another app. freeFootballs opens the free-footballs
 * list and taps a row, 0 for rate and 1 for share. shareAnswered plays the share screen by handing
 * a result back to the activity. Balances start at 225, so 325 means a 100 reward and 300 means a
 * 25 solve plus a 50 share. Native graphics mode lets the ask-friends screenshot hold real pixels.
 */
package com.syvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ListView;

import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Job 8: free footballs for rating and sharing, the rate and share buttons, sharing after a solve,
 * and asking friends with a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingTest {

    /**
     * performItemClick needs the list laid out, which the settle before it ensures. The list
     * dialog is returned so a test can see whether a reward closed it.
     */
    private static AlertDialog freeFootballs(MainActivity activity, int row) {
        activity.findViewById(R.id.freeFootball).performClick();
        StartApp.settle();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = (ListView) list.findViewById(R.id.earn_football_listview);
        rows.performItemClick(rows.getChildAt(row), row, row);
        StartApp.settle();
        return list;
    }

    /**
     * The share that was started, answered by the share screen with resultCode.
     */
    private static void shareAnswered(MainActivity activity, int resultCode) {
        // Fails unless the last activity started for result is a send intent under ShareDialog's
        // request code. receiveResult then delivers resultCode to the activity as the share
        // screen's answer.
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareDialog.REQUEST_CODE, share.requestCode);
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        shadowOf(activity).receiveResult(share.intent, resultCode, null);
        StartApp.settle();
    }

    private static SharedPreferences preferences(MainActivity activity) {
        return activity.getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
    }

    @Test
    public void aSuccessfulSharePays100Once() throws Exception {
        MainActivity activity = StartApp.launch(null);
        AlertDialog list = freeFootballs(activity, 1);
        shareAnswered(activity, Activity.RESULT_OK);
        // One paid share: 225 plus 100, and the list is dismissed. Sharing again only shows a
        // message and pays nothing.
        assertEquals(325, preferences(activity).getInt("currentNumberOfFootballs", 0));
        assertFalse(list.isShowing());

        freeFootballs(activity, 1);
        assertEquals("You have already Shared the app",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(325, preferences(activity).getInt("currentNumberOfFootballs", 0));
    }

    @Test
    public void aCancelledSharePaysNothing() throws Exception {
        MainActivity activity = StartApp.launch(null);
        AlertDialog list = freeFootballs(activity, 1);
        shareAnswered(activity, Activity.RESULT_CANCELED);
        // A cancelled result leaves the balance at 225 and the list open for another try.
        assertEquals(225, preferences(activity).getInt("currentNumberOfFootballs", 0));
        assertTrue(list.isShowing());
    }

    @Test
    public void rateUsPays100OnceAndTheButtonsOpenTheStoreAndShareTheLink() throws Exception {
        MainActivity activity = StartApp.launch(null);
        // Rating from the list opens the store link and pays 100 at once, with no result needed.
        freeFootballs(activity, 0);
        assertEquals(Util.INSTANCE.APP_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(325, preferences(activity).getInt("currentNumberOfFootballs", 0));
        freeFootballs(activity, 0);
        assertEquals("You have already rated the app",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(325, preferences(activity).getInt("currentNumberOfFootballs", 0));

        // The home screen's rate button also opens the store and sets the counter to 10, the same
        // value the positive button on the answer screen sets.
        activity.findViewById(R.id.rateInMainScreen).performClick();
        assertEquals(Util.INSTANCE.APP_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(10, preferences(activity).getInt("rateUsDialogCounter", 0));
        activity.findViewById(R.id.shareInMainScreen).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Util.INSTANCE.APP_LINK));
    }

    @Test
    public void sharingAfterASolvePays50AndGoesOnToTheAnswer() throws Exception {
        MainActivity activity = StartApp.launch(null);
        QuestionFragment question = QuestionTest.openQuestion(activity, 0, 4);
        QuestionTest.type(question, "POGBA");
        StartApp.settle();
        AlertDialog congratulations = (AlertDialog) ShadowDialog.getLatestDialog();
        congratulations.findViewById(R.id.share_to_triple).performClick();
        shareAnswered(activity, Activity.RESULT_OK);
        // The balance is 225 plus 25 for the solve plus 50 for the share. Reading the counter with
        // a default of -1 shows the key was written as 0.
        assertEquals(300, preferences(activity).getInt("currentNumberOfFootballs", 0));
        assertEquals(0, preferences(activity).getInt("shareCounterInQuestionActivity", -1));
        assertFalse(congratulations.isShowing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AnswerFragment"));
    }

    @Test
    public void askFriendsSharesAScreenshotThroughTheFileProvider() throws Exception {
        MainActivity activity = StartApp.launch(null);
        QuestionFragment question = QuestionTest.openQuestion(activity, 0, 0);
        question.askFriends.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent, and its stream is the content URI for
        // images/screenshot.jpg. That file under the cache directory must be non-empty.
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.syvirex.fileprovider/images/screenshot.jpg", image.toString());
        assertTrue(new File(new File(activity.getCacheDir(), "images"), "screenshot.jpg").length() > 0);
    }
}
