/*
 * Opens files packaged in the app's assets for URIs that start with the android_asset file path.
 * It strips that prefix and asks the AssetManager for the remaining relative path. An IOException
 * from the open is swallowed, so a missing asset yields null. openUri first turns a raw string
 * into a Uri through UriDispatcher.
 */
package net.oblafen;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class AssetUriLoader implements UriLoader {

    public static final int assetPrefixLength = "file:///android_asset/".length();

    public AssetManager assets;

    public AssetUriLoader(Context context) {
        assets = context.getAssets();
    }

    @Override
    public InputStream fetchUri(Uri uri) {

        InputStream inputStream = null;

        final String uriStr = uri.toString();

        if (!uriStr.startsWith("file:///android_asset/")) {
            return null;
        }

        try {
            inputStream = assets.open(uri.toString().substring(assetPrefixLength));
        } catch (IOException e) {

        }

        return inputStream;
    }

    @Override
    public InputStream openUri(String uri) {
        return UriDispatcher.dispatchUri(this,uri);
    }
}
