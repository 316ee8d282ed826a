package utils

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * Blocking POSTs to the recognition service; the access token goes in the query. Returns the
 * response text, whatever the status (the service tells errors in its JSON).
 */
object HttpUtil {

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    fun post(url: String, accessToken: String, contentType: String, params: String): String {
        val fullUrl = url + (if (url.contains("?")) "&" else "?") + "access_token=" + accessToken
        val request = Request.Builder()
            .url(fullUrl)
            .post(params.toRequestBody(contentType.toMediaType()))
            .build()
        client.newCall(request).execute().use { return it.body?.string().orEmpty() }
    }

    /** A form post (application/x-www-form-urlencoded). */
    fun postDefault(url: String, accessToken: String, params: String): String =
        post(url, accessToken, "application/x-www-form-urlencoded", params)
}
