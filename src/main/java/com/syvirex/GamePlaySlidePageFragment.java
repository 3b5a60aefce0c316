/*
 * Fragment that shows one of four gameplay example images. create() stores the example index in
 * the arguments bundle under GAMEPLAY, onCreate reads it back into a field, and onCreateView picks
 * the drawable from it. Because the index lives in the arguments, a recreated fragment shows the
 * same image.
 */
package com.syvirex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GamePlaySlidePageFragment extends Fragment {

	public static final String GAMEPLAY = "gameplay";
	private int gamePlayExampleNumber;

	public static GamePlaySlidePageFragment create(int exampleNumber) {
		GamePlaySlidePageFragment fragment = new GamePlaySlidePageFragment();
		Bundle args = new Bundle();
		args.putInt(GAMEPLAY, exampleNumber);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * When creating, retrieve this instance's number from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the fragment being built through create(), which is what puts the GAMEPLAY
		// entry in the arguments.
		gamePlayExampleNumber = getArguments().getInt(GAMEPLAY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.gameplay_fragment, container, false);
		ImageView gamePlayExample = (ImageView) rootView.findViewById(R.id.game_play_example);
		// An index outside 0-3 sets no image, leaving the layout's default.
		switch (gamePlayExampleNumber) {
		case 0:
			gamePlayExample.setImageResource(R.drawable.game_play_1);
			break;
		case 1:
			gamePlayExample.setImageResource(R.drawable.game_play_2);
			break;
		case 2:
			gamePlayExample.setImageResource(R.drawable.game_play_3);
			break;
		case 3:
			gamePlayExample.setImageResource(R.drawable.game_play_4);
		}
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
