// Stand-in for the Tencent ad SDK, not the SDK itself: only the members that TencentAdChannel calls; no network.
package com.qq.e.ads.cfg;

/** The stand-in plays no video, so the options are not kept. */
public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
