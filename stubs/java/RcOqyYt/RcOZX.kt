// Stand-in for RcOqyYt.RcOZX, the obfuscated provider of an outside event-bus library (no registry
// serves it). It hands out the app's one bus, eventbus.EventBusCore, through the w53I face.
package RcOqyYt

import eventbus.EventBusCore
import eventbus.EventBusProvider

object RcOZX {
    object rl {
        @Suppress("UNUSED_PARAMETER")
        fun ObSt9lL4(busClass: Class<w53I>): w53I = w53I(EventBusProvider.provide(EventBusCore::class.java))
    }
}
