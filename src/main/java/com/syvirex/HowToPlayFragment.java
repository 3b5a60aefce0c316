/*
 * Shows four example pages in a ViewPager, with a back button that returns to the home screen.
 * onCreateView inflates the layout, gives the pager an adapter and wires the back button. The
 * adapter builds each page on demand from its zero-based position.
 */
package com.syvirex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * How to play: the four example pages in a pager, opened from the about list.
 */
public class HowToPlayFragment extends Fragment {

    /**
     * Page count of the pager. Positions 0 to 3 go to GamePlaySlidePageFragment.create, and
     * AboutTest shows position 3 holding the fourth example image.
     */
    private static final int NUMBER_OF_EXAMPLES = 4;
    ViewPager mPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.how_to_play, container, false);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager makes the pages belong to this fragment, so they go away with
        // it.
        mPager.setAdapter(new GamePlaySlidePagerAdapter(getChildFragmentManager()));
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Home is rebuilt as a new MainFragment each time. commitAllowingStateLoss lets
                // the tap go through even after the activity's state was saved.
                fragmentTransaction.replace(R.id.frame, new MainFragment(), "MainFragment");
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
        return view;
    }

    private class GamePlaySlidePagerAdapter extends FragmentStatePagerAdapter {

        public GamePlaySlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return GamePlaySlidePageFragment.create(position);
        }

        @Override
        public int getCount() {
            return NUMBER_OF_EXAMPLES;
        }
    }
}
