/*
 * Exercises UriLoader, built for the app context, on asset, resource, file, content and http URIs,
 * and ResourceUriLoader on its own. Each check opens a stream and compares its first bytes through
 * head. An unknown package, an absent resource, a missing file, an empty string and a 404 all come
 * back as null rather than as an exception. The network test serves from a local HttpServer on a
 * free port and stops it in finally.
 */
package libparts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import net.oblafen.ResourceUriLoader;
import net.oblafen.UriLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UriLoadingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UriLoader loader = new UriLoader.UriLoaderBuilder().setContext(context).build();

    /**
     * Reads up to nine bytes and closes the stream; ISO-8859-1 maps each byte to one char, so
     * binary headers compare as strings, and the texts used here are exactly nine bytes long.
     */
    private static String head(InputStream in) throws IOException {
        try (InputStream s = in) {
            return new String(s.readNBytes(9), "ISO-8859-1");
        }
    }

    @Test public void assetAndResourceUrisThroughTheProxy() throws IOException {
        // Both routes must reach the image bytes themselves, which start with the PNG signature.
        assertEquals("\u0089PNG\r\n\u001a\n\0", head(loader.openUri("file:///android_asset/images/android-logo-mask.png")));
        assertEquals("\u0089PNG\r\n\u001a\n\0", head(loader.openUri("android.resource://com.evveto.android/mipmap/tx_7")));
        ResourceUriLoader resources = new ResourceUriLoader(context);
        // ResourceUriLoader gives null for another package's URI and for a resource name that does
        // not exist.
        assertNull(resources.openUri("android.resource://other.app/mipmap/tx_7"));
        assertNull(resources.openUri("android.resource://com.evveto.android/mipmap/no_such"));
    }

    @Test public void fileAndContentUris() throws IOException {
        File file = new File(context.getCacheDir(), "note.txt");
        Files.write(file.toPath(), "some text".getBytes());
        // A bare path with no scheme is read as a file.
        assertEquals("some text", head(loader.openUri(file.getPath())));
        Uri content = Uri.parse("content://libparts/note.txt");
        // Robolectric's resolver shadow serves this stream; fetchUri takes the Uri and openUri its
        // string, and both must reach the same data.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(content, () -> new ByteArrayInputStream("some text".getBytes()));
        assertEquals("some text", head(loader.fetchUri(content)));
        assertEquals("some text", head(loader.openUri(content.toString())));
        assertNull(loader.openUri(file.getPath() + ".gone"));
        assertNull(loader.openUri(""));
    }

    @Test public void networkUriFromLocalServer() throws IOException {
        // Port 0 lets the system choose a free port, read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            // The length 9 matches the body, so the client sees a complete response.
            exchange.sendResponseHeaders(200, 9);
            exchange.getResponseBody().write("hello net".getBytes());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("hello net", head(loader.openUri(base + "/hello")));
            // No context is registered for /gone, so the server answers 404 and openUri returns
            // null.
            assertNull(loader.openUri(base + "/gone"));
        } finally {
            server.stop(0);
        }
    }

}
