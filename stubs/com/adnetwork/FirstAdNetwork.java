package com.adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the first ad network's SDK, an ad service that is not rebuilt here: a placeholder
 * view for a code id, and rewarded videos that, with nothing to play, are watched once shown.
 */
public class FirstAdNetwork {

    public static View adView(Context context, String codeId) {
        TextView view = new TextView(context);
        view.setText(codeId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2E7D32);
        return view;
    }

    /**
     * The returned video, when run, is shown and so tells onWatched.
     */
    public static Runnable loadRewardVideo(String codeId, int orientation, Runnable onWatched) {
        return onWatched;
    }
}
