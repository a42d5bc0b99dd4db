// Stand-in for the Tencent ad SDK, not the SDK itself: only the members that TencentAdChannel calls; no network.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Fetches asynchronously: the result comes later on the main looper. The ad is an orange view
 * filling the container, dismissed after SHOW_MILLIS.
 */
public class SplashAD {
    public static final long SHOW_MILLIS = 3000;
    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final Activity activity;
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchFullScreenAdOnly() {
        AdError error = GDTAdSdk.noFill(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = error == null;
            if (loaded) {
                listener.onADLoaded(System.currentTimeMillis() + VALID_MILLIS);
            } else {
                listener.onNoAD(error);
            }
        });
    }

    public void showFullScreenAd(ViewGroup container) {
        if (!loaded) {
            return;
        }
        View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(0xFB, 0x8C, 0x00));
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        new Handler(Looper.getMainLooper()).postDelayed(listener::onADDismissed, SHOW_MILLIS);
    }
}
