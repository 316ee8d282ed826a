/*
 * Finds four row containers of a mine layout in a view the caller has already inflated, once, in
 * the constructor. Callers can then set clicks on the public fields directly. bind only wraps the
 * view it is given, and a row whose id the layout lacks stays null.
 */
package appbinding;

import android.view.View;
import android.view.ViewGroup;

import com.evveto.android.R;

/** View binding for layout fragment_mine (written by hand in the form of a generated one). */
public final class FragmentMineBinding {
    private final View rootView;
    public final ViewGroup myPhotoAlbumId;
    public final ViewGroup clPrivacyAgreementId;
    public final ViewGroup clServiceAgreementId;
    public final ViewGroup clAboutId;

    private FragmentMineBinding(View rootView) {
        this.rootView = rootView;
        this.myPhotoAlbumId = rootView.findViewById(R.id.my_photo_album_id);
        this.clPrivacyAgreementId = rootView.findViewById(R.id.cl_privacy_agreement_id);
        this.clServiceAgreementId = rootView.findViewById(R.id.cl_service_agreement_id);
        this.clAboutId = rootView.findViewById(R.id.cl_about_id);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentMineBinding bind(View rootView) {
        return new FragmentMineBinding(rootView);
    }
}
