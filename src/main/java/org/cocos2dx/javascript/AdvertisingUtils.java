/*
 * Puts ad views made by a network function on the activity's screen and plays rewarded videos. The
 * static methods drive one shared instance, and AdTencentSDK builds another; each keeps its own
 * shown and videos maps. show and hide post to the UI thread and keep at most one view per kind. A
 * loaded video stays under its code id until it is played once.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adnetwork.FirstAdNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Shows the first ad network's ads on AppActivity's screen. The script calls from the GL thread, so
 * views are touched on the UI thread only. AdTencentSDK runs Tencent's network through this code.
 */
public class AdvertisingUtils {

    private static final AdvertisingUtils mAds = new AdvertisingUtils(FirstAdNetwork::adView);

    private final BiFunction<Context, String, View> network;
    /**
     * Holds at most one view per kind, and is touched only on the UI thread: by show's task,
     * hide's task and the splash click listener.
     */
    private final Map<String, View> shown = new HashMap<>();
    /**
     * Package-private so that AdTencentSDK can fill its own instance's map; it is used on the
     * calling thread, not posted like shown.
     */
    final Map<String, Runnable> videos = new HashMap<>();
    /**
     * Null until init; before that, show and hide throw NullPointerException, and so does play
     * once a video is loaded.
     */
    Activity activity;

    AdvertisingUtils(BiFunction<Context, String, View> network) {
        this.network = network;
    }

    public static void init(Activity activity) {
        mAds.activity = activity;
    }

    public static void showBanner(String codeId) {
        mAds.show("banner", codeId);
    }

    public static void hideBanner() {
        mAds.hide("banner");
    }

    public static void loadRewardVideoAd(String codeId, int orientation) {
        mAds.videos.put(codeId, FirstAdNetwork.loadRewardVideo(codeId, orientation, () -> reward(codeId)));
    }

    public static void showAd(String codeId) {
        mAds.play(codeId);
    }

    public static void loadSplashAd(String codeId) {
        mAds.show("splash", codeId);
    }

    public static void showInteractionExpressAd(String codeId) {
        mAds.show("interaction", codeId);
    }

    public static void hideInteractionExpressAd() {
        mAds.hide("interaction");
    }

    public static void showDrawFeedAd(String codeId) {
        mAds.show("drawFeed", codeId);
    }

    public static void hideDrawFeedAd() {
        mAds.hide("drawFeed");
    }

    public static void showViewDrawFeedAd(String codeId) {
        mAds.show("viewDrawFeed", codeId);
    }

    public static void hideViewDrawFeedAd() {
        mAds.hide("viewDrawFeed");
    }

    /**
     * The network's view for codeId takes the place of the last ad of that kind. The kind decides
     * where it goes, for both networks: a splash or draw feed covers the screen, and a splash stays
     * until it is tapped.
     */
    void show(String kind, String codeId) {
        // banner sits at the bottom, interaction in the centre and viewDrawFeed at the top;
        // splash, drawFeed and any other kind fall to FILL.
        int gravity = switch (kind) {
            case "banner" -> Gravity.BOTTOM;
            case "interaction" -> Gravity.CENTER;
            case "viewDrawFeed" -> Gravity.TOP;
            default -> Gravity.FILL;
        };
        activity.runOnUiThread(() -> {
            // Removing first keeps one view per kind, so two banner shows leave one child.
            remove(kind);
            View view = network.apply(activity, codeId);
            if (kind.equals("splash")) {
                // The listener removes by kind, so a tap clears the splash from both the screen
                // and shown.
                view.setOnClickListener(v -> remove(kind));
            }
            shown.put(kind, view);
            // FILL takes the full height; every other kind is full width but only as tall as its
            // content.
            int height = gravity == Gravity.FILL ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        });
    }

    void hide(String kind) {
        activity.runOnUiThread(() -> remove(kind));
    }

    private void remove(String kind) {
        // An unknown or already hidden kind gives null here, so a hide before any show does
        // nothing.
        View view = shown.remove(kind);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A loaded video is shown once; one that was not loaded shows nothing.
     */
    void play(String codeId) {
        // Using remove rather than get makes a second play of the same code id do nothing until
        // the video is loaded again.
        Runnable video = videos.remove(codeId);
        if (video != null) {
            activity.runOnUiThread(video);
        }
    }

    /**
     * Tells the game script that the video of codeId was watched, so that it grants the reward.
     */
    static void reward(String codeId) {
        Map<String, String> event = new HashMap<>();
        event.put("event", "reward");
        event.put("ad", codeId);
        GameUtils.sendEventToCocos(event);
    }
}
