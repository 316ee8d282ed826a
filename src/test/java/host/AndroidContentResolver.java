package host;

import android.net.Uri;
import java.io.FileNotFoundException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's part: Android's ContentResolver throws FileNotFoundException for a URI that no
 * provider serves (an http URI, say); Robolectric hands back a placeholder stream instead.
 */
@Implements(android.content.ContentResolver.class)
public class AndroidContentResolver extends ShadowContentResolver {
    @Implementation @Override
    protected InputStream openInputStream(Uri uri) throws FileNotFoundException {
        InputStream in = super.openInputStream(uri);
        if (in.getClass().getSimpleName().equals("UnregisteredInputStream")) {
            throw new FileNotFoundException("No content provider: " + uri);
        }
        return in;
    }
}
