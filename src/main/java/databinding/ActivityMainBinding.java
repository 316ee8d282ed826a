package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.evveto.common.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** View binding for layout activity_main (written by hand in the form of a generated one). */
public final class ActivityMainBinding {
    private final View rootView;
    public final BottomNavigationView bottomNavigationView;

    private ActivityMainBinding(View rootView) {
        this.rootView = rootView;
        this.bottomNavigationView = rootView.findViewById(R.id.bottomNavigationView);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
