/*
 * Serializes java.sql.Timestamp through whatever Gson adapter is registered for java.util.Date,
 * and rebuilds a Timestamp from the Date that adapter reads. FACTORY plugs this into Gson for the
 * Timestamp type only.
 */
package json.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Adapts a java.sql.Timestamp by delegating to the Date adapter.
 */
public class TimestampAdapter extends TypeAdapter<Timestamp> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override  @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Returning null tells Gson that this factory does not handle the type, so Gson tries
            // other factories.
            if (typeToken.getRawType() != Timestamp.class) return null;
            TypeAdapter<Date> dateAdapter = gson.getAdapter(Date.class);
            return (TypeAdapter<T>) new TimestampAdapter(dateAdapter);
        }
    };
    public final TypeAdapter<Date> dateAdapter;
    public TimestampAdapter(TypeAdapter<Date> adapter) { dateAdapter = adapter; }
    @Override public void write(JsonWriter out, Timestamp value) throws IOException {
	dateAdapter.write(out, value);
    }
    @Override public Timestamp read(JsonReader in) throws IOException {
	Date d = dateAdapter.read(in);
	// The Timestamp is rebuilt from milliseconds only, so any finer precision is lost, and a null
	// Date from the delegate stays null.
	return d != null ? new Timestamp(d.getTime()) : null;
    }
}
