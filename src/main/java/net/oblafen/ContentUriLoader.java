/*
 * Opens any Uri through the context's ContentResolver and returns the stream, or null when the
 * resolver reports FileNotFoundException; openUri first builds the Uri through UriDispatcher.
 */
package net.oblafen;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ContentUriLoader implements UriLoader {

    public ContentResolver resolver;

    public ContentUriLoader(Context context) {
        this.resolver = context.getContentResolver();
    }

    @Override
    public InputStream fetchUri(Uri uri) {

        InputStream inputStream = null;

        try {
            // There is no scheme check here, so every Uri that reaches this loader goes to the
            // resolver, which decides what it can open.
            inputStream = resolver.openInputStream(uri);
        } catch (FileNotFoundException e) {

        }

        return inputStream;
    }

    @Override
    public InputStream openUri(String uri) {
        return UriDispatcher.dispatchUri(this,uri);
    }
}
