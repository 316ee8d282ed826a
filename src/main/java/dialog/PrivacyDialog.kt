/*
 * Inflates dialog_privacy, fills its text from the string resource privacy_dialog_content with the
 * user agreement and privacy policy addresses from LegalUrls, and reports the user's choice; each
 * button dismisses before calling back.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.lang.LegalUrls
import com.evveto.common.R

/** First-run consent: the user agreement and privacy policy; agree or decline, no other way out. */
class PrivacyDialog(private val callback: Callback) : DialogFragment() {

    interface Callback {
        fun onAgree()
        fun cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set before the view is built, so back presses and touches outside cannot close the
        // dialog; only the two buttons do.
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_privacy, container, false)
        // The agreement address is passed as the first format argument and the policy address as
        // the second.
        view.findViewById<TextView>(R.id.tvPrivacyContent)!!.text =
            getString(R.string.privacy_dialog_content, LegalUrls.userAgreementUrl, LegalUrls.privacyPolicyUrl)
        view.findViewById<View>(R.id.tvPrivacyAgree)!!.setOnClickListener {
            dismiss()
            callback.onAgree()
        }
        view.findViewById<View>(R.id.tvPrivacyCancel)!!.setOnClickListener {
            dismiss()
            callback.cancel()
        }
        return view
    }
}
