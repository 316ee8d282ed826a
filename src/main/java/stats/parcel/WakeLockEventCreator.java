package stats.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

/**
 * Rebuilds a WakeLockEvent from id-tagged fields inside one size-delimited object.
 */
public final class WakeLockEventCreator implements Parcelable.Creator {
    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override public final Object createFromParcel(Parcel parcel) {
        // Returns the position where this object ends. Fields are read until that point.
        int end = stats.parcel.ParcelFieldReader.validateObjectHeader(parcel);
        // Any field missing from the parcel keeps its default of 0, null or false.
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
        // Fields may come in any order. Each header carries the id used to pick the field.
        while (parcel.dataPosition() < end) {
            int header = stats.parcel.ParcelFieldReader.readHeader(parcel);
            switch (stats.parcel.ParcelFieldReader.getFieldId(header)) {
                case 1:
                    versionCode = stats.parcel.ParcelFieldReader.readInt(parcel, header);
                    break;
                case 2:
                    timeMillis = stats.parcel.ParcelFieldReader.readLong(parcel, header);
                    break;
                case 4:
                    wakeLockName = stats.parcel.ParcelFieldReader.createString(parcel, header);
                    break;
                case 5:
                    wakeLockType = stats.parcel.ParcelFieldReader.readInt(parcel, header);
                    break;
                case 6:
                    callingPackages = stats.parcel.ParcelFieldReader.createStringList(parcel, header);
                    break;
                case 8:
                    elapsedRealtime = stats.parcel.ParcelFieldReader.readLong(parcel, header);
                    break;
                case 10:
                    hostPackage = stats.parcel.ParcelFieldReader.createString(parcel, header);
                    break;
                case 11:
                    eventType = stats.parcel.ParcelFieldReader.readInt(parcel, header);
                    break;
                case 12:
                    eventKey = stats.parcel.ParcelFieldReader.createString(parcel, header);
                    break;
                case 13:
                    secondaryWakeLockName = stats.parcel.ParcelFieldReader.createString(parcel, header);
                    break;
                case 14:
                    deviceState = stats.parcel.ParcelFieldReader.readInt(parcel, header);
                    break;
                case 15:
                    beginPowerPercentage = stats.parcel.ParcelFieldReader.readFloat(parcel, header);
                    break;
                case 16:
                    timeout = stats.parcel.ParcelFieldReader.readLong(parcel, header);
                    break;
                case 17:
                    codePackage = stats.parcel.ParcelFieldReader.createString(parcel, header);
                    break;
                case 18:
                    acquired = stats.parcel.ParcelFieldReader.readBoolean(parcel, header);
                    break;
                // Ids not listed here, such as 3, 7 and 9, are skipped rather than rejected.
                default:
                    stats.parcel.ParcelFieldReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object end.
        stats.parcel.ParcelFieldReader.ensureAtEnd(parcel, end);
        // The arguments follow the WakeLockEvent constructor order, not the field id order.
        return new WakeLockEvent(versionCode, timeMillis, eventType, wakeLockName, wakeLockType, callingPackages, eventKey, elapsedRealtime, deviceState, hostPackage, secondaryWakeLockName, beginPowerPercentage, timeout, codePackage, acquired);
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override public final Object[] newArray(int size) {
        return new WakeLockEvent[size];
    }
}
