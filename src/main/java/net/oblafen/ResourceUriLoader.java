package net.oblafen;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;

import java.io.InputStream;

public class ResourceUriLoader implements UriLoader {

    public String resourcePrefix;

    public String packageName;

    public Resources resources;

    public ResourceUriLoader(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
        // The prefix is built once from this app's package name, so a URI that names another
        // package fails the prefix check in fetchUri.
        resourcePrefix = String.format("android.resource://%s/",packageName);
    }

    @Override
    public InputStream fetchUri(Uri uri) {

        String uriStr = uri.toString();
        InputStream result = null;

        if (!uriStr.startsWith(resourcePrefix)) {
            return null;
        }

        // expects "<type>/<name>" after the prefix
        String[] arr = uriStr.substring(resourcePrefix.length())
                .split("/");

        if (arr.length < 2) {
            return result;
        }

        try {
            // For "raw/intro", arr is ["raw","intro"] and getIdentifier("intro","raw",packageName)
            // looks up the id; an unknown name gives 0, and the exception openRawResource then
            // throws is swallowed, so null is returned.
            result =  resources.openRawResource(resources.getIdentifier(arr[1], arr[0], packageName),new TypedValue());
        }catch (Exception e){

        }

        return result;
    }

    @Override
    public InputStream openUri(String uri) {
        return UriDispatcher.dispatchUri(this,uri);
    }


}
