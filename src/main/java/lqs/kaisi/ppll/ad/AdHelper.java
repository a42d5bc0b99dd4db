/*
 * Static front over the single IAdChannel: init stores the channel from AdChannelManager and
 * initializes it, and each later call hands the caller's Activity to that channel through
 * setActivity before delegating. Interstitial and native requests are limited per day by a date
 * string plus a count for each type, kept in the ad_prefs SharedPreferences. The can-show check
 * runs before the channel call and the matching record call runs after it. Before init runs,
 * adChannel is null, so the show, hide, listener and other delegating calls do nothing.
 */
package lqs.kaisi.ppll.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告帮助类,提供静态方法访问广告功能
 * 简化广告调用流程
 */
public class AdHelper {
    private static final String TAG = "AdHelper";
    private static final String PREFS_NAME = "ad_prefs";
    
    // 插屏广告每天次数限制
    private static final String KEY_INTERSTITIAL_DATE = "interstitial_date";
    private static final String KEY_INTERSTITIAL_COUNT = "interstitial_count";
    /**
     * With a cap of 15, stored counts 0 through 14 on the same day allow another interstitial, and
     * a count of 15 blocks it until the date changes.
     */
    private static final int MAX_INTERSTITIAL_PER_DAY = 15;
    
    // 原生广告每天次数限制
    private static final String KEY_NATIVE_DATE = "native_date";
    private static final String KEY_NATIVE_COUNT = "native_count";
    private static final int MAX_NATIVE_PER_DAY = 15;
    
    // 广告渠道实例
    private static IAdChannel adChannel = null;
    private static boolean initialized = false;
    /**
     * 检查是否可以展示插屏广告
     */
    private static boolean canShowInterstitial(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String today = getCurrentDate();
        // On first run the stored date is the empty default, which never equals a formatted date,
        // so the first request is always allowed.
        String lastDate = prefs.getString(KEY_INTERSTITIAL_DATE, "");
        // Example: lastDate equals today and count is 14, so 14 < 15 lets this request through;
        // recording it makes the count 15 and the next check fails.
        int count = prefs.getInt(KEY_INTERSTITIAL_COUNT, 0);
        
        // 如果是新的一天,可以展示
        if (!today.equals(lastDate)) {
            return true;
        }
        
        // 检查是否超过每天限制
        return count < MAX_INTERSTITIAL_PER_DAY;
    }
    
    /**
     * 记录插屏广告展示次数
     */
    private static void recordInterstitialShow(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String today = getCurrentDate();
        String lastDate = prefs.getString(KEY_INTERSTITIAL_DATE, "");
        int count = prefs.getInt(KEY_INTERSTITIAL_COUNT, 0);
        
        SharedPreferences.Editor editor = prefs.edit();
        
        // 如果是新的一天,重置计数为1
        if (!today.equals(lastDate)) {
            editor.putString(KEY_INTERSTITIAL_DATE, today);
            editor.putInt(KEY_INTERSTITIAL_COUNT, 1);
        } else {
            // 否则计数加1
            editor.putInt(KEY_INTERSTITIAL_COUNT, count + 1);
        }
        
        editor.apply();
    }
    
    /**
     * 获取当前日期字符串 (yyyy-MM-dd)
     */
    private static String getCurrentDate() {
        // Uses the device clock and default locale, so the caps roll over at local midnight; the
        // result is compared with the stored date as a plain string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date());
    }
    
