/*
 * Creates one TencentAdChannel on first request and returns that cached instance until reset()
 * clears it.
 */
package lqs.kaisi.ppll.ad;

import android.content.Context;
import android.util.Log;

/**
 * 广告渠道管理器
 * 负责广告渠道的创建和管理
 */
public class AdChannelManager {
    private static final String TAG = "AdChannelManager";
    
    private static IAdChannel adChannel = null;

    /**
     * 获取广告渠道实例
     * 单例模式,确保全局只有一个广告渠道实例
     */
    public static IAdChannel getAdChannel(Context context) {
        if (adChannel == null) {
            adChannel = createAdChannel(context);
        }
        return adChannel;
    }

    /**
     * 创建广告渠道对象
     */
    private static IAdChannel createAdChannel(Context context) {
        Log.i(TAG, "Creating TencentAdChannel");
        // The Context goes unused here; the channel gets its Activity later through init and
        // setActivity.
        return new TencentAdChannel();
    }

    /**
     * 重置广告渠道
     */
    public static void reset() {
        // Only this cache is cleared; AdHelper keeps its own reference to the old channel.
        adChannel = null;
    }
}
