package widget

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Asks before leaving the more-photos review: leaving drops the photos taken so far. */
class TipDialog(private val listener: Listener) : DialogFragment() {

    interface Listener {
        fun confirm()

        fun cancel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage("返回将清空已拍摄的照片，确定返回吗？")
            .setPositiveButton("确定") { _, _ -> listener.confirm() }
            .setNegativeButton("取消") { _, _ -> listener.cancel() }
            .create()
}
