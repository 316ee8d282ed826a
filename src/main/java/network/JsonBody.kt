package network

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** A request body of JSON text. */
object JsonBody {
    fun create(json: String): RequestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
}
