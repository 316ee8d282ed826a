/*
 * Inflates the look-more-photo layout without a parent and resolves its title bar, pager, page
 * indicator and next button once, in the private constructor, so callers read them as final
 * fields. If the layout's root is not a LinearLayout, the cast in inflate throws.
 */
package realbinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.evveto.app_real.R;

import widget.TitleBar;

/** View binding of res/layout/activity_look_more_photo.xml, written by hand like a generated one. */
public final class ActivityLookMorePhotoBinding {
    public final LinearLayout root;
    public final TitleBar titleBar;
    public final ViewPager2 viewPager;
    public final TextView tvIndicator;
    public final TextView tvNext;

    private ActivityLookMorePhotoBinding(LinearLayout root) {
        this.root = root;
        titleBar = root.findViewById(R.id.titleBar);
        viewPager = root.findViewById(R.id.viewPager);
        tvIndicator = root.findViewById(R.id.tvIndicator);
        tvNext = root.findViewById(R.id.tvNext);
    }

    /**
     * The view is inflated detached, with a null parent, so the caller must set root as the
     * content view itself.
     */
    public static ActivityLookMorePhotoBinding inflate(LayoutInflater inflater) {
        return new ActivityLookMorePhotoBinding((LinearLayout) inflater.inflate(R.layout.activity_look_more_photo, null, false));
    }
}
