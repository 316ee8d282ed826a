/*
 * Inflates the big-image layout without a parent and keeps its root frame plus the picture and
 * close views as final fields, looked up once in the private constructor.
 */
package realbinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evveto.app_real.R;

/** View binding of res/layout/activity_real_big_image.xml, written by hand like a generated one. */
public final class ActivityRealBigImageBinding {
    public final FrameLayout root;
    public final ImageView ivImage;
    public final ImageView ivClose;

    private ActivityRealBigImageBinding(FrameLayout root) {
        this.root = root;
        ivImage = root.findViewById(R.id.ivImage);
        ivClose = root.findViewById(R.id.ivClose);
    }

    /**
     * The root is inflated detached, so the caller must set it as the content view; a root that is
     * not a FrameLayout makes the cast throw.
     */
    public static ActivityRealBigImageBinding inflate(LayoutInflater inflater) {
        return new ActivityRealBigImageBinding((FrameLayout) inflater.inflate(R.layout.activity_real_big_image, null, false));
    }
}
