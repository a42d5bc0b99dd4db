// Stand-in for the Tencent ad SDK, not the SDK itself: only the members that TencentAdChannel calls; no network.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/** A loaded video plays through at once when shown: shown, exposed, rewarded, completed, closed. */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdError error = GDTAdSdk.noFill(context);
        loaded = error == null;
        if (loaded) {
            listener.onADLoad();
            listener.onVideoCached();
        } else {
            listener.onError(error);
        }
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded;
    }

    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        Map<String, Object> info = new HashMap<>();
        info.put("posId", posId);
        listener.onReward(info);
        listener.onVideoComplete();
        listener.onADClose();
    }
}
