package utils

import util.ToastHelper

/** Short result tips (shown as toasts). */
object TipUtils {
    @JvmStatic
    fun showSuccess() = ToastHelper.show("操作成功")

    @JvmStatic
    fun showError(message: String) = ToastHelper.show(message)
}
