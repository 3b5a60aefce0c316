/*
 * Drives the question screen through the real activity, from the level grid to the answer and clue
 * screens. openQuestion taps a grid card, type and letterButton tap the sixteen letter buttons,
 * and slots reads the answer row back as text. solve and edit change the database directly after
 * launch, so a test can seed solved questions or different answers without paying any reward.
 * loaded polls for images that arrive off the main thread. Each test starts its own app through
 * StartApp.launch and calls StartApp.settle after every step that posts work, before asserting on
 * screens, preferences or the database.
 */
package com.syvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Jobs 4 and 5: playing a question, then its answer and clue screens.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /**
     * Card positions in level 0 sit one below question ids, as the tests bear out: position 7
     * shows question_8's pictures, and position 0 is the card changed by edits to question_id = 1.
     * The fragment is looked up by its tag only after settle, because the tap's fragment
     * transaction runs later on the main looper.
     */
    static QuestionFragment openQuestion(MainActivity activity, int level, int position) {
        PlayerGridFragment grid = LevelsTest.openGrid(activity, level);
        grid.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail).performClick();
        StartApp.settle();
        return (QuestionFragment) activity.getSupportFragmentManager().findFragmentByTag("QuestionFragment");
    }

    /**
     * Buttons are found by resource name, so number must be 1 to 16, matching ids letter1 to
     * letter16 in the com.syvirex package, as every loop here assumes.
     */
    static Button letterButton(QuestionFragment question, int number) {
        return (Button) question.getView().findViewById(
                question.getResources().getIdentifier("letter" + number, "id", "com.syvirex"));
    }

    /**
     * Taps, for each letter, the first letter button that shows it.
     */
    static void type(QuestionFragment question, String letters) {
        // Repeated letters use up matching buttons from left to right. A letter that no enabled
        // button shows is skipped without any error, which leaves a slot empty rather than failing
        // here.
        for (char letter : letters.toCharArray()) {
            for (int number = 1; number <= 16; number++) {
                Button button = letterButton(question, number);
                // The isEnabled check matters because a tapped button is emptied and disabled, as
                // the first-question test asserts, so the same button is never tapped twice.
                if (button.isEnabled() && button.getText().toString().equalsIgnoreCase(String.valueOf(letter))) {
                    button.performClick();
                    break;
                }
            }
        }
    }

    static String slots(QuestionFragment question) {
        StringBuilder text = new StringBuilder();
        // Empty slots read as '*', as the '******' asserted before any typing shows. The result
        // has one character per answer letter and none for spaces, so 'VAN DER SAR' gives nine.
        for (Button slot : question.answerLetters) text.append(slot.getText());
        return text.toString();
    }

    /**
     * Changes the bundled database, as a newer question set would.
     */
    static void edit(MainActivity activity, String sql, Object... values) {
        // Opens the app's database file through the same helper class and binds values in order,
        // so strings with spaces such as 'VAN DER SAR' need no quoting. Tests call it after launch
        // and before opening the grid that reads the changed row.
        SQLiteDatabase database = new DatabaseOpenHelper(activity).getWritableDatabase();
        database.execSQL(sql, values);
        database.close();
    }

    /**
     * Waits for an image that Glide loads on its own threads.
     */
    static Drawable loaded(ImageView image) throws InterruptedException {
        // Runs at most 100 rounds of a 20 ms sleep, about two seconds of real time. Each round is
        // followed by settle so that a result handed back to the main thread gets applied. The
        // drawable is still null if nothing arrived in that time.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            StartApp.settle();
        }
        return image.getDrawable();
    }

    static void solve(MainActivity activity, int... questions) {
        // Marks questions solved straight in the database by their ids, so no reward is paid and
        // no dialog shows. After solving 1 to 7 this way the balance is still 225, until the typed
        // solve below adds 25.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(activity);
        databaseAccess.open();
        for (int question : questions) databaseAccess.updateSolved(String.valueOf(question));
        databaseAccess.close();
    }

    @Test
    public void aSolvedQuestionPaysShowsItsAnswerAndClueAndIsTickedInTheGrid() throws Exception {
        MainActivity activity = StartApp.launch(null);
        // Seven seeded solves plus the one typed below make eight solved in level 0, and with that
        // the congratulations dialog shows levelUnlocked.
        solve(activity, 1, 2, 3, 4, 5, 6, 7);
        SharedPreferences preferences = activity.getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        // The counter is 1 before this solve and reads 0 after it. That is the case in which the
        // rate dialog is showing once the answer screen opens.
        preferences.edit().putInt("rateUsDialogCounter", 1).commit();
        // Position 7 is question 8, whose six-letter answer starts as six empty slots.
        QuestionFragment question = openQuestion(activity, 0, 7);
        assertEquals("******", slots(question));

        // The solve pays 25, taking the balance from 225 to 250, and leaves the IQ and
        // full-screen-ad counters at the values asserted next.
        type(question, "MODRIC");
        StartApp.settle();
        assertEquals(250, preferences.getInt("currentNumberOfFootballs", 0));
        assertEquals(3, preferences.getInt("currentFootballIQ", 0));
        assertEquals(3, preferences.getInt("fullScreenAdCounter", 0));
        assertEquals(0, preferences.getInt("rateUsDialogCounter", 0));
        AlertDialog congratulations = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, congratulations.findViewById(R.id.levelUnlocked).getVisibility());
        // The dialog's continue button is what leads on to the answer screen.
        congratulations.findViewById(R.id.continue_to_answer).performClick();
        StartApp.settle();

        AnswerFragment answer = (AnswerFragment) activity.getSupportFragmentManager().findFragmentByTag("AnswerFragment");
        assertEquals("MODRIC", answer.playerName.getText().toString());
        // getCreatedFromResId names the drawable resource, so answer_8 here and question_8 below
        // tie both screens to question 8.
        assertEquals(R.drawable.answer_8, shadowOf(answer.answerImageView.getDrawable()).getCreatedFromResId());
        // Facts are joined heading by heading, so the check passes whichever of the three rows
        // holds nationality, position or birth year.
        String facts = answer.fact1Heading.getText() + ": " + answer.fact1.getText() + ", " + answer.fact2Heading.getText()
                + ": " + answer.fact2.getText() + ", " + answer.fact3Heading.getText() + ": " + answer.fact3.getText();
        assertTrue(facts, facts.contains("Nationality: Croatia") && facts.contains("Position: Midfielder") && facts.contains("Born: 1985"));
        // The name colour follows the question: purple for question 8 here, cream for question 3
        // in the next test.
        assertEquals(ContextCompat.getColor(activity, R.color.question_layout_purple), answer.playerName.getCurrentTextColor());

        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        // Declining sets the counter to 6; accepting sets it to 10, as the next test shows.
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StartApp.settle();
        assertEquals(6, preferences.getInt("rateUsDialogCounter", 0));

        // This navigation item on the answer screen opens the clue screen for the same question.
        answer.navigation.setSelectedItemId(R.id.navigation_notifications);
        StartApp.settle();
        RewardFragment clue = (RewardFragment) activity.getSupportFragmentManager().findFragmentByTag("RewardFragment");
        assertEquals(R.drawable.question_8, shadowOf(clue.clueImage1.getDrawable()).getCreatedFromResId());
        assertEquals("CROATIA MIDFIELDER, BORN IN 1985.", clue.clueText1.getText().toString());

        // Next question returns to the grid. There question 8's card is ticked, and a tap on it
        // opens the answer screen rather than the question again.
        clue.navigation.setSelectedItemId(R.id.next_question_navigation);
        StartApp.settle();
        PlayerGridFragment grid = (PlayerGridFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayerGridFragment");
        View card = grid.recyclerView.findViewHolderForAdapterPosition(7).itemView;
        assertEquals(View.VISIBLE, card.findViewById(R.id.checkmark).getVisibility());
        card.findViewById(R.id.thumbnail).performClick();
        StartApp.settle();
        answer = (AnswerFragment) activity.getSupportFragmentManager().findFragmentByTag("AnswerFragment");
        assertEquals("MODRIC", answer.playerName.getText().toString());
    }

    @Test
    public void rateNowOnTheAnswerScreenOpensTheStoreAndSetsTheCounter() throws Exception {
        MainActivity activity = StartApp.launch(null);
        SharedPreferences preferences = activity.getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        preferences.edit().putInt("rateUsDialogCounter", 1).commit();
        QuestionFragment question = openQuestion(activity, 0, 2);
        // Question 3's answer. The congratulations dialog has to be passed before the answer
        // screen shows the rate dialog.
        type(question, "NEYMAR");
        StartApp.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_to_answer).performClick();
        StartApp.settle();
        AnswerFragment answer = (AnswerFragment) activity.getSupportFragmentManager().findFragmentByTag("AnswerFragment");
        assertEquals(ContextCompat.getColor(activity, R.color.question_layout_cream), answer.playerName.getCurrentTextColor());
        // The positive button sets the counter to 10 and starts an activity whose intent data is
        // APP_LINK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle();
        assertEquals(10, preferences.getInt("rateUsDialogCounter", 0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Util.INSTANCE.APP_LINK, store.getDataString());
    }

    @Test
    public void theFirstQuestionShowsItsAnswersLettersFirstAndATapOnASlotGivesItBack() throws Exception {
        MainActivity activity = StartApp.launch(null);
        QuestionFragment question = openQuestion(activity, 0, 0);
        StringBuilder letters = new StringBuilder();
        for (int number = 1; number <= 16; number++) letters.append(letterButton(question, number).getText());
        // The sixteen buttons show the five answer letters first and then the other letters, so
        // button 1 holds M and button 2 holds E.
        assertEquals("MESSIKEMVBCSDLTB", letters.toString());

        letterButton(question, 1).performClick();
        letterButton(question, 2).performClick();
        assertEquals("ME***", slots(question));
        // A used button is emptied and disabled. Tapping slot index 1, the E, clears that slot and
        // puts E back on button 2, enabled again.
        assertEquals("", letterButton(question, 2).getText().toString());
        assertFalse(letterButton(question, 2).isEnabled());
        question.answerLetters.get(1).performClick();
        assertEquals("M****", slots(question));
        assertEquals("E", letterButton(question, 2).getText().toString());
        assertTrue(letterButton(question, 2).isEnabled());
    }

    @Test
    public void aWrongAnswerFlashesAndIsNotStored() throws Exception {
        MainActivity activity = StartApp.launch(null);
        QuestionFragment question = openQuestion(activity, 0, 4);
        // POGBA is question 5's answer, as SharingTest solves it, so these five letters fill every
        // slot in the wrong order.
        type(question, "BAGOP");
        int incorrect = ContextCompat.getColor(activity, R.color.incorrect_answer_colour);
        assertEquals(incorrect, question.answerLetters.get(0).getCurrentTextColor());
        // The wrong-answer colour lasts less than 600 ms of looper time. After that the first slot
        // is purple again, and the balance is still 225.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ContextCompat.getColor(activity, R.color.question_layout_purple), question.answerLetters.get(0).getCurrentTextColor());
        assertEquals(225, activity.getSharedPreferences("guessThePlayer.scoreTracker", 0).getInt("currentNumberOfFootballs", 0));
    }

    @Test
    public void listedLongNamesAndTwoWordNamesAreSplitOverTwoRows() throws Exception {
        MainActivity activity = StartApp.launch(null);
        QuestionFragment question = openQuestion(activity, 0, 3);
        // Question 4's nine-letter answer goes five slots to the first row and four to the second.
        assertEquals(5, question.answerLayout.getChildCount());
        assertEquals(4, question.answerLayout2.getChildCount());
        type(question, "GRIEZMANN");
        StartApp.settle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.continue_to_answer));
    }

    @Test
    public void aThreeWordNameGivesEachSlotItsOwnLetterBack() throws Exception {
        MainActivity activity = StartApp.launch(null);
        // Question 1 gets a three-word answer and a letter set that begins with its letters, so
        // typing VANDERS takes buttons 1 to 7 in order.
        edit(activity, "UPDATE Question SET answer = ?, input_letters = ? WHERE question_id = 1", "VAN DER SAR", "VANDERSARKTMWBCL");
        QuestionFragment question = openQuestion(activity, 0, 0);
        type(question, "VANDERS");
        // Slot index 3 holds the D, since spaces take no slot. So D must go back to button 4,
        // while the S on button 7 stays used.
        question.answerLetters.get(3).performClick();
        assertEquals("VAN*ERS**", slots(question));
        assertEquals("D", letterButton(question, 4).getText().toString());
        assertTrue(letterButton(question, 4).isEnabled());
        assertFalse(letterButton(question, 7).isEnabled());
    }

    @Test
    public void aQuestionWithTwoImagesShowsAnImageInTheGridAndOnTheQuestion() throws Exception {
        MainActivity activity = StartApp.launch(null);
        // Giving question 1 two comma-separated image names checks that both the grid card and the
        // question screen still get an image. loaded waits because that image arrives
        // asynchronously.
        edit(activity, "UPDATE Question SET image_list = ? WHERE question_id = 1", "question_1,question_2");
        PlayerGridFragment grid = LevelsTest.openGrid(activity, 0);
        ImageView thumbnail = (ImageView) grid.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail);
        assertNotNull(loaded(thumbnail));
        thumbnail.performClick();
        StartApp.settle();
        QuestionFragment question = (QuestionFragment) activity.getSupportFragmentManager().findFragmentByTag("QuestionFragment");
        assertNotNull(loaded(question.imageView1));
    }
}
