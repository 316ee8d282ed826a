/*
 * Wraps several image-recognition web services behind callback functions: each method reads an
 * image file, sends it as Base64 or multipart to a configured service, parses the JSON reply with
 * Gson and passes one extracted value to success. Any exception goes to error instead, so at most
 * one callback normally runs per call. The REST calls share one access token read from KvStore,
 * and their base URL comes from ConfigStore on every access. The two cloud-SDK calls build their
 * own client for each request from the configured endpoint and protocol.
 */
package recognition.api

import com.tencentcloudapi.common.Credential

import android.util.Log

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.bugly.crashreport.CrashReport
import com.evveto.app_real.model.AdvancedInfoModel
import com.evveto.app_real.model.FoodModel
import com.evveto.app_real.model.FoodResult
import com.evveto.app_real.model.MoneyModel
import com.evveto.app_real.model.MoneyResult
import com.evveto.app_real.model.RequestIDCardScanModel
import com.evveto.app_real.model.ScanResultModel
import com.evveto.app_real.model.TextIdentifyModel
import com.evveto.app_real.model.TranslateModel
import com.evveto.app_real.model.WordsResult

import com.tencentcloudapi.ocr.v20181119.models.IDCardOCRRequest

import label.LabelClient

import com.tencentcloudapi.ocr.v20181119.OcrClient

import vision.result.DetectedObject
import vision.result.ImageSource

import java.io.File
import java.io.IOException
import java.net.URLEncoder

import utils.Base64Utils
import utils.HttpUtil
import utils.ResponseUtils
import storage.KvStore

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import com.tencentcloudapi.common.profile.ClientProfile
import com.tencentcloudapi.common.profile.HttpProfile
import storage.ConfigStore

object ImageRecognizer {
    // Warning codes of the ID card recognition and their messages
    @JvmField
    val errorMessages = mapOf(
        -9100 to "身份证有效日期不合法",
        -9101 to "身份证边框不完整",
        -9102 to "身份证复印件",
        -9103 to "身份证翻拍",
        -9105 to "身份证框内遮挡",
        -9104 to "临时身份证",
        -9106 to "身份证 PS",
        -9107 to "身份证反光 PS"
    )

    // Where the services are: the app's settings
    private val aipUrl get() = ConfigStore.getInstance().getConfig("baidu_aip_url")
    /**
     * Each getter rereads the setting on every access, so a changed setting takes effect on the
     * next request. The base URL is joined directly to paths such as "rest/2.0/...", so it must
     * end with a slash.
     */
    private val cloudEndpoint get() = ConfigStore.getInstance().getConfig("tencent_cloud_endpoint")
    private val cloudProtocol get() = ConfigStore.getInstance().getConfig("tencent_cloud_protocol")

    fun recognizeFood(filePath: String, success: (FoodResult) -> Unit, error: (String) -> Unit) {
        try {
            // The stored access token holds the service token after "@"
            val token = KvStore.getInstance().getString("access_token").split("@")[1]

            val url = "${aipUrl}rest/2.0/image-classify/v2/dish?access_token=$token"
            val image = encodeImage(filePath)
            val requestData = "image=" + URLEncoder.encode(image, "UTF-8")

            // The Base64 text is URL-encoded because its '+', '/' and '=' characters would
            // otherwise be misread in a form body.
            val responseStr = HttpUtil.post(url, token, "application/x-www-form-urlencoded", requestData)
            val model = GsonUtils.fromJson(responseStr, object : TypeToken<FoodModel>() {}.type) as FoodModel

            // A reply with zero results goes to error. Otherwise only the first entry of result is
            // passed on.
            if (model.result_num == 0) {
                error("识别有误，请重新拍照")
            } else {
                success(model.result[0])
            }
        } catch (e: Exception) {
            // A token without "@" makes split return one element, so index 1 throws and ends up
            // here. For example, "a@b" gives "b".
            error(e.message ?: "")
        }
    }

    @Throws(IOException::class)
    fun postMultipart(url: String, params: Map<String, String>?, file: File): String {
        // OkHttp's execute() blocks until the reply arrives, so callers must keep this off the
        // main thread. A new client is built for each call.
        val client = OkHttpClient()
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .also { builder ->
                params?.forEach { (k, v) -> builder.addFormDataPart(k, v) }
                // The optional params are added as text parts before the file part named "image".
                // A null params map sends only the file.
                builder.addFormDataPart("image", file.name, RequestBody.create("image/*".toMediaTypeOrNull(), file))
            }.build()
        return client.newCall(Request.Builder().url(url).post(requestBody).build())
            .execute().body?.string().orEmpty()
    }

    fun encodeImage(filePath: String): String {
        // An unreadable file gives an empty string, so the request is still sent, just with an
        // empty image.
        return Base64Utils.encodeFile(filePath) ?: ""
    }

    fun detectImageLabel(filePath: String, success: (DetectedObject) -> Unit, error: (String) -> Unit) {
        try {
            val cred = Credential("YOUR_SECRET_ID", "YOUR_SECRET_KEY")
            val client = LabelClient(
                cred, "ap-shanghai",
                ClientProfile().apply { setHttpProfile(HttpProfile().apply { setEndpoint(cloudEndpoint); setProtocol(cloudProtocol) }) }
            )
            val result = client.detectLabel(ImageSource().apply {
                imageBase64 = "data:image/png;base64," + Base64Utils.encodeFile(filePath)
            })
            // When labels is null, neither callback runs. An empty list throws on index 0 and is
            // reported through error.
            result.labels?.let { success(it[0]) }
        } catch (e: Exception) {
            // Only exceptions that carry a message reach error, the log and the crash report. An
            // exception without a message reaches no callback.
            e.message?.let {
                error(it)
                Log.e("FuncApiRequest", e.toString())
                CrashReport.postCatchedException(e)
            }
        }
    }

