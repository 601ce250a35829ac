/*
 * Binder proxy for IDynamiteLoaderV2. Both calls write the same four arguments, a wrapper, a name,
 * an int and a second wrapper, in that order, and differ only in transaction code, 2 or 3. The
 * remote side tells them apart by that code alone, so the two codes must not be swapped.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class DynamiteLoaderV2Proxy extends zza {
   public DynamiteLoaderV2Proxy(IBinder iBinder) {
      super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
   }

   public final s8.a_2 loadModule(s8.b_2 wrapper, String moduleName, int version, s8.b_2 extraWrapper) throws RemoteException {
      Parcel parcel = zza();
      zzc.zze(parcel, wrapper);
      parcel.writeString(moduleName);
      parcel.writeInt(version);
      zzc.zze(parcel, extraWrapper);
      return b0.c_2.d(zzB(2, parcel));
   }

   public final s8.a_2 loadModuleWithFallback(s8.b_2 wrapper, String moduleName, int version, s8.b_2 extraWrapper) throws RemoteException {
      Parcel parcel = zza();
      zzc.zze(parcel, wrapper);
      parcel.writeString(moduleName);
      parcel.writeInt(version);
      zzc.zze(parcel, extraWrapper);
      return b0.c_2.d(zzB(3, parcel));
   }
}
