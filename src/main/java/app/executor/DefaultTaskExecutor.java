/*
 * Task executor that sends submitted work through a SerialExecutor built over the given
 * ExecutorService. It also exposes a main-thread executor and a TaskDispatcher derived from that
 * same serial executor.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.t_2;

import java.util.concurrent.ExecutorService;

import concurrent.SerialExecutor;

import dispatch.TaskDispatcher;

public final class DefaultTaskExecutor implements TaskExecutor {
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final SerialExecutor serialExecutor;
    public final MainThreadExecutor mainThreadExecutor;
    public final TaskDispatcher scope;

    public DefaultTaskExecutor(ExecutorService executorService) {
        mainThreadExecutor = new MainThreadExecutor(this);
        this.serialExecutor = new SerialExecutor(executorService);
        // Depends on serialExecutor, so this line must stay after the assignment above it.
        this.scope = t_2.m(serialExecutor);
    }

    @Override
    public TaskDispatcher getScope() {
        return this.scope;
    }

    @Override
    public MainThreadExecutor getMainThreadExecutor() {
        return this.mainThreadExecutor;
    }

    @Override
    public SerialExecutor getSerialExecutor() {
        return this.serialExecutor;
    }

    @Override
    public void execute(Runnable runnable) {
        // Work goes to the serial executor, not to the main thread.
        this.serialExecutor.execute(runnable);
    }

}
