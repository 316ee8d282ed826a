/*
 * Inflates layout activity_text_result without a parent and resolves all thirteen of its views
 * once, in the constructor, so a result page reads its title, content, images, buttons and
 * sections through final fields. getRoot returns the inflated root, which the caller must attach
 * itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveto.common.R;

/** View binding for layout activity_text_result (written by hand in the form of a generated one). */
public final class ActivityTextResultBinding {
    private final View rootView;
    public final TextView tvTitle;
    public final TextView tvContent;
    public final ImageView ivResult;
    public final ImageView ivGoHome;
    public final TextView tvClose;
    public final LinearLayout layoutResult;
    public final TextView tvToCamera;
    public final LinearLayout layoutCamera;
    public final LinearLayout layoutHot;
    public final TextView tvHotContent;
    public final TextView tvHotTips;
    public final TextView inTvToCamera;
    public final TextView tvSave;

    /**
     * Each lookup runs only here; findViewById returns null for an id the layout lacks, and the
     * field then stays null with no check.
     */
    private ActivityTextResultBinding(View rootView) {
        this.rootView = rootView;
        this.tvTitle = rootView.findViewById(R.id.tvTitle);
        this.tvContent = rootView.findViewById(R.id.tvContent);
        this.ivResult = rootView.findViewById(R.id.ivResult);
        this.ivGoHome = rootView.findViewById(R.id.ivGoHome);
        this.tvClose = rootView.findViewById(R.id.tvClose);
        this.layoutResult = rootView.findViewById(R.id.layoutResult);
        this.tvToCamera = rootView.findViewById(R.id.tvToCamera);
        this.layoutCamera = rootView.findViewById(R.id.layoutCamera);
        this.layoutHot = rootView.findViewById(R.id.layoutHot);
        this.tvHotContent = rootView.findViewById(R.id.tvHotContent);
        this.tvHotTips = rootView.findViewById(R.id.tvHotTips);
        this.inTvToCamera = rootView.findViewById(R.id.inTvToCamera);
        this.tvSave = rootView.findViewById(R.id.tvSave);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Inflated detached (null parent, attachToParent false), so nothing shows until the caller
     * adds getRoot() to a window or parent.
     */
    public static ActivityTextResultBinding inflate(LayoutInflater inflater) {
        return new ActivityTextResultBinding(inflater.inflate(R.layout.activity_text_result, null, false));
    }
}
