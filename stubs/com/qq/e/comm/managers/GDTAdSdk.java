// Stand-in for the Tencent ad SDK, not the SDK itself: only the members that TencentAdChannel calls; no network.
package com.qq.e.comm.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.e.comm.util.AdError;

public class GDTAdSdk {
    private static Context context;
    private static String appId;
    private static boolean started;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context appContext, String id) {
        context = appContext;
        appId = id;
    }

    public static void start(OnStartListener listener) {
        started = context != null && appId != null && !appId.isEmpty();
        if (started) {
            listener.onStartSuccess();
        } else {
            listener.onStartFailed(new IllegalStateException("initWithoutStart needs a context and an app id"));
        }
    }

    /** The stand-in's rule for every load: the error to report, or null when an ad can be served. */
    public static AdError noFill(Context caller) {
        if (!started) {
            return new AdError(AdError.NOT_STARTED, "SDK not started");
        }
        ConnectivityManager connectivity = caller.getApplicationContext().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new AdError(AdError.NO_NETWORK, "no network");
        }
        return null;
    }
}
