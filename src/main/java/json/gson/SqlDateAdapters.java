/*
 * Checks once, when the class loads, whether java.sql.Date can be loaded. Only then does it fill
 * the static date types and the Gson adapter factories for java.sql.Date, Timestamp and
 * java.util.Date. Callers read the public fields directly and must handle null in every one of
 * them when sqlAvailable is false.
 */
package json.gson;

import com.google.gson.TypeAdapterFactory;

import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;

/**
 * Optional support of java.sql.Date's and Timestamp's.
 */
public final class SqlDateAdapters {
    public static final boolean sqlAvailable;

    static {
	boolean available = false;
	try {
	    // If the class is absent, ClassNotFoundException leaves available false, and the local
	    // variable lets the final field be assigned exactly once.
	    Class.forName("java.sql.Date");
	    available = true;
	} catch (ClassNotFoundException e) { /* empty */ }
	sqlAvailable = available;
    }

    public static DefaultDateTypeAdapter.DateType<? extends Date> sqlDateType;
    public static DefaultDateTypeAdapter.DateType<? extends Date> sqlTimestampType;
    public static TypeAdapterFactory sqlDateFactory;
    public static TypeAdapterFactory utilDateFactory;
    public static TypeAdapterFactory timestampFactory;
    static {
	// Static initializers run in textual order, so sqlAvailable has already been set by the block
	// above.
	if (sqlAvailable) {
	    sqlDateType = new DefaultDateTypeAdapter.DateType<java.sql.Date>(java.sql.Date.class) {
		@Override
		public java.sql.Date deserialize(java.util.Date date) {
		    return new java.sql.Date(date.getTime());
		}
	    };
	    sqlTimestampType = new DefaultDateTypeAdapter.DateType<Timestamp>(Timestamp.class) {
		@Override
		public Timestamp deserialize(java.util.Date date) {
		    return new Timestamp(date.getTime());
		}
	    };
	    sqlDateFactory = SqlDateTypeAdapter.FACTORY;
	    utilDateFactory = UtilDateTypeAdapter.FACTORY;
	    timestampFactory = TimestampAdapter.FACTORY;
	} else {
	    sqlDateType = null;
	    sqlTimestampType = null;
	    sqlDateFactory = null;
	    utilDateFactory = null;
	    timestampFactory = null;
	}
    }
}
