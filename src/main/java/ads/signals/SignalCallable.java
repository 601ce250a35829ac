/*
 * Wraps a signal request as a Callable so it can run later, for example on an executor. call()
 * passes the repository's context, the request's fields, the stored request type and extras, and
 * the request itself to SignalsRepository.generateSignals, and returns that result.
 */
package ads.signals;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzbyy;

import java.util.concurrent.Callable;

public final class SignalCallable implements Callable {
    public final SignalsRepository repository;
    public final zzbyy request;
    public final int requestType;
    public final Bundle extras;

    public SignalCallable(final SignalsRepository repository, final zzbyy request, final int requestType, final Bundle extras) {
        this.repository = repository;
        this.request = request;
        this.requestType = requestType;
        this.extras = extras;
    }

    @Override
    public final Object call() {
        return this.repository.generateSignals(this.repository.context, this.request.zza, this.request.zzb, this.request.zzc, this.request.zzd, this.requestType, this.request.zzf, this.extras, this.request);
    }
}
