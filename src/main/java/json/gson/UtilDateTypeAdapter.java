/*
 * Gson adapter and factory for java.util.Date as fixed-format UTC text. FACTORY makes a fresh
 * adapter, with its own SimpleDateFormat, each time Gson asks for Date; null maps to JSON null
 * both ways, and unparseable text becomes a JsonSyntaxException carrying the text and JSON path.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adapts a java.util.Date as UTC text with milliseconds, e.g. "2024-05-19T11:53:00.125Z". Only
 * the exact type is taken; subclasses such as java.sql.Timestamp have their own adapters.
 */
public final class UtilDateTypeAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Exact raw-type match; null lets Gson fall through to its other factories for every
            // other type.
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new UtilDateTypeAdapter() : null;
        }
    };

    /**
     * The 'Z' is a quoted literal, not a zone pattern, so the zone comes only from setTimeZone
     * below, and read text must end in a literal Z.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    public UtilDateTypeAdapter() {
        // Without UTC the literal Z would label local time: with a UTC+8 default zone, 03:53 UTC
        // would be written "…T11:53:00.000Z".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        String text;
        // SimpleDateFormat keeps mutable state while formatting; locking the instance lets one
        // adapter be used from several threads.
        synchronized (format) {
            text = format.format(value);
        }
        out.value(text);
    }

    @Override public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        try {
            synchronized (format) {
                // parse is lenient by default, so out-of-range fields roll over (month 13 becomes
                // January of the next year), and text after the pattern is ignored.
                return format.parse(text);
            }
        } catch (ParseException e) {
            throw new JsonSyntaxException("Failed parsing '" + text + "' as Date; at path "
                    + in.getPreviousPath(), e);
        }
    }
}
