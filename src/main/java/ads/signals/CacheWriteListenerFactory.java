/*
 * Builds a new CacheWriteListener on each zzb() call from the values the three providers return at
 * that moment.
 */
package ads.signals;

import com.google.android.gms.internal.ads.zzher;
import com.google.android.gms.internal.ads.zzhfa;
import com.google.android.gms.internal.ads.zzhfj;

public final class CacheWriteListenerFactory implements zzher {
    public final zzhfj cachingManagerProvider;
    public final zzhfj modeProvider;
    public final zzhfj cacheKeyProvider;

    public CacheWriteListenerFactory(final zzhfa cachingManagerProvider, final zzhfa modeProvider, final zzhfa cacheKeyProvider) {
        this.cachingManagerProvider = cachingManagerProvider;
        this.modeProvider = modeProvider;
        this.cacheKeyProvider = cacheKeyProvider;
    }

    @Override
    public final Object zzb() {
        // The (int) cast unboxes the mode, so the mode provider must yield an Integer; any other
        // type throws ClassCastException.
        return new CacheWriteListener((DiskCachingManager) this.cachingManagerProvider.zzb(), (int) this.modeProvider.zzb(), (String) this.cacheKeyProvider.zzb());
    }
}
