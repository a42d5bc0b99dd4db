// Stand-in for the Tencent ad SDK, not the SDK itself: only the members that TencentAdChannel calls; no network.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onADOpened();

    void onRenderSuccess();

    void onRenderFail();

    void onVideoCached();
}
