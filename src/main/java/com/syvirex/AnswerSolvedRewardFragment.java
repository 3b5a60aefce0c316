/*
 * Shows the current level and the stored football count, then at once replaces itself in
 * R.id.frame with an AnswerFragment built from its own arguments. onActivityCreated first converts
 * the arguments into the bundle AnswerFragment expects, setting selectedLevel and the
 * push-notification fields on the way. It then reads SharedPreferences, commits the replacement
 * and wires the back button to the player grid.
 */
package com.syvirex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AnswerSolvedRewardFragment extends Fragment {

    TextView currentNumberOfFootballs;
    int selectedLevel;
    int pushNotificationReward;
    ImageView backButton;
    TextView currentLevelText;
    boolean throughPushNotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_answer_solved_reward, container, false);
        currentNumberOfFootballs = (TextView) view.findViewById(R.id.text_view_footballs_number);
        backButton = (ImageView) view.findViewById(R.id.back);
        currentLevelText = (TextView) view.findViewById(R.id.current_level_text);


        return view;
    }


    /**
     * Besides copying, this sets the three fields, so it must run before onActivityCreated reads
     * selectedLevel. "description" becomes "answerDescription", and "questionNumber" becomes
     * "answerNumber", the key AnswerFragment takes its number from.
     */
    private void setAnswerSolvedRewardIntent(Bundle answerFragmentBundle, Bundle answerSolvedBundle) {
        selectedLevel = answerSolvedBundle.getInt("selectedLevel", 0);
        throughPushNotification = answerSolvedBundle.getBoolean("throughPushNotification");
        pushNotificationReward = answerSolvedBundle.getInt("pushNotificationReward");
        answerFragmentBundle.putInt("selectedLevel", answerSolvedBundle.getInt("selectedLevel", 0));
        answerFragmentBundle.putInt("answerImageId", answerSolvedBundle.getInt("answerImageId", 0));
        answerFragmentBundle.putInt("questionImage1Id", answerSolvedBundle.getInt("questionImage1Id", 0));
        answerFragmentBundle.putInt("questionImage2Id", answerSolvedBundle.getInt("questionImage2Id", 0));
        answerFragmentBundle.putString("hint1", answerSolvedBundle.getString("hint1"));
        answerFragmentBundle.putString("hint2", answerSolvedBundle.getString("hint2"));
        answerFragmentBundle.putInt("iqIncrease", answerSolvedBundle.getInt("iqIncrease", 0));
        answerFragmentBundle.putString("answerName", answerSolvedBundle.getString("answerName"));
        answerFragmentBundle.putString("answerDescription", answerSolvedBundle.getString("description"));
        answerFragmentBundle.putString("answerNumber", answerSolvedBundle.getString("questionNumber"));
        answerFragmentBundle.putString("symbol", answerSolvedBundle.getString("symbol"));
        answerFragmentBundle.putBoolean("throughPushNotification", throughPushNotification);
        answerFragmentBundle.putInt("pushNotificationReward", pushNotificationReward);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Bundle answerFragmentBundle = new Bundle();
        final Bundle answerSolvedBundle = getArguments();
        setAnswerSolvedRewardIntent(answerFragmentBundle, answerSolvedBundle);


        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        // selectedLevel is zero-based, so level 0 is shown as "LEVEL:1" and level 4 as "LEVEL:5".
        int currentLevel = selectedLevel + 1;
        currentLevelText.setText("LEVEL:" + currentLevel);
        // Shows 0 when no football count has been stored yet.
        currentNumberOfFootballs.setText(String.valueOf(sharedpreferences.getInt("currentNumberOfFootballs", 0)));


        AnswerFragment answerFragmentObj = new AnswerFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, answerFragmentObj, "AnswerFragment");
        answerFragmentObj.setArguments(answerFragmentBundle);
        // commitAllowingStateLoss lets the replacement run even after the activity has saved its
        // state, at the cost of the transaction being lost if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss();

        Map<String, Integer> answeredMap = new HashMap<String, Integer>();
        answeredMap.put("selectedLevel", selectedLevel);


        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.hideSystemUI();
        // The back button opens the player grid for selectedLevel, the value set from the
        // arguments above.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle playerGridFragmentBundle = new Bundle();
                playerGridFragmentBundle.putInt("selectedLevel", selectedLevel);
                PlayerGridFragment playerGridFragment = new PlayerGridFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, playerGridFragment, "PlayerGridFragment");
                playerGridFragment.setArguments(playerGridFragmentBundle);
                fragmentTransaction.commit();
            }
        });

    }
}
