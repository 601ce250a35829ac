package network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import app.network.ServerApi;
import base.BaseActivity;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request to the game server on a worker thread and hands the reply to its host on the UI
 * thread.
 */
public class HttpClient {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void send(final Payload payload, final BaseActivity host, final Map<String, Object> localData) {
        executor.execute(() -> {
            final PayloadReader reader = ServerApi.execute(payload);
            if (host == null) return;
            new Handler(Looper.getMainLooper()).post(() -> {
                Activity activity = host.getActivity();
                // The screen is closing: nobody shows the reply.
                if (activity != null && activity.isFinishing()) return;
                try {
                    host.onServerResponse(reader, localData, payload.getAction());
                } catch (Exception e) {
                    Log.e("HttpClient", Log.getStackTraceString(e));
                }
            });
        });
    }
}
