/*
 * Static helpers: a lowercase hex digit table, a shared 64-char buffer, and a null-free copy of a
 * collection.
 */
package app.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    public static final char HEX_DIGITS[] = "0123456789abcdef".toCharArray();

    public static final char charBuffer64[] = new char[64];

    @NonNull
    public static <T> List<T> filterNonNull(@NonNull Collection<T> list) {
        // Presized to the input; elements keep their iteration order.
        final List<T> result = new ArrayList<>(list.size());
        for (T element: list) {
            if (element != null)
                result.add(element);
        }
        return result;
    }
}
