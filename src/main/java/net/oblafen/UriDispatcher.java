package net.oblafen;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

public final class UriDispatcher {

    /**
     * A null or empty string returns null.
     */
    public static InputStream dispatchUri(UriLoader loader, String uri){

        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        // Asset, content, http and resource strings are parsed as URIs. Anything else is turned
        // into a file URI.
        if (uri.startsWith("file:///android_asset") ||
                uri.startsWith("content") ||
                uri.startsWith("http") ||
                uri.startsWith("android.resource")){
            return loader.fetchUri(Uri.parse(uri));
        }else {
            return loader.fetchUri(Uri.fromFile(new File(uri)));
        }
    }

}
