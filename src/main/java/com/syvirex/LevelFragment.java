/*
 * Shows a swipeable pager of 12 level pages, with a progress bar and an "n/12" solved counter for
 * the level in view. The per-level solved counts are read once from DatabaseAccess and kept by the
 * page-change listener, which updates the header on each swipe. Pages come from
 * LevelSlidePageFragment through a state-saving adapter. Back may show an interstitial ad, then
 * replaces this fragment with MainFragment.
 */
package com.syvirex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

public class LevelFragment extends Fragment {

    private LevelPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Page count returned by the adapter.
     */
    private static final int NUMBER_OF_LEVELS = 12;
    ProgressBar progressBar;
    TextView questionAnswered;
    TextView currentLevelTextView;
    TextView currentNumberOfFootballs;
    ImageView backButton;

    public View onCreateView(LayoutInflater inflater,ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_level, container,false);
        progressBar= (ProgressBar)view.findViewById(R.id.progressBar);
        questionAnswered = (TextView)view.findViewById(R.id.questionAnswered);
        currentNumberOfFootballs = (TextView) view.findViewById(R.id.text_view_footballs_number);
       mPager = (LevelPager) view.findViewById(R.id.pager);
        currentLevelTextView = (TextView) view.findViewById(R.id.current_level_text);
        backButton = (ImageView) view.findViewById(R.id.back);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
        databaseAccess.open();
        // Keyed by the zero-based level index as a string; keys "0" to "9" must exist, since a
        // missing one unboxes null and throws.
        final Map<String,Integer> formationSolvedQuestionCount = databaseAccess.getFormationSolvedQuestionMap();
        databaseAccess.close();

        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.hideSystemUI();

        // Stretches the bar to three times its height.
        progressBar.setScaleY(3f);
        progressBar.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.question_layout_cream));

        // Initial values for level 0 cover the case where the pager stays on page 0, since
        // setCurrentItem(0) fires no page-selected event.
        progressBar.setProgress(formationSolvedQuestionCount.get(String.valueOf(0)));
        questionAnswered.setText(String.valueOf(formationSolvedQuestionCount.get(String.valueOf(0))) + "/12");

        SharedPreferences preferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
        currentNumberOfFootballs.setText(String.valueOf(preferences.getInt("currentNumberOfFootballs",0)));


        // Instantiate the PagerAdapter.

        mPagerAdapter = new LevelSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Turned one-based for display: page 3 shows "LEVEL:4" and reads key "3". Only
                // levels 1 to 10 show progress; levels 11 and 12 hide the bar and counter.
                position++;
                currentLevelTextView.setText("LEVEL:" + position);

                if (position <= 10) {
                progressBar.setVisibility(View.VISIBLE);
                questionAnswered.setVisibility(View.VISIBLE);
                 progressBar.setProgress(formationSolvedQuestionCount.get(String.valueOf(position-1)));
                 getActivity().invalidateOptionsMenu();
                questionAnswered.setText(String.valueOf(formationSolvedQuestionCount.get(String.valueOf(position-1)))+ "/12");
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    questionAnswered.setVisibility(View.INVISIBLE);
                }

            }
        });
        mPager.setPageTransformer(true, new ZoomOutPageTransformer());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // Integer maths: on a 1080 px screen, 1080 / 4 = 270, times 2 is 540, minus 40 is 500, so
        // pages overlap by 500 px and neighbours show at the sides.
        int offset = displayMetrics.widthPixels / 4 * 2 - 40;
        mPager.setPageMargin(-offset);
        // Keeps three pages on each side of the current one alive, so the overlapping neighbours
        // stay drawn.
        mPager.setOffscreenPageLimit(3);
        Bundle args = getArguments();
        // The level to open on, defaulting to the first page.
        int levelPosition = args.getInt("levelPosition",0);
        mPager.setCurrentItem(levelPosition);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final MainActivity mainActivity = (MainActivity) getActivity();
                // The interstitial is shown only when Util allows it and it is loaded; if it is
                // not loaded and the retry flag is set, a load is started instead. Navigation
                // happens either way.
                if (Util.INSTANCE.showFullScreenAd(getActivity()) && mainActivity.mInterstitial.isReady()) {
                    mainActivity.mInterstitial.show();
                } else if (!mainActivity.mInterstitial.isReady() && MainActivity.retryFullScreenAd) {
                    mainActivity.mInterstitial.load();
                }
                MainFragment mainFragment = new MainFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, mainFragment, "MainFragment");
                fragmentTransaction.commitAllowingStateLoss();

            }
        });
    }

    /**
     * FragmentStatePagerAdapter keeps only the saved state of pages far off screen, so each page
     * is rebuilt from its position via create.
     */
    private class LevelSlidePagerAdapter extends FragmentStatePagerAdapter {

        public LevelSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return LevelSlidePageFragment.create(position);
        }

        @Override
        public int getCount() {
            return NUMBER_OF_LEVELS;
        }
    }

}
