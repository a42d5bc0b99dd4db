/*
 * Implements IAdChannel on the GDTAdSdk ad SDK, holding one live object per ad type and a current
 * Activity that each load uses to build its ad and views. init starts the SDK, and only a
 * successful start preloads a reward video and launches SplashActivity with a fade transition. The
 * interstitial, banner and native show calls each discard the earlier ad of their type before
 * loading a new one: interstitials show themselves once received, banners sit in a bottom-centered
 * layout added over the content, and native ads go into the caller's FrameLayout or a centered one
 * created here. Splash ads render into the container the caller passes. Reward results reach the
 * caller through the VideoLookendListener as a watched flag plus the last error text.
 */
package lqs.kaisi.ppll.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lqs.kaisi.ppll.R;
import lqs.kaisi.ppll.SplashActivity;

/**
 * 腾讯广告渠道实现类
 * 封装所有腾讯广告相关接口和参数配置
 */
public class TencentAdChannel implements IAdChannel {

    private static final String TAG = "TencentAdChannel";

    // 防止短时间内多次展示广告
    private static long mLastClickTime = 0;
    /**
     * Static, so the 500 ms gap checked in showVideo is shared by all instances, not kept per
     * channel.
     */
    private static long Click_interval = 500;

    // 广告ID配置
    public static final String appID = "YOUR_APP_ID";
    /**
     * Position IDs passed to the SDK ad constructors; appID goes to GDTAdSdk.initWithoutStart and
     * splashID to showSplashAd.
     */
    public static final String splashID = "YOUR_SPLASH_POS_ID";
    private static final String interstitialID = "YOUR_INTERSTITIAL_POS_ID";
    private static final String bannerID = "YOUR_BANNER_POS_ID";
    private static final String videoID = "YOUR_REWARD_VIDEO_POS_ID";
    private static final String nativeID = "YOUR_NATIVE_POS_ID";

    /**
     * Replaced by init and by every setActivity call; each load reads it when it runs, so an ad is
     * built against whichever Activity was set last.
     */
    private Activity activity;

    // banner广告相关实例变量
    private UnifiedBannerView banner;

    // 激励视频广告相关实例变量
    private RewardVideoAD rewardVideoAD;
    /**
     * Set true only by onReward and reset before each show and each load, so an earlier reward
     * cannot carry over to a later close.
     */
    private boolean video_end = false;
    /**
     * Holds the text of the latest reward-video onError and keeps it across later loads; it is
     * passed to the listener on close or when no video is ready.
     */
    public String errorString = "";
    private VideoLookendListener videoLookendListener;

    // 插屏广告相关实例变量
    private UnifiedInterstitialAD interstitialAD;

    // 原生广告相关实例变量
    private NativeExpressAD nativeExpressAD;
    /**
     * The single native ad view currently placed in the container; destroyed before a new one is
     * added and on every clear.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * Where native ads are placed, either the caller's FrameLayout or one this class added.
     */
    private ViewGroup nativeAdContainer;
    // Whether nativeAdContainer was added to the content by loadNativeExpressAd rather than given by
    // the caller.
    private boolean nativeAdContainerAdded = false;

    // banner广告容器变量
    private ViewGroup bannerLayout = null;

    // 开屏广告实例变量
    private SplashAD splashAD;

    /**
     * No setup happens here; the SDK start and the Activity both come in through init.
     */
    public TencentAdChannel() {
    }

    /**
     * 初始化广告SDK
     * 
     * @param appActivity Activity实例
     */
    @Override
    public void init(Activity appActivity) {
        // Stored first because initGDTAdSdk reads it for the application context and again in the
        // start-success callback.
        this.activity = appActivity;
        initGDTAdSdk();
    }

    /**
     * 设置当前Activity
     */
    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void initGDTAdSdk() {
        // The settings map is passed to GlobalSetting before initWithoutStart and start, ahead of
        // any ad request.
        Map<String, Boolean> map = new HashMap<>();
        map.put("hieib", false);
        GlobalSetting.setConvOptimizeInfo(map);

        // 初始化广点通SDK
        GDTAdSdk.initWithoutStart(this.activity.getApplicationContext(), appID);
        // start reports asynchronously; a failure is only logged, so no video is preloaded and
        // SplashActivity is not launched.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                // The reward video is preloaded before SplashActivity is started from the activity
                // field, which holds whatever Activity was set most recently.
                Log.i(TAG, "GDTAdSdk start success");
                // 加载视频广告
                loadVideo();
                // 启动 SplashActivity
                activity.startActivity(new Intent().setClass(activity, SplashActivity.class));

                // 修改切换动画
                activity.overridePendingTransition(R.anim.fade, R.anim.hold);
            }

