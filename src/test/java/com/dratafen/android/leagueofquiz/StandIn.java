package com.dratafen.android.leagueofquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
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
        // another test run on this machine may hold the settings' port for a while
        for (long end = System.currentTimeMillis() + 120000; ; Thread.sleep(500)) {
            try {
                server.start();
                return server;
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
