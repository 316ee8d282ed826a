package json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * Gson naming strategy: a field marked {@link JsonField} goes under the annotation's key, any other
 * field under its own name.
 */
public final class JsonFieldNaming implements FieldNamingStrategy {

    /** A Gson that honours {@link JsonField}. */
    public static Gson gson() {
        return new GsonBuilder().setFieldNamingStrategy(new JsonFieldNaming()).create();
    }

    @Override
    public String translateName(Field f) {
        JsonField field = f.getAnnotation(JsonField.class);
        return field != null ? field.value() : f.getName();
    }
}
