/*
 * Reads one boolean from its own preferences file, separate from the one PrefUtils uses; the
 * handle is fetched once in the constructor and reused for every read.
 */
package tools.videoplayforiphone.com.Extra1;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's supporter status as stored by the app; false until something stores it.
 */
public class UserStatusStore {
    private static final String PREFS_NAME = "user_status";
    private static final String KEY_SUPPORTED = "is_supported";
    private final SharedPreferences prefs;

    public UserStatusStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isSupported() {
        return prefs.getBoolean(KEY_SUPPORTED, false);
    }
}
