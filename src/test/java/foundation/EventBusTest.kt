/*
 * Exercises the shared event bus through a hand-driven lifecycle owner on the Robolectric main
 * looper. Each test registers observers with observeEvent, posts with postEvent and drains the
 * looper with idle() before asserting. Owner lets the test set the lifecycle state directly. That
 * shows delivery while started, events held back while only created and released on resume, and
 * nothing after destruction. The two tests use different event names.
 */
package foundation

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import eventbus.EventBusCore
import eventbus.EventBusProvider
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The app's one bus: events by name, plain and sticky. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventBusTest {
    /**
     * A LifecycleOwner whose state the test sets by hand through registry, in place of an activity
     * or fragment.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    private val core = EventBusProvider.provide(EventBusCore::class.java)
    /**
     * Runs due main-looper tasks and advances its clock by ms. With the default 0 it only flushes
     * what is already due, so a delayed post stays pending.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun observe(owner: Owner, name: String, sticky: Boolean, got: MutableList<String>) {
        // Observers act only at STARTED or above and are dispatched on Dispatchers.Main, which is
        // why every assertion follows an idle().
        core.observeEvent(owner, name, Lifecycle.State.STARTED, Dispatchers.Main, sticky) { e: String -> got += e }
    }

    @Test
    fun deliversOnlyWhileStartedAndStopsOnDestroy() {
        val owner = Owner().apply { registry.currentState = Lifecycle.State.STARTED }
        val got = mutableListOf<String>()
        observe(owner, "pay", false, got)
        // Lets the registration itself settle on the main looper before anything is posted.
        idle()
        core.postEvent("pay", "a", 0L)
        // A post under another name must not reach the pay observer.
        core.postEvent("other", "x", 0L)
        idle()
        assertEquals(listOf("a"), got)

        // CREATED is below STARTED, so the "b" posted next is held; it arrives only once the owner
        // reaches RESUMED.
        owner.registry.currentState = Lifecycle.State.CREATED
        core.postEvent("pay", "b", 0L)
        idle()
        assertEquals(listOf("a"), got)
        owner.registry.currentState = Lifecycle.State.RESUMED
        idle()
        assertEquals(listOf("a", "b"), got)

        // After DESTROYED the observer no longer receives, so "c" is never delivered.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        core.postEvent("pay", "c", 0L)
        idle()
        assertEquals(listOf("a", "b"), got)
    }

    @Test
    fun stickyReplaysLastEventAndDelayWaits() {
        // Two posts before any observer exists; only the last is expected to be replayed to a
        // sticky observer.
        core.postEvent("refresh", "old", 0L)
        core.postEvent("refresh", "last", 0L)
        idle()
        val owner = Owner().apply { registry.currentState = Lifecycle.State.STARTED }
        val sticky = mutableListOf<String>()
        val plain = mutableListOf<String>()
        observe(owner, "refresh", true, sticky)
        observe(owner, "refresh", false, plain)
        idle()
        // On registration the sticky observer gets only "last", while the plain one gets nothing
        // from the past.
        assertEquals(listOf("last"), sticky)
        assertEquals(emptyList<String>(), plain)

        // With a 500 ms delay nothing arrives after 499 ms of looper time. The final 1 ms releases
        // it to both observers, so sticky then holds "last" followed by "later".
        core.postEvent("refresh", "later", 500L)
        idle(499)
        assertEquals(emptyList<String>(), plain)
        idle(1)
        assertEquals(listOf("later"), plain)
        assertEquals(listOf("last", "later"), sticky)
    }
}
