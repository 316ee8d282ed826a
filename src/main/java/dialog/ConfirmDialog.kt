/*
 * Inflates dialog_confirm and wires its two buttons; each click first dismisses, then notifies the
 * listener, so the listener runs while the dialog is already closing.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.evveto.common.R

/** A confirm dialog: 确定 calls [OnDialogClickListener.onConfirm], 取消 calls its cancel; both close it. */
class ConfirmDialog(private val listener: OnDialogClickListener? = null) : DialogFragment() {

    interface OnDialogClickListener {
        fun onConfirm()
        fun cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_confirm, container, false)
        view.findViewById<View>(R.id.tvDialogConfirm)!!.setOnClickListener {
            dismiss()
            // With no listener given, either button only dismisses the dialog.
            listener?.onConfirm()
        }
        view.findViewById<View>(R.id.tvDialogCancel)!!.setOnClickListener {
            dismiss()
            listener?.cancel()
        }
        return view
    }
}
