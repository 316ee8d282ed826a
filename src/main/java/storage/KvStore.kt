package storage

import android.content.Context
import android.content.SharedPreferences
import com.evveto.common.CommonApplication
import com.google.gson.Gson

/**
 * The app's one key-value store, kept in the SharedPreferences file "app_kv".
 */
class KvStore private constructor() {

    private val gson = Gson()

    /** The running application's file (the framework keeps one instance per file). */
    private val prefs: SharedPreferences
        get() = CommonApplication.getContext().getSharedPreferences("app_kv", Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)

    fun getBooleanWithDefault(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun getInt(key: String, def: Int = 0): Int = prefs.getInt(key, def)

    /** Never null: a missing key gives [def]. */
    fun getString(key: String, def: String = ""): String = prefs.getString(key, def) ?: def

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /** Stored as JSON text; read back with [getObject]. */
    fun putObject(key: String, value: Any?) = putString(key, gson.toJson(value))

    /** Null when the key holds nothing. */
    fun <T> getObject(key: String, clazz: Class<T>): T? {
        val json = getString(key)
        return if (json.isEmpty()) null else gson.fromJson(json, clazz)
    }

    /** Stores by the value's type: Boolean, Int and String as such, anything else as JSON. */
    fun put(key: String, value: Any) {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is String -> putString(key, value)
            else -> putObject(key, value)
        }
    }

    /** The stored value as the caller's type. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T = prefs.all[key] as T

    companion object {
        private val store = KvStore()

        @JvmStatic
        fun getInstance(): KvStore = store
    }
}
