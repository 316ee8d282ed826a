/*
 * Gson adapter and factory for java.sql.Date; once FACTORY is registered with a GsonBuilder, Gson
 * uses this adapter for that exact type. Null is written and read as JSON null, and text that
 * valueOf rejects becomes a JsonSyntaxException naming the text and JSON path.
 */
package json.gson;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Adapts a java.sql.Date as its date-only text, e.g. "2024-05-19" (the form of
 * java.sql.Date.toString and valueOf).
 */
public final class SqlDateTypeAdapter extends TypeAdapter<java.sql.Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // The raw type must equal java.sql.Date exactly; returning null for any other type
            // lets Gson ask its next factory.
            return typeToken.getRawType() == java.sql.Date.class
                    ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };

    @Override public void write(JsonWriter out, java.sql.Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // toString and valueOf both take the day in the JVM's default time zone, so a value
        // written and read on one device keeps its day.
        out.value(value.toString());
    }

    @Override public java.sql.Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        try {
            // Text in another shape, such as "2024/05/19", makes valueOf throw
            // IllegalArgumentException, rethrown below.
            return java.sql.Date.valueOf(text);
        } catch (IllegalArgumentException e) {
            throw new JsonSyntaxException("Failed parsing '" + text + "' as SQL Date; at path "
                    + in.getPreviousPath(), e);
        }
    }
}