    /**
     * 重置插屏广告展示次数
     */
    public static void resetInterstitialCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Only the count is zeroed and the stored date is kept, so if that date is today the next
        // check sees 0 and allows another 15.
        prefs.edit().putInt(KEY_INTERSTITIAL_COUNT, 0).apply();
    }
    
    /**
     * 检查是否可以展示原生广告
     */
    private static boolean canShowNativeAd(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String today = getCurrentDate();
        String lastDate = prefs.getString(KEY_NATIVE_DATE, "");
        int count = prefs.getInt(KEY_NATIVE_COUNT, 0);
        
        // 如果是新的一天,可以展示
        if (!today.equals(lastDate)) {
            return true;
        }
        
        // 检查是否超过每天限制
        return count < MAX_NATIVE_PER_DAY;
    }
    
    /**
     * 记录原生广告展示次数
     */
    private static void recordNativeAdShow(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String today = getCurrentDate();
        String lastDate = prefs.getString(KEY_NATIVE_DATE, "");
        int count = prefs.getInt(KEY_NATIVE_COUNT, 0);
        
        SharedPreferences.Editor editor = prefs.edit();
        
        // 如果是新的一天,重置计数为1
        if (!today.equals(lastDate)) {
            editor.putString(KEY_NATIVE_DATE, today);
            editor.putInt(KEY_NATIVE_COUNT, 1);
            // Zeroing the local copy makes the log line below report 1 on a new day instead of the
            // previous day's count plus one.
            count = 0;
        } else {
            // 否则计数加1
            editor.putInt(KEY_NATIVE_COUNT, count + 1);
        }
        
        editor.apply();
        Log.i(TAG, "原生广告已展示,今日次数: " + (count + 1) + "/" + MAX_NATIVE_PER_DAY);
    }
    
    /**
     * 重置原生广告展示次数
     */
    public static void resetNativeAdCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_NATIVE_COUNT, 0).apply();
    }

    /**
     * 初始化广告SDK
     */
    public static void init(Activity activity) {
        // Once adChannel is set, later calls return here even with another Activity, so the first
        // Activity is the one the channel's init receives.
        if (initialized || adChannel != null) {
            return;
        }
        
        // 创建并初始化广告渠道
        adChannel = AdChannelManager.getAdChannel(activity);
        // The channel starts its SDK asynchronously; in TencentAdChannel SplashActivity is
        // launched only from the start-success callback, after initialized is already true.
        adChannel.init(activity);
        initialized = true;
    }
    
    /**
     * 获取广告渠道实例
     */
    private static IAdChannel getAdChannel() {
        return adChannel;
    }

    /**
     * 展示插屏广告
     */
    public static void showInterstitialAd(Activity activity) {
        if (!canShowInterstitial(activity)) {
            return;
        }
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            // Each call re-targets the shared channel at the caller's Activity, because the
            // channel builds its ads and views against the Activity it last received.
            channel.setActivity(activity);
            channel.showInterstitialAd();
            // Recorded right after the request: TencentAdChannel only starts a load here and shows
            // the ad from its callback, so a request whose load fails still counts.
            recordInterstitialShow(activity);
        }
    }

    /**
     * 展示激励视频广告
     */
    public static void showRewardVideo(Activity activity) {
        // Reward videos have no daily cap; the outcome reaches the caller only through the
        // listener passed to setVideoListener.
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.showRewardVideo();
        }
    }

    /**
     * 展示banner广告
     */
    public static void showBannerAd(Activity activity) {
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.showBannerAd();
        }
    }

    /**
     * 隐藏banner广告
     */
    public static void hideBannerAd(Activity activity) {
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.hideBannerAd();
        }
    }

    /**
     * 展示原生广告
     */
    public static void showNativeAd(Activity activity, ViewGroup adView) {
        if (!canShowNativeAd(activity)) {
            return;
        }
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            // TencentAdChannel casts adView to FrameLayout, so it must be a FrameLayout or null;
            // null makes the channel add a centered container to the content.
            channel.showNativeAd(adView);
            recordNativeAdShow(activity);
        }
    }

    /**
     * 移除原生广告
     */
    public static void removeNativeAd(Activity activity) {
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.removeNativeAd();
        }
    }

    /**
     * 展示更多游戏
     */
    public static void moreGame(Activity activity) {
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.moreGame();
        }
    }

    /**
     * 展示五星好评
     */
    public static void wuXingHaoPing(Activity activity) {
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(activity);
            channel.wuXingHaoPing();
        }
    }

    /**
     * 展示开屏广告
     * 用于启动页的开屏广告
     * 
     * @param splashActivity SplashActivity实例
     * @param splashContainer 开屏广告容器
     * @param listener 广告监听器
     */
    public static void showSplashAd(Activity splashActivity, ViewGroup splashContainer, IAdChannel.SplashAdListener listener) {
        IAdChannel channel = getAdChannel();
        if (channel != null) {
            channel.setActivity(splashActivity);
            // 直接调用接口方法，传递参数
            channel.showSplashAd(splashActivity, splashContainer, listener);
        }
    }

    /**
     * 设置视频广告监听器
     * 用于监听激励视频广告的观看完成事件
     */
    public static void setVideoListener(IAdChannel.VideoLookendListener listener) {
        // Reads the field that getAdChannel returns, so a listener set before init is dropped and
        // must be set again afterwards.
        if (adChannel != null) {
            adChannel.setVideoListener(listener);
        }
    }
}
