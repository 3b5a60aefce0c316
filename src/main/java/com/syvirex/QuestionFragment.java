/*
 * Runs one picture-puzzle question in which the player spells an answer by tapping letter buttons.
 * onCreateView only binds views; onActivityCreated then reads the arguments, loads the
 * QuestionInfo through DatabaseAccess, colours the screen, builds the answer slots with
 * setAnswerLayout and fills the input buttons with initializeLetterButtons, so every other method
 * depends on it having run first. A tap on an input letter goes through inputLetterClicked, which
 * copies the letter into the first empty slot. Once no slot is empty, it either flashes the slots
 * in the incorrect colour or calls handleCorrectAnswer, which records the solve, updates counters
 * and shows a dialog that leads to AnswerSolvedRewardFragment. The answerLetters list and the
 * answerLettersToInputLetters map are shared by filling and undo, and all counters live in the
 * "guessThePlayer.scoreTracker" preferences file.
 */
package com.syvirex;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionFragment extends Fragment{

    /**
     * Zero-based level index taken from the arguments. It is shown to the player plus one and is
     * passed back unchanged to the reward, grid and hint fragments.
     */
    int selectedLevel;

    RelativeLayout relativeLayout;
    LinearLayout answerLayout;
    LinearLayout linearView;
    ImageView football;
    EditText userInput;
    ImageView imageView1;
    ImageView imageView2;
    /**
     * The twenty input letter buttons from the layout. initializeLetterButtons writes text only
     * into l1 to l16, while the enable and disable methods cover all twenty.
     */
    Button hintButton,l1,l2,l3,l4,l5,l6,l7,l8,l9,l10,l11,l12,l13,l14,l15,l16,l17,l18,l19,l20;
    List<Hint> hints;
    RelativeLayout topRelativeLayout;
    SharedPreferences sharedPreferences;
    /**
     * Answer slot buttons in on-screen order across both answer rows. The text "*" marks an empty
     * slot, and the slot texts are concatenated in this order to check the answer.
     */
    List<Button> answerLetters = new ArrayList<Button>();
    LinearLayout answerLayout2;
    /**
     * Set true in onActivityCreated when the answer contains a space, that is, when it splits into
     * more than one word.
     */
    boolean hasBothFirstAndLastName;
    MediaPlayer correctAnswerSoundPlayer;
    private Animator mCurrentAnimator;
    private int mShortAnimationDuration;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    LinearLayout inputLetterLayout1;
    LinearLayout inputLetterLayout2;
    LinearLayout hintLayout;
    TextView currentLevelText,currentNumberOfFootballs;
    boolean isSoundEnabled;
    MediaPlayer letterSoundPlayer;
    /**
     * Footballs awarded instead of the usual 25 when the question was opened from a push
     * notification; it is 0 if the argument is missing.
     */
    int pushNotificationReward;
    private FirebaseAnalytics mFirebaseAnalytics;
    LinearLayout answerLayoutName1,answerLayoutName2;
    Button askFriends;
    ImageView backButton;
    /**
     * True only for the first question ever opened, because onActivityCreated writes false back as
     * soon as it reads the flag. When true, the answer letters are laid out unshuffled at the
     * start of the input buttons.
     */
    boolean isFirstTime;
    AdView mAdView;

     /**
      * Chooses which solved record is written, which reward applies and where the back button
      * leads (level list or player grid).
      */
     boolean throughPushNotification;
     CardView question1CardView;

     QuestionInfo questionInfo;
     App app;

     /**
      * Background colour from Util for this question. It is also the text colour of the non-answer
      * input buttons on a first run and of every input button otherwise.
      */
     int questionLayoutColour;

    /**
     * Maps a slot tag such as "answerLetter3" to the view id of the input button that filled it,
     * so tapping a filled slot can hand the letter back. Refilling a slot overwrites its entry,
     * because the key is the slot tag.
     */
    Map<String,Integer> answerLettersToInputLetters = new HashMap<>();

    /**
     * Called by onActivityCreated after the question row is loaded; every later method reads the
     * question through this field.
     */
    public void setQuestionInfo(QuestionInfo questionInfo) {
        this.questionInfo = questionInfo;
    }

    /**
     * Tooltip texts for the two symbols a question can carry: "and" means the images combine,
     * anything else is treated as "or".
     */
    String andSymbol = "This symbol means that the player's name is combination of the two images";
    String orSymbol = "This symbol means that either of the images represent player's name";
    public QuestionInfo getQuestionInfo(){
        return questionInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View questionView = inflater.inflate(R.layout.activity_gamescreen, container, false);
        backButton = (ImageView)questionView.findViewById(R.id.back);
        currentNumberOfFootballs = (TextView)questionView.findViewById(R.id.text_view_footballs_number);
        relativeLayout = (RelativeLayout)questionView.findViewById(R.id.question_layout);
        currentLevelText = (TextView)questionView.findViewById(R.id.current_level_text);
        imageView1 = (ImageView)questionView.findViewById(R.id.imageView1);
        imageView2 = (ImageView)questionView.findViewById(R.id.imageView2);
        hintButton = (Button )questionView.findViewById(R.id.use_hint);
        askFriends = (Button)questionView.findViewById(R.id.ask_friends);
        topRelativeLayout = (RelativeLayout)questionView.findViewById(R.id.top_relative_layout);
        question1CardView = (CardView)questionView.findViewById(R.id.question_image_1_card);
        answerLayout = (LinearLayout)questionView.findViewById(R.id.answerLayoutName1);
        answerLayout2 = (LinearLayout)questionView.findViewById(R.id.answerLayoutName2);
        inputLetterLayout1 = (LinearLayout)questionView.findViewById(R.id.groupButtonLayout1);
        inputLetterLayout2 =  (LinearLayout)questionView.findViewById(R.id.groupButtonLayout2);
        hintLayout =  (LinearLayout)questionView.findViewById(R.id.hint_layout);
        linearView = (LinearLayout)questionView.findViewById(R.id.linearLayout);
        football = (ImageView)questionView.findViewById(R.id.football_image);
        // The letter button ids must all exist in activity_gamescreen, or these casts leave null
        // fields that later setText calls would dereference.
        l1 = (Button)questionView.findViewById(R.id.letter1);l2 = (Button)questionView.findViewById(R.id.letter2);
        l3 = (Button)questionView.findViewById(R.id.letter3);l4 = (Button)questionView.findViewById(R.id.letter4);
        l5 = (Button)questionView.findViewById(R.id.letter5);l6 = (Button)questionView.findViewById(R.id.letter6);
        l7 = (Button)questionView.findViewById(R.id.letter7);l8 = (Button)questionView.findViewById(R.id.letter8);
        l9 = (Button)questionView.findViewById(R.id.letter9);l10 = (Button)questionView.findViewById(R.id.letter10);
        l11 = (Button)questionView.findViewById(R.id.letter11);l12 = (Button)questionView.findViewById(R.id.letter12);
        l13 = (Button)questionView.findViewById(R.id.letter13);l14 = (Button)questionView.findViewById(R.id.letter14);
        l15 = (Button)questionView.findViewById(R.id.letter15);l16 = (Button)questionView.findViewById(R.id.letter16);
        l17 = (Button)questionView.findViewById(R.id.letter17);l18 = (Button)questionView.findViewById(R.id.letter18);
        l19 = (Button)questionView.findViewById(R.id.letter19);l20 = (Button)questionView.findViewById(R.id.letter20);

        return questionView;
    }

    /**
     * Picks the preference key from the question's symbol: "and" reads isPlusSymbolExplained, and
     * any other symbol reads isOrSymbolExplained. Both default to false, and showInfo writes the
     * same two keys.
     */
    private boolean isSymbolExplained() {
        boolean isSymbolExplained;
        if(questionInfo.getSymbol().equals("and")) {
            isSymbolExplained = sharedPreferences.getBoolean("isPlusSymbolExplained", false);
        }
        else {
            isSymbolExplained = sharedPreferences.getBoolean("isOrSymbolExplained", false);
        }
        return isSymbolExplained;
    }

    /**
     * Builds the string whose characters go onto the input buttons. On a first run, it takes the
     * answer with all whitespace removed and appends the stored input letters from that length
     * onward. For example, answer "ab c" becomes "abc", and input letters "xyzPQ" give "abc" +
     * "PQ" = "abcPQ", so the answer sits in order at the front. Otherwise, it shuffles the stored
     * input letters, so each call gives a new order.
     */
    public String getRandomCharacterWithAnswer() {
        String characterRandomised;
        if(isFirstTime) {
            String trimmedAnswer = questionInfo.getAnswer().replaceAll("\\s+", "");
            StringBuilder sb = new StringBuilder(trimmedAnswer);
            // Starting at the trimmed answer length keeps the result as long as the stored input
            // letters. initializeLetterButtons reads indices 0 to 15, so that string needs at
            // least 16 characters or charAt throws StringIndexOutOfBoundsException.
            for (int i = trimmedAnswer.length(); i < questionInfo.getInputLetters().length(); i++) {
                sb.append(questionInfo.getInputLetters().charAt(i));
            }
            characterRandomised = sb.toString();
        }
        else {
            String key = questionInfo.getInputLetters();
            char[] letters = key.toCharArray();
            List<Character> characters = new ArrayList<>();
            for (int i = 0; i < letters.length; i++) {
                characters.add(letters[i]);
            }
            // Shuffles the boxed list with the default random source; the loop below copies the
            // new order back into the char array.
            Collections.shuffle(characters);
            for (int i = 0; i < letters.length; i++) {
                letters[i] = characters.get(i);
            }
            characterRandomised = String.valueOf(letters);
        }
        return characterRandomised;
    }

    /**
     * Handles a tap on an input letter: plays the click sound, fills the first empty slot,
     * disables the tapped button and records which button filled the slot. When the last slot is
     * filled, it checks the answer. If every slot is already filled, only the sound plays.
     */
    public void inputLetterClicked(View clickedLetterButton){
        makeSound();

        // Returns -1 when no slot holds "*". Slots freed by undo are refilled before later empty
        // ones, because the search runs from the left.
        int positionToFill = findFirstEligiblePositionForInput();

        if(positionToFill != -1){

            // Slot text follows the question's colour scheme: cream on questions listed in
            // Util.purpleBackgroundQuestions, purple otherwise. This matches the colours restored
            // after a wrong-answer flash.
            if(Util.purpleBackgroundQuestions.contains(questionInfo.getQuestionId())){
                answerLetters.get(positionToFill).setTextColor(ContextCompat.getColor(getActivity(),R.color.question_layout_cream));
            }
            else{
                answerLetters.get(positionToFill).setTextColor(ContextCompat.getColor(getActivity(),R.color.question_layout_purple));
            }

            answerLetters.get(positionToFill).setText(((Button)clickedLetterButton).getText());

            // The undo tooltip appears only when the very first slot is filled and the preference
            // is still false. explainUndo sets the preference, so the tooltip shows once per
            // install.
            boolean isUndoExplained = sharedPreferences.getBoolean("isUndoExplained", false);
            if(positionToFill == 0 && !isUndoExplained) explainUndo(positionToFill);
            // The tapped button is disabled and blanked so its letter can't be used twice. The
            // slot's undo listener re-enables it and puts the letter back.
            clickedLetterButton.setEnabled(false);
            ((Button)clickedLetterButton).setText("");
            // The slot's tag is the key, so the mapping survives any later reordering of the
            // views.
            answerLettersToInputLetters.put((String) answerLetters.get(positionToFill).getTag(), clickedLetterButton.getId());

            // The check runs only once every slot is filled. A wrong answer just flashes red; the
            // letters stay in place until the player taps slots to undo them.
            if(areAllLettersFilled()){
                if(answeredCorrectly()) {
                    handleCorrectAnswer();
                }
                else{
                    showAnimationForIncorrectAnswer();
                }
            }

        }
    }

    /**
     * Records the solve and rewards the player, then shows a non-cancelable congratulations dialog
     * whose Continue and share actions replace this fragment with AnswerSolvedRewardFragment. The
     * database is opened and closed around the reads and writes before any preferences are
     * touched.
     */
    public void handleCorrectAnswer() {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
        databaseAccess.open();
        // Questions opened from a notification are marked through a separate update from questions
        // opened inside a level.
        if(throughPushNotification) databaseAccess.updateNotificationSolved(questionInfo.getQuestionId());
        else databaseAccess.updateSolved(questionInfo.getQuestionId());
        // The hints are read after the solved update. Later code reads hints.get(0) and
        // hints.get(1), so every question needs at least two hints.
        hints = databaseAccess.getHintsForQuestion(questionInfo.getQuestionId());
        // Solved entries for the current level, keyed by the level number as a string. Its size
        // decides whether the level-unlocked label is shown.
        HashMap<String,String> listOfSolvedPlayers = databaseAccess.getSolvedForLevel(String.valueOf(selectedLevel));
        databaseAccess.close();


        // Same preferences file as the field set in onActivityCreated.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        // Four counters are changed in one editor and committed together.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int currentFootballs = sharedPreferences.getInt("currentNumberOfFootballs", 0);
        // For example, with 100 footballs stored and no notification, 25 is added and 125 is
        // written; a notification question adds pushNotificationReward instead.
        int reward = throughPushNotification?pushNotificationReward:25;
        editor.putInt("currentNumberOfFootballs", currentFootballs + reward);
        int currentFootballIQ = sharedPreferences.getInt("currentFootballIQ", 0);
        editor.putInt("currentFootballIQ",currentFootballIQ + 3);
        // The ad counter defaults to 4 and the rate-us counter to 6, and each correct answer
        // lowers both by one. On a first solve with nothing stored, 3 and 5 are written.
        int fullScreenAdCounter = sharedPreferences.getInt("fullScreenAdCounter", 4 );
        editor.putInt("fullScreenAdCounter", fullScreenAdCounter - 1);
        int rateUsDialogCounter = sharedPreferences.getInt("rateUsDialogCounter", 6);
        editor.putInt("rateUsDialogCounter", rateUsDialogCounter - 1);
        editor.commit();

        // The drawable id is resolved here so the reward fragment receives an id rather than an
        // image name.
        int answerImageId = Util.INSTANCE.getDrawableIdForImage(questionInfo.getAnswerImage());

        // The transaction is created now but committed only later, from the Continue button or a
        // share callback. It is final so those inner classes can reach it.
        final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        final Bundle arguments = new Bundle();
        arguments.putInt("selectedLevel", selectedLevel);
        arguments.putInt("answerImageId", answerImageId);
        // The image list is a comma-separated list of image names; only the first one is passed
        // on, as the question image.
        String[] images  = questionInfo.getImageList().split(",");
        arguments.putInt("questionImage1Id" , Util.INSTANCE.getDrawableIdForImage(images[0]));
        arguments.putString("hint1",hints.get(0).getDescription());
        arguments.putString("hint2",hints.get(1).getDescription());
        arguments.putInt("iqIncrease", 3);
        arguments.putString("answerName", questionInfo.getAnswer());
        arguments.putString("description", questionInfo.getAnswerDescription());
        arguments.putString("questionNumber", questionInfo.getQuestionId());
        arguments.putString("symbol", questionInfo.getSymbol());
        arguments.putBoolean("throughPushNotification", throughPushNotification);
        arguments.putInt("pushNotificationReward", pushNotificationReward);
        // Analytics parameters use "questionId->answer" and "answer->hintsTaken" strings so each
        // event carries the question identity.
        final Bundle bundle = new Bundle();
        bundle.putString("question_id_Answered", questionInfo.getQuestionId() + "->" + questionInfo.getAnswer());
        int numberOfHintsTaken = 0 ;

        // Counts only hints whose isShown flag is set, that is, hints the player revealed for this
        // question.
        for(Hint hint: hints) {
            if (hint.isShown())
                numberOfHintsTaken++;
        }
        bundle.putString("hints_taken",questionInfo.getAnswer() + "->" + numberOfHintsTaken);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(10000);
        mFirebaseAnalytics.setSessionTimeoutDuration(300);
        // The dialog view comes from activity_congratulations and is inflated without a parent
        // because the dialog hosts it.
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View mView = getActivity().getLayoutInflater().inflate(R.layout.activity_congratulations, null);

        // Notification solves show the notification reward image and add a flag to the analytics
        // event logged below.
        if(throughPushNotification){
            ImageView footballsEarned = (ImageView)mView.findViewById(R.id.footballs_earned);
            footballsEarned.setImageResource(R.drawable.notification_reward);
            bundle.putBoolean("through_push_notification", true);
        }
        mFirebaseAnalytics.logEvent("Correct_Answer_Event", bundle);

        // The unlock label appears when the level's solved map holds exactly 8 entries and the
        // level index is not 9. For example, the solve that brings level index 2 to eight solved
        // entries shows it, while level index 9 never does.
        if(listOfSolvedPlayers.size() == 8 && selectedLevel !=  9 ) {
            TextView levelUnlocked = (TextView)mView.findViewById(R.id.levelUnlocked);

            levelUnlocked.setVisibility(View.VISIBLE);


        }

        // Not cancelable, so the dialog can only be left through Continue or the share flow, both
        // of which move on to the reward screen.
        mBuilder.setCancelable(false);

        mBuilder.setView(mView);
        final AlertDialog alertDialog = mBuilder.create();
        alertDialog.show();
        // Continue dismisses the dialog, restores immersive mode if the fragment is still
        // attached, and swaps in the reward fragment. commitAllowingStateLoss avoids an exception
        // if the activity state was already saved.
        ImageButton continueToAnswer = (ImageButton)mView.findViewById(R.id.continue_to_answer);
        continueToAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.hideSystemUI();
                }
                AnswerSolvedRewardFragment answerSolvedFragment = new AnswerSolvedRewardFragment();
                fragmentTransaction.replace(R.id.frame, answerSolvedFragment, "AnswerSolvedRewardFragment");
                answerSolvedFragment.setArguments(arguments);
                fragmentTransaction.commitAllowingStateLoss();

            }
        });
        // The share button's counter defaults to 10 and goes up by one on each correct answer; the
        // button shows once it reaches 10. A successful share resets it to 0, so the button shows
        // again on the tenth correct answer after that.
        ImageButton shareToTripleFootballs = (ImageButton)mView.findViewById(R.id.share_to_triple);
        int shareDialogCounter = sharedPreferences.getInt("shareCounterInQuestionActivity", 10);
        shareDialogCounter = shareDialogCounter + 1;
        // This local sharedPreferences shadows the field but opens the same file, so the counter
        // is shared with the rest of the fragment.
        sharedPreferences.edit().putInt("shareCounterInQuestionActivity", shareDialogCounter).commit();
        if (shareDialogCounter >= 10) shareToTripleFootballs.setVisibility(View.VISIBLE);
        shareToTripleFootballs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a link through the Facebook share dialog, logs a Share_Button_Clicked
                // analytics event and registers a result callback on the fragment's ShareDialog
                // using MainActivity's callbackManager.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.syvirex"))
                        .build();
                ShareDialog.show(QuestionFragment.this.getActivity(), content);
                Bundle bundle = new Bundle();
                bundle.putString("Share_Button_Clicked",questionInfo.getQuestionId() + "->" + questionInfo.getAnswer());
                mFirebaseAnalytics.logEvent("Share_Button_Clicked", bundle);
                MainActivity mainActivity = (MainActivity) QuestionFragment.this.getActivity();
                // MainActivity's callbackManager must be set before this runs, since the cast
                // activity's field is handed straight to registerCallback.
                shareDialog.registerCallback(mainActivity.callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // A successful share adds 50 footballs and resets the share counter, then
                        // leaves for the reward screen just as Continue does.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        int currentFootballs = sharedPreferences.getInt("currentNumberOfFootballs", 0);
                        editor.putInt("currentNumberOfFootballs",  currentFootballs + 50);
                        editor.putInt("shareCounterInQuestionActivity", 0);
                        editor.commit();
                        alertDialog.dismiss();
                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) {
                            activity.hideSystemUI();
                        }
                        AnswerSolvedRewardFragment answerSolvedFragment = new AnswerSolvedRewardFragment();
                        fragmentTransaction.replace(R.id.frame, answerSolvedFragment, "AnswerSolvedRewardFragment");
                        answerSolvedFragment.setArguments(arguments);
                        fragmentTransaction.commitAllowingStateLoss();
                    }

                    // Cancelling gives no bonus but still closes the dialog and moves on, so the
                    // player is not left on a non-cancelable dialog.
                    @Override
                    public void onCancel() {
                        alertDialog.dismiss();
                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) {
                            activity.hideSystemUI();
                        }
                        AnswerSolvedRewardFragment answerSolvedFragment = new AnswerSolvedRewardFragment();
                        fragmentTransaction.replace(R.id.frame, answerSolvedFragment, "AnswerSolvedRewardFragment");
                        answerSolvedFragment.setArguments(arguments);
                        fragmentTransaction.commitAllowingStateLoss();
                    }

                    // On error, the player sees a toast and then continues to the reward screen
                    // without the bonus.
                    @Override
                    public void onError(FacebookException e) {
                        Toast.makeText(QuestionFragment.this.getActivity(),"Sorry Something went wrong while posting",Toast.LENGTH_LONG).show();
                        alertDialog.dismiss();
                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) {
                            activity.hideSystemUI();
                        }
                        AnswerSolvedRewardFragment answerSolvedFragment = new AnswerSolvedRewardFragment();
                        fragmentTransaction.replace(R.id.frame, answerSolvedFragment, "AnswerSolvedRewardFragment");
                        answerSolvedFragment.setArguments(arguments);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                });
            }
        });
        

        // MediaPlayer.create returns null when the sound can't be prepared, hence the check. The
        // player is released on completion and the field is cleared.
        if(isSoundEnabled) {
            correctAnswerSoundPlayer = MediaPlayer.create(QuestionFragment.this.getActivity(), R.raw.correctanswersoundeffect);
            if (correctAnswerSoundPlayer != null) {
                correctAnswerSoundPlayer.start();
                correctAnswerSoundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (correctAnswerSoundPlayer != null) {
                            correctAnswerSoundPlayer.release();
                            correctAnswerSoundPlayer = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns every slot the incorrect colour, then restores the scheme colour 500 ms later through
     * a Handler created on the calling thread's looper, here the UI thread.
     */
    public void showAnimationForIncorrectAnswer(){

        for(int i =0;i < answerLetters.size();i++){
            answerLetters.get(i).setTextColor(ContextCompat.getColor(getActivity(),R.color.incorrect_answer_colour));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreAnswerLettersColour();
            }
        },500);
    }

    /**
     * Restores each slot to cream or purple using the same Util.purpleBackgroundQuestions test
     * used when the slots were created.
     */
    public void restoreAnswerLettersColour(){
        for(int i =0; i< answerLetters.size();i++){
            if(Util.purpleBackgroundQuestions.contains(questionInfo.getQuestionId())){
                answerLetters.get(i).setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            }
            else{
                answerLetters.get(i).setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            }
        }
    }

    /**
     * Concatenates the slot texts in list order and compares them, ignoring case, with the answer
     * stripped of all whitespace. For example, slots "A","B","C" against answer "ab c" give "ABC"
     * versus "abc", which matches.
     */
    public boolean answeredCorrectly(){
        StringBuilder s = new StringBuilder();
        for(int i =0; i < answerLetters.size();i++){
            s.append(answerLetters.get(i).getText());
        }
        return s.toString().equalsIgnoreCase(questionInfo.getAnswer().replaceAll("\\s+", ""));

    }

    /**
     * Scans for the first "*". Only a scan that reaches the end without finding one counts as
     * filled, so an empty slot list also returns true.
     */
    public boolean areAllLettersFilled() {
        boolean allLettersFilled = false;
        int i ;
        for(i=0;i<answerLetters.size();i++){
            if (answerLetters.get(i).getText().equals("*")){
                break;
            }
        }
        if(i == answerLetters.size()) allLettersFilled = true;
        return allLettersFilled;
    }

    /**
     * Creates a new player for every tap so rapid taps can overlap. Each player releases itself on
     * completion and clears the field only if it is still the latest one, so a newer player's
     * reference is kept.
     */
    public void makeSound(){
        if(isSoundEnabled){
            letterSoundPlayer = MediaPlayer.create(getActivity(), R.raw.button5);
            if(letterSoundPlayer != null) {
                letterSoundPlayer.start();
                letterSoundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        if (letterSoundPlayer == mp) letterSoundPlayer = null;
                    }
                });
            }
        }
    }

    /**
     * Returns the index of the leftmost slot still showing "*", or -1 when all are filled.
     */
    public int findFirstEligiblePositionForInput(){
        int i;
        for(i= 0; i<answerLetters.size();i++){
            if(answerLetters.get(i).getText().equals("*")) return i;
        }
        return -1;
    }

    /**
     * Shows a tooltip under the given slot and saves isUndoExplained, so inputLetterClicked will
     * not show it again.
     */
    public void explainUndo(int position) {
        SimpleTooltip undoToolTip  = new SimpleTooltip.Builder(getActivity())
                .anchorView(answerLetters.get(position))
                .text("Click on the letter to delete it")
                .arrowColor(getResources().getColor(R.color.black))
                .textColor(getResources().getColor(R.color.colorAccent))
                .backgroundColor(getResources().getColor(R.color.colorwhite))
                .gravity(Gravity.BOTTOM)
                .animated(true)
                .transparentOverlay(true)
                .build();
        undoToolTip.show();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isUndoExplained", true);
        editor.commit();
    }

    /**
     * Appends one 40×50 dp slot button per character of name to the given row, each showing "*".
     * Tags are numbered from startingOffset so they stay unique across both rows. For example, for
     * "ab cd", "ab" gets answerLetter0 and answerLetter1 in the first row, and "cd" gets
     * answerLetter2 and answerLetter3 in the second.
     */
    public void setAnswerLetterForLayout(LinearLayout answerLayout, String name, int startingOffset,View mainView) {
        int N = name.length();
        for(int i = startingOffset; i <startingOffset + N; i++) {
            Button b = new Button(getActivity());
            // Util.dpToPixel converts the dp sizes for the current screen density so the slots are
            // the same physical size on every device.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.INSTANCE.dpToPixel(40, getActivity()), Util.INSTANCE.dpToPixel(50, getActivity()));
            b.setLayoutParams(layoutParams);
            b.setBackgroundResource(R.drawable.answerbutton);
            b.setText("*");
            b.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
            if(Util.purpleBackgroundQuestions.contains(questionInfo.getQuestionId())){
                b.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            }
            else{
                b.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));

            }

            // This tag is the key used in answerLettersToInputLetters, linking the slot to the
            // input button that fills it.
            b.setTag("answerLetter" + i);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Undo: tapping a filled slot looks up which input button filled it,
                    // re-enables that button with the letter and empties the slot. Tapping an
                    // empty slot does nothing. The stale map entry is harmless because the slot is
                    // "*" again.
                    if(!((Button)v).getText().equals("*")){

                        Integer inputLetter = answerLettersToInputLetters.get(v.getTag());
                        if(inputLetter != null){
                            // mainView is the fragment's root view passed in from setAnswerLayout,
                            // so the id lookup reaches the input buttons in either input row.
                            Button inputLetterButton = (Button) mainView.findViewById(inputLetter);
                            inputLetterButton.setEnabled(true);
                            inputLetterButton.setText(((Button)v).getText());
                            ((Button)v).setText("*");
                        }
                    }
                }
            });
            answerLayout.addView(b);
            // Adding in creation order keeps answerLetters in reading order across both rows,
            // which answeredCorrectly relies on.
            answerLetters.add(b);
        }
    }
    /**
     * Decides how the answer is split into rows: a few single-word answers are cut at fixed points
     * so they fit on two rows, and all others are split on single spaces. Each part then becomes a
     * run of slots.
     */
    public void setAnswerLayout(View questionView) {
        int length = questionInfo.getAnswer().length();
        String name[];
        if(questionInfo.getAnswer().equalsIgnoreCase("drinkwater")) name = new String[]{"drink", "water"};
        else if (questionInfo.getAnswer().equalsIgnoreCase("aubameyang")) name = new String[] {"aubame", "yang"};
        else if (questionInfo.getAnswer().equalsIgnoreCase("schweinsteiger")) name = new String[] {"schwein", "steiger"};
        else if (questionInfo.getAnswer().equalsIgnoreCase("christensen")) name = new String[] {"christ", "ensen"};
        else if (questionInfo.getAnswer().equalsIgnoreCase("griezmann")) name = new String[] {"griez", "mann"};
        else name = questionInfo.getAnswer().split(" ");
        int j = 0;
        int offset = 0;
        // The first part goes into answerLayout starting at slot 0. Later parts go into
        // answerLayout2, numbered on from the parts before them.
        for(String n : name) {
            if(j == 0)
            setAnswerLetterForLayout(answerLayout, n, 0,questionView);
            else
            setAnswerLetterForLayout(answerLayout2, n, offset,questionView);
            // offset is the number of slots created so far, so the next part's tags continue the
            // numbering.
            offset += n.length();
            j++;
        }
    }

    /**
     * Writes the first 16 characters from getRandomCharacterWithAnswer onto l1 to l16. On a first
     * run, buttons whose position is within the trimmed answer length get black text and the rest
     * take the question colour. For example, with answer "ab c" (length 3), l1 to l3 are black and
     * l4 to l16 use questionLayoutColour. On later runs, every button uses the question colour.
     */
    public void initializeLetterButtons(){
        String totalChars = getRandomCharacterWithAnswer();
        // Whitespace is stripped exactly as in getRandomCharacterWithAnswer, so the black
        // positions line up with the answer letters placed first.
        int answerLength = questionInfo.getAnswer().replaceAll("\\s+", "").length();
        l1.setText(String.valueOf(totalChars.charAt(0)));
        if(0 < answerLength && isFirstTime) l1.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else  l1.setTextColor(questionLayoutColour);
        l2.setText(String.valueOf(totalChars.charAt(1)));
        if(1 < answerLength && isFirstTime) l2.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l2.setTextColor(questionLayoutColour);
        l3.setText(String.valueOf(totalChars.charAt(2)));
        if(2 < answerLength && isFirstTime) l3.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l3.setTextColor(questionLayoutColour);
        l4.setText(String.valueOf(totalChars.charAt(3)));
        if(3 < answerLength && isFirstTime) l4.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l4.setTextColor(questionLayoutColour);
        l5.setText(String.valueOf(totalChars.charAt(4)));
        if(4 < answerLength && isFirstTime) l5.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l5.setTextColor(questionLayoutColour);
        l6.setText(String.valueOf(totalChars.charAt(5)));
        if(5 < answerLength && isFirstTime) l6.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l6.setTextColor(questionLayoutColour);
        l7.setText(String.valueOf(totalChars.charAt(6)));
        if(6 < answerLength && isFirstTime) l7.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l7.setTextColor(questionLayoutColour);
        l8.setText(String.valueOf(totalChars.charAt(7)));
        if(7 < answerLength && isFirstTime) l8.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l8.setTextColor(questionLayoutColour);
        l9.setText(String.valueOf(totalChars.charAt(8)));
        if(8 < answerLength && isFirstTime) l9.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l9.setTextColor(questionLayoutColour);
        l10.setText(String.valueOf(totalChars.charAt(9)));
        if(9 < answerLength && isFirstTime) l10.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l10.setTextColor(questionLayoutColour);
        l11.setText(String.valueOf(totalChars.charAt(10)));
        if(10 < answerLength && isFirstTime) l11.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l11.setTextColor(questionLayoutColour);
        l12.setText(String.valueOf(totalChars.charAt(11)));
        if(11 < answerLength && isFirstTime) l12.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l12.setTextColor(questionLayoutColour);
        l13.setText(String.valueOf(totalChars.charAt(12)));
        if(12 < answerLength && isFirstTime) l13.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l13.setTextColor(questionLayoutColour);
        l14.setText(String.valueOf(totalChars.charAt(13)));
        if(13 < answerLength && isFirstTime) l14.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l14.setTextColor(questionLayoutColour);
        l15.setText(String.valueOf(totalChars.charAt(14)));
        if(14 < answerLength && isFirstTime) l15.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l15.setTextColor(questionLayoutColour);
        l16.setText(String.valueOf(totalChars.charAt(15)));
        if(15 < answerLength && isFirstTime) l16.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        else l16.setTextColor(questionLayoutColour);
        // l17 to l20 get only a colour here; their text is left as the layout defines it.
        l17.setTextColor(questionLayoutColour);
        l18.setTextColor(questionLayoutColour);
        l19.setTextColor(questionLayoutColour);
        l20.setTextColor(questionLayoutColour);
    }


    /**
     * Turns off clicks on all twenty input buttons. enableLetterButtonClick reverses this, and
     * showInfo calls it when its second tooltip is dismissed.
     */
    public void disableLetterButtonClick(){
        l1.setClickable(false);
        l2.setClickable(false);
        l3.setClickable(false);
        l4.setClickable(false);
        l5.setClickable(false);
        l6.setClickable(false);
        l7.setClickable(false);
        l8.setClickable(false);
        l9.setClickable(false);
        l10.setClickable(false);
        l11.setClickable(false);
        l12.setClickable(false);
        l13.setClickable(false);
        l14.setClickable(false);
        l15.setClickable(false);
        l16.setClickable(false);
        l17.setClickable(false);
        l18.setClickable(false);
        l19.setClickable(false);
        l20.setClickable(false);
    }

    public void enableLetterButtonClick(){
        l1.setClickable(true);
        l2.setClickable(true);
        l3.setClickable(true);
        l4.setClickable(true);
        l5.setClickable(true);
        l6.setClickable(true);
        l7.setClickable(true);
        l8.setClickable(true);
        l9.setClickable(true);
        l10.setClickable(true);
        l11.setClickable(true);
        l12.setClickable(true);
        l13.setClickable(true);
        l14.setClickable(true);
        l15.setClickable(true);
        l16.setClickable(true);
        l17.setClickable(true);
        l18.setClickable(true);
        l19.setClickable(true);
        l20.setClickable(true);
    }



    public void hintButtonClicked(View view){


    }

    /**
     * Captures the whole window content as a bitmap and passes it to store, which saves it to the
     * cache and opens a share chooser.
     */
    public void screenShotAndShare(View view){

        View v1 = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);

        Bitmap b = getScreenShot(v1);
        store(b, "screenshot.jpg");
   }

    /**
     * Uses the root view's drawing cache and creates a bitmap from it before the cache is turned
     * off, so the returned bitmap does not depend on the cache.
     */
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Nullable
    public void store(Bitmap bm, String fileName){
        // Files go into an "images" folder in the app cache. mkdirs does nothing if the folder
        // exists, and each call overwrites the same file name.
        File dir = new File(getActivity().getCacheDir(), "images");
        dir.mkdirs();
        File file = new File(dir, fileName);



        // JPEG at quality 100. A write failure is only printed; sharing still goes ahead with
        // whatever file exists.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG,100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The authority packageName + ".fileprovider" must match a FileProvider declared in the
        // manifest whose paths include the cache "images" folder, or getUriForFile throws
        // IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content URI without storage permissions.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/jpeg");
        // setDataAndType sets both fields, replacing the type from the previous line with the one
        // the resolver reports for the URI.
        shareIntent.setDataAndType(imageUri, getActivity().getContentResolver().getType(imageUri));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Pictoplayer");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Can you help me in finding out who is this footballer?");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
        // The chooser lists apps that accept ACTION_SEND. If none can be started, a toast is shown
        // instead of crashing.
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No App Available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shares a file through a plain file URI with a generic image type and empty subject and text.
     */
    private void shareImage(File file){
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");

        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            startActivity(Intent.createChooser(intent, "Share Screenshot"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs a two-step tutorial. The first tooltip points at the image area; dismissing it saves
     * the symbol-explained flag and opens a second tooltip on the football count. Dismissing the
     * second saves isGamePlayExplained, makes both images clickable and re-enables the letter
     * buttons.
     */
    public void showInfo(){
        new SimpleTooltip.Builder(getActivity())
                .anchorView(linearView)
                .text("Images help you identifying the player's name")
                .textColor(getResources().getColor(R.color.colorAccent))
                .backgroundColor(getResources().getColor(R.color.colorwhite))
                .gravity(Gravity.BOTTOM)
                .arrowColor(getResources().getColor(R.color.black))
                .animated(true)
                .transparentOverlay(false)
                .highlightShape(1)
                .onDismissListener(new SimpleTooltip.OnDismissListener() {
                    @Override
                    public void onDismiss(SimpleTooltip tooltip) {

                        new SimpleTooltip.Builder(QuestionFragment.this.getActivity())
                                .anchorView(currentNumberOfFootballs)
                                .text("You Earn 25 footballs when you " +
                                        "identify a player." +
                                        "You can use footballs to unlock hints")
                                .textColor(getResources().getColor(R.color.colorAccent))
                                .backgroundColor(getResources().getColor(R.color.colorwhite))
                                .gravity(Gravity.BOTTOM)
                                .arrowColor(getResources().getColor(R.color.black))
                                .animated(true)
                                .transparentOverlay(false)
                                .highlightShape(1)
                                .onDismissListener(new SimpleTooltip.OnDismissListener() {
                                    @Override
                                    public void onDismiss(SimpleTooltip tooltip) {
                                       SharedPreferences.Editor editor = sharedPreferences.edit();
                                       editor.putBoolean("isGamePlayExplained",true);
                                       imageView1.setClickable(true);
                                       imageView2.setClickable(true);
                                       enableLetterButtonClick();
                                       editor.commit();
                                    }
                                })
                                .build()
                                .show();

                        // Writes the same key that isSymbolExplained reads, chosen by the same
                        // "and" test.
                        if(questionInfo.getSymbol().equals("and")) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("isPlusSymbolExplained", true);
                            editor.commit();
                        }
                        else {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("isOrSymbolExplained", true);
                            editor.commit();
                        }


                    }
                })
                .build()
                .show();
    }

    /**
     * Sets up the screen in a fixed order: arguments, colours, activity hooks and back button,
     * then preferences, then the question row, images, answer slots and letters. setAnswerLayout
     * and initializeLetterButtons need questionInfo, sharedPreferences and isFirstTime, so they
     * must stay after those are set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing level defaults to 0, shown as "LEVEL:1".
        selectedLevel = arguments.getInt("selectedLevel",0);
        String questionNumber = arguments.getString("questionNumber");
        throughPushNotification = arguments.getBoolean("throughPushNotification");
        pushNotificationReward = arguments.getInt("pushNotificationReward");
        currentLevelText.setText("LEVEL" + ":" + (selectedLevel + 1));

        // The question number picks the background colour, and membership in
        // purpleBackgroundQuestions picks the cream or purple accents below.
        questionLayoutColour = Util.INSTANCE.getBackgroundColourForQuestionActivity(questionNumber,getActivity());
        relativeLayout.setBackgroundColor(questionLayoutColour);


        if(Util.purpleBackgroundQuestions.contains(questionNumber)){

            hintLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            inputLetterLayout1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            inputLetterLayout2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));

            backButton.setImageResource(R.drawable.back_cream);
            football.setImageResource(R.drawable.football_cream);
            currentLevelText.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            currentNumberOfFootballs.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
        }
        else{
            hintLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            inputLetterLayout1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            inputLetterLayout2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));

            backButton.setImageResource(R.drawable.back_purple);
            football.setImageResource(R.drawable.football_purple);
            currentLevelText.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            currentNumberOfFootballs.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
        }

        // The host must be MainActivity. The fragment registers itself in
        // activity.questionFragment so the activity can reach it.
        MainActivity activity = (MainActivity) getActivity();
        activity.hideSystemUI();
        activity.questionFragment = this;

        // Back first tries the interstitial: it shows when Util allows and the ad is ready, and
        // otherwise reloads if not ready and MainActivity.retryFullScreenAd is set. It then
        // returns to the level list (position 0) for notification questions, or to the player grid
        // for the current level.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                if( Util.INSTANCE.showFullScreenAd(QuestionFragment.this.getActivity()) && activity.mInterstitial.isReady()){
                    activity.mInterstitial.show();
                }
                else if(!activity.mInterstitial.isReady() && MainActivity.retryFullScreenAd){
                    activity.mInterstitial.load();
                }
                if(throughPushNotification) {
                    Bundle arguments = new Bundle();
                    arguments.putInt("levelPosition", 0);
                    LevelFragment levelFragment = new LevelFragment();
                    levelFragment.setArguments(arguments);
                    FragmentTransaction fragmentTransaction = QuestionFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame, levelFragment, "LevelFragment");
                    fragmentTransaction.commit();
                }
                else {

                    Bundle arguments = new Bundle();
                    arguments.putInt("selectedLevel", selectedLevel);
                    PlayerGridFragment playerGridFragment = new PlayerGridFragment();
                    final FragmentTransaction fragmentTransaction = QuestionFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame, playerGridFragment, "PlayerGridFragment");
                    playerGridFragment.setArguments(arguments);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(QuestionFragment.this.getActivity());
        sharedPreferences = QuestionFragment.this.getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        // Sound defaults to on when the preference has never been written.
        isSoundEnabled = sharedPreferences.getBoolean("isSoundEnabled", true);
        // The flag is read and then immediately set to false with a synchronous commit, so only
        // the very first question screen ever sees true.
        isFirstTime = sharedPreferences.getBoolean("isFirstTime", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirstTime", false);
        editor.commit();

        // The local questionInfo shadows the field until setQuestionInfo copies it in; later code
        // uses the field.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(QuestionFragment.this.getActivity());
        databaseAccess.open();
        QuestionInfo questionInfo = databaseAccess.getQuestion(questionNumber);

        databaseAccess.close();
        setQuestionInfo(questionInfo);
        // Only the first name in the comma-separated image list is resolved and loaded into
        // imageView1 through Glide.
        int imageSrc = Util.INSTANCE.getDrawableIdForImage(questionInfo.getImageList().split(",")[0]);


        Glide.with(this).load(imageSrc).into(imageView1);
        currentNumberOfFootballs.setText(String.valueOf(sharedPreferences.getInt("currentNumberOfFootballs",0)));

        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated view.
        setAnswerLayout(getView());

        // Must follow setAnswerLayout and the isFirstTime read, since the letter colours depend on
        // the answer length and that flag.
        initializeLetterButtons();


        // Ask Friends shares a screenshot of the current puzzle through the chooser in store.
        askFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenShotAndShare(v);
            }
        });

        askFriends.setTextColor(questionLayoutColour);
        hintButton.setTextColor(questionLayoutColour);
        // The platform's short animation time, stored in mShortAnimationDuration.
        mShortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        String name  = questionInfo.getAnswer();
        String fname[] = name.split(" ");
        if(fname.length > 1) hasBothFirstAndLastName = true;

        // The fragment's ShareDialog; handleCorrectAnswer registers the share result callback on
        // it.
        shareDialog = new ShareDialog(this);
        // Opens HintFragment with the same level, question and notification arguments, so it can
        // rebuild this question's context.
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Bundle arguments = new Bundle();
               arguments.putInt("selectedLevel", selectedLevel);
               arguments.putString("questionNumber", questionNumber);
               arguments.putBoolean("throughPushNotification", throughPushNotification);
               arguments.putInt("pushNotificationReward", pushNotificationReward);
               HintFragment hint = new HintFragment();
                final FragmentTransaction fragmentTransaction = QuestionFragment.this.getActivity().getSupportFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.frame, hint, "HintFragment");
                hint.setArguments(arguments);
                fragmentTransaction.commitAllowingStateLoss();

            }
        });


    }
}
