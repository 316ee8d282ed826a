/*
 * Inflates layout_debug_privacy and keeps its root LinearLayout, title text and privacy switch;
 * unlike the bindings that always inflate detached, inflate can add the view to a given parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evveto.common.R;

/** View binding of layout/layout_debug_privacy.xml (the debug privacy switch BaseActivity overlays). */
public final class LayoutDebugPrivacyBinding {

    private final LinearLayout rootView;
    public final TextView titleText;
    public final Switch privacySwitch;

    private LayoutDebugPrivacyBinding(LinearLayout root, TextView titleText, Switch privacySwitch) {
        this.rootView = root;
        this.titleText = titleText;
        this.privacySwitch = privacySwitch;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutDebugPrivacyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToParent false and added by hand below, so the root kept is
        // the inflated view, not the parent that inflate with true would return.
        View view = inflater.inflate(R.layout.layout_debug_privacy, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must not be null, or addView throws.
            parent.addView(view);
        }
        // The cast requires the layout's root element to be a LinearLayout; any other root throws
        // ClassCastException.
        return new LayoutDebugPrivacyBinding((LinearLayout) view,
                view.findViewById(R.id.title_text),
                view.findViewById(R.id.privacy_switch));
    }
}
