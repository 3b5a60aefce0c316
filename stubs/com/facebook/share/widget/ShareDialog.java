package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for Facebook's share dialog (the sharing service is not rebuilt here): it starts the
 * share as an activity for a result under one request code, and the activity's result, handed to
 * the CallbackManager, reaches the callback registered under that code: RESULT_OK is a success,
 * anything else a cancel.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 0xface;

    private final Activity activity;
    private final Fragment fragment;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public ShareDialog(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // onError is never called here, unlike in the SDK.
                if (resultCode == Activity.RESULT_OK) callback.onSuccess(new Sharer.Result());
                else callback.onCancel();
            }
        });
    }

    public void show(ShareLinkContent content) {
        show(activity != null ? activity : fragment.getActivity(), content);
    }

    public static void show(Activity activity, ShareLinkContent content) {
        // Sends the link as plain text to any app that takes it, where the Facebook SDK opens
        // Facebook's own share screen.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
