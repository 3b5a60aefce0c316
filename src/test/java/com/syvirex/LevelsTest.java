/*
 * Robolectric tests for the level pager, a level's player grid and the back buttons between them,
 * plus a plain unit test of the unlock rule. openLevels taps play, page finds the card fragment
 * for a level among the pager's children, and openGrid combines them to open a level's grid. The
 * tests use QuestionTest.solve to set solved questions first. The last test checks that a due
 * interstitial shows on the way to a grid and is loaded again when retryFullScreenAd is set.
 */
package com.syvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Jobs 2 and 3: the level pager, a level's grid of players, and the way back.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    static LevelFragment openLevels(MainActivity activity) {
        activity.findViewById(R.id.play_button).performClick();
        StartApp.settle();
        return (LevelFragment) activity.getSupportFragmentManager().findFragmentByTag("LevelFragment");
    }

    static View page(LevelFragment levels, int position) {
        // A ViewPager only keeps pages near its current one, so a level far from it has no
        // fragment here until the pager is moved.
        for (Fragment fragment : levels.getChildFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt(LevelSlidePageFragment.LEVEL) == position) return fragment.getView();
        }
        throw new AssertionError("no page " + position);
    }

    static PlayerGridFragment openGrid(MainActivity activity, int level) {
        LevelFragment levels = openLevels(activity);
        ((ViewPager) levels.getView().findViewById(R.id.pager)).setCurrentItem(level);
        StartApp.settle();
        page(levels, level).performClick();
        StartApp.settle();
        return (PlayerGridFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayerGridFragment");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void playShowsTheLevelsTheFirstLevelsGridAndBackLeadsHome() throws Exception {
        MainActivity activity = StartApp.launch(null);
        // Solving question 2 alone marks the second card of level 1, which the check mark
        // assertions below rely on.
        QuestionTest.solve(activity, 2);
        LevelFragment levels = openLevels(activity);
        assertEquals("LEVEL:1", text(levels.getView(), R.id.current_level_text));
        assertEquals("1/12", text(levels.getView(), R.id.questionAnswered));
        assertEquals("225", text(levels.getView(), R.id.text_view_footballs_number));

        ViewPager pager = (ViewPager) levels.getView().findViewById(R.id.pager);
        pager.setCurrentItem(1);
        StartApp.settle();
        assertEquals("LEVEL:2", text(levels.getView(), R.id.current_level_text));
        // Level 2 needs 8 solved in level 1, and only 1 is.
        assertEquals("LOCKED", text(page(levels, 1), R.id.level_state));
        page(levels, 1).performClick();
        StartApp.settle();
        // Tapping a locked card leaves the same LevelFragment in place.
        assertEquals(levels, activity.getSupportFragmentManager().findFragmentByTag("LevelFragment"));

        pager.setCurrentItem(0);
        StartApp.settle();
        page(levels, 0).performClick();
        StartApp.settle();
        PlayerGridFragment grid = (PlayerGridFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayerGridFragment");
        RecyclerView players = grid.recyclerView;
        assertEquals(12, players.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) players.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, players.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkmark).getVisibility());
        assertEquals(View.GONE, players.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkmark).getVisibility());
        PlayersAdapter.PlayerViewHolder solvedCard = (PlayersAdapter.PlayerViewHolder) players.findViewHolderForAdapterPosition(1);
        ((PlayersAdapter) players.getAdapter()).onBindViewHolder(solvedCard, 0);
        assertEquals(View.GONE, solvedCard.checkMark.getVisibility());

        grid.getView().findViewById(R.id.back).performClick();
        StartApp.settle();
        // The grid's back button leaves a LevelFragment in the frame, which is looked up again by
        // tag before its own back button is used.
        levels = (LevelFragment) activity.getSupportFragmentManager().findFragmentByTag("LevelFragment");
        levels.getView().findViewById(R.id.back).performClick();
        StartApp.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("MainFragment"));
    }

    @Test
    public void eightSolvedOpenTheNextLevelAndBackReturnsToIt() throws Exception {
        MainActivity activity = StartApp.launch(null);
        // Eight solved in level 1 reach SOLVED_TO_UNLOCK, so level 2 opens.
        QuestionTest.solve(activity, 1, 2, 3, 4, 5, 6, 7, 8);
        PlayerGridFragment grid = openGrid(activity, 1);
        assertEquals(1, grid.selectedLevel);
        // selectedLevel carries the zero-based index 1, and level 2's grid has 3 players.
        assertEquals(3, grid.recyclerView.getAdapter().getItemCount());

        grid.getView().findViewById(R.id.back).performClick();
        StartApp.settle();
        LevelFragment levels = (LevelFragment) activity.getSupportFragmentManager().findFragmentByTag("LevelFragment");
        // Back from a level's grid returns the pager to that level rather than to the first.
        assertEquals(1, ((ViewPager) levels.getView().findViewById(R.id.pager)).getCurrentItem());
        assertEquals("LEVEL:2", text(levels.getView(), R.id.current_level_text));
        ((ViewPager) levels.getView().findViewById(R.id.pager)).setCurrentItem(0);
        StartApp.settle();
        assertEquals("8/12", text(levels.getView(), R.id.questionAnswered));
    }

    @Test
    public void aLevelOpensAtEightSolvedBeforeItAndTheLastTwoNever() {
        Map<String, Integer> solved = new HashMap<>();
        // Every key from 0 to 9 is filled, because isOpen reads the entry for the level before the
        // one asked about.
        for (int level = 0; level < 10; level++) solved.put(String.valueOf(level), 7);
        assertTrue(LevelSlidePageFragment.isOpen(0, solved));
        assertFalse(LevelSlidePageFragment.isOpen(1, solved));
        solved.put("0", 8);
        assertTrue(LevelSlidePageFragment.isOpen(1, solved));
        for (int level = 0; level < 10; level++) solved.put(String.valueOf(level), 12);
        assertTrue(LevelSlidePageFragment.isOpen(9, solved));
        // Even with all twelve solved everywhere, positions 10 and 11 stay closed by
        // PLAYABLE_LEVELS.
        assertFalse(LevelSlidePageFragment.isOpen(10, solved));
        assertFalse(LevelSlidePageFragment.isOpen(11, solved));
    }

    @Test
    public void aDueInterstitialShowsOnTheWayToTheGridAndAFailedOneLoadsAgain() throws Exception {
        MainActivity activity = StartApp.launch(null);
        // A counter of 0 makes showFullScreenAd report an ad as due on the next screen.
        activity.getSharedPreferences("guessThePlayer.scoreTracker", 0).edit().putInt("fullScreenAdCounter", 0).commit();
        assertTrue(activity.mInterstitial.isReady());
        openGrid(activity, 0);
        // Showing the interstitial leaves it no longer ready.
        assertFalse(activity.mInterstitial.isReady());

        // Simulates a failed load, so the next trip asks for a new one.
        MainActivity.retryFullScreenAd = true;
        PlayerGridFragment grid = (PlayerGridFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayerGridFragment");
        grid.getView().findViewById(R.id.back).performClick();
        StartApp.settle();
        page((LevelFragment) activity.getSupportFragmentManager().findFragmentByTag("LevelFragment"), 0).performClick();
        StartApp.settle();
        // The second trip shows no ad, since showFullScreenAd reset the counter to 4. The reloaded
        // interstitial therefore stays ready, and its success callback clears the flag.
        assertTrue(activity.mInterstitial.isReady());
        assertFalse(MainActivity.retryFullScreenAd);
    }
}
