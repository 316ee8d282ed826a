package utils

import com.google.gson.JsonParser

/**
 * Checks a recognition service answer: an answer carrying a non-zero error_code (or no JSON
 * object at all) throws, with the service's error_msg as the message.
 */
object ResponseUtils {

    fun process(response: String) {
        val json = try {
            JsonParser.parseString(response).asJsonObject
        } catch (e: Exception) {
            throw IllegalStateException("识别服务返回无效数据")
        }
        val code = json.get("error_code") ?: return
        if (code.isJsonNull || code.asString == "0") return
        val msg = json.get("error_msg")?.takeIf { !it.isJsonNull }?.asString
        throw IllegalStateException(msg ?: "识别服务错误 $code")
    }
}
