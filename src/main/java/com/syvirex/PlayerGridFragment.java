/*
 * Shows one level's questions as a three-column grid of thumbnails, each marked when solved. The
 * level index arrives in the fragment arguments and is kept so the back button can reopen the
 * level pager at that same level. When the screen opens it may show an interstitial ad, loads the
 * level's questions from the database into the adapter's list, and refreshes the grid. It then
 * applies the same 30-minute reminder reschedule as the home screen.
 */
package com.syvirex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerGridFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * A zero-based level index, set from the arguments in onActivityCreated and read by goBack.
     */
    public int selectedLevel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_grid, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The method reference lets goBack keep the View-parameter signature of a click handler.
        view.findViewById(R.id.back).setOnClickListener(this::goBack);
        return view;
    }


    /**
     * Back to the level pager, at this grid's level.
     */
    public void goBack(View view) {
        Bundle arguments = new Bundle();
        arguments.putInt("levelPosition", selectedLevel);
        LevelFragment levelFragment = new LevelFragment();
        levelFragment.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, levelFragment, "LevelFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle mArgs = getArguments();
        // The fragment must be created with an arguments Bundle, or this line throws
        // NullPointerException; a missing key falls back to level 0.
        selectedLevel = mArgs.getInt("selectedLevel", 0);
        int levelNumber = selectedLevel + 1;
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.hideSystemUI();
        // The ad is shown only when Util allows it and it is already loaded. Otherwise a load
        // starts only if it is not ready and MainActivity's retry flag is set, so an
        // allowed-but-unready ad triggers a load rather than waiting.
        if (Util.INSTANCE.showFullScreenAd(getActivity()) && mainActivity.mInterstitial.isReady()) {
            mainActivity.mInterstitial.show();
        }else {
            if (!mainActivity.mInterstitial.isReady() && MainActivity.retryFullScreenAd) {
                mainActivity.mInterstitial.load();

            }
        }
        // The adapter is attached while this list is still empty. The loop below fills it, and
        // notifyDataSetChanged then redraws the grid.
        List<Player> players = new ArrayList<Player>();
        final PlayersAdapter adapter = new PlayersAdapter(getActivity(), players, selectedLevel);
        // The 3 is the column count; rows grow with the number of questions in the level.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        DatabaseAccess access = DatabaseAccess.getInstance(getActivity());
        access.open();
        List<QuestionInfo> questions = access.getQuestionsForLevel(selectedLevel);
        access.close();
        for (QuestionInfo questionInfo : questions) {
            Player p = new Player();
            // isSolved returns an int; only 1 marks a tile solved, and every other value leaves
            // the player's default.
            if (questionInfo.isSolved() == 1) {
                p.setSolved(true);
            }
            // Uses the first name in the comma-separated image list as the thumbnail, as the push
            // notification does.
            int thumbnail = Util.INSTANCE.getDrawableIdForImage(questionInfo.getImageList().split(",")[0]);
            p.setThumbnail(thumbnail);
            players.add(p);


        }
        adapter.notifyDataSetChanged();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        // This is the same check and key as in MainFragment: the reminder is cancelled and
        // rescheduled at most once per 1800000 ms, counting visits to either screen.
        long lastLoggedInTime = sharedPreferences.getLong("lastLoggedInTime", 0);
        long currentTime = new Date().getTime();
        if (currentTime - lastLoggedInTime > 1000 * 60 * 30) {
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("lastLoggedInTime", currentTime);
            Util.INSTANCE.cancelNotification(getActivity());
            Util.INSTANCE.scheduleNotification(getActivity());
            editor.commit();
        }


    }

}
