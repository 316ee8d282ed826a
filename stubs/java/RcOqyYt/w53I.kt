// Stand-in for RcOqyYt.w53I, the obfuscated bus class of an outside event-bus library (no registry
// serves it): rl = observe, k = post, both on the app's one bus (eventbus.EventBusCore).
package RcOqyYt

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import eventbus.EventBusCore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

class w53I(private val core: EventBusCore) {
    fun <T : Any> rl(
        owner: LifecycleOwner, eventName: String, minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher, isSticky: Boolean, onReceived: (T) -> Unit
    ): Job = core.observeEvent(owner, eventName, minState, dispatcher, isSticky, onReceived)

    fun k(eventName: String, event: Any, delayMillis: Long) = core.postEvent(eventName, event, delayMillis)
}
