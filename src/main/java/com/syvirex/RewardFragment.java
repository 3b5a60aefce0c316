/*
 * Shows the clue image and clue text for a solved question. It reads its navigation state from the
 * fragment arguments and the clue text from DatabaseAccess. onCreateView only looks up views;
 * onActivityCreated then fills them, so the keys questionImage1Id, answerNumber and selectedLevel
 * must be in the arguments by then. The bottom navigation can go back to AnswerFragment, with the
 * original arguments copied under new keys. It can also move on: to LevelFragment when the
 * question came from a push notification, and otherwise to PlayerGridFragment for the chosen
 * level.
 */
package com.syvirex;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class RewardFragment extends Fragment {
    ImageView clueImage1;
    TextView clueText1;
    /**
     * Set in onActivityCreated from the upper-cased answerNumber argument, and used for the
     * database lookup, the background choice and the answerNumber passed back to AnswerFragment.
     */
    private String questionNumber;
    ScrollView scrollView;
    BottomNavigationView navigation;
    public int selectedLevel;
    /**
     * When true, moving on leaves the level grid and opens LevelFragment at position 0.
     */
    boolean throughPushNotification;
    int pushNotificationReward;

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }
    @Override


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward, container, false);
        clueImage1 = (ImageView) view.findViewById(R.id.clueImage1);
        clueText1 = (TextView) view.findViewById(R.id.clueText1);
        navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
        scrollView = (ScrollView) view.findViewById(R.id.rewardScrollView);
        return view;
    }

    /**
     * Both branches use commit(), which throws IllegalStateException if called after the activity
     * has saved its state.
     */
    public void getNextQuestion() {
        if(throughPushNotification) {
            Bundle bundle = new Bundle();
            bundle.putInt("levelPosition", 0);
            LevelFragment levelFragment = new LevelFragment();
            levelFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame, levelFragment, "LevelFragment");
            fragmentTransaction.commit();


        } else {
            Bundle arguments = new Bundle();
            arguments.putInt("selectedLevel", selectedLevel);
            PlayerGridFragment playerGridFragment = new PlayerGridFragment();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame, playerGridFragment, "PlayerGridFragment");
            playerGridFragment.setArguments(arguments);
            fragmentTransaction.commit();

        }

    }

    /**
     * Copies args into arguments under the keys AnswerFragment reads, renaming description to
     * answerDescription and sending the upper-cased questionNumber as answerNumber. Missing ints
     * become 0 and missing strings null. It also resets the selectedLevel field as a side effect.
     */
    private void setAnswerSolvedRewardIntent(Bundle arguments, final Bundle args) {

        selectedLevel = args.getInt("selectedLevel", 0);
        arguments.putInt("selectedLevel", args.getInt("selectedLevel", 0));
        arguments.putInt("answerImageId", args.getInt("answerImageId", 0));
        arguments.putInt("questionImage1Id", args.getInt("questionImage1Id", 0));
        arguments.putInt("questionImage2Id", args.getInt("questionImage2Id", 0));
        arguments.putString("hint1", args.getString("hint1"));
        arguments.putString("hint2", args.getString("hint2"));
        arguments.putInt("iqIncrease", args.getInt("iqIncrease", 0));
        arguments.putString("answerName", args.getString("answerName"));
        arguments.putString("answerDescription", args.getString("description"));
        arguments.putString("answerNumber", questionNumber);
        arguments.putString("symbol", args.getString("symbol"));
        arguments.putInt("pushNotificationReward", pushNotificationReward);
        arguments.putBoolean("throughPushNotification", throughPushNotification);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Bundle args = getArguments();
        clueImage1.setImageResource(args.getInt("questionImage1Id"));
        // answerNumber must be present, because toUpperCase on a null string throws
        // NullPointerException.
        setQuestionNumber(args.getString("answerNumber").toUpperCase());
        throughPushNotification = args.getBoolean("throughPushNotification");
        pushNotificationReward = args.getInt("pushNotificationReward");
        selectedLevel = args.getInt("selectedLevel");
        // The cast requires the host activity to be MainActivity, whose hideSystemUI is called
        // below.
        MainActivity activity = (MainActivity)getActivity();
        // The background colour depends only on whether questionNumber is listed in
        // Util.purpleBackgroundQuestions.
        if(Util.purpleBackgroundQuestions.contains(questionNumber)) {
            scrollView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
        } else {
            scrollView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
        }
        activity.hideSystemUI();
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:


                        Bundle bundle = new Bundle();
                        setAnswerSolvedRewardIntent(bundle, args);
                        AnswerFragment answerFragment = new AnswerFragment();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame, answerFragment, "AnswerFragment");
                        answerFragment.setArguments(bundle);
                        fragmentTransaction.commit();
                        return true;

                    // Returns true to accept the selection, without any other action.
                    case R.id.navigation_notifications:

                        return true;

                    case R.id.next_question_navigation:


                        Bundle arguments = new Bundle();
                        setAnswerSolvedRewardIntent(arguments, args);
                        // Returns false so the item is not marked selected, while getNextQuestion
                        // replaces this fragment anyway.
                        getNextQuestion();
                        return false;
                }
                return false;
            }

        });
        // Highlights the second menu item as the current screen.
        navigation.getMenu().getItem(1).setChecked(true);
        DatabaseAccess db = DatabaseAccess.getInstance(getContext());
        db.open();
        // The row for questionNumber must exist and have a non-null description, or the lines
        // below throw. The connection is closed once the text is read.
        QuestionInfo questionInfo = db.getQuestion(questionNumber);
        clueText1.setText(questionInfo.getDescription().toUpperCase());
        db.close();

    }
}