    fun translateImage(filePath: String, from: String, to: String, v: Int? = 3, success: (String) -> Unit, error: (String) -> Unit) {


        try {
            val token = KvStore.getInstance().getString("access_token").split("@")[1]

            val url = "${aipUrl}file/2.0/mt/pictrans/v1?access_token=$token"
            val params = HashMap<String, String>()
            params["from"] = from
            params["to"] = to
            params["v"] = v!!.toString()

            val responseStr = postMultipart(url, params, File(filePath))
            val model = GsonUtils.fromJson(responseStr, object : TypeToken<TranslateModel>() {}.type) as TranslateModel

            // Only the sumDst text of data is returned. The rest of the reply is dropped.
            success(model.data.sumDst)
        } catch (e: Exception) {
            error(e.message ?: "")
        }
    }

    fun recognizeCurrency(filePath: String, success: (MoneyResult) -> Unit, error: (String) -> Unit) {
        try {

            val image = encodeImage(filePath)
            val requestData = "image=" + URLEncoder.encode(image, "UTF-8")

            val token = KvStore.getInstance().getString("access_token").split("@")[1]

            val responseStr = HttpUtil.postDefault("${aipUrl}rest/2.0/image-classify/v1/currency", token, requestData)
            // The raw reply passes through ResponseUtils.process before parsing. Anything it
            // throws goes to error.
            ResponseUtils.process(responseStr)
            val model = GsonUtils.fromJson(responseStr, object : TypeToken<MoneyModel>() {}.type) as MoneyModel
            success(model.result)
        } catch (e: Exception) {
            error(e.message ?: "")
        }


    }

    fun recognizeIdCard(request: RequestIDCardScanModel, success: (String) -> Unit, error: (String) -> Unit){
        try {

            val client = OcrClient(
                Credential("YOUR_SECRET_ID", "YOUR_SECRET_KEY"),
                "ap-shanghai",
                ClientProfile().apply { setHttpProfile(HttpProfile().apply { setEndpoint(cloudEndpoint); setProtocol(cloudProtocol) }) }
            )

            val req = IDCardOCRRequest().apply {
                setImageBase64("data:image/png;base64,${Base64Utils.encodeFile(request.filePath)}")
                // The card side is set only when the side name is non-empty. Otherwise the request
                // carries no side.
                if (request.side.name.isNotEmpty()) this.setCardSide(request.side.name)
                // The config object is serialized with Gson into the JSON string the request
                // expects.
                setConfig(Gson().toJson(request.config))
            }
            // advancedInfo is itself a JSON string, so it is parsed a second time into
            // AdvancedInfoModel.
            val json = client.IDCardOCR(req).advancedInfo
            val model = Gson().fromJson(json, AdvancedInfoModel::class.java)

            // A null idCard calls neither callback.
            model.idCard?.let { success(it) }
        } catch (e: Exception) {
            e.message?.let {
                error(it)
                Log.e("FuncApiRequest", e.toString())
                CrashReport.postCatchedException(e)
            }
        }
    }

    /**
     * Each constant's name matches its string argument. Because value has no val, it is not stored
     * as a property.
     */
    enum class IdCardSide(value: String) {
        FRONT("FRONT"),
        BACK("BACK")
    }


    /**
     * scanType and enhanceType default to 3 and 2. They are sent as they are, including null, in a
     * JSON body rather than a form.
     */
    fun cropAndEnhanceDocument(filePath: String, scanType: Int? = 3, enhanceType: Int? = 2, success: (String) -> Unit, error: (String) -> Unit) {

        try {
            val base64 = encodeImage(filePath)

            val params = HashMap<String, Any?>()
            params["image"] = base64
            params["scan_type"] = scanType
            params["enhance_type"] = enhanceType

            val json = GsonUtils.toJson(params)
            // Unlike the food request, the token is not appended to this URL. It is passed only to
            // HttpUtil.post.
            val token = KvStore.getInstance().getString("access_token").split("@")[1]

            val url = "${aipUrl}rest/2.0/ocr/v1/doc_crop_enhance"
            val responseStr = HttpUtil.post(url, token, "application/json", json)
            ResponseUtils.process(responseStr)
            val model = GsonUtils.fromJson(responseStr, object : TypeToken<ScanResultModel>() {}.type) as ScanResultModel
            success(model.image_processed)

        } catch (e: Exception) {
            error(e.message ?: "")
        }


    }

    fun recognizeText(filePath: String, success: (List<WordsResult>) -> Unit, error: (String) -> Unit) {
        try {
            val image = encodeImage(filePath)
            // language_type is appended after the encoded image, so its "&" separates it as a
            // second form field.
            val requestData = "image=" + URLEncoder.encode(image, "UTF-8") + "&language_type=CHN_ENG"

            val token = KvStore.getInstance().getString("access_token").split("@")[1]

            val responseStr = HttpUtil.post("${aipUrl}rest/2.0/ocr/v1/general_basic", token, "application/x-www-form-urlencoded", requestData)
            ResponseUtils.process(responseStr)
            val model = GsonUtils.fromJson(responseStr, object : TypeToken<TextIdentifyModel>() {}.type) as TextIdentifyModel

            // The words_result list is passed on whole, in the order the service returned it.
            success(model.words_result)
        } catch (e: Exception) {
            error(e.message ?: "")
        }
    }
}
