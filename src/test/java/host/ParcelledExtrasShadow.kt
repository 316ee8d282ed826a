package host

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.ObjectStreamClass
import java.io.Serializable

/**
 * The host's part: Android parcels a started activity's intent, so the new activity gets copies of
 * the Serializable extras and later changes by the starter do not reach it. Robolectric hands over
 * the same objects; this shadow copies them as the parcel would.
 */
@Implements(Instrumentation::class)
class ParcelledExtrasShadow : ShadowInstrumentation() {

    @Implementation
    override fun execStartActivity(
        who: Context?, contextThread: IBinder?, token: IBinder?, target: Activity?,
        intent: Intent, requestCode: Int, options: Bundle?
    ): Instrumentation.ActivityResult? {
        intent.extras?.let { extras ->
            for (key in extras.keySet()) {
                @Suppress("DEPRECATION")
                val value = extras.get(key)
                if (value is Serializable) intent.putExtra(key, copy(value))
            }
        }
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
    }

    private fun copy(value: Serializable): Serializable {
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(value) } }
        val loader = value.javaClass.classLoader ?: javaClass.classLoader
        return object : ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())) {
            override fun resolveClass(desc: ObjectStreamClass): Class<*> = Class.forName(desc.name, false, loader)
        }.use { it.readObject() as Serializable }
    }
}
