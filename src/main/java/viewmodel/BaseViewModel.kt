package viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    /**
     * Runs [block] in viewModelScope and hands its result to [liveData]. A failure is logged and
     * posts nothing. [loading] is the caller's wish for a loading indicator; no page shows one for a
     * view model.
     */
    fun <T> launch(block: suspend CoroutineScope.() -> T, liveData: MutableLiveData<T>, loading: Boolean = true) {
        viewModelScope.launch {
            try {
                liveData.value = block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("BaseViewModel", "request failed", e)
            }
        }
    }
}
