// Stand-in for the Tencent ad SDK, not the SDK itself: only the members that TencentAdChannel calls; no network.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    /** The stand-in does no conversion tracking, so the options are not used. */
    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
    }
}
