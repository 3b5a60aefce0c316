/*
 * Handles MoPub rewarded video events. Load and playback failures set a retry flag, and a
 * successful load clears it. A completed video adds pointsToAdd to the football count in
 * SharedPreferences and starts loading the next video. Callers set fromHintFragment, revealAnswer
 * or revealHint and the related fields before a video is shown; on completion these decide whether
 * the reward is spent. Revealing the answer marks the question solved and opens
 * AnswerSolvedRewardFragment, while a hint fills in its row and is marked shown. The flags are
 * then cleared, so a later video only grants points.
 */
package com.syvirex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Date;
import java.util.Set;

public class RewardedVideoAdListener implements MoPubRewardedVideoListener {
    SharedPreferences sharedPreferences;
    /**
     * The default of 50 is always replaced by the constructor argument.
     */
    int pointsToAdd = 50;
    /**
     * These costs are taken from the balance only after the video reward has been added.
     */
    int COST_FOR_REVEAL_ANSWER = 75;
    int COST_FOR_HINT = 25;
    boolean fromHintFragment;
    boolean revealAnswer;
    boolean revealHint;
    public String hintId;
    public String hintDescText;
    public String hintDescription;
    String hint1;
    String hint2;
    int selectedLevel;
    String questionNumber;
    MainActivity mainActivity;
    View hintRowView;
    public TextView hintDescriptionText;
    TextView currentNumberText;
    /**
     * Records whether the last load or playback failed; a successful load resets it to false.
     */
    boolean retry;
    int pushNotificationReward;
    boolean throughPushNotification;


    public RewardedVideoAdListener(SharedPreferences sharedPreferences, int pointsToAdd) {
        this.sharedPreferences = sharedPreferences;
        this.pointsToAdd = pointsToAdd;
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        Log.d("RewardedVideoAd", "Load Success");
        retry = false;


    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.d("RewardedVideoAd", "Load Failure");
        retry = true;
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        Log.d("RewardedVideoAd", "Load Video Started");
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.d("RewardedVideoAd", "Playback error");
        retry = true;
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        Log.d("RewardedVideoAd", "Video Ad Clicked");

    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        Log.d("RewardedVideoAd", "Video Ad closed");
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        Log.d("RewardedVideoAd", "Reward completed");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // For example, a stored total of 100 with pointsToAdd 50 becomes 150.
        int total = sharedPreferences.getInt("currentNumberOfFootballs", 0);
        editor.putInt("currentNumberOfFootballs", total + pointsToAdd);
        // The time of this reward, stored in milliseconds since the epoch.
        editor.putLong("lastVideoRequestTimeStamp", new Date().getTime() );
        editor.commit();
        // Registers this listener again and preloads the next video, so one can be ready for the
        // next request.
        MoPubRewardedVideos.setRewardedVideoListener(this);
        MoPubRewardedVideos.loadRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID");
        if(fromHintFragment) {
            if(revealAnswer) {
                // Re-reads the balance after the reward commit, so the cost comes off the updated
                // value: 150 - 75 = 75.
                editor = sharedPreferences.edit();
                total = sharedPreferences.getInt("currentNumberOfFootballs", 0);
                editor.putInt("currentNumberOfFootballs", total - COST_FOR_REVEAL_ANSWER);
                editor.commit();
                DatabaseAccess db = DatabaseAccess.getInstance(mainActivity);
                db.open();
                QuestionInfo questionInfo = db.getQuestion(questionNumber);
                // Questions reached through a push notification update a separate solved flag from
                // the ones in the level grid.
                if(throughPushNotification) {
                    db.updateNotificationSolved(questionInfo.getQuestionId());
                } else {
                    db.updateSolved(questionInfo.getQuestionId());
                }
                db.close();
                int answerImageId = Util.INSTANCE.getDrawableIdForImage(questionInfo.getAnswerImage());
                FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                Bundle arguments = new Bundle();
                arguments.putInt("selectedLevel", selectedLevel);
                arguments.putInt("answerImageId", answerImageId);
                // Only the first comma-separated image name is used as the question image.
                String[] imagePieces = questionInfo.getImageList().split(",");
                arguments.putInt("questionImage1Id", Util.INSTANCE.getDrawableIdForImage(imagePieces[0]));

                arguments.putString("hint1", hint1);
                arguments.putString("hint2", hint2);
                arguments.putInt("iqIncrease", 3);
                arguments.putString("answerName", questionInfo.getAnswer());
                arguments.putString("description", questionInfo.getAnswerDescription());
                arguments.putString("questionNumber", questionInfo.getQuestionId());
                arguments.putString("symbol", questionInfo.getSymbol());
                arguments.putBoolean("throughPushNotification", throughPushNotification);
                arguments.putInt("pushNotificationReward", pushNotificationReward);

                AnswerSolvedRewardFragment answerSolvedRewardFragment = new AnswerSolvedRewardFragment();
                answerSolvedRewardFragment.setArguments(arguments);

                fragmentTransaction.replace(R.id.frame, answerSolvedRewardFragment, "AnswerSolvedRewardFragment");
                // commitAllowingStateLoss lets the screen change go through even if the activity
                // has already saved its state.
                fragmentTransaction.commitAllowingStateLoss();

            } else if(revealHint) {
                // Reuses the editor from the reward commit, and the cost again applies to the
                // updated total: 150 - 25 = 125.
                total = sharedPreferences.getInt("currentNumberOfFootballs", 0);
                editor.putInt("currentNumberOfFootballs", total - COST_FOR_HINT);
                editor.commit();
                // hintRowView must be set by the caller, since the hint icons and text are found
                // inside it.
                ImageView hintValueImageView = (ImageView) hintRowView.findViewById(R.id.hint_value_icon);
                ImageView hintDescImgView = (ImageView) hintRowView.findViewById(R.id.hint_description_icon);
                // This local variable shadows the public hintDescriptionText field, which is not
                // updated here.
                TextView hintDescriptionText = (TextView) hintRowView.findViewById(R.id.hint_description);
                // Shows the label and the hint text joined as "label : text".
                hintDescriptionText.setText(hintDescText+" : "+hintDescription);
                hintValueImageView.setVisibility(View.GONE);
                hintDescImgView.setVisibility(View.GONE);
                DatabaseAccess db = DatabaseAccess.getInstance(mainActivity);
                db.open();
                db.updateHintAsShown(hintId);
                db.close();
            }

            // Read again after every edit so the counter shows the final balance.
            // currentNumberText must be set whenever fromHintFragment is true.
            total = sharedPreferences.getInt("currentNumberOfFootballs", 0);
            currentNumberText.setText("" + total);
            // Clearing the flags keeps a later video, shown from elsewhere, from spending the
            // reward again.
            fromHintFragment = false;
            revealHint = false;
            revealAnswer = false;
        }

    }


}
