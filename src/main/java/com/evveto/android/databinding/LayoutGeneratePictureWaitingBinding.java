/*
 * Inflates the picture-generating wait layout with no parent. Its loading image, progress bar and
 * progress text are kept as final fields. A caller places getRoot() wherever the wait view is
 * shown and updates progress through the fields. Each lookup runs once, and an id that is not in
 * the layout gives a null field.
 */
package com.evveto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evveto.common.R;

/** View binding for layout layout_generate_picture_waiting (written by hand in the form of a generated one). */
public final class LayoutGeneratePictureWaitingBinding {
    private final View rootView;
    public final ImageView ivLoading;
    public final ProgressBar progressBar;
    public final TextView tvProgress;

    private LayoutGeneratePictureWaitingBinding(View rootView) {
        this.rootView = rootView;
        this.ivLoading = rootView.findViewById(R.id.ivLoading);
        this.progressBar = rootView.findViewById(R.id.progressBar);
        this.tvProgress = rootView.findViewById(R.id.tvProgress);
    }

    public View getRoot() {
        return rootView;
    }

    public static LayoutGeneratePictureWaitingBinding inflate(LayoutInflater inflater) {
        return new LayoutGeneratePictureWaitingBinding(inflater.inflate(R.layout.layout_generate_picture_waiting, null, false));
    }
}
