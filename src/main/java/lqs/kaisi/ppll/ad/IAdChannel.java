/*
 * Lists the calls AdHelper forwards to one ad channel and the two callbacks a channel answers
 * with: the end of a splash ad and the outcome of a reward video. Apart from init and the splash,
 * the calls take no Activity, so any Activity they need has to come through init or setActivity.
 */
package lqs.kaisi.ppll.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 广告渠道接口
 * 每个广告渠道实现这些方法,由AdHelper统一调用
 */
public interface IAdChannel {

    /**
     * 初始化广告SDK
     */
    void init(Activity activity);

    /**
     * 设置当前Activity
     */
    void setActivity(Activity activity);

    void showInterstitialAd();

    void showBannerAd();

    void hideBannerAd();

    void setVideoListener(VideoLookendListener listener);

    void showRewardVideo();

    /**
     * @param adContainer 广告容器,为null时由渠道创建
     */
    void showNativeAd(ViewGroup adContainer);

    void removeNativeAd();

    void wuXingHaoPing();

    void moreGame();

    /**
     * The splash takes its own Activity and container rather than the one given through
     * setActivity.
     */
    void showSplashAd(Activity splashActivity, ViewGroup splashContainer, SplashAdListener listener);

    /**
     * 开屏广告监听器
     */
    interface SplashAdListener {
        /**
         * 开屏广告结束(关闭或没有广告),离开启动页
         */
        void onAdSkip();
    }

    /**
     * 激励视频观看结果监听器
     */
    interface VideoLookendListener {
        /**
         * @param lookend     是否获得奖励
         * @param errorString 最近一次的错误信息
         */
        void onVideoLookend(boolean lookend, String errorString);
    }
}
