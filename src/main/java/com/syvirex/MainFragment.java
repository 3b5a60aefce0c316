/*
 * Runs the app's home screen. onCreateView inflates the layout and caches the buttons, and
 * onActivityCreated, which the Fragment lifecycle calls afterwards, uses them. onActivityCreated
 * first does its once-per-visit work: it requests a rewarded video under a throttle, runs a
 * one-time database update, starts a looping pulse on the play button, and reschedules the
 * reminder notification when 30 minutes have passed since the last recorded visit. It then wires
 * each button. Play opens the level pager, two buttons flip the sound and notification settings,
 * others rate, share or open an about list, and one opens a dialog that grants footballs. All
 * persisted state goes through the "guessThePlayer.scoreTracker" preferences file, which the
 * notification receiver and messaging service also read.
 */
package com.syvirex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.ArrayList;
import java.util.Date;

public class MainFragment extends Fragment {
    static final int INITIAL_FOOTBALL_IQ = 0;
    static final int INITIAL_FOOTBALLS_FOR_USER = 225;
    ImageView playButton;
    FloatingActionButton rateInMainScreen;
    /**
     * Kept in a field rather than a local because the OK button's listener is built before the
     * dialog exists and must reach it to dismiss it; each time the message is needed a new dialog
     * replaces the old one.
     */
    AlertDialog alreadyRatedDialog;
    /**
     * Same pattern as alreadyRatedDialog, used for the already-shared message.
     */
    AlertDialog alreadySharedDialog;
    FloatingActionButton shareInMainScreen;
    FloatingActionButton soundSettingButton;
    FloatingActionButton notificationSettingButton;
    FloatingActionButton freeFootball;
    FloatingActionButton about;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        // These views are held in fields because onActivityCreated, which runs after this method,
        // sets their icons and click listeners.
        soundSettingButton = (FloatingActionButton) view.findViewById(R.id.sound_setting_fab);
        notificationSettingButton = (FloatingActionButton) view.findViewById(R.id.notification_setting_fab);
        playButton = (ImageView) view.findViewById(R.id.play_button);
        freeFootball = (FloatingActionButton) view.findViewById(R.id.freeFootball);
        rateInMainScreen = (FloatingActionButton) view.findViewById(R.id.rateInMainScreen);
        shareInMainScreen = (FloatingActionButton) view.findViewById(R.id.shareInMainScreen);
        about = (FloatingActionButton) view.findViewById(R.id.about);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be MainActivity, or this cast throws ClassCastException. Its
        // rewarded-video listener, Facebook callback manager and hideSystemUI are used below.
        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.hideSystemUI();
        // Every read and write in this class targets this one private preferences file, the same
        // one NotificationPublisher and the messaging service use for isNotificationEnabled.
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);

        // Request a rewarded video, at most once every two minutes unless a retry is pending
        if (mainActivity.rewardedVideoAdListener.retry) {
            // A pending retry skips the two-minute gap check but still records the request time,
            // so the next ordinary request waits two minutes from now.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("lastVideoRequestTimeStamp", new Date().getTime());
            editor.commit();
            MoPubRewardedVideos.loadRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID");
        } else if (!MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID")) {
            // With the default of 0, the first request on a fresh install always passes the gap
            // check, because the elapsed time is the whole epoch-millisecond clock value.
            long lastVideoTimeStamp = sharedPreferences.getLong("lastVideoRequestTimeStamp", 0);
            long currentTimeStamp = new Date().getTime();
            // 2 * 60 * 1000 = 120000 ms. For example, a request recorded 90000 ms ago skips
            // loading and one 130000 ms ago loads. This check runs only when no video is already
            // loaded for the ad unit.
            if (currentTimeStamp - lastVideoTimeStamp > 2 * 60 * 1000) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("lastVideoRequestTimeStamp", currentTimeStamp);
                editor.commit();
                MoPubRewardedVideos.loadRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID");
            }
        }
        // The flag is written only when updateCarlos returns true, so a false result makes the
        // update run again on the next visit to this screen.
        if (!isCarlosUpdated(sharedPreferences)) {
            DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
            // The database is opened just for this call and closed straight after, the same open,
            // query, close pattern used in the other screens.
            databaseAccess.open();
            boolean didUpdate = databaseAccess.updateCarlos();
            databaseAccess.close();
            if (didUpdate) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isCarlosUpdated", true);
                editor.commit();
            }
        }
        // Pulse the play button by alternating zoom-in and zoom-out
        final Animation zoomin = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomin);
        final Animation zoomout = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomout);

        playButton.setAnimation(zoomin);
        playButton.setAnimation(zoomout);

        // Each listener starts the other animation when its own ends, so once one run completes
        // the zoom-in and zoom-out alternate for as long as the button is on screen.
        zoomin.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationEnd(Animation animation) {
                playButton.startAnimation(zoomout);
            }
        });

        zoomout.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationEnd(Animation animation) {
                playButton.startAnimation(zoomin);
            }
        });
        // 1000 * 60 * 30 = 1800000 ms. Two visits 20 minutes apart reschedule the reminder once,
        // and visits 31 minutes apart reschedule it twice. PlayerGridFragment writes the same
        // lastLoggedInTime key, so visiting either screen restarts the window for both.
        long lastLoggedInTime = sharedPreferences.getLong("lastLoggedInTime", 0);
        long currentTime = new Date().getTime();
        if (currentTime - lastLoggedInTime > 1000 * 60 * 30) {
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            // The new time is put into the editor before the reminder is cancelled and
            // rescheduled, but it is only persisted by the commit after those calls.
            editor.putLong("lastLoggedInTime", currentTime);
            Util.INSTANCE.cancelNotification(getActivity());
            Util.INSTANCE.scheduleNotification(getActivity());
            editor.commit();
        }
        // Both settings default to true, so a fresh install treats sound and notifications as on;
        // only the off state swaps an icon here.
        boolean isSoundEnabled = sharedPreferences.getBoolean("isSoundEnabled", true);
        if (!isSoundEnabled) {
            soundSettingButton.setImageResource(R.drawable.mute_white);
        }
        boolean isNotificationEnabled = sharedPreferences.getBoolean("isNotificationEnabled", true);
        if (!isNotificationEnabled) {
            notificationSettingButton.setImageResource(R.drawable.notification_disable_white);
        }
        // Each button switches its setting and its icon, both ways.
        soundSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the persisted value rather than a cached copy, so repeated clicks always
                // alternate from what is stored. With no stored value, the first click turns the
                // setting off.
                boolean isSoundEnabled = !sharedPreferences.getBoolean("isSoundEnabled", true);
                sharedPreferences.edit().putBoolean("isSoundEnabled", isSoundEnabled).commit();
                soundSettingButton.setImageResource(isSoundEnabled ? R.drawable.sound_white : R.drawable.mute_white);
            }
        });
        notificationSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NotificationPublisher and the messaging service check this key before posting,
                // so turning it off silences both kinds of notification.
                boolean isNotificationEnabled = !sharedPreferences.getBoolean("isNotificationEnabled", true);
                sharedPreferences.edit().putBoolean("isNotificationEnabled", isNotificationEnabled).commit();
                notificationSettingButton.setImageResource(isNotificationEnabled ? R.drawable.notification_white : R.drawable.notification_disable_white);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mArgs = new Bundle();
                LevelFragment mFrag;
                // Position 0 opens the level pager at the first level. PlayerGridFragment's back
                // button passes its own level instead.
                mArgs.putInt("levelPosition", 0);
                mFrag = new LevelFragment();
                mFrag.setArguments(mArgs);
                FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                mFragmentTransaction.replace(R.id.frame, mFrag, "LevelFragment");
                // commitAllowingStateLoss commits even after the activity has saved its state,
                // instead of throwing IllegalStateException. The replacement may then be lost if
                // the activity is later restored.
                mFragmentTransaction.commitAllowingStateLoss();

            }
        });

        rateInMainScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store link and sets rateUsDialogCounter to 10, the same value the
                // free-football rate option writes. This path sets neither isAppRated nor any
                // footballs.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Util.INSTANCE.APP_LINK)));
                final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("rateUsDialogCounter", 10);
                editor.commit();
            }
        });
        shareInMainScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain-text ACTION_SEND lets the user pick any app to share with. Unlike the
                // Facebook share in the free-football dialog, it grants no reward and sets no
                // flag.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out 'Pictoplayer' app:" + Util.INSTANCE.APP_LINK);
                sendIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.syvirex"));

                sendIntent.setType("text/plain");
                startActivity(sendIntent);


            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                // The ListView is the root of its own layout, so it is inflated with a null parent
                // and becomes the dialog's whole content.
                final ListView listview = (ListView) getLayoutInflater().inflate(R.layout.about_list, null);
                // The order of these entries must match AboutArrayAdapter's icons and the switch
                // below: 0 is How to Play, 1 is Contact Us, 2 is Rate Us.
                ArrayList<String> list = new ArrayList<>();
                list.add("How to Play");
                list.add("Contact Us");
                list.add("Rate Us");
                listview.setAdapter(new AboutArrayAdapter(getActivity(), list));
                mBuilder.setView(listview);
                final AlertDialog alertDialog = mBuilder.create();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The dialog is dismissed before acting so it does not stay on top of the
                        // new fragment or the launched activity.
                        alertDialog.dismiss();
                        switch (i) {
                            case 0:
                                FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                mFragmentTransaction.replace(R.id.frame, new HowToPlayFragment(), "HowToPlayFragment");
                                mFragmentTransaction.commitAllowingStateLoss();
                                break;
                            case 1:
                                // A bare "mailto:" URI opens an email app with no recipient filled
                                // in.
                                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
                                break;
                            case 2:
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Util.INSTANCE.APP_LINK)));
                                break;
                        }
                    }
                });
                alertDialog.show();
            }
        });
        freeFootball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                // Builds the earn-footballs dialog: a custom layout with an underlined heading and
                // a list of three options, each handled by position below.
                View mView = getLayoutInflater().inflate(R.layout.activity_free_football, null);


                TextView heading = (TextView) mView.findViewById(R.id.earn_free_footballs_heading);
                // OR-ing in the underline flag keeps the text's existing paint flags, such as
                // anti-aliasing.
                heading.setPaintFlags(heading.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                final ListView listview = (ListView) mView.findViewById(R.id.earn_football_listview);

                // List order fixes the switch positions below: 0 is Rate Us, 1 is Share, 2 is
                // Watch Video.
                ArrayList<String> list = new ArrayList<>();
                list.add("Rate Us");

                list.add("Share");
                list.add("Watch Video");


                EarnFootballsArrayAdapter earnFootballsArrayAdapter = new EarnFootballsArrayAdapter(getActivity(), list);
                listview.setAdapter(earnFootballsArrayAdapter);

                final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);

                // This one editor serves every click inside this dialog instance; each branch that
                // uses it commits its own changes.
                final SharedPreferences.Editor editor = sharedPreferences.edit();

                mBuilder.setView(mView);
                final AlertDialog alertDialog = mBuilder.create();
                // A transparent window background leaves only the inflated layout's own drawing
                // visible around the content.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        switch (i) {

                            case 0:
                                // isAppRated persists across launches, so the 100-football rate
                                // reward can be earned only once per install of stored data. Later
                                // taps show a message and leave the earn dialog open.
                                if (sharedPreferences.getBoolean("isAppRated", false)) {
                                    AlertDialog.Builder bld =
                                            new AlertDialog.Builder(getActivity());
                                    bld.setMessage("You have already rated the app");
                                    bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // dialogInterface refers to the same dialog, but the
                                            // field is used because it holds the instance created
                                            // just below.
                                            alreadyRatedDialog.dismiss();
                                        }
                                    });
                                    bld.setCancelable(false);
                                    alreadyRatedDialog = bld.create();
                                    alreadyRatedDialog.show();
                                    break;
                                }
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Util.INSTANCE.APP_LINK)));
                                // The reward is added as the store link opens. For example, a
                                // stored count of 40 becomes 140, and a missing count is read as 0
                                // and becomes 100.
                                editor.putInt("currentNumberOfFootballs", sharedPreferences.getInt("currentNumberOfFootballs", 0) + 100);
                                editor.putBoolean("isAppRated", true);
                                editor.putInt("rateUsDialogCounter", 10);
                                // A single commit writes the new count, the rated flag and the
                                // counter together.
                                editor.commit();
                                alertDialog.dismiss();
                                break;


                            case 1:
                                // Like the rate option, the share reward is guarded by a persisted
                                // flag so it pays only once.
                                if (sharedPreferences.getBoolean("isAppShared", false)) {
                                    AlertDialog.Builder bld =
                                            new AlertDialog.Builder(getActivity());
                                    bld.setMessage("You have already Shared the app");
                                    bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            alreadySharedDialog.dismiss();
                                        }
                                    });
                                    bld.setCancelable(false);
                                    alreadySharedDialog = bld.create();
                                    alreadySharedDialog.show();
                                    break;
                                }
                                ShareLinkContent content = new ShareLinkContent.Builder()
                                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.syvirex"))
                                        .build();


                                ShareDialog shareDialog = new ShareDialog(getActivity());
                                // These callbacks reach this listener only through MainActivity's
                                // callbackManager, which the Facebook SDK feeds from the
                                // activity's result of the share dialog.
                                shareDialog.registerCallback(mainActivity.callbackManager, new FacebookCallback<Sharer.Result>() {
                                    @Override
                                    public void onSuccess(Sharer.Result result) {
                                        // The reward and the isAppShared flag are written only on
                                        // a successful post. A cancel grants nothing and leaves
                                        // the earn dialog open for another try, and an error shows
                                        // a toast instead.
                                        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("guessThePlayer.scoreTracker", Context.MODE_PRIVATE);
                                        final SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putInt("currentNumberOfFootballs", sharedPreferences.getInt("currentNumberOfFootballs", 0) + 100);
                                        editor.putBoolean("isAppShared", true);
                                        editor.commit();
                                        alertDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError(FacebookException error) {
                                        Toast.makeText(getActivity(), "Sorry Something went wrong while posting", Toast.LENGTH_LONG).show();
                                    }
                                });
                                shareDialog.show(content);

                                break;
                            case 2:
                                // The video is shown only when one is already loaded for the ad
                                // unit. Either way nothing is granted in this branch and the earn
                                // dialog closes.
                                if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID")) {
                                    MoPubRewardedVideos.showRewardedVideo("YOUR_REWARDED_VIDEO_AD_UNIT_ID");
                                } else {
                                    AlertDialog.Builder bld =
                                            new AlertDialog.Builder(getActivity());
                                    // When no video is ready, this separate message dialog appears
                                    // while the earn dialog is dismissed below.
                                    bld.setMessage("Video Ad Not Loaded.Please Try after some time");
                                    bld.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    bld.create().show();
                                }
                                alertDialog.dismiss();
                                break;

                        }
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Reads false until the one-time update above has succeeded and set the flag.
     */
    private boolean isCarlosUpdated(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("isCarlosUpdated", false);
    }
}
