/*
 * Creates a new SignalCache on each zzb() call, wrapping the zzdsb the provider returns at that
 * moment; any other type throws ClassCastException.
 */
package ads.signals;

import com.google.android.gms.internal.ads.zzdsb;
import com.google.android.gms.internal.ads.zzher;
import com.google.android.gms.internal.ads.zzhfa;
import com.google.android.gms.internal.ads.zzhfj;

public final class SignalBuilderFactory implements zzher {
    public final zzhfj pingSenderProvider;

    public SignalBuilderFactory(final zzhfa pingSenderProvider) {
        this.pingSenderProvider = pingSenderProvider;
    }

    @Override
    public final Object zzb() {
        return new SignalCache((zzdsb) this.pingSenderProvider.zzb());
    }
}
