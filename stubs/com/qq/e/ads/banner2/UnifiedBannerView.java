// Stand-in for the Tencent ad SDK, not the SDK itself: only the members that TencentAdChannel calls; no network.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/** A blue view; a click on it stands for its close button. */
public class UnifiedBannerView extends View {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        AdError error = GDTAdSdk.noFill(getContext());
        if (error != null) {
            listener.onNoAD(error);
            return;
        }
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        setOnClickListener(v -> listener.onADClosed());
        listener.onADReceive();
        listener.onADExposure();
    }

    public void destroy() {
        setOnClickListener(null);
    }
}
