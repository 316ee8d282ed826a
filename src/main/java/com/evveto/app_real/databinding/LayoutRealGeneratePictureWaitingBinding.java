/*
 * Inflates the generating wait layout without a parent and keeps its loading image, progress bar
 * and text view in final fields. The LinearLayout root is exposed as a field rather than through
 * getRoot(), and the caller attaches it wherever the wait view is shown.
 */
package com.evveto.app_real.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evveto.app_real.R;

/** View binding of res/layout/layout_real_generate_picture_waiting.xml, written by hand like a generated one. */
public final class LayoutRealGeneratePictureWaitingBinding {
    public final LinearLayout root;
    public final ImageView ivLoading;
    public final ProgressBar progressBar;
    public final TextView tvText;

    private LayoutRealGeneratePictureWaitingBinding(LinearLayout root) {
        this.root = root;
        ivLoading = root.findViewById(R.id.ivLoading);
        progressBar = root.findViewById(R.id.progressBar);
        tvText = root.findViewById(R.id.tvText);
    }

    public static LayoutRealGeneratePictureWaitingBinding inflate(LayoutInflater inflater) {
        // The cast fails if the layout root is not a LinearLayout.
        return new LayoutRealGeneratePictureWaitingBinding(
                (LinearLayout) inflater.inflate(R.layout.layout_real_generate_picture_waiting, null, false));
    }
}
