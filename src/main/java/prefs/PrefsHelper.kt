/*
 * Reads string and boolean settings from the SharedPreferences that getInstance obtains through
 * the context; each getInstance call builds a new wrapper.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

import com.facebook.b_2

/**
 * Reads the app's remote-config flags. They live in the same preferences as the selected
 * language, so every setting has one store.
 */
class PrefsHelper(private val preferences: SharedPreferences) {

    companion object {
        fun getInstance(context: Context): PrefsHelper = PrefsHelper(b_2.b(context).a)
    }

    /**
     * The result is nullable only because the platform method is declared so; def comes back when
     * the key is absent.
     */
    fun getString(key: String, def: String): String? = preferences.getString(key, def)

    fun getBoolean(key: String, def: Boolean): Boolean = preferences.getBoolean(key, def)
}
