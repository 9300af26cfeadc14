/*
 * Wraps one private SharedPreferences file with string and int getters and setters. Each call
 * looks the file up again by name, and Android hands back the same in-memory instance each time.
 * Values written with apply() can therefore be read back at once, before they reach disk.
 */
package tools.videoplayforiphone.com.Extra1;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and saved progress, all in one SharedPreferences file. A missing int reads
 * 0 and a missing string reads "0", the value that turns the resume prompt and sensor rotation on.
 */
public class PrefUtils {
    private static final String PREFS_NAME = "video_player_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "0");
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
