/*
 * Runs one of two jobs, chosen by which constructor set type. Type 0 builds a ping in the sender's
 * parameter map and sends it with zzg. Type 1 asks the referrer service about the request's
 * package name from the measurement worker thread, and logs a null reply or any exception.
 */
package ads.signals;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.internal.ads.zzdsb;
import com.google.android.gms.internal.ads.zzdsf;
import com.google.android.gms.internal.measurement.zzbr;

import java.util.Map;

import measurement.InstallReferrerHelper;
import measurement.MeasurementHost;
import measurement.MeasurementLogger;
import measurement.MeasurementScheduler;
import measurement.ReferrerRequest;

public final class ReferrerTask implements Runnable
{
    /**
     * Set to 0 by the ping constructor and 1 by the referrer constructor; run() sends every value
     * other than 0 to the referrer branch.
     */
    public final int type;
    public final Object target;
    public final Object argument;
    public final Object extra;
    
    public ReferrerTask(final ReferrerRequest request, final zzbr referrerService, final ServiceConnection connection) {
        this.type = 1;
        this.extra = request;
        this.target = referrerService;
        this.argument = connection;
    }
    
    public ReferrerTask(final zzdsb pingSender, final String action, final Pair[] pairs) {
        this.type = 0;
        this.target = pingSender;
        this.argument = action;
        this.extra = pairs;
    }

    @Override
    public final void run() {
        final int type = this.type;
        final Object extra = this.extra;
        final Object target = this.target;
        switch (type) {
            case 0: {
                final zzdsf pingSender = (zzdsb)target;
                final String action = (String)this.argument;
                final Pair[] array = (Pair[])extra;
                int n = 0;
                // Entries are put into the map returned by zzc(), and that same map is then passed
                // to zzg.
                final Map<String, String> params = pingSender.zzc();
                if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(action)) {
                    params.put("action", action);
                }
                // Pairs are applied in array order, so a later pair with the same key overwrites
                // an earlier pair or the action entry. A pair whose key or value is empty is
                // skipped.
                while (n < array.length) {
                    final Pair pair = array[n];
                    final String key = (String)pair.first;
                    final String value = (String)pair.second;
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        params.put(key, value);
                    }
                    ++n;
                }
                pingSender.zzg(params);
                return;
            }
            default: {
                final ReferrerRequest request = (ReferrerRequest)extra;
                final InstallReferrerHelper helper = request.helper;
                final zzbr referrerService = (zzbr)target;
                final MeasurementHost host = helper.host;
                final MeasurementScheduler scheduler = host.scheduler;
                final MeasurementLogger logger = host.logger;
                // The scheduler and logger must both be initialized, and the call must run on the
                // scheduler's worker thread, before the service is queried.
                MeasurementHost.checkInitialized(scheduler);
                scheduler.checkOnWorkerThread();
                final Bundle bundle = new Bundle();
                bundle.putString("package_name", request.packageName);
                try {
                    // Only a null Bundle reply is logged. An exception thrown by zzd is caught and
                    // logged together with its message.
                    if (referrerService.zzd(bundle) == null) {
                        MeasurementHost.checkInitialized(logger);
                        logger.errorLog.logMessage("Install Referrer Service returned a null response");
                    }
                }
                catch (Exception ex) {
                    MeasurementHost.checkInitialized(logger);
                    final String message = ex.getMessage();
                    logger.errorLog.logWithValue(message, "Exception occurred while retrieving the Install Referrer");
                }
                final MeasurementScheduler workerScheduler = host.scheduler;
                MeasurementHost.checkInitialized(workerScheduler);
                workerScheduler.checkOnWorkerThread();
                // After the worker thread is checked again, this branch throws
                // IllegalStateException, so run() does not return normally for type 1.
                throw new IllegalStateException("Unexpected call on client side");
            }
        }
    }
}
