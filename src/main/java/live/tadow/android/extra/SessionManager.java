/*
 * Wraps the private "session" preferences file. Strings and booleans are written with apply.
 * clearSession empties the whole file, after which isLoggedIn reads false.
 */
package live.tadow.android.extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's data in one SharedPreferences file. Unset keys read as "".
 */
public class SessionManager {
    /**
     * Key of the boolean that isLoggedIn reads; write it with the boolean setData.
     */
    public final String IS_LOGIN = "is_login";
    private final SharedPreferences mPrefs;

    public SessionManager(Context context) {
        mPrefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return mPrefs.getString(key, "");
    }

    public void setData(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        mPrefs.edit().putString(key, value).apply();
    }

    public void setData(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public boolean isLoggedIn() {
        return mPrefs.getBoolean(IS_LOGIN, false);
    }

    public void clearSession() {
        mPrefs.edit().clear().apply();
    }
}
