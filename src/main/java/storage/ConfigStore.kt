package storage

import com.evveto.common.CommonApplication
import java.io.InputStreamReader
import java.util.Properties

/**
 * The app's shipped settings, src/main/assets/config.properties; each service address there points
 * at this machine. A JVM system property "config.<key>" overrides one setting (how a run or a test
 * points the app at a server on another port).
 */
class ConfigStore private constructor(private val settings: Properties) {

    fun getConfig(key: String): String = System.getProperty("config.$key") ?: settings.getProperty(key, "")

    companion object {
        /** Settings that the app reads from the key-value store; this is their one writer. */
        private val STORE_KEYS = listOf("access_token", "wx_app_id", "refund_url")

        @Volatile
        private var store: ConfigStore? = null

        @JvmStatic
        fun getInstance(): ConfigStore {
            val config = store ?: synchronized(this) { store ?: load().also { store = it } }
            STORE_KEYS.forEach { KvStore.getInstance().putString(it, config.getConfig(it)) }
            return config
        }

        private fun load(): ConfigStore {
            val settings = Properties()
            CommonApplication.getContext().assets.open("config.properties").use {
                settings.load(InputStreamReader(it, Charsets.UTF_8))
            }
            return ConfigStore(settings)
        }
    }
}
