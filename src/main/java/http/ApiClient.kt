package http

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import storage.ConfigStore
import java.util.concurrent.TimeUnit

/** Client of the app's own server; its address is the shipped setting "base_url". */
object ApiClient {

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    fun <T> create(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(ConfigStore.getInstance().getConfig("base_url"))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
