/*
 * Inflates dialog_permission, puts the given message into its text view and wires confirm and
 * cancel; each click dismisses before calling back, so the callback runs after dismissal has
 * begun.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evveto.common.R

/** Tells why a permission is needed: confirm calls [Callback.onConfirm], cancel calls [Callback.cancel]; both close it. */
class PermissionDialog(private val message: String, private val callback: Callback) : DialogFragment() {

    interface Callback {
        fun onConfirm()
        fun cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_permission, container, false)
        // The layout's tvPermissionList is left as the layout sets it; only
        // PermissionExplainDialog fills and shows it.
        view.findViewById<TextView>(R.id.tvPermissionMessage)!!.text = message
        view.findViewById<View>(R.id.tvPermissionConfirm)!!.setOnClickListener {
            dismiss()
            callback.onConfirm()
        }
        view.findViewById<View>(R.id.tvPermissionCancel)!!.setOnClickListener {
            dismiss()
            callback.cancel()
        }
        return view
    }
}
