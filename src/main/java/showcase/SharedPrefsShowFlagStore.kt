/*
 * Keeps shown flags as booleans in a private SharedPreferences file opened through the application
 * context, and a key never marked reads as false.
 */
package showcase

import android.content.Context

private const val PREF_FILE_NAME = "PrefShowCaseView"

class SharedPrefsShowFlagStore(context: Context) : ShowFlagStore {

    val preferences = context.applicationContext
        .getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * A null key is read and written under the same fallback key, so all null keys share one flag.
     */
    override fun isShown(key: String?): Boolean = preferences.getBoolean(key ?: "", false)

    override fun markShown(key: String?) {
        preferences?.edit()?.let { editor ->
            editor.putBoolean(key ?: "", true)
            editor.apply()
        }
    }
}
