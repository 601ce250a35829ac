/*
 * Persists a signal response to the disk cache only when the listener was built in mode 2 with a
 * non-empty cache key, and does the write through a type-0 SignalTask. Off the main thread the
 * task runs inline. On the main thread it is handed to the zzbzw.zza executor, which keeps the
 * disk write off that thread.
 */
package ads.signals;

import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzbzw;
import com.google.android.gms.internal.ads.zzdee;

import util.ThreadHelper;
import util.UtilRegistry;

public final class CacheWriteListener implements zzdee {
    public final DiskCachingManager cachingManager;
    public final int mode;
    public final String cacheKey;

    public CacheWriteListener(final DiskCachingManager cachingManager, final int mode, final String cacheKey) {
        this.cachingManager = cachingManager;
        this.mode = mode;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void zze(final SignalResponse signalResponse) {
        if (signalResponse == null) {
            return;
        }
        // Mode 2 is the only mode that writes here, and SignalResultHandler skips exactly that
        // mode.
        if (this.mode != 2) {
            return;
        }
        if (TextUtils.isEmpty(this.cacheKey)) {
            return;
        }
        final SignalTask signalTask = new SignalTask(this, signalResponse);
        final ThreadHelper threadHelper = UtilRegistry.threadHelper;
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            signalTask.run();
        }
        else {
            zzbzw.zza.execute(signalTask);
        }
    }

    @Override
    public final void zzf(final String s) {
    }
}
