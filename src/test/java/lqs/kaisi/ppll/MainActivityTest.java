/*
 * Robolectric tests that launch MainActivity and then call AdHelper as the game engine would,
 * against the stub ad SDK. Results are read from what Android records: started intents,
 * content-view children, the latest dialog, SharedPreferences "ad_prefs" and the strings collected
 * from the reward-video listener. Whether any ad loads depends on the stub's GDTAdSdk.noFill,
 * which needs a started SDK and an active network. Static state in AdHelper, TencentAdChannel and
 * AdChannelManager is reset before each test, so the order of tests does not matter. Delayed work
 * such as the splash fetch and dismissal runs only when a test advances the main looper with idle.
 */
package lqs.kaisi.ppll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lqs.kaisi.ppll.ad.AdChannelManager;
import lqs.kaisi.ppll.ad.AdHelper;
import lqs.kaisi.ppll.ad.TencentAdChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The game's part is played here: it launches MainActivity, then calls AdHelper as the engine would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each reward-video callback as "lookend|error"; JUnit builds a new test instance per method,
     * so the list starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();

    /** AdHelper and TencentAdChannel keep static state for the whole JVM: each test starts before init. */
    @Before
    public void beforeInit() throws Exception {
        // The fields are found by name through reflection, so renaming one of them in AdHelper or
        // TencentAdChannel fails every test here with NoSuchFieldException.
        setStatic(AdHelper.class, "adChannel", null);
        setStatic(AdHelper.class, "initialized", false);
        // Static, so a click time left by an earlier test's reward call is cleared before this
        // test's first one.
        setStatic(TencentAdChannel.class, "mLastClickTime", 0L);
        // Makes getAdChannel build a new channel instead of handing back the previous test's one.
        AdChannelManager.reset();
    }

    /**
     * Field.set with a null target works only on static fields; an instance field name here would
     * throw NullPointerException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so onCreate and its
     * AdHelper.init call are finished on return.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * android.R.id.content is the frame that setContentView and addContentView fill, so views the
     * ad code adds to an activity show up as its children.
     */
    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * On an empty group getChildAt(-1) gives null instead of throwing, so a caller's cast passes
     * and the failure appears later as a NullPointerException.
     */
    private static View lastChild(ViewGroup group) {
        return group.getChildAt(group.getChildCount() - 1);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Advances the main looper's clock by the given span and runs each task due by then, such as
     * the stub splash's posted fetch result and its dismissal SHOW_MILLIS later.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void listen() {
        // A success arrives as "true|" with an empty error; a failure carries AdError.toString,
        // code then message, for example "false|2: no network".
        AdHelper.setVideoListener((lookend, error) -> heard.add(lookend + "|" + error));
    }

    @Test
    public void startInitsTheChannelAndStartsTheSplashOnce() {
        MainActivity activity = launch();
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // These record the overridePendingTransition that goes with starting the splash.
        assertEquals(R.anim.fade, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.hold, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        // The statics are not reset between the two launches, so the second one is expected to
        // start no splash.
        MainActivity again = launch();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void splashShowsTheAdAndLeavesWhenItIsDismissed() {
        Intent intent = shadowOf(launch()).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Child 0 of the content frame is the FrameLayout SplashActivity creates; setup() has
        // already delivered the posted fetch, so the ad view is inside it.
        ViewGroup container = (ViewGroup) content(splash).getChildAt(0);
        assertEquals(1, container.getChildCount());
        assertFalse(splash.isFinishing());

        // 10 s is well past the stub's 3000 ms display time, so the dismissal has run and the
        // splash is expected to have called finish().
        idle(10_000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAnAdTheSplashLeavesAtOnceAndTheVideoReportsTheError() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network the stub's noFill returns NO_NETWORK for every load, so no ad of
        // any kind is served.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        // Built without MainActivity's intent; the failed fetch is expected to finish the splash
        // within setup itself.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());

        // Lets any pending load attempt run before the video is asked for; the error reported is
        // the most recent one.
        idle(1000);
        listen();
        AdHelper.showRewardVideo(activity);
        assertEquals(List.of("false|2: no network"), heard);
    }

    @Test
    public void interstitialIsShownWhenItArrives() {
        MainActivity activity = launch();
        // No idle is needed because the stub answers loads on the calling thread.
        AdHelper.showInterstitialAd(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, prefs().getInt("interstitial_count", 0));
    }

    @Test
    public void dailyCapsAllowFifteenADayAndResetAllowsMore() {
        MainActivity activity = launch();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Today's date with count 14 leaves room for one interstitial; the native record dated
        // 2000-01-01 is an earlier day, so its 15 should not count.
        prefs().edit().putString("interstitial_date", today).putInt("interstitial_count", 14)
                .putString("native_date", "2000-01-01").putInt("native_count", 15).apply();

        AdHelper.showInterstitialAd(activity);
        // 14 + 1 = 15 reaches the cap, so this second call is refused and the count stays at 15.
        AdHelper.showInterstitialAd(activity);
        assertEquals(15, prefs().getInt("interstitial_count", 0));
        AdHelper.resetInterstitialCount(activity);
        AdHelper.showInterstitialAd(activity);
        // After the reset the count starts again, so the next show stores 1, not 16.
        assertEquals(1, prefs().getInt("interstitial_count", 0));

        // Another stored date is a new day.
        FrameLayout holder = new FrameLayout(activity);
        AdHelper.showNativeAd(activity, holder);
        assertEquals(1, prefs().getInt("native_count", 0));
        // The old date is replaced by today and the count restarts at 1.
        assertEquals(today, prefs().getString("native_date", ""));
        // Forcing 15 on today's date puts native ads at the cap.
        prefs().edit().putInt("native_count", 15).apply();
        // Empties the holder so the refused call below can be seen as zero children.
        AdHelper.removeNativeAd(activity);
        AdHelper.showNativeAd(activity, holder);
        assertEquals(0, holder.getChildCount());
        AdHelper.resetNativeAdCount(activity);
        AdHelper.showNativeAd(activity, holder);
        assertEquals(1, holder.getChildCount());
        assertEquals(1, prefs().getInt("native_count", 0));
    }

    @Test
    public void rewardVideoGrantsTheReward() {
        MainActivity activity = launch();
        // Gives the reward video loaded at init time the chance to arrive before it is shown.
        idle(1000);
        listen();
        AdHelper.showRewardVideo(activity);
        assertEquals(List.of("true|"), heard);
    }

    @Test
    public void rewardVideoDropsACallWithin500msAndLoadsANewVideoAfterEachCall() {
        MainActivity activity = launch();
        idle(1000);
        listen();
        AdHelper.showRewardVideo(activity);
        // 499 ms after the first call is still inside the window, so this call yields no callback.
        idle(499);
        AdHelper.showRewardVideo(activity);
        assertEquals(1, heard.size());
        idle(1);
        // One more millisecond makes 500, which is accepted; its success also shows that a new
        // video was loaded after the first one played.
        AdHelper.showRewardVideo(activity);
        assertEquals(List.of("true|", "true|"), heard);
    }

    @Test
    public void bannerSpansTheScreenAtTheBottomUntilHiddenOrClosed() {
        MainActivity activity = launch();
        AdHelper.showBannerAd(activity);
        // The banner sits in a wrapper layout appended to the content frame.
        ViewGroup layout = (ViewGroup) lastChild(content(activity));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity);
        View banner = layout.getChildAt(0);
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        assertEquals(screen.x, banner.getLayoutParams().width);
        // Full screen width and width/6.4 tall: a 720 px screen gives round(112.5) = 113 px.
        assertEquals(Math.round(screen.x / 6.4f), banner.getLayoutParams().height);

        AdHelper.hideBannerAd(activity);
        // Hiding empties the wrapper but leaves the wrapper itself in place.
        assertEquals(0, layout.getChildCount());

        AdHelper.showBannerAd(activity);
        ViewGroup next = (ViewGroup) lastChild(content(activity));
        // A new show appends a fresh wrapper; a click on the stub banner stands for its close
        // button and is expected to empty it.
        next.getChildAt(0).performClick();
        assertEquals(0, next.getChildCount());
    }

    @Test
    public void nativeAdFillsTheGivenContainerUntilRemoved() {
        MainActivity activity = launch();
        FrameLayout holder = new FrameLayout(activity);
        AdHelper.showNativeAd(activity, holder);
        assertEquals(1, holder.getChildCount());
        float density = activity.getResources().getDisplayMetrics().density;
        // 320 dp wide: at density 2.0 that is 640 px.
        assertEquals(Math.round(320 * density), holder.getChildAt(0).getLayoutParams().width);
        assertEquals(1, prefs().getInt("native_count", 0));

        AdHelper.removeNativeAd(activity);
        assertEquals(0, holder.getChildCount());
    }

    @Test
    public void nativeAdWithoutContainerGetsACentredOne() {
        MainActivity activity = launch();
        AdHelper.showNativeAd(activity, null);
        FrameLayout holder = (FrameLayout) lastChild(content(activity));
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) holder.getLayoutParams()).gravity);
        assertEquals(1, holder.getChildCount());
    }

    @Test
    public void ratingOpensTheStorePageAndSurvivesNoStore() {
        MainActivity activity = launch();
        // Discards the splash intent from launch so the next started activity is the store one.
        shadowOf(activity).getNextStartedActivity();
        AdHelper.wuXingHaoPing(activity);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=lqs.kaisi.ppll", store.getDataString());
        assertEquals("com.tencent.android.qqdownloader", store.getPackage());

        // With checking on, startActivity throws ActivityNotFoundException when nothing resolves
        // the intent; the call is expected to absorb that and record no activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AdHelper.wuXingHaoPing(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreGameDoesNothingYet() {
        MainActivity activity = launch();
        shadowOf(activity).getNextStartedActivity();
        // The child count is taken after launch so views added by the launch itself do not count.
        int views = content(activity).getChildCount();
        AdHelper.moreGame(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(views, content(activity).getChildCount());
    }

    @Test
    public void beforeInitEveryCallDoesNothing() {
        // No MainActivity is launched, so AdHelper.init never runs in this test.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        listen();
        AdHelper.showInterstitialAd(activity);
        AdHelper.showRewardVideo(activity);
        AdHelper.showBannerAd(activity);
        AdHelper.hideBannerAd(activity);
        AdHelper.showNativeAd(activity, null);
        AdHelper.removeNativeAd(activity);
        AdHelper.moreGame(activity);
        AdHelper.wuXingHaoPing(activity);
        // Lets any delayed work up to 10 s surface before checking that nothing happened.
        idle(10_000);

        assertFalse(activity.isFinishing());
        assertEquals(1, content(activity).getChildCount());
        // The splash container stays empty because no splash ad was requested.
        assertEquals(0, ((ViewGroup) content(activity).getChildAt(0)).getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(heard.isEmpty());
        // Not even a zero count is written.
        assertFalse(prefs().contains("interstitial_count"));
    }

    @Test
    public void channelManagerKeepsOneChannelUntilReset() {
        Context context = RuntimeEnvironment.getApplication();
        // Compared by identity, so the second call must return the very same object, not an equal
        // one.
        Object first = AdChannelManager.getAdChannel(context);
        assertSame(first, AdChannelManager.getAdChannel(context));
        AdChannelManager.reset();
        assertNotSame(first, AdChannelManager.getAdChannel(context));
    }
}
