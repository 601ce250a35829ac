package com.dratafen.android.leagueofquiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import app.data.payload.PayloadReader;
import base.BaseActivity;
import gameserver.GameServer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the stand-in game server on the app's settings, and a request host that keeps the reply. */
public final class StandIn {

    private StandIn() {
    }

    public static GameServer start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        GameServer server = new GameServer(ctx.getResources().getInteger(R.integer.server_port),
                ctx.getString(R.string.server_key_seed).getBytes(StandardCharsets.UTF_8));
        bindWhenFree(() -> {
            server.start();
            return null;
        });
        return server;
    }

    /** Runs a bind on the settings' port, which another test run on this machine may hold for a while. */
    static void bindWhenFree(java.util.concurrent.Callable<?> bind) throws Exception {
        for (long end = System.currentTimeMillis() + 120000; ; Thread.sleep(500)) {
            try {
                bind.call();
                return;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    /**
     * The application sets Picasso's process-wide instance in onCreate; a test process creates the
     * application again for each test, so the instance is cleared after each one.
     */
    public static void resetPicasso() throws Exception {
        java.lang.reflect.Field f = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Taps v as a person would, 400 ms of the main looper's clock after the last tap (the screens drop
     * taps within 300 ms): after layout it must be shown inside its window with a non-zero size, a
     * scrolling screen scrolled to it first.
     */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        Rect r = new Rect();
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " is off screen or has no size", v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0);
        if (v.getParent() instanceof android.widget.AdapterView) {
            // a list row: the list takes the tap and hands on its position
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int p = list.getPositionForView(v);
            list.performItemClick(v, p, list.getItemIdAtPosition(p));
        } else {
            v.performClick();
        }
    }

    /**
     * Taps tab i of a screen's tab bar. Robolectric draws no frames, so the pager's settle scroll,
     * which a device runs frame by frame, is run to its end here.
     */
    public static void tab(Activity a, int i) {
        tap(((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(i).view);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        ViewPager pager = pager(a.getWindow().getDecorView());
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            ViewPager p = pager(((ViewGroup) v).getChildAt(k));
            if (p != null) return p;
        }
        return null;
    }

    /** The device's own chooser and browser, which take the app's share sheets and web links. */
    public static void deviceApps() {
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(chooser);
        IntentFilter share = new IntentFilter(Intent.ACTION_CHOOSER);
        share.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(chooser, share);
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, web);
    }

    /** Runs the main looper (and its clock) until cond holds or ms of real time pass. */
    public static boolean await(java.util.function.BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            // the main looper's clock moves on too, so posted delays and animations run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return cond.getAsBoolean();
    }

    /** A request host with no screen: it keeps the last reply. */
    public static final class Host implements BaseActivity {
        public PayloadReader reply;
        public Map<String, Object> localData;
        public int action = -1;

        @Override
        public Activity getActivity() {
            return null;
        }

        @Override
        public void showLoading(int msgRes) {
        }

        @Override
        public void onServerResponse(PayloadReader reader, Map<String, Object> localData, int action) {
            this.reply = reader;
            this.localData = localData;
            this.action = action;
        }
    }
}
