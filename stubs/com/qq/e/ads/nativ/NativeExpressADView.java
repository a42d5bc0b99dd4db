// Stand-in for the Tencent ad SDK, not the SDK itself: only the members that TencentAdChannel calls; no network.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/** A green image ad of the asked size (auto height: 9/16 of the width); a click on it stands for its close button. */
public class NativeExpressADView extends View {
    /** The stand-in serves image ads only. */
    public static final int PATTERN_IMAGE = 1;

    private final NativeExpressAD.NativeExpressADListener listener;

    public static class AdData {
        public int getAdPatternType() {
            return PATTERN_IMAGE;
        }
    }

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        int height = size.height == ADSize.AUTO_HEIGHT ? size.width * 9 / 16 : size.height;
        setLayoutParams(new ViewGroup.LayoutParams(Math.round(size.width * density), Math.round(height * density)));
    }

    public AdData getBoundData() {
        return new AdData();
    }

    /** Image ads have no video to report on. */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void render() {
        setBackgroundColor(Color.rgb(0x43, 0xA0, 0x47));
        setOnClickListener(v -> listener.onADClosed(this));
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
    }

    public void destroy() {
        setOnClickListener(null);
    }
}
