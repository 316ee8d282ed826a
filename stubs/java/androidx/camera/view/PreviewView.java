// Stand-in for CameraX (androidx.camera.view.PreviewView): the view that shows the camera preview.
// With no camera device here it fills itself with the bound lens's colour.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;

public class PreviewView extends View {

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return lensFacing -> setBackgroundColor(lensFacing == CameraSelector.LENS_FACING_FRONT
                ? Color.rgb(40, 90, 200) : Color.rgb(60, 160, 70));
    }
}
