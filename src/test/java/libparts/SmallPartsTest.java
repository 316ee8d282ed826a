/*
 * Runs single-class checks under Robolectric with CommonApplication as the app: ShadowPainter's
 * colours and how it grows the rectangles it draws, WakeLockEventCreator reading a parcel written
 * with SafeParcelWriter, SelfNestedScrollView's touch callbacks, OuidProvider's init requirement,
 * LanguageConfig's language pair and a few helpers. Each test builds its own objects from the
 * shared application context, but the OUID and language tests change static state (SdkState,
 * OuidProvider, LanguageConfig.INSTANCE).
 */
package libparts;

import static org.junit.Assert.*;

import android.graphics.*;
import android.os.Parcel;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;
import anim.svga.SvgaModeMap;
import app.lang.LanguageConfig;
import app.util.CollectionUtils;
import com.evveto.common.ui.widgets.SelfNestedScrollView;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.stats.WakeLockEvent;
import com.google.android.material.textfield.EditTextUtils;
import com.opensource.svgaplayer.SVGAImageView.FillMode;
import device.ouid.OuidProvider;
import java.util.Arrays;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import stats.parcel.WakeLockEventCreator;
import ui.shadow.ShadowPainter;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.evveto.common.CommonApplication.class)
public class SmallPartsTest {
    private final android.content.Context context = RuntimeEnvironment.getApplication();

    @Test public void shadowPainterBandsAndGeometry() {
        // The bands keep the RGB of the given colour and vary only alpha: 0 at the start, 0x14 in
        // the middle and 0x44 at the end, which the fill paint shares.
        ShadowPainter painter = new ShadowPainter(Color.RED);
        assertArrayEquals(new int[] {0x00FF0000, 0x14FF0000, 0x44FF0000, 0x44FF0000}, new int[] {painter.startColor,
                painter.middleColor, painter.endColor, painter.getFillPaint().getColor()});
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        RectF edge = new RectF(0, 10, 50, 20);
        // The rectangle is changed in place; in this call only its top moves out by the size 4,
        // from 10 to 6.
        painter.drawEdge(canvas, null, edge, 4);
        assertEquals(new RectF(0, 6, 50, 20), edge);
        RectF corner = new RectF(5, 5, 35, 35);
        // Radius 5 with a 180 start and 90 sweep grows the rectangle by 5 on every side, so 5..35
        // becomes 0..40.
        painter.drawCorner(canvas, null, corner, 5, 180, 90);
        assertEquals(new RectF(0, 0, 40, 40), corner);
        // The static stops split the outer quarter of the radius into two halves, 0.75 to 0.875
        // and 0.875 to 1.
        assertArrayEquals(new float[] {0f, .75f, .875f, 1f}, ShadowPainter.radialStops, 1e-6f);
    }

    @Test public void wakeLockEventFromIdTaggedParcel() {
        Parcel p = Parcel.obtain();
        // beginObjectHeader returns the header position, which finishObjectHeader needs to fill in
        // the total length after all fields are written.
        int start = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeString(p, 4, "sync", false);
        // Writing id 2 after id 4 shows that the creator matches fields by id, not by position.
        SafeParcelWriter.writeLong(p, 2, 1000L);
        SafeParcelWriter.writeInt(p, 9, 99); // unknown id: skipped
        SafeParcelWriter.writeStringList(p, 6, Arrays.asList("com.a"), false);
        SafeParcelWriter.writeInt(p, 11, 7);
        SafeParcelWriter.writeBoolean(p, 18, true);
        SafeParcelWriter.finishObjectHeader(p, start);
        // Rewind before reading, since writing left the position at the end of the data.
        p.setDataPosition(0);
        WakeLockEvent event = (WakeLockEvent) new WakeLockEventCreator().createFromParcel(p);
        assertEquals(1000L + " " + 7, event.zza() + " " + event.zzb()); // time, event type
        // zzd joins the fields with tabs; fields never written show as 0, empty or 0.0, while
        // sync, com.a and the boolean from id 18 land in their slots.
        assertEquals("\tsync\t0\tcom.a\t0\t\t\t0.0\t\ttrue", event.zzd());
    }

    @Test public void scrollViewReportsUpApartFromEveryOtherAction() {
        SelfNestedScrollView view = new SelfNestedScrollView(context);
        StringBuilder seen = new StringBuilder();
        view.setOnScrollCallBack(new SelfNestedScrollView.OnScrollCallBack() {
            @Override public void onTouchUp() { seen.append("up "); }
            @Override public void onTouchMove() { seen.append("move "); }
        });
        // Down, move and cancel each reach onTouchMove and only up reaches onTouchUp, so these
        // four events give move move up move.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        assertEquals("move move up move ", seen.toString());
    }

    @Test public void ouidNeedsInitFirst() {
        // Clear the SDK flag first so an init done by the app or an earlier test cannot hide the
        // failure below.
        sdk.SdkState.initialized = false;
        // Before init, getOuid throws instead of returning a value.
        assertThrows(RuntimeException.class, () -> OuidProvider.getOuid(context));
        OuidProvider.init(context);
        assertTrue(OuidProvider.isInitialized());
        assertFalse(OuidProvider.getOuid(context).isEmpty());
    }

    @Test public void languagePairAndDifferentLanguagesRule() {
        LanguageConfig lang = LanguageConfig.INSTANCE;
        StringBuilder ran = new StringBuilder();
        // The first argument picks the from language and the second the to language: 1 gives zh
        // and 0 gives en.
        lang.updateIndexes(1, 0);
        assertEquals("zh en 中文 英语", lang.getFromLetter() + " " + lang.getToLetter() + " "
                + lang.getFromLanguageName() + " " + lang.getToLanguageName());
        lang.runIfLanguagesDiffer(() -> { ran.append("next "); return Unit.INSTANCE; }, () -> Unit.INSTANCE);
        lang.updateIndexes(null, 1);
        // After updateIndexes(null, 1) both sides name the same language, so runIfLanguagesDiffer
        // runs its second lambda instead of the first.
        lang.runIfLanguagesDiffer(() -> Unit.INSTANCE, () -> { ran.append("stop"); return Unit.INSTANCE; });
        assertEquals("next stop", ran.toString());
    }

    @Test public void smallHelpers() {
        // Nulls are dropped and the rest keep their order.
        assertEquals(Arrays.asList("a", "b"), CollectionUtils.filterNonNull(Arrays.asList("a", null, "b")));
        // The switch map is indexed by FillMode ordinal and gives the case numbers 1, 2 and 3 for
        // Backward, Forward and Clear.
        int[] map = SvgaModeMap.fillModeSwitchMap;
        assertArrayEquals(new int[] {1, 2, 3}, new int[] {map[FillMode.Backward.ordinal()],
                map[FillMode.Forward.ordinal()], map[FillMode.Clear.ordinal()]});
        EditText edit = new EditText(context);
        assertTrue(EditTextUtils.isEditable(edit));
        // A default EditText counts as editable; TYPE_NULL alone turns that off.
        edit.setInputType(InputType.TYPE_NULL);
        assertFalse(EditTextUtils.isEditable(edit));
    }
}
