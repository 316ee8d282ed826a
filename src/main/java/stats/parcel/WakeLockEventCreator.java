/*
 * Rebuilds a WakeLockEvent from a Parcel written in the SafeParcelable field format.
 * createFromParcel walks the tagged fields up to the object's end position and stores each known
 * field id in a local variable. It then passes those locals, in constructor order, to a reflective
 * constructor call. newArray supplies the typed arrays that the Parcelable framework requests.
 */
package stats.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.stats.WakeLockEvent;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class WakeLockEventCreator implements Parcelable.Creator {
    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override public final Object createFromParcel(Parcel parcel) {
        // This reads the object header and returns the data position where this object's fields
        // end.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each local keeps its default when its field id is absent, so a parcel that omits a field
        // still builds an event with 0, null or false there.
        long timeMillis = 0;
        long elapsedRealtime = 0;
        long timeout = 0;
        String wakeLockName = null;
        ArrayList<String> callingPackages = null;
        String eventKey = null;
        String hostPackage = null;
        String secondaryWakeLockName = null;
        String codePackage = null;
        int versionCode = 0;
        int eventType = 0;
        int wakeLockType = 0;
        int deviceState = 0;
        float beginPowerPercentage = 0;
        boolean acquired = false;
        while (parcel.dataPosition() < end) {
            // The header identifies the field and lets each read call consume exactly that field's
            // bytes, so the next iteration starts at the next header.
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    timeMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    wakeLockName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    wakeLockType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    callingPackages = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 8:
                    elapsedRealtime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    hostPackage = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    eventType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    eventKey = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    secondaryWakeLockName = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    deviceState = SafeParcelReader.readInt(parcel, header);
                    break;
                case 15:
                    beginPowerPercentage = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 16:
                    timeout = SafeParcelReader.readLong(parcel, header);
                    break;
                case 17:
                    codePackage = SafeParcelReader.createString(parcel, header);
                    break;
                case 18:
                    acquired = SafeParcelReader.readBoolean(parcel, header);
                    break;
                // Ids with no case here, such as 3, 7 and 9, are skipped by their length, which
                // keeps the loop aligned with the following header.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // This throws if the reads did not stop exactly at end, which rejects an object whose
        // fields were misread or malformed.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The argument order must match the parameter types given to getDeclaredConstructor:
        // version, time, event type, name, lock type, calling packages, key, elapsed realtime,
        // device state, host package, secondary name, power percentage, timeout, code package,
        // acquired.
        return newWakeLockEvent(versionCode, timeMillis, eventType, wakeLockName, wakeLockType, callingPackages, eventKey, elapsedRealtime, deviceState, hostPackage, secondaryWakeLockName, beginPowerPercentage, timeout, codePackage, acquired);
    }

    /**
     * WakeLockEvent's constructor is package-private in play-services-basement, so it is called
     * through reflection.
     */
    private static WakeLockEvent newWakeLockEvent(Object... args) {
        try {
            // The varargs array boxes each primitive and newInstance unboxes it back to the
            // declared int, long, float or boolean, while the ArrayList is accepted as the List
            // parameter.
            Constructor<WakeLockEvent> constructor = WakeLockEvent.class.getDeclaredConstructor(
                    int.class, long.class, int.class, String.class, int.class, List.class, String.class,
                    long.class, int.class, String.class, String.class, float.class, long.class,
                    String.class, boolean.class);
            // This lifts the Java access check so the non-public constructor can be invoked.
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            // A lookup or invocation failure becomes an unchecked exception, so createFromParcel
            // keeps the Creator method signature.
            throw new IllegalStateException(e);
        }
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override public final Object[] newArray(int size) {
        // It returns a WakeLockEvent[] rather than a plain Object[], so the array can be cast to
        // the element type.
        return new WakeLockEvent[size];
    }
}
