/*
 * Gives PermissionX's RationaleDialogFragment its view, its two buttons and the permissions to ask
 * for again, reusing the dialog_permission layout with the message and a list of the denied
 * permissions by short name.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evveto.common.R
import com.permissionx.guolindev.dialog.RationaleDialogFragment

/** PermissionX's rationale dialog: the message and the denied permissions; PermissionX handles its two buttons. */
class PermissionExplainDialog(private val message: String, private val deniedList: List<String>) :
    RationaleDialogFragment() {

    private lateinit var content: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        content = inflater.inflate(R.layout.dialog_permission, container, false)
        content.findViewById<TextView>(R.id.tvPermissionMessage)!!.text = message
        content.findViewById<TextView>(R.id.tvPermissionList)!!.apply {
            // Only the text after the last dot is shown, one per line: "android.permission.CAMERA"
            // becomes "CAMERA".
            text = deniedList.joinToString("\n") { it.substringAfterLast('.') }
            visibility = View.VISIBLE
        }
        return content
    }

    /**
     * content is set in onCreateView; if either button getter runs before that, the lateinit read
     * throws UninitializedPropertyAccessException.
     */
    override fun getPositiveButton(): View = content.findViewById<View>(R.id.tvPermissionConfirm)!!

    override fun getNegativeButton(): View = content.findViewById<View>(R.id.tvPermissionCancel)!!

    /**
     * The whole denied list is offered for a new request, not a subset.
     */
    override fun getPermissionsToRequest(): List<String> = deniedList
}
