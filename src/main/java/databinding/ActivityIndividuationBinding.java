/*
 * Inflates layout activity_individuation with no parent and looks up its title bar and image view
 * once, so a page reaches them through final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evveto.common.R;

import widget.TitleBar;

/** View binding for layout activity_individuation (written by hand in the form of a generated one). */
public final class ActivityIndividuationBinding {
    private final View rootView;
    public final TitleBar titleBar;
    public final ImageView ivIndividuation;

    private ActivityIndividuationBinding(View rootView) {
        this.rootView = rootView;
        this.titleBar = rootView.findViewById(R.id.titleBar);
        this.ivIndividuation = rootView.findViewById(R.id.ivIndividuation);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityIndividuationBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not applied until the caller
        // attaches getRoot() somewhere.
        return new ActivityIndividuationBinding(inflater.inflate(R.layout.activity_individuation, null, false));
    }
}
