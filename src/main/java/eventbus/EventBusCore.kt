package eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Events by name. Every post goes to a plain stream (seen only by observers already listening)
 * and to a sticky stream (keeps the last event, replayed to each new sticky observer).
 */
class EventBusCore : ViewModel() {
    private val plain = HashMap<String, MutableSharedFlow<Any>>()
    private val sticky = HashMap<String, MutableSharedFlow<Any>>()

    private fun stream(name: String, isSticky: Boolean) =
        (if (isSticky) sticky else plain).getOrPut(name) {
            MutableSharedFlow(replay = if (isSticky) 1 else 0, extraBufferCapacity = Int.MAX_VALUE)
        }

    /**
     * Delivers on [dispatcher] only while [owner] is at least [minState]; events arriving below it
     * wait until the owner gets back there. The observer is dropped when the owner is destroyed.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> observeEvent(
        owner: LifecycleOwner, eventName: String, minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher, isSticky: Boolean, onReceived: (T) -> Unit
    ): Job = owner.lifecycleScope.launch {
        owner.lifecycle.whenStateAtLeast(minState) {
            stream(eventName, isSticky).collect { withContext(dispatcher) { onReceived(it as T) } }
        }
    }

    fun postEvent(eventName: String, event: Any, delayMillis: Long) {
        viewModelScope.launch {
            delay(delayMillis)
            stream(eventName, false).emit(event)
            stream(eventName, true).emit(event)
        }
    }
}
