/*
 * Wraps a mine-tab view that the caller has already inflated and finds its views once, in the
 * constructor: the open button, tip text, tag and avatar images, and six row containers. bind
 * never inflates or attaches anything, so the fragment passes its own view. An id missing from the
 * layout leaves that field null. The fields are public and final, so the fragment sets text,
 * images and click listeners on them directly.
 */
package com.evveto.app_real.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveto.app_real.R;

/** View binding for layout real_fragment_mine (written by hand in the form of a generated one). */
public final class RealFragmentMineBinding {
    private final View rootView;
    public final TextView tvOpenVip;
    public final TextView tvVipTip;
    public final ImageView ivVipTag;
    public final ImageView ivAvatar;
    public final ViewGroup clConnect;
    public final ViewGroup clPrivacy;
    public final ViewGroup clService;
    public final ViewGroup clOrder;
    public final ViewGroup clRefund;
    public final ViewGroup clAbout;

    private RealFragmentMineBinding(View rootView) {
        this.rootView = rootView;
        this.tvOpenVip = rootView.findViewById(R.id.tvOpenVip);
        this.tvVipTip = rootView.findViewById(R.id.tvVipTip);
        this.ivVipTag = rootView.findViewById(R.id.ivVipTag);
        this.ivAvatar = rootView.findViewById(R.id.ivAvatar);
        this.clConnect = rootView.findViewById(R.id.clConnect);
        this.clPrivacy = rootView.findViewById(R.id.clPrivacy);
        this.clService = rootView.findViewById(R.id.clService);
        this.clOrder = rootView.findViewById(R.id.clOrder);
        this.clRefund = rootView.findViewById(R.id.clRefund);
        this.clAbout = rootView.findViewById(R.id.clAbout);
    }

    public View getRoot() {
        return rootView;
    }

    public static RealFragmentMineBinding bind(View rootView) {
        return new RealFragmentMineBinding(rootView);
    }
}
