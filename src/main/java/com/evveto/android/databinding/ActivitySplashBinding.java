/*
 * Inflates the splash layout without a parent and finds its splash and web containers, progress
 * bar and progress text once. The caller attaches getRoot() itself, for example as the activity
 * content.
 */
package com.evveto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evveto.common.R;

/** View binding of layout activity_splash. */
public final class ActivitySplashBinding {

    private final FrameLayout root;
    public final FrameLayout splashContainer;
    public final FrameLayout webContainer;
    public final ProgressBar progressBar;
    public final TextView tvProgress;

    private ActivitySplashBinding(FrameLayout root) {
        this.root = root;
        this.splashContainer = root.findViewById(R.id.splashContainer);
        this.webContainer = root.findViewById(R.id.webContainer);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.tvProgress = root.findViewById(R.id.tvProgress);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_splash, null, false);
        // The cast throws ClassCastException if the layout's root is ever changed to a view other
        // than a FrameLayout.
        return new ActivitySplashBinding((FrameLayout) view);
    }
}
