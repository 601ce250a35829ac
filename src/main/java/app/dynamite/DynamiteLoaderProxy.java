/*
 * Client-side Binder proxy for the IDynamiteLoader interface. Each method writes its arguments
 * into a parcel from zza() in a fixed order, sends it through zzB with its own transaction code,
 * and passes the reply to b0.c_2.d. The argument order and the codes 2, 4, 7 and 8 must match the
 * remote side, since the parcel carries no field names. Each call declares RemoteException.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class DynamiteLoaderProxy extends zza {
   public DynamiteLoaderProxy(IBinder iBinder) {
      super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
   }

   public final s8.a_2 loadModule(s8.b_2 wrapper, String moduleName, int version) throws RemoteException {
      Parcel parcel = zza();
      zzc.zze(parcel, wrapper);
      parcel.writeString(moduleName);
      parcel.writeInt(version);
      return b0.c_2.d(zzB(2, parcel));
   }

   /**
    * Same layout as loadModule with a second wrapper appended, sent as code 8.
    */
   public final s8.a_2 loadModuleWithFallback(s8.b_2 wrapper, String moduleName, int version, s8.b_2 fallbackWrapper) throws RemoteException {
      Parcel parcel = zza();
      zzc.zze(parcel, wrapper);
      parcel.writeString(moduleName);
      parcel.writeInt(version);
      zzc.zze(parcel, fallbackWrapper);
      return b0.c_2.d(zzB(8, parcel));
   }

   /**
    * Same argument layout as loadModule; only the transaction code 4 differs.
    */
   public final s8.a_2 loadLocalModule(s8.b_2 wrapper, String moduleName, int version) throws RemoteException {
      Parcel parcel = zza();
      zzc.zze(parcel, wrapper);
      parcel.writeString(moduleName);
      parcel.writeInt(version);
      return b0.c_2.d(zzB(4, parcel));
   }

   public final s8.a_2 loadModuleWithUpdate(s8.b_2 wrapper, String moduleName, boolean flag, long value) throws RemoteException {
      Parcel parcel = zza();
      zzc.zze(parcel, wrapper);
      parcel.writeString(moduleName);
      // The boolean is written as an int, 1 for true and 0 for false, followed by the long.
      parcel.writeInt(flag ? 1 : 0);
      parcel.writeLong(value);
      return b0.c_2.d(zzB(7, parcel));
   }
}
