/*
 * Runs image recognition on a file path and publishes the outcomes as LiveData. Each request
 * launches a coroutine in viewModelScope, switches to Dispatchers.IO and passes the path to a
 * recognizer with success and error callbacks. The callbacks write with postValue, so updates work
 * from whichever thread the recognizer calls back on. All requests share errorMessage, and the
 * license and currency requests share resultText, so a later result replaces an earlier one.
 */
package photo.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import com.zaldemex.xianyan.imagedeal.baidu.entity.response.BusinessLicenseRes
import com.evveto.app_real.model.FoodResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import license.LicenseCallback
import license.LicenseRecognizer
import recognition.api.ImageRecognizer
import vision.result.DetectedObject
import vision.result.DetectedObjectList

class PhotoGeneratingViewModel : BaseViewModel() {

    /**
     * Every request writes here, and a null error from the license callback is posted as an empty
     * string.
     */
    val errorMessage = MutableLiveData<String>()

    val resultText = MutableLiveData<String>()

    /**
     * 识别果然结果
     */
    val foodResult = MutableLiveData<FoodResult>()

    /**
     * 识别的物品
     */
    val goodsList = MutableLiveData<DetectedObjectList>()
    val goodsResult = MutableLiveData<DetectedObject>()


    fun businessLicense(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                withContext(Dispatchers.IO) {
                    LicenseRecognizer.getInstance()
                        .recognizeBusinessLicense(filePath, object : LicenseCallback {
                            override fun onStart() {
                            }

                            override fun onSuccess(res: BusinessLicenseRes?) {
                                Log.e("onSuccess", "" + res?.toString())
                                // If res is null, the safe call yields null and toString turns it
                                // into the text "null", which is posted as it is.
                                resultText.postValue(res?.wordsResult.toString())

                            }

                            override fun onError(s: String?) {
                                Log.e("onError", "" + s)
                                errorMessage.postValue(s ?: "")
                            }
                        })
                }
            }
        }
    }

    fun requestGoodsData(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // A successful detection posts one DetectedObject to goodsResult.
                ImageRecognizer.detectImageLabel(
                    filePath,
                    { value ->
                        goodsResult.postValue(value)
                    },
                    { errorMessage.postValue(it) })
            }
        }
    }

    fun requestFoodData(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ImageRecognizer.recognizeFood(filePath, { value ->
                    foodResult.postValue(value)
                }, { errorMessage.postValue(it) })
            }
        }
    }

    fun requestMoneyData(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                withContext(Dispatchers.IO) {
                    // The denomination and name are joined with no separator, so "100" and "X"
                    // become "100X".
                    ImageRecognizer.recognizeCurrency(filePath, { value ->
                        resultText.postValue(value.currencyDenomination + value.currencyName)
                    }, { errorMessage.postValue(it) })
                }
            }
        }
    }
}
