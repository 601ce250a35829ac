package app.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.components.ComponentRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import app.events.EventRegistry;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.db.DbUtils;

import app.db.mapper.Mapper;

import app.codec.Codecs;

import app.message.Message;

import app.encoding.Encoder;

import app.ads.AdsManager;

import app.crash.CrashLogger;

import app.components.Listeners;

import app.registrar.ResultHandler;

/**
 * Implements several unrelated callbacks. id only selects the behaviour in apply(). The other
 * methods ignore it.
 */
public final class CompositeCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener, EventRegistry.Callback, DbUtils.CursorRowConsumer, Listeners.Extractor, ResultHandler, Continuation {
  public final int id;


  public CompositeCallback(int id) {
    this.id = id;
  }

  @Override
  public List getComponents(ComponentRegistrar componentRegistrar) {
    return componentRegistrar.getComponents();
  }

  /**
   * Gets the device type: "tv", "watch", "auto", "embedded" or an empty string.
   *
   * @return a string that denotes the device type.
   */
  @Override
  public String getDeviceType(Context context) {
    // Checks run in order and the first match wins, so a device reporting both television and
    // watch features gives "tv".
    if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
      return "tv";
    }
    if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
      return "watch";
    }
    // The automotive check runs only on API 23 and later, and the embedded check only on 26 and
    // later. Older devices fall through to "".
    if ((Build.VERSION.SDK_INT >= 23) &&
        context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
      return "auto";
    }
    if ((Build.VERSION.SDK_INT >= 26) &&
        context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
      return "embedded";
    }
    return "";
  }


  @Override
  public void onAdsConsentChanged(boolean adsConsentGranted) {
    if (adsConsentGranted) {
      // Initialization is skipped while AdsManager is marked as crashing, and any Throwable it
      // raises is logged, not rethrown. A false value changes nothing.
      if (!CrashLogger.isCrashing(AdsManager.class)) {
        try {
          AdsManager.enabled = true;
          AdsManager.INSTANCE.initialize();
        } catch (Throwable e) {
          CrashLogger.handleThrowable(AdsManager.class, e);
        }
      }
    }
  }

  @Override
  public void onConsentInfoUpdateFailure(@NonNull FormError error) {
    // A failed consent update is ignored.
  }

  @Override
  public Object apply(Object value) {
    switch (this.id) {
      // id 2 returns the distinct transport contexts that have at least one event row.
      case 2: SQLiteDatabase database = (SQLiteDatabase)value;
              return (List)DbUtils.withCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new Mapper(1));
      // id 3 advances the cursor and gives false once it is past the last row.
      case 3: return ((Cursor)value).moveToNext();
      default:
        // Any other id encodes the Message into a byte array.
        Message message = (Message)value;
        Encoder encoder = Codecs.ENCODER;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        try {
            encoder.encode(message, stream);
        } catch (IOException e) {
            // Writing to memory does not fail.
        }
        return stream.toByteArray();
    }
  }

  @Override
  public Object then(@NonNull Task task) {
    // The task is ignored. The result is always 403.
    return 403;
  }
}
