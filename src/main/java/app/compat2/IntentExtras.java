/*
 * Reads Parcelable and Serializable extras from an Intent. DeviceCapabilities.supportsTypedExtras
 * chooses between the typed lookup, which takes a class argument, and the older lookup by key
 * alone. The typed calls sit in a nested class, and the public methods reach them only on the
 * branch where that check passes.
 */
package app.compat2;

import android.content.Intent;
import android.os.Parcelable;

import device.DeviceCapabilities;

import java.io.Serializable;

public abstract class IntentExtras {
  static abstract class TypedIntentExtras {

    static Object getParcelableExtraTyped(Intent src, String key, Class clazz) {
      return src.getParcelableExtra(key, clazz);
    }

    static Serializable getSerializableExtraTyped(Intent src, String key, Class clazz) {
      return src.getSerializableExtra(key, clazz);
    }
  }

  public static Parcelable getParcelableExtra(Intent src, String key, Class clazz) {
    if(DeviceCapabilities.supportsTypedExtras()) {
      return (Parcelable)TypedIntentExtras.getParcelableExtraTyped(src, key, clazz);
    }
    return src.getParcelableExtra(key);
  }

  public static Serializable getSerializableExtra(Intent src, String key, Class clazz) {
    if(DeviceCapabilities.supportsTypedExtras()) {
      return TypedIntentExtras.getSerializableExtraTyped(src, key, clazz);
    }
    return src.getSerializableExtra(key);
  }


}
