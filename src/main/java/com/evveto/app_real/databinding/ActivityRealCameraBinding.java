/*
 * Inflates the camera screen layout, whose root must be a LinearLayout. It holds the views as
 * public final fields, found once in the constructor: the top bar, a tab row, the camera preview,
 * the shutter and reversal buttons and a photo area. It also holds a multi-photo container with
 * its thumbnail and count text, and an ID card container with front, back and description views.
 * There is no getRoot(); callers use the public root field. The view has no parent after inflate,
 * so the caller attaches it.
 */
package com.evveto.app_real.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.evveto.app_real.R;
import com.google.android.material.tabs.TabLayout;

import widget.RealTopBar;

/** View binding of res/layout/activity_real_camera.xml, written by hand like a generated one. */
public final class ActivityRealCameraBinding {
    public final LinearLayout root;
    public final RealTopBar topBar;
    public final TabLayout tabLayout;
    public final PreviewView previewView;
    public final ImageView ivCameraBtn;
    public final ImageView ivReversalBtn;
    public final ViewGroup clPhoto;
    public final ViewGroup clMorePhotoContainer;
    public final ImageView ivMorePhoto;
    public final TextView tvMorePhotoNum;
    public final ViewGroup clIdCardContainer;
    public final ImageView ivIdCardFront;
    public final ImageView ivIdCardReverse;
    public final TextView tvIdCardDesc;

    private ActivityRealCameraBinding(LinearLayout root) {
        this.root = root;
        topBar = root.findViewById(R.id.topBar);
        tabLayout = root.findViewById(R.id.tabLayout);
        previewView = root.findViewById(R.id.previewView);
        ivCameraBtn = root.findViewById(R.id.ivCameraBtn);
        ivReversalBtn = root.findViewById(R.id.ivReversalBtn);
        clPhoto = root.findViewById(R.id.clPhoto);
        clMorePhotoContainer = root.findViewById(R.id.clMorePhotoContainer);
        ivMorePhoto = root.findViewById(R.id.ivMorePhoto);
        tvMorePhotoNum = root.findViewById(R.id.tvMorePhotoNum);
        clIdCardContainer = root.findViewById(R.id.clIdCardContainer);
        ivIdCardFront = root.findViewById(R.id.ivIdCardFront);
        ivIdCardReverse = root.findViewById(R.id.ivIdCardReverse);
        tvIdCardDesc = root.findViewById(R.id.tvIdCardDesc);
    }

    public static ActivityRealCameraBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException if the layout root stops being a LinearLayout.
        return new ActivityRealCameraBinding((LinearLayout) inflater.inflate(R.layout.activity_real_camera, null, false));
    }
}
