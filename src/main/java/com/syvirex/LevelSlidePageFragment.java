/*
 * Draws one level card of the level pager and decides from the database whether it can be opened.
 * create stores the zero-based position in the arguments, and onCreate reads it back. onCreateView
 * labels the card, reads the solved count per level and asks isOpen. A locked card gets no click
 * listener, while an open one replaces the main frame with a PlayerGridFragment for that level.
 */
package com.syvirex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

/**
 * One page of the level pager. An open level opens its player grid when tapped.
 */
public class LevelSlidePageFragment extends Fragment {

    public static final String LEVEL = "level";
    /**
     * A level opens once the level before it has this many solved questions, the count at which
     * QuestionFragment announces the unlock.
     */
    static final int SOLVED_TO_UNLOCK = 8;
    /**
     * Only the first ten levels can be opened: LevelFragment shows no progress for the last two, and
     * QuestionFragment never announces an unlock by the tenth.
     */
    static final int PLAYABLE_LEVELS = 10;
    /**
     * Zero-based, and read from the arguments so it survives the fragment being recreated.
     */
    private int levelPosition;

    public static LevelSlidePageFragment create(int position) {
        LevelSlidePageFragment fragment = new LevelSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(LEVEL, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The map is keyed by the zero-based level index as a string, and it must hold an entry for
     * position - 1 whenever 1 <= position < 10. Example: position 3 opens when "2" maps to 8 or
     * more, while positions 10 and above are closed whatever the counts.
     */
    static boolean isOpen(int position, Map<String, Integer> formationSolvedQuestionCount) {
        if (position == 0) return true;
        if (position >= PLAYABLE_LEVELS) return false;
        return formationSolvedQuestionCount.get(String.valueOf(position - 1)) >= SOLVED_TO_UNLOCK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        levelPosition = getArguments().getInt(LEVEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.level_page, container, false);
        TextView levelName = (TextView) rootView.findViewById(R.id.level_name);
        TextView levelState = (TextView) rootView.findViewById(R.id.level_state);
        // The shown number is one-based: position 0 reads LEVEL 1.
        levelName.setText("LEVEL " + (levelPosition + 1));

        // The counts are read again every time a card's view is created, so a recreated card
        // reflects levels unlocked since the pager was built.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
        databaseAccess.open();
        Map<String, Integer> formationSolvedQuestionCount = databaseAccess.getFormationSolvedQuestionMap();
        databaseAccess.close();

        if (!isOpen(levelPosition, formationSolvedQuestionCount)) {
            levelState.setText("LOCKED");
            // Returning before a listener is set leaves a locked card inert when tapped.
            return rootView;
        }
        levelState.setText("PLAY");
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle arguments = new Bundle();
                // PlayerGridFragment receives the zero-based level under the key selectedLevel.
                arguments.putInt("selectedLevel", levelPosition);
                PlayerGridFragment playerGridFragment = new PlayerGridFragment();
                playerGridFragment.setArguments(arguments);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, playerGridFragment, "PlayerGridFragment");
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
        return rootView;
    }
}
