/*
 * Looks up four text views of a home layout once, in the constructor, and keeps them in final
 * fields. bind does no inflating, so the caller passes a view already inflated from that layout.
 * An id that is not found leaves its field null.
 */
package appbinding;

import android.view.View;
import android.widget.TextView;

import com.evveto.common.R;

/** View binding for layout fragment_home (written by hand in the form of a generated one). */
public final class FragmentHomeBinding {
    private final View rootView;
    public final TextView tvBusinessId;
    public final TextView tvProductId;
    public final TextView tvMoneyId;
    public final TextView tvHotId;

    private FragmentHomeBinding(View rootView) {
        this.rootView = rootView;
        this.tvBusinessId = rootView.findViewById(R.id.tv_business_id);
        this.tvProductId = rootView.findViewById(R.id.tv_product_id);
        this.tvMoneyId = rootView.findViewById(R.id.tv_money_id);
        this.tvHotId = rootView.findViewById(R.id.tv_hot_id);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding bind(View view) {
        return new FragmentHomeBinding(view);
    }
}
