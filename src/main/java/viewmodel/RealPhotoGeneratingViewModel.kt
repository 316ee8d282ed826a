/*
 * Runs image recognition requests off the main thread and reports each outcome through two
 * LiveData fields. Every request method launches a coroutine in viewModelScope, switches to
 * Dispatchers.IO and calls ImageRecognizer with success and error callbacks. Success posts to
 * resultText and failure posts to errorMessage, so observers watch both fields whatever the
 * request type. frontSide is state shared across ID card requests.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import viewmodel.BaseViewModel
import com.evveto.app_real.model.RequestIDCardScanModel
import com.evveto.app_real.model.WordsResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import recognition.api.ImageRecognizer
import recognition.api.ImageRecognizer.IdCardSide

class RealPhotoGeneratingViewModel : BaseViewModel() {
    /**
     * Callbacks may run off the main thread, so values are set with postValue; if several posts
     * land before the main thread runs, observers see only the last.
     */
    val errorMessage = MutableLiveData<String>()
    val resultText = MutableLiveData<String>()
    var frontSide: Boolean = true

    /**
     * 文本识别
     */
    fun requestTextData(filePath: String) {
        // 执行识别
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ImageRecognizer.recognizeText(filePath,
                    success = {
                        val result = formatWords(it)
                        resultText.postValue(result)
                    }, error = {
                        errorMessage.postValue(it)
                    }
                )
            }
        }
    }

    /**
     * Appends each entry's words followed by a newline, so ["A", "B"] gives "A\nB\n" and an empty
     * list gives an empty string.
     */
    private fun formatWords(list: List<WordsResult>): String {
        val buffer = StringBuffer()
        list.forEach {
            buffer.append(it.words).append("\n")
        }
        return buffer.toString()
    }

    /**
     * 身份证识别，首次识别正面，之后识别反面
     */
    fun requestIdentityData(filePath: String) {
        // The first request reads the FRONT side and clears the flag, and later requests read the
        // BACK until frontSide is set true again. The flag is cleared before recognition runs, so
        // a failed front scan still makes the next request a BACK scan.
        val requestIDCardScanModel: RequestIDCardScanModel = if (frontSide) {
            frontSide = false
            RequestIDCardScanModel(filePath, IdCardSide.FRONT)
        } else {
            RequestIDCardScanModel(filePath, IdCardSide.BACK)
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ImageRecognizer.recognizeIdCard(
                    requestIDCardScanModel,
                    success = {
                        resultText.postValue(it)
                    }, error = {
                        errorMessage.postValue(it)
                    }
                )
            }
        }
    }

    /**
     * 翻译
     */
    fun requestTranslateData(filePath: String, fromLetter: String, toLetter: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ImageRecognizer.translateImage(filePath,
                    fromLetter,
                    toLetter,
                    success = {
                        resultText.postValue(it)
                    }, error = {
                        errorMessage.postValue(it)
                    }
                )
            }
        }
    }

    /**
     * 扫描识别
     */
    fun requestScanData(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ImageRecognizer.cropAndEnhanceDocument(
                    filePath,
                    success = {
                        resultText.postValue(it)
                    }, error = {
                        errorMessage.postValue(it)
                    }
                )
            }
        }
    }
}
