/*
 * Opens a Uri as a java.net.URL stream and returns null on any IOException, including
 * MalformedURLException when no URL handler exists for the scheme.
 */
package net.oblafen;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NetworkUriLoader implements UriLoader {

    @Override
    public InputStream fetchUri(Uri uri) {

        InputStream inputStream = null;

        try {
            URL url = new URL(uri.toString());
            inputStream = url.openStream();
        } catch (IOException e) {

        }

        return inputStream;
    }

    @Override
    public InputStream openUri(String uri) {
        return UriDispatcher.dispatchUri(this,uri);
    }

}