            @Override
            public void onStartFailed(Exception e) {
                Log.e(TAG, "GDTAdSdk start failed: " + e.getMessage());
            }
        });
    }

    /**
     * 展示插屏广告
     */
    @Override
    public void showInterstitialAd() {
        // Nothing appears at once; the ad is shown from the listener's onADReceive after the load
        // completes.
        loadInterstitialAd();
    }

    /**
     * 加载插屏广告
     */
    private void loadInterstitialAd() {
        // The previous interstitial is closed and destroyed first, so at most one is held and a
        // new request replaces a pending one.
        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        interstitialAD = new UnifiedInterstitialAD(activity, interstitialID, interstitialAdListener);
        // Needs interstitialAD already assigned, so it must follow the constructor and come before
        // loadAD.
        setVideoOption();
        interstitialAD.loadAD();
    }

    /**
     * 设置视频广告选项
     */
    private void setVideoOption() {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .build();
        interstitialAD.setVideoOption(option);
    }

    /**
     * 插屏广告监听器
     */
    private final UnifiedInterstitialADListener interstitialAdListener = new UnifiedInterstitialADListener() {
        /**
         * 插屏广告加载成功
         * 此回调发生后，才可以展示插屏广告
         */
        @Override
        public void onADReceive() {
            // The listener is shared by every interstitial, so it shows whatever interstitialAD
            // refers to when the callback arrives.
            if (interstitialAD != null) {
                interstitialAD.show();
            }
        }

        @Override
        public void onNoAD(AdError error) {
            Log.e(TAG, "Interstitial ad error: " + error.getErrorCode() + ", " + error.getErrorMsg());
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADClosed() {
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onRenderSuccess() {
        }

        @Override
        public void onRenderFail() {
        }

        @Override
        public void onVideoCached() {
        }
    };

    /**
     * 展示banner广告
     */
    @Override
    public void showBannerAd() {
        loadBannerAd();
    }

    /**
     * 隐藏banner广告
     */
    @Override
    public void hideBannerAd() {
        destroyBannerAd();
    }

    /**
     * 加载banner广告
     */
    private void loadBannerAd() {
        // Removes a banner from an earlier call first, so repeated showBannerAd calls leave one
        // banner and one layout in the content.
        destroyBannerAd();

        bannerLayout = new LinearLayout(activity);
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Placed at the bottom center of the content frame with a 10 px gap below; the banner's
        // own size comes from getUnifiedBannerLayoutParams.
        bannerLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        bannerLayoutParams.bottomMargin = 10; // 底部留一点位置
        activity.addContentView(bannerLayout, bannerLayoutParams);

        banner = new UnifiedBannerView(activity, bannerID, bannerAdListener);
        bannerLayout.addView(banner, getUnifiedBannerLayoutParams());
        // Loading is asynchronous: onADReceive later turns the layout white, while onNoAD only
        // logs and leaves the empty layout until the banner is hidden.
        banner.loadAD();
    }

    /**
     * 获取banner广告大小
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full screen width, with height width / 6.4 rounded; a 1080 px wide screen gives 1080 by
        // 169, since 1080 / 6.4 = 168.75.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * banner广告监听器
     */
    private final UnifiedBannerADListener bannerAdListener = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError error) {
            Log.e(TAG, "Banner ad error: " + error.getErrorCode() + ", " + error.getErrorMsg());
        }

        @Override
        public void onADReceive() {
            bannerLayout.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADClosed() {
            // Closing the banner removes it and its layout, the same as hideBannerAd.
            destroyBannerAd();
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADLeftApplication() {
        }
    };

    /**
     * 销毁banner广告
     */
    private void destroyBannerAd() {
        // bannerLayout is always set when banner is, because loadBannerAd() creates the layout
        // first.
        if (banner != null) {
            // The view is detached before destroy, and banner is nulled so a second call finds
            // nothing to remove.
            bannerLayout.removeView(banner);
            banner.destroy();
            banner = null;
            // The container was added to the content by loadBannerAd(), so it is taken off with the
            // ad.
            ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
        }
    }

    /**
     * 设置视频广告监听器
     */
    @Override
    public void setVideoListener(VideoLookendListener listener) {
        // The callbacks read this field when they fire, so the listener set most recently is the
        // one that is told.
        this.videoLookendListener = listener;
    }

    /**
     * 展示激励视频广告
     */
    @Override
    public void showRewardVideo() {
        showVideo();
    }

    /**
     * 加载激励视频
     */
    private void loadVideo() {
        // Each load builds a new RewardVideoAD with its own listener and replaces the field, so
        // showVideo only ever sees the newest one.
        video_end = false;
        rewardVideoAD = new RewardVideoAD(activity, videoID, new RewardVideoADListener() {
            /**
             * 视频缓存成功
             */
            @Override
            public void onVideoCached() {
            }

            /**
             * 视频广告页面展示
             */
            @Override
            public void onADShow() {
            }

            /**
             * 视频广告曝光
             */
            @Override
            public void onADExpose() {
            }

            /**
             * 视频广告奖励发放
             */
            @Override
            public void onReward(Map<String, Object> info) {
                // The only place that marks the video as earned; onADClose reports this flag.
                video_end = true;
            }

            /**
             * 视频广告页面点击关闭按钮
             */
            @Override
            public void onADClose() {
                // A close without a prior onReward passes false, along with whatever error text is
                // stored.
                if (videoLookendListener != null) {
                    videoLookendListener.onVideoLookend(video_end, errorString);
                }
            }

            /**
             * 视频广告点击
             */
            @Override
            public void onADClick() {
            }

            /**
             * 广告加载成功
             */
            @Override
            public void onADLoad() {
            }

            /**
             * 视频播放完成
             */
            @Override
            public void onVideoComplete() {
            }

            /**
             * 广告错误
             */
            @Override
            public void onError(AdError adError) {
                // Only stored here; the listener sees it on the next close or when showVideo finds
                // no playable video.
                errorString = "" + adError;
            }
        });
        rewardVideoAD.loadAD();
    }

    /**
     * 展示激励视频
     */
    private void showVideo() {
        // Example: with calls at 0 ms and 300 ms the second returns here without telling the
        // listener, while a call at 600 ms passes.
        if (System.currentTimeMillis() - mLastClickTime < Click_interval) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();

        video_end = false;
        // Plays only a video that exists, has not been shown and is still valid; otherwise the
        // listener is told at once with false, and in both cases a fresh load follows.
        if (rewardVideoAD != null && !rewardVideoAD.hasShown() && rewardVideoAD.isValid()) {
            rewardVideoAD.showAD();
        } else {
            if (videoLookendListener != null) {
                videoLookendListener.onVideoLookend(video_end, errorString);
            }
        }
        // 预加载下次视频
        loadVideo();
    }

    /**
     * 展示原生广告
     * 
     * @param adContainer 广告容器,为null时在页面中央创建容器
     */
    @Override
    public void showNativeAd(ViewGroup adContainer) {
        // The cast requires a FrameLayout or null; any other ViewGroup throws ClassCastException
        // here.
        loadNativeExpressAd((FrameLayout) adContainer);
    }

    /**
     * 移除原生广告
     */
    @Override
    public void removeNativeAd() {
        clearNativeAd();
    }

    /**
     * 加载原生广告
     */
    private void loadNativeExpressAd(FrameLayout container) {
        clearNativeAd();
        // A container this class created for an earlier call is detached from the content before a
        // new one is chosen, so repeated calls with null do not stack containers.
        if (nativeAdContainerAdded) {
            ((ViewGroup) nativeAdContainer.getParent()).removeView(nativeAdContainer);
        }
        nativeAdContainerAdded = container == null;

        if (container == null) {
            nativeAdContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            containerLayoutParams.gravity = Gravity.CENTER;
            activity.addContentView(nativeAdContainer, containerLayoutParams);
        } else {
            nativeAdContainer = container;
        }
        // Requests ads 320 wide with automatic height; loadAD(1) asks for a single ad, which
        // onADLoaded takes as ad.get(0).
        nativeExpressAD = new NativeExpressAD(activity, new ADSize(320, ADSize.AUTO_HEIGHT), nativeID, expressListener);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.loadAD(1);
    }

    /**
     * 移除原生广告
     */
    private void clearNativeAd() {
        // Runs before each load, on removeNativeAd and on close; it empties the container but
        // leaves a container this class added in the content until the next load detaches it.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        if (nativeAdContainer != null) {
            // Visibility is restored so the next ad placed here shows even if the container had
            // been hidden.
            if (nativeAdContainer.getVisibility() != View.VISIBLE) {
                nativeAdContainer.setVisibility(View.VISIBLE);
            }
            if (nativeAdContainer.getChildCount() > 0) {
                nativeAdContainer.removeAllViews();
            }
        }
    }

    /**
     * 原生广告监听器
     */
    private final NativeExpressAD.NativeExpressADListener expressListener = new NativeExpressAD.NativeExpressADListener() {
        /**
         * 广告加载成功的回调。
         */
        @Override
        public void onADLoaded(List<NativeExpressADView> ad) {
            // Destroys a view kept from an earlier onADLoaded before the new one takes its place.
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }

            // nativeAdContainer is assigned in loadNativeExpressAd before loadAD, so it is non-null
            // here.
            if (nativeAdContainer.getVisibility() != View.VISIBLE) {
                nativeAdContainer.setVisibility(View.VISIBLE);
            }
            if (nativeAdContainer.getChildCount() > 0) {
                nativeAdContainer.removeAllViews();
            }
            // Only the first ad is used, matching the single ad requested in loadNativeExpressAd.
            nativeExpressADView = ad.get(0);
            // The media listener is attached only for ads whose pattern type is 2; other types get
            // none.
            if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                nativeExpressADView.setMediaListener(mediaListener);
            }
            nativeAdContainer.addView(nativeExpressADView);
            // render() runs after the view is in the container; the render callbacks below take no
            // action.
            nativeExpressADView.render();

            nativeAdContainer.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onRenderFail(NativeExpressADView adView) {
        }

        @Override
        public void onRenderSuccess(NativeExpressADView adView) {
        }

        @Override
        public void onADExposure(NativeExpressADView adView) {
        }

        @Override
        public void onADClicked(NativeExpressADView adView) {
        }

        @Override
        public void onADClosed(NativeExpressADView adView) {
            // Closing empties the container through clearNativeAd, the same as removeNativeAd.
            clearNativeAd();
        }

        @Override
        public void onADLeftApplication(NativeExpressADView adView) {
        }

        /**
         * 广告加载失败
         */
        @Override
        public void onNoAD(AdError error) {
            Log.e(TAG, "Native ad error: " + error.getErrorCode() + ", " + error.getErrorMsg());
        }
    };

    /**
     * Every callback is empty; it is attached only to pattern type 2 ads in onADLoaded.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError error) {
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
        }
    };

    /**
     * 五星好评
     */
    @Override
    public void wuXingHaoPing() {
        try {
            // The details intent is pinned to one store package with setPackage; if that app is
            // absent, startActivity throws and the catch drops it silently.
            Uri uri = Uri.parse("market://details?id=lqs.kaisi.ppll");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.tencent.android.qqdownloader");
            activity.startActivity(intent);
        } catch (Exception e) {
            // 应用市场不存在时忽略
        }
    }

    /**
     * 更多游戏
     */
    @Override
    public void moreGame() {
    }

    /**
     * 显示开屏广告
     * 
     * @param splashContainer 开屏广告容器
     * @param listener        开屏广告监听器
     */
    @Override
    public void showSplashAd(Activity splashActivity, ViewGroup splashContainer, SplashAdListener listener) {
        // Passes 0 as fetchDelay; the container is cleared and made visible in fetchSplashAD.
        fetchSplashAD(splashActivity, splashContainer, splashID, listener, 0);
    }

    /**
     * 获取开屏广告
     */
    private void fetchSplashAD(Activity splashActivity, ViewGroup adContainer, String posId,
            final SplashAdListener adListener, int fetchDelay) {
        // The container is shown and emptied before the fetch so the full-screen ad becomes its
        // only content.
        adContainer.setVisibility(View.VISIBLE);
        adContainer.removeAllViews();
        // Assigned before fetchFullScreenAdOnly starts, so onADLoaded can read splashAD when it
        // fires.
        splashAD = new SplashAD(splashActivity, posId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i(TAG, "SplashADDismissed");
                // Dismissal and a failed load both end in onAdSkip, so the caller moves on whether
                // or not an ad appeared.
                if (adListener != null) {
                    adListener.onAdSkip();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "SplashAD error: " + adError.getErrorCode() + ", " + adError.getErrorMsg());
                if (adListener != null) {
                    adListener.onAdSkip();
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.i(TAG, "SplashADLoaded");
                // The fetch is asynchronous, so the ad is shown only once it has loaded.
                splashAD.showFullScreenAd(adContainer);
            }

            @Override
            public void onADPresent() {
                Log.i(TAG, "SplashADPresent");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.i(TAG, "SplashADTick " + millisUntilFinished + "ms");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "SplashADExposure");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "SplashADClicked");
            }
        }, fetchDelay);
        splashAD.fetchFullScreenAdOnly();
    }
}
