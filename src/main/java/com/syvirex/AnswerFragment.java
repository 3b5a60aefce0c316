/*
 * Shows the answer screen for a question: the answer image and name, up to three facts from the
 * database, three ad banners, a bottom navigation bar and sometimes a rate-us dialog. onCreateView
 * only looks up the views; onActivityCreated reads the arguments bundle, colours the screen and
 * fills it. The reward item copies the arguments into a new bundle for RewardFragment. The
 * next-question item goes to LevelFragment or PlayerGridFragment depending on
 * throughPushNotification. Every move replaces the fragment in the R.id.frame container, and
 * onDestroyView tears down the ads and the dialog.
 */
package com.syvirex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.Map;

public class AnswerFragment extends Fragment {

    TextView playerName;
    ImageView answerImageView;
    ArrayList<Integer> answerDescriptionElementList;
    /**
     * Read from the arguments in onActivityCreated and handed on unchanged to RewardFragment.
     */
    int pushNotificationReward;
    public int selectedLevel;
    /**
     * Chooses where getNextQuestion goes: the level list when true, the player grid of
     * selectedLevel when false.
     */
    boolean throughPushNotification;
    BottomNavigationView navigation;
    MoPubView fact1View, fact2View, fact3View;
    TextView fact1Heading, fact2Heading, fact3Heading;
    TextView fact1, fact2, fact3;
    RelativeLayout funFact1, funFact2, funFact3;
    CoordinatorLayout coordinate_layout_answer_fragment;
    /**
     * Set only when Util asks for the rate dialog; otherwise it stays null, which onDestroyView
     * checks before dismissing.
     */
    AlertDialog rateDialog;
    View fact1HeadingLine, fact2HeadingLine, fact3HeadingLine;
    TextView funFact;
    /**
     * Ends up holding the "answerNumber" argument. It picks the colour scheme and the facts to
     * load, and it is forwarded to RewardFragment as "answerNumber".
     */
    private String questionNumber;

    public AnswerFragment() {
        // Required empty public constructor
    }


    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    public void setSelectedLevel(int selectedLevel) {
        this.selectedLevel = selectedLevel;
    }

    /**
     * Only inflates fragment_answer and looks up views; nothing is filled in here, because the
     * arguments are applied later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        answerImageView = (ImageView) view.findViewById(R.id.answerImage);
        playerName = (TextView) view.findViewById(R.id.name);
        navigation = (BottomNavigationView) view.findViewById(R.id.navigation);
        fact1View = (MoPubView) view.findViewById(R.id.fact1ad);
        fact2View = (MoPubView) view.findViewById(R.id.fact2ad);
        fact3View = (MoPubView) view.findViewById(R.id.fact3ad);
        fact1Heading = (TextView) view.findViewById(R.id.fact1Heading);
        fact2Heading = (TextView) view.findViewById(R.id.fact2Heading);
        fact3Heading = (TextView) view.findViewById(R.id.fact3Heading);
        fact1 = (TextView) view.findViewById(R.id.fact1Description);
        fact2 = (TextView) view.findViewById(R.id.fact2Description);
        fact3 = (TextView) view.findViewById(R.id.fact3Description);
        funFact1 = (RelativeLayout) view.findViewById(R.id.funFact1);
        funFact2 = (RelativeLayout) view.findViewById(R.id.funFact2);
        funFact3 = (RelativeLayout) view.findViewById(R.id.funFact3);
        coordinate_layout_answer_fragment = (CoordinatorLayout) view.findViewById(R.id.coordinate_layout_answer_fragment);
        fact1HeadingLine = view.findViewById(R.id.delimiter1);
        fact2HeadingLine = view.findViewById(R.id.delimiter2);
        fact3HeadingLine = view.findViewById(R.id.delimiter3);
        funFact = (TextView) view.findViewById(R.id.funfacts);
        return view;
    }

    /**
     * The three ad views are assigned in onCreateView and destroyed together with the view, and a
     * rate dialog still showing is closed with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fact1View.destroy();
        fact2View.destroy();
        fact3View.destroy();
        if (rateDialog != null) rateDialog.dismiss();
    }

    /**
     * Copies the answer data from the arguments into the bundle for RewardFragment and resets
     * selectedLevel from them. Missing int keys become 0 and missing strings null. "description"
     * is stored as "answerDescription". The number and both push-notification values come from
     * this fragment's fields, so onActivityCreated must have run first.
     */
    private void setAnswerSolvedRewardIntent(Bundle rewardFragmentBundle, Bundle bundle) {
        selectedLevel = bundle.getInt("selectedLevel", 0);
        rewardFragmentBundle.putInt("selectedLevel", bundle.getInt("selectedLevel", 0));
        rewardFragmentBundle.putInt("answerImageId", bundle.getInt("answerImageId", 0));
        rewardFragmentBundle.putInt("questionImage1Id", bundle.getInt("questionImage1Id", 0));
        rewardFragmentBundle.putInt("questionImage2Id", bundle.getInt("questionImage2Id", 0));
        rewardFragmentBundle.putString("hint1", bundle.getString("hint1"));
        rewardFragmentBundle.putString("hint2", bundle.getString("hint2"));
        rewardFragmentBundle.putInt("iqIncrease", bundle.getInt("iqIncrease", 0));
        rewardFragmentBundle.putString("answerName", bundle.getString("answerName"));
        rewardFragmentBundle.putString("answerDescription", bundle.getString("description"));
        rewardFragmentBundle.putString("answerNumber", questionNumber);
        rewardFragmentBundle.putString("symbol", bundle.getString("symbol"));
        rewardFragmentBundle.putInt("pushNotificationReward", pushNotificationReward);
        rewardFragmentBundle.putBoolean("throughPushNotification", throughPushNotification);
    }

