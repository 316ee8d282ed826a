/*
 * Inflates the camera layout and keeps its title bar, camera preview and three image views in
 * final fields, each found once in the constructor. inflate passes a null parent and does not
 * attach the view, so the caller attaches getRoot() itself. With no parent, the layout_ attributes
 * of the layout's root are dropped.
 */
package com.evveto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;

import com.evveto.common.R;

import widget.TitleBar;

/** View binding for layout activity_camera (written by hand in the form of a generated one). */
public final class ActivityCameraBinding {
    private final View rootView;
    public final TitleBar titleBar;
    public final PreviewView previewView;
    public final ImageView ivCameraBtn;
    public final ImageView ivReversalBtn;
    public final ImageView ivPhoto;

    private ActivityCameraBinding(View rootView) {
        this.rootView = rootView;
        this.titleBar = rootView.findViewById(R.id.titleBar);
        this.previewView = rootView.findViewById(R.id.previewView);
        this.ivCameraBtn = rootView.findViewById(R.id.ivCameraBtn);
        this.ivReversalBtn = rootView.findViewById(R.id.ivReversalBtn);
        this.ivPhoto = rootView.findViewById(R.id.ivPhoto);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityCameraBinding inflate(LayoutInflater inflater) {
        return new ActivityCameraBinding(inflater.inflate(R.layout.activity_camera, null, false));
    }
}
