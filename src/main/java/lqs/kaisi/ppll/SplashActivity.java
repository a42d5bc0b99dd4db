/*
 * Shows the splash ad in a full-screen FrameLayout built in code, then closes itself when AdHelper
 * reports through onAdSkip that the ad ended or never came.
 */
package lqs.kaisi.ppll;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import lqs.kaisi.ppll.ad.AdHelper;
import lqs.kaisi.ppll.ad.IAdChannel;

/**
 * 启动页,展示开屏广告
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏的开屏广告容器
        FrameLayout container = new FrameLayout(this);
        // The container is made the content view before the ad call, so the ad view added into it
        // is on screen.
        setContentView(container);
        AdHelper.showSplashAd(this, container, new IAdChannel.SplashAdListener() {
            @Override
            public void onAdSkip() {
                // 广告关闭或没有广告时回到游戏
                finish();
            }
        });
    }
}