    public void getNextQuestion() {
        if (throughPushNotification) {
            Bundle bundle = new Bundle();
            // The level list always gets levelPosition 0, whatever selectedLevel is.
            bundle.putInt("levelPosition", 0);
            LevelFragment levelFragmentObj = new LevelFragment();
            levelFragmentObj.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame, levelFragmentObj, "LevelFragment");
            fragmentTransaction.commit();
        } else {
            Bundle playerGridFragmentBundle = new Bundle();
            playerGridFragmentBundle.putInt("selectedLevel", selectedLevel);
            PlayerGridFragment playerGridFragment = new PlayerGridFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame, playerGridFragment, "PlayerGridFragment");
            // Arguments are set after replace but before commit, which is enough because the
            // transaction only runs after commit.
            playerGridFragment.setArguments(playerGridFragmentBundle);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        int rateUsDialogCounter = sharedpreferences.getInt("rateUsDialogCounter", 6);

        final Bundle bundle = getArguments();
        setSelectedLevel(bundle.getInt("selectedLevel"));
        selectedLevel = bundle.getInt("selectedLevel", 0);
        questionNumber = bundle.getString("questionNumber");
        // Overwrites the value just read under "questionNumber", so the "answerNumber" argument is
        // the one used below; AnswerSolvedRewardFragment puts the question number under that key.
        setQuestionNumber(bundle.getString("answerNumber"));
        answerImageView.setImageResource(bundle.getInt("answerImageId"));
        // "answerName" must be present: getString returns null for a missing key and toUpperCase
        // would then throw.
        playerName.setText(bundle.getString("answerName").toUpperCase());
        throughPushNotification = bundle.getBoolean("throughPushNotification");
        pushNotificationReward = bundle.getInt("pushNotificationReward");
        // The host activity must be MainActivity, or this cast throws.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.hideSystemUI();

