/*
 * Builds a new SignalResultHandler on each zzb() call from four providers: log context, signal
 * cache, request id and mode. The mode is unboxed with an (int) cast, so that provider must yield
 * an Integer. The handler built here acts on every mode except 2, which CacheWriteListener
 * handles.
 */
package ads.signals;

import com.google.android.gms.internal.ads.zzdrq;
import com.google.android.gms.internal.ads.zzher;
import com.google.android.gms.internal.ads.zzhfa;
import com.google.android.gms.internal.ads.zzhfj;

public final class SignalHandlerFactory implements zzher {
    public final zzhfj logContextProvider;
    public final zzhfj signalCacheProvider;
    public final zzhfj requestIdProvider;
    public final zzhfj modeProvider;

    public SignalHandlerFactory(final zzhfa logContextProvider, final zzhfa signalCacheProvider, final zzhfa requestIdProvider, final zzhfa modeProvider) {
        this.logContextProvider = logContextProvider;
        this.signalCacheProvider = signalCacheProvider;
        this.requestIdProvider = requestIdProvider;
        this.modeProvider = modeProvider;
    }

    @Override
    public final Object zzb() {
        return new SignalResultHandler((zzdrq) this.logContextProvider.zzb(), (SignalCache) this.signalCacheProvider.zzb(), (String) this.requestIdProvider.zzb(), (int) this.modeProvider.zzb());
    }
}
