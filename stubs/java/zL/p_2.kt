// Stand-in for zL.p_2, the obfuscated fragment view-binding delegate of an outside library (no
// registry serves it); it is the same delegate as delegate.viewBinding.
package zL

import android.view.View
import androidx.fragment.app.Fragment
import delegate.viewBinding

object p_2 {
    fun <T : Any> ObSt9lL4(fragment: Fragment, bind: (View) -> T) = fragment.viewBinding(bind)
}