        // The result of this call is discarded; the branch below depends only on whether
        // Util.purpleBackgroundQuestions contains the number.
        Util.INSTANCE.getBackgroundColourForQuestionActivity(questionNumber, getActivity().getApplicationContext());
        // Purple-listed questions get cream fact boxes with purple text and purple heading lines
        // on a purple page. All others get the inverse: purple boxes with cream text and cream
        // lines on a cream page. Name and "fun facts" text take the colour opposite the page.
        if (Util.purpleBackgroundQuestions.contains(questionNumber)) {
            funFact1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            funFact2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            funFact3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));

            fact1Heading.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            fact2Heading.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            fact3Heading.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));

            fact1.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            fact2.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            fact3.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));

            coordinate_layout_answer_fragment.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            playerName.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            funFact.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));

            fact1HeadingLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            fact2HeadingLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            fact3HeadingLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));

        } else {
            funFact1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            funFact2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            funFact3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));

            fact1.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            fact2.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            fact3.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));

            fact1Heading.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            fact2Heading.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            fact3Heading.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));

            coordinate_layout_answer_fragment.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            playerName.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));
            funFact.setTextColor(ContextCompat.getColor(getActivity(), R.color.question_layout_purple));

            fact1HeadingLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            fact2HeadingLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
            fact3HeadingLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.question_layout_cream));
        }
        // Util decides whether to ask for a rating; this fragment only writes rateUsDialogCounter
        // back, 6 after Later and 10 after Rate Now.
        boolean showRateDialog = Util.INSTANCE.showRateUsDialog(getActivity());


        if (showRateDialog) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

            // set dialog title
            alertDialogBuilder.setTitle(R.string.my_own_title);
            alertDialogBuilder.setMessage(R.string.my_own_message);
            // Not cancelable, so the user can only close the dialog through one of the two
            // buttons, and each of them writes the counter. Closing the screen closes it unanswered,
            // and it shows again when the screen is made again.
            alertDialogBuilder.setCancelable(false);
            // Later stores 6, the same value used as the default when the counter has never been
            // written.
            alertDialogBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    SharedPreferences sharedpreferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt("rateUsDialogCounter", 6);
                    editor.commit();

                    dialog.dismiss();
                    rateDialog.dismiss();
                }
            });
            // Rate Now stores 10, closes the dialog and opens Util.INSTANCE.APP_LINK with
            // ACTION_VIEW; startActivity throws if no installed app can handle that link.
            alertDialogBuilder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SharedPreferences sharedpreferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt("rateUsDialogCounter", 10);
                    editor.commit();


                    rateDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Util.INSTANCE.APP_LINK));
                    startActivity(intent);
                }
            });
            // create alert dialog
            rateDialog = alertDialogBuilder.create();

            // show it
            rateDialog.show();
        }


        // Returning true marks the tapped item as selected. Home does nothing but still returns
        // true. Next-question returns false, so it is not shown as selected while the fragment is
        // being replaced.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        break;
                    case R.id.navigation_notifications:

                        // bundle is the final arguments captured from onActivityCreated, so the
                        // reward screen receives exactly what this screen was built from.
                        Bundle rewardFragmentBundle = new Bundle();
                        setAnswerSolvedRewardIntent(rewardFragmentBundle, bundle);
                        RewardFragment rewardFragment = new RewardFragment();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame, rewardFragment, "RewardFragment");
                        rewardFragment.setArguments(rewardFragmentBundle);
                        fragmentTransaction.commit();
                        break;
                    case R.id.next_question_navigation:
                        getNextQuestion();
                        return false;
                    default:
                        return false;
                }
                return true;
            }
        });


        // Each banner gets its unit id, has autorefresh turned on and starts loading;
        // onDestroyView destroys all three.
        fact1View.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID_1"); // Enter your Ad Unit ID from www.mopub.com
        fact1View.setAutorefreshEnabled(true);
        fact1View.loadAd();

        fact2View.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID_2"); // Enter your Ad Unit ID from www.mopub.com
        fact2View.setAutorefreshEnabled(true);
        fact2View.loadAd();

        fact3View.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID_3"); // Enter your Ad Unit ID from www.mopub.com
        fact3View.setAutorefreshEnabled(true);
        fact3View.loadAd();


        // The database is opened just for this lookup and closed before the returned map is read.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
        databaseAccess.open();
        Map<String, KeyFact> factsMap = databaseAccess.getFactsForQuestion(questionNumber);
        databaseAccess.close();
        // i counts filled slots: the first three entries, in the map's iteration order, fill facts
        // 1 to 3 and later entries are skipped. With fewer than three facts, the unused slots keep
        // the layout's own text.
        int i = 0;
        for (Map.Entry<String, KeyFact> entry : factsMap.entrySet()) {

            switch (i) {
                case 0:
                    fact1Heading.setText(entry.getValue().heading);
                    fact1.setText(entry.getValue().description);
                    i++;
                    break;
                case 1:
                    fact2Heading.setText(entry.getValue().heading);
                    fact2.setText(entry.getValue().description);
                    i++;
                    break;
                case 2:
                    fact3Heading.setText(entry.getValue().heading);
                    fact3.setText(entry.getValue().description);
                    i++;
                    break;
            }
        }
    }
}
