// Stand-in for the Tencent ad SDK, not the SDK itself: only the members that TencentAdChannel calls; no network.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Ignores the option, unlike the real SDK.
     */
    public void setVideoOption(VideoOption option) {
    }

    /**
     * Answers on the calling thread from GDTAdSdk.noFill with no fetch; the real SDK loads over
     * the network and calls back later.
     */
    public void loadAD() {
        AdError error = GDTAdSdk.noFill(activity);
        loaded = error == null;
        if (loaded) {
            listener.onADReceive();
        } else {
            listener.onNoAD(error);
        }
    }

    /** Shows the ad as a dialog holding one purple 300x250 dp view. */
    public void show() {
        if (!loaded || dialog != null) {
            return;
        }
        View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(0x8E, 0x24, 0xAA));
        float density = activity.getResources().getDisplayMetrics().density;
        dialog = new Dialog(activity);
        dialog.setContentView(ad, new ViewGroup.LayoutParams(Math.round(300 * density), Math.round(250 * density)));
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        dialog = null;
    }
}
