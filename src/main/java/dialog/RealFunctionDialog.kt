/*
 * Builds an AlertDialog explaining the scan function currently stored in CodeTypeStore; the text
 * is picked each time the dialog is created, and its single button only closes it.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.enums.CodeType
import realutils.CodeTypeStore

/** Tells, once per scan type, what the chosen function does. */
class RealFunctionDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = when (CodeTypeStore.getCodeType()) {
            CodeType.ONE_CODE.code -> "文档扫描：拍摄文档，自动裁边增强；选择“多页拍摄”可连续拍摄多张。"
            CodeType.TWO_CODE.code -> "证件扫描：先拍身份证人像面，再拍国徽面。"
            CodeType.THREE_CODE.code -> "拍照翻译：在顶部选择原文和译文语种后拍摄。"
            else -> "提取文字：拍摄带文字的图片，识别出其中的文字。"
        }
        return AlertDialog.Builder(requireContext())
            .setTitle("功能说明")
            .setMessage(message)
            .setPositiveButton("知道了", null)
            .create()
    }
}
