/*
 * Paints translucent shadow pieces, drawing edges as linear gradient strips and corners as radial
 * gradient arcs. setShadowColor derives three alpha levels of one color, and both drawing methods
 * read them. The static color and stop arrays are shared by every instance; each draw call
 * overwrites them just before building its shader. Each draw applies its transform inside save and
 * restore, so the caller's canvas state returns unchanged.
 */
package ui.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowPainter {

    @NonNull public final Paint fillPaint;
    @NonNull public final Paint cornerPaint;
    @NonNull public final Paint edgePaint;
    public final Path clipPath = new Path();
    /**
     * A fully transparent paint, used to paint over the corner wedge.
     */
    public final Paint erasePaint = new Paint();
    public int startColor;
    public int middleColor;
    public int endColor;

    public static final int[] linearColors = new int[3];
    public static final float[] linearStops = new float[] {0.f, .5f, 1.f};
    public static final int[] radialColors = new int[4];
    public static final float[] radialStops = new float[] {0.f, 0.f, .5f, 1.f};

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int color) {
        fillPaint = new Paint();
        setShadowColor(color);
        erasePaint.setColor(Color.TRANSPARENT);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint(cornerPaint);
    }

    @NonNull
    public Paint getFillPaint() {
        return fillPaint;
    }

    public void drawEdge(@NonNull final Canvas canvas, @Nullable final Matrix transform,
                  @NonNull final RectF rect, final int margin) {
        // This moves the top up by margin while the bottom ends where it began; with top 10,
        // bottom 20 and margin 4, the rect becomes top 6, bottom 20.
        rect.bottom += margin;
        rect.offset(0, -margin);

        linearColors[0] = startColor;
        linearColors[1] = middleColor;
        linearColors[2] = endColor;
        // The gradient runs vertically, with startColor at the top, middleColor halfway down and
        // endColor at the bottom.
        edgePaint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom,
                linearColors, linearStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(transform);
        canvas.drawRect(rect, edgePaint);
        canvas.restore();
    }

    public void drawCorner(@NonNull final Canvas canvas, @Nullable final Matrix transform,
                    @NonNull final RectF rect, final int margin,
                    final float startAngle, final float spanAngle) {
        // A negative span selects the ring variant, which skips the wedge clip and the outward
        // growth and fades from transparent inside to endColor at the rim.
        final boolean isDonut = spanAngle < 0f;

        final Path p = clipPath;
        if (isDonut) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = startColor;
            radialColors[2] = middleColor;
            radialColors[3] = endColor;
        } else {
            p.rewind();
            p.moveTo(rect.centerX(), rect.centerY());
            p.arcTo(rect, startAngle, spanAngle);
            p.close();

            // This grows the rect by margin on every side so the gradient reaches beyond the
            // shape's own arc.
            rect.inset(-margin, -margin);

            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = endColor;
            radialColors[2] = middleColor;
            radialColors[3] = startColor;
        }

        final float radius = rect.width() / 2f;
        // The method stops here because RadialGradient rejects a radius that is not positive.
        if (radius <= 0f) return;

        // This puts the first colored stop at the original arc; with width 20 and margin 5, the
        // grown rect is 30 wide and the radius is 15, so the stops become 0, 0.667, 0.833 and 1.
        final float intervalStop = 1f - margin / radius;
        radialStops[1] = intervalStop;
        radialStops[2] = intervalStop + (1f - intervalStop) / 2f;

        final RadialGradient shader = new RadialGradient(rect.centerX(), rect.centerY(), radius,
                radialColors, radialStops, Shader.TileMode.CLAMP);
        cornerPaint.setShader(shader);

        canvas.save();
        canvas.concat(transform);
        // Scaling y by height over width squeezes the circular gradient so it matches the rect's
        // aspect ratio.
        canvas.scale(1f, rect.height() / rect.width());
        if (!isDonut) {
            // The wedge is excluded from drawing, so the arc paints only the band outside the
            // original shape.
            canvas.clipPath(p, Region.Op.DIFFERENCE);
            canvas.drawPath(p, erasePaint);
        }
        canvas.drawArc(rect, startAngle, spanAngle, true, cornerPaint);
        canvas.restore();
    }

    public void setShadowColor(int color) {
        // Alphas of 0x44, 0x14 and 0 make the shadow fade from dense to invisible, and fillPaint
        // takes the densest of the three.
        endColor = ColorUtils.setAlphaComponent(color, 0x44);
        middleColor = ColorUtils.setAlphaComponent(color, 0x14);
        startColor = ColorUtils.setAlphaComponent(color, 0);
        fillPaint.setColor(endColor);
    }
}
