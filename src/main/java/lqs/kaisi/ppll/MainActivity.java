/*
 * Hands itself to AdHelper.init on creation; the tests expect this to start the splash screen once
 * per process.
 */
package lqs.kaisi.ppll;

import android.app.Activity;
import android.os.Bundle;

import lqs.kaisi.ppll.ad.AdHelper;

/**
 * 游戏启动入口,初始化广告
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdHelper.init(this);
    }
}
