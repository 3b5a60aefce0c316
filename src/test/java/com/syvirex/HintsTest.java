/*
 * Robolectric tests for paying for hints and answers with footballs, and for the rewarded video
 * that makes up a shortfall. openHints stores a starting balance and opens the first question and
 * its hint list. tapRow and answerDialog click a row and a dialog button, while footballs and
 * question read back the balance and a question's solved flag. Every number follows one rule: a
 * hint costs 25 and the answer 75, and a video first adds 50, after which the price is taken only
 * if the new balance covers it.
 */
package com.syvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 6 and 7: hints and the answer paid in footballs, or by a rewarded video.
 */
@RunWith(RobolectricTestRunner.class)
public class HintsTest {

    private static HintFragment openHints(MainActivity activity, int footballs) {
        // The balance is written before the question opens, so the hint screen shows it from the
        // start.
        activity.getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE).edit()
                .putInt("currentNumberOfFootballs", footballs).commit();
        QuestionFragment question = QuestionTest.openQuestion(activity, 0, 0);
        question.hintButton.performClick();
        StartApp.settle();
        return (HintFragment) activity.getSupportFragmentManager().findFragmentByTag("HintFragment");
    }

    private static void tapRow(HintFragment hints, int position) {
        ListView rows = hints.listview;
        rows.performItemClick(rows.getChildAt(position), position, position);
        StartApp.settle();
    }

    private static void answerDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        StartApp.settle();
    }

    private static String row(HintFragment hints, int position) {
        return ((TextView) hints.listview.getChildAt(position).findViewById(R.id.hint_description)).getText().toString();
    }

    private static int footballs(MainActivity activity) {
        return activity.getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE).getInt("currentNumberOfFootballs", 0);
    }

    private static QuestionInfo question(MainActivity activity, String number) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(activity);
        // The database is opened and closed around the single read, as the app's own screens do.
        databaseAccess.open();
        QuestionInfo question = databaseAccess.getQuestion(number);
        databaseAccess.close();
        return question;
    }

    @Test
    public void aHintCosts25AndStaysShownAndTheAnswerCosts75() throws Exception {
        MainActivity activity = StartApp.launch(null);
        HintFragment hints = openHints(activity, 225);
        // Five rows, of which row 4 buys the full answer, as the later tap shows.
        assertEquals(5, hints.listview.getChildCount());
        assertEquals("Hint 1 for Image", row(hints, 0));

        tapRow(hints, 0);
        // The negative button declines, so the balance stays at 225.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(225, footballs(activity));
        tapRow(hints, 0);
        // With 225 the neutral button pays: 225 - 25 = 200, and the row switches to the hint text.
        answerDialog(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(200, footballs(activity));
        assertEquals("200", hints.currentNumberOfFootballsTextView.getText().toString());
        assertEquals("Image 1 : Mess", row(hints, 0));

        // Leaving and reopening the hints checks that a paid hint stays revealed.
        hints.backButton.performClick();
        StartApp.settle();
        ((QuestionFragment) activity.getSupportFragmentManager().findFragmentByTag("QuestionFragment")).hintButton.performClick();
        StartApp.settle();
        hints = (HintFragment) activity.getSupportFragmentManager().findFragmentByTag("HintFragment");
        assertEquals("Image 1 : Mess", row(hints, 0));

        tapRow(hints, 4);
        // The answer: 200 - 75 = 125, question 1 is marked solved, and the answer screen opens.
        answerDialog(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(125, footballs(activity));
        assertEquals(1, question(activity, "1").isSolved());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AnswerFragment"));
    }

    @Test
    public void tooFewFootballsForAHintPlayAVideoThatPaysForIt() throws Exception {
        MainActivity activity = StartApp.launch(null);
        HintFragment hints = openHints(activity, 10);
        tapRow(hints, 2);
        // With only 10 the neutral button plays a video instead: 10 + 50 = 60, then the 25 for the
        // hint is taken, leaving 35 with the hint revealed.
        answerDialog(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(35, footballs(activity));
        assertEquals("35", hints.currentNumberOfFootballsTextView.getText().toString());
        assertEquals("National Team : Argentina", row(hints, 2));
    }

    @Test
    public void aVideoWhoseRewardIsTooLittleForTheAnswerOnlyPays() throws Exception {
        MainActivity activity = StartApp.launch(null);
        HintFragment hints = openHints(activity, 20);
        tapRow(hints, 4);
        // 20 + 50 = 70 is still below 75, so the reward is kept, but the answer is neither bought
        // nor shown.
        answerDialog(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(70, footballs(activity));
        assertEquals(0, question(activity, "1").isSolved());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AnswerFragment"));
    }

    @Test
    public void aVideoWhoseRewardIsEnoughPaysForTheAnswer() throws Exception {
        MainActivity activity = StartApp.launch(null);
        HintFragment hints = openHints(activity, 30);
        tapRow(hints, 4);
        // 30 + 50 = 80 covers 75, leaving 5 and the question solved.
        answerDialog(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(5, footballs(activity));
        assertEquals(1, question(activity, "1").isSolved());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AnswerFragment"));
    }

    @Test
    public void withoutALoadedVideoNothingIsCharged() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the listener reports retry right after launch, before any hint is
        // tapped.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = StartApp.launch(null);
        assertTrue(activity.rewardedVideoAdListener.retry);
        HintFragment hints = openHints(activity, 10);
        tapRow(hints, 0);
        answerDialog(AlertDialog.BUTTON_NEUTRAL);
        // Tapping pay with 10 footballs then shows this message and charges nothing.
        assertEquals("Video Ad Not Loaded.Please Try after some time",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(10, footballs(activity));
    }

    @Test
    public void watchVideoOnTheHomeScreenPays50() throws Exception {
        MainActivity activity = StartApp.launch(null);
        activity.findViewById(R.id.freeFootball).performClick();
        StartApp.settle();
        ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.earn_football_listview);
        // Row 2 of the free football list plays a video; 275 is the starting balance plus the 50
        // that MainActivity hands to RewardedVideoAdListener.
        list.performItemClick(list.getChildAt(2), 2, 2);
        StartApp.settle();
        assertEquals(275, footballs(activity));
    }
}
