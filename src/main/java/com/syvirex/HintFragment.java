/*
 * Shows the hints for one question as list rows and lets the player spend footballs, a balance
 * kept in shared preferences under "currentNumberOfFootballs", to unlock a hint or reveal the
 * answer. If the balance is too low, the player is offered a rewarded video instead. onCreateView
 * only binds views. onActivityCreated reads the argument bundle, throttles video preloading, loads
 * hints from DatabaseAccess and wires row clicks to handleHintItemClick or handleRevealAnswer.
 * Before a video is shown, the needed state is copied into fields of MainActivity's
 * rewardedVideoAdListener. Back and reveal both replace this fragment in R.id.frame, passing on
 * the same question context.
 */
package com.syvirex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HintFragment extends Fragment {

	ListView            listview;
	TextView            heading;
	TextView            currentNumberOfFootballsTextView;
	TextView            currentLevelText;
	ImageView           backButton;
	/**
	 * Filled from the database in onActivityCreated; hint rows 0 to 3 index straight into it, and
	 * revealing the answer reads entries 0 and 1, so at least two hints are needed.
	 */
	public List<Hint> hints;
	/**
	 * Zero-based level index, shown one-based on screen.
	 */
	public int selectedLevel;
	public String questionNumber;
	/**
	 * Passed unchanged to the next fragment and to the ad listener; when the answer is revealed,
	 * it picks updateNotificationSolved over updateSolved.
	 */
	boolean throughPushNotification;
	int pushNotificationReward;

	public int NUMBER_OF_HINTS = 4;
	/**
	 * A hint needs a balance of at least 25; for example, 30 footballs pass the check and leave 5.
	 */
	public int COST_FOR_HINT = 25;
	/**
	 * Compared with the balance in handleRevealAnswer; a balance of exactly 75 is enough.
	 */
	public int COST_FOR_REVEAL_ANSWER = 75;

	public LevelPager mPager;
	public PagerAdapter mPagerAdapter;

	/**
	 * Only inflates and caches views; filling them needs the arguments and host activity, so that
	 * happens in onActivityCreated.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.hint_activity, container, false);

		listview = (ListView) view.findViewById(R.id.hint_listview);
		heading = (TextView) view.findViewById(R.id.hint_heading);

		// OR-ing in the underline flag keeps the paint flags already set on the heading.
		heading.setPaintFlags(heading.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);

		currentNumberOfFootballsTextView =  (TextView) view.findViewById(R.id.text_view_footballs_number);
		currentLevelText = (TextView) view.findViewById(R.id.current_level_text);
		backButton = (ImageView) view.findViewById(R.id.back);


		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Arguments must have been set by the caller; a null bundle would throw here, while
		// missing keys fall back to 0, false or null.
		Bundle args = getArguments();
		selectedLevel = args.getInt("selectedLevel",0);
		questionNumber = args.getString("questionNumber");
		throughPushNotification = args.getBoolean("throughPushNotification");
		pushNotificationReward = args.getInt("pushNotificationReward");

		// Assumes the host activity is MainActivity; the cast fails otherwise.
		final MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.hideSystemUI();

		SharedPreferences preferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);

		// When the listener's retry flag is set, a video is requested at once and the timestamp is
		// updated, skipping the one-minute gate below.
		if (mainActivity.rewardedVideoAdListener.retry ) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("lastVideoRequestTimeStamp",  new Date().getTime());
			editor.commit();
			MoPubRewardedVideos.loadRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID");

		} else if (!MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID")) {
			// Request a new rewarded video at most once a minute
			long timeStamp = preferences.getLong("lastVideoRequestTimeStamp", 0);
			long currentTimeStamp = new Date().getTime();
			// With a last request at t, a check at t+45000 ms makes no request, while t+61000 ms
			// requests one; a stored default of 0 lets the first check always pass.
			if ((currentTimeStamp -timeStamp) >  60000 ) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putLong("lastVideoRequestTimeStamp", currentTimeStamp);
				editor.commit();
				MoPubRewardedVideos.loadRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID");

			}
		}
		this.selectedLevel = args.getInt("selectedLevel",0);
		this.questionNumber = args.getString("questionNumber");

		// For example, selectedLevel 0 is shown as "LEVEL:1".
		int levelPosition = this.selectedLevel + 1;
		currentLevelText.setText("LEVEL:" + levelPosition);

		// Five row labels: the first four pair with hints by position, and the fifth (index 4) is
		// the reveal-answer row.
		final ArrayList<String> list = new ArrayList<>();
		list.add("Hint 1 for Image");
		list.add("Hint 2 for Image");
		list.add("National Team");
		list.add("Position");
		list.add("Solve the Question");

		DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
		// The connection is opened only around the single hint query and closed straight after.
		databaseAccess.open();
		hints =  databaseAccess.getHintsForQuestion(questionNumber);
		databaseAccess.close();

		final HintArrayAdapter hintArrayAdapter = new HintArrayAdapter(getActivity(), list ,hints);
		listview.setAdapter(hintArrayAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
			                        final int position, long id) {

				// Position 4 is the "Solve the Question" row; any other position is a hint row
				// whose index is also its index in hints.
				if (position == 4) {
					handleRevealAnswer();
				} else {
					handleHintItemClick(view,position);
				}

			}

		});

		currentNumberOfFootballsTextView.setText(String.valueOf(preferences.getInt("currentNumberOfFootballs",0)));

		this.backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Rebuilds the same four argument keys, so QuestionFragment reopens the same
				// question in the same level and notification mode.
				Bundle bundle = new Bundle();
				bundle.putInt("selectedLevel", selectedLevel);
				bundle.putString("questionNumber", questionNumber);
				bundle.putBoolean("throughPushNotification", throughPushNotification);
				bundle.putInt("pushNotificationReward", pushNotificationReward);
				QuestionFragment questionFragment = new QuestionFragment();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.frame, questionFragment, "QuestionFragment");
				// Setting arguments after replace still works, because the transaction runs only
				// after commit; commitAllowingStateLoss lets it commit even after state was saved.
				questionFragment.setArguments(bundle);
				fragmentTransaction.commitAllowingStateLoss();


			}
		});

	}

	/**
	 * Takes the clicked row view so that a bought hint can be written into it without rebuilding
	 * the list.
	 */
	public void handleHintItemClick(final View view,final int position ) {

		final SharedPreferences preferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
		// Read once to pick the dialog; the purchase handler reads the balance again, so the
		// deduction uses the value at confirm time.
		final int currentNumberOfFootball =  preferences.getInt("currentNumberOfFootballs", 0);

			if (currentNumberOfFootball < COST_FOR_HINT) {

				AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
				bld.setMessage("You Do Not have Enough footballs for this hint.Watch a video ad to unlock this hint");
				bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						final MainActivity mainActivity = (MainActivity) getActivity();
						// These listener fields must be set before showRewardedVideo, so that the
						// reward callback can reveal this hint and refresh the row and the balance
						// text.
						mainActivity.rewardedVideoAdListener.revealHint = true;
						mainActivity.rewardedVideoAdListener.hintRowView = view;
						mainActivity.rewardedVideoAdListener.currentNumberText = currentNumberOfFootballsTextView;
						mainActivity.rewardedVideoAdListener.hintId = hints.get(position).getId();
						mainActivity.rewardedVideoAdListener.hintDescText = hints.get(position).getHintText();
						mainActivity.rewardedVideoAdListener.hintDescription = hints.get(position).getDescription();
						mainActivity.rewardedVideoAdListener.fromHintFragment = true;
						// The video is shown only if one is already loaded; otherwise a second
						// dialog asks the player to try later and nothing is stored.
						if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID")) {
							MoPubRewardedVideos.showRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID");
						} else {
							AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
							bld.setMessage("Video Ad Not Loaded.Please Try after some time");
							bld.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									MainActivity mainActivity = (MainActivity) getActivity();
									if (mainActivity !=null) {
										// getActivity() is null once the fragment is detached, so
										// the check stops a crash if the dialog outlives the
										// fragment.
										mainActivity.hideSystemUI();
									}
									dialog.dismiss();
								}
							});
							bld.create().show();

						}
					}

				});
				bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MainActivity mainActivity = (MainActivity) getActivity();
						if (mainActivity !=null) {
							mainActivity.hideSystemUI();
						}
						dialog.cancel();
					}
				});
				bld.create().show();
			} else {
				AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());

				bld.setMessage("Cost for this Hint is " + COST_FOR_HINT + " footballs.Do you want to know this Hint?");
				bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						int currentNumberOfFootballs = preferences.getInt("currentNumberOfFootballs", 0);
						// For example, a balance of 40 becomes 15 here.
						currentNumberOfFootballs = (currentNumberOfFootballs - COST_FOR_HINT);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("currentNumberOfFootballs", currentNumberOfFootballs);
						editor.commit();

						DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
						databaseAccess.open();
						// Stores that this hint has been shown.
						databaseAccess.updateHintAsShown(hints.get(position).getId());
						databaseAccess.close();

						// The clicked row is updated in place: both icons are hidden and the text
						// becomes "hintText : description".
						ImageView imageView = (ImageView) view.findViewById(R.id.hint_value_icon);
						ImageView descriptionIcon = (ImageView) view.findViewById(R.id.hint_description_icon);
						TextView descriptionText = (TextView) view.findViewById(R.id.hint_description);
						descriptionText.setText(hints.get(position).getHintText() + " : " + hints.get(position).getDescription());
                     imageView.setVisibility(View.GONE);
						descriptionIcon.setVisibility(View.GONE);
						currentNumberOfFootballsTextView.setText(String.valueOf(currentNumberOfFootballs));
						MainActivity mainActivity = (MainActivity) getActivity();
						if (mainActivity !=null) {
							mainActivity.hideSystemUI();
						}

					}
				});
				bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MainActivity mainActivity = (MainActivity) getActivity();
						if (mainActivity !=null) {
							mainActivity.hideSystemUI();
						}
						dialog.dismiss();
					}
				});
				bld.create().show();

			}
	}

	/**
	 * Charges 75 footballs to mark the question solved and open the reward screen; with fewer
	 * footballs it offers a rewarded video instead.
	 */
	public void handleRevealAnswer() {

		final SharedPreferences preferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
		final int currentNumberOfFootball =  preferences.getInt("currentNumberOfFootballs", 0);

			if (currentNumberOfFootball >= COST_FOR_REVEAL_ANSWER) {
				AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());

				bld.setMessage("Revealing Answer costs you " + COST_FOR_REVEAL_ANSWER +" footballs.Do you want to reveal the answer?");
				bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences.Editor editor = preferences.edit();
						// Uses the balance captured when the dialog was built, not a fresh read;
						// for example, 80 becomes 5.
						editor.putInt("currentNumberOfFootballs", currentNumberOfFootball - COST_FOR_REVEAL_ANSWER);
						editor.commit();

						DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
						databaseAccess.open();
						QuestionInfo question = databaseAccess.getQuestion(questionNumber);
						// Questions opened from a push notification are marked solved through a
						// separate database update.
						if (throughPushNotification) {
							databaseAccess.updateNotificationSolved(question.getQuestionId());
						} else {
							databaseAccess.updateSolved(question.getQuestionId());
						}

						databaseAccess.close();

						String answer = question.getAnswerImage();
						int answerImageId = Util.INSTANCE.getDrawableIdForImage(answer);
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

						Bundle bundle = new Bundle();
						bundle.putInt("selectedLevel", selectedLevel);
						bundle.putInt("answerImageId", answerImageId);
						String imageList = question.getImageList();
						// imageList is comma-separated and only the first entry becomes the
						// question image; "a,b" gives "a".
						final String[] images = imageList.split(",");
						int questionImage = Util.INSTANCE.getDrawableIdForImage(images[0]);
						bundle.putInt("questionImage1Id", questionImage);
						bundle.putString("hint1", hints.get(0).getDescription());
						bundle.putString("hint2", hints.get(1).getDescription());
						// The IQ increase passed on for a revealed answer is fixed at 3.
						bundle.putInt("iqIncrease", 3);
						bundle.putString("answerName", question.getAnswer());
						bundle.putString("description", question.getAnswerDescription());
						bundle.putString("questionNumber", question.getQuestionId());
						bundle.putString("symbol", question.getSymbol());
						bundle.putBoolean("throughPushNotification", throughPushNotification);
						bundle.putInt("pushNotificationReward", pushNotificationReward);

						AnswerSolvedRewardFragment answerSolvedRewardFragment = new AnswerSolvedRewardFragment();
						fragmentTransaction.replace(R.id.frame, answerSolvedRewardFragment, "AnswerSolvedRewardFragment");
						// The bundle is attached before commit, so the answer screen gets the
						// question, hints and notification context on creation.
						answerSolvedRewardFragment.setArguments(bundle);
						fragmentTransaction.commitAllowingStateLoss();

					}
				});
				bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MainActivity mainActivity = (MainActivity) getActivity();
						if (mainActivity !=null) {
							mainActivity.hideSystemUI();
						}
						dialog.cancel();
					}
				});

				bld.create().show();
			} else {

					AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
					// The video path is offered whenever the balance is below 75, even if a single
					// video would not cover the gap.
					bld.setMessage("You need " +COST_FOR_REVEAL_ANSWER+ " footballs to reveal the answer.Watch a video to earn 50 footballs");

					bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							final MainActivity mainActivity = (MainActivity) getActivity();
							// Question context is handed to the listener so that its reward
							// handling can act on this question after the video.
							mainActivity.rewardedVideoAdListener.fromHintFragment = true;
							mainActivity.rewardedVideoAdListener.selectedLevel = selectedLevel;
							mainActivity.rewardedVideoAdListener.questionNumber = questionNumber;
							mainActivity.rewardedVideoAdListener.currentNumberText = currentNumberOfFootballsTextView;
							mainActivity.rewardedVideoAdListener.pushNotificationReward = pushNotificationReward;
							mainActivity.rewardedVideoAdListener.throughPushNotification = throughPushNotification;
							// The answer is flagged for automatic reveal only if 50 more footballs
							// would reach 75, that is, from 25 upward; 30 + 50 = 80 sets it, but
							// 20 + 50 = 70 does not.
							if ((currentNumberOfFootball +50) >= COST_FOR_REVEAL_ANSWER) {
								mainActivity.rewardedVideoAdListener.revealAnswer = true;
								mainActivity.rewardedVideoAdListener.hint1 = hints.get(0).getDescription();
								mainActivity.rewardedVideoAdListener.hint2 = hints.get(1).getDescription();
							}
							if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID")) {
								MoPubRewardedVideos.showRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID");
							} else {
								AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
								bld.setMessage("Video Ad Not Loaded.Please Try after some time");
								bld.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										MainActivity mainActivity = (MainActivity) getActivity();
										if (mainActivity !=null) {
											mainActivity.hideSystemUI();
										}
										dialog.dismiss();
									}
								});
								bld.create().show();

							}
						}

					});
					bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							MainActivity mainActivity = (MainActivity) getActivity();
							if (mainActivity !=null) {
								mainActivity.hideSystemUI();
							}
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = bld.create();
					alertDialog.show();

			}
	}

}
