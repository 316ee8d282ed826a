/*
 * Declares the loader contract and a builder that combines the content, asset, resource and
 * network loaders behind one dynamic proxy. setContext must be called before build, which throws
 * otherwise. The proxy tries each call on the loaders in the order they were added and returns the
 * first non-null result, so ContentUriLoader gets the first attempt at every input.
 */
package net.oblafen;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * uri 读取器
 */
public interface UriLoader {

    /**
     * 获取Uri内容
     */
    InputStream fetchUri(Uri uri);


    /**
     * Each implementation shown passes the string to UriDispatcher.dispatchUri, which builds the
     * Uri and calls back into that same loader's fetchUri.
     */
    InputStream openUri(String uri);

    public class UriLoaderBuilder{

        public List<UriLoader> loaders;

        public Context context;


        public UriLoaderBuilder() {
            this.loaders = new ArrayList<>();
        }

        public UriLoaderBuilder setContext(Context context){
            this.context = context;
            return this;
        }


        public UriLoader build(){

            if (context == null) {
                // Every loader needs the Context for its resolver, assets or resources, so build
                // cannot proceed without it.
                throw new RuntimeException("content is null you must setContext");
            }

            loaders.add(new ContentUriLoader(context));
            loaders.add(new AssetUriLoader(context));
            loaders.add(new ResourceUriLoader(context));
            loaders.add(new NetworkUriLoader());

            // first loader returning a non-null result wins
            return (UriLoader) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{UriLoader.class}, new InvocationHandler() {

                // This holds the builder's list itself, not a copy, so the proxy sees the list as
                // it stands when each call is made.
                public List<UriLoader> loaders = UriLoaderBuilder.this.loaders;

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                    Object result = null;

                    for (UriLoader loader: loaders){
                        result = method.invoke(loader,args);
                        if (result != null) {
                            break;
                        }
                    }

                    // The result is null when every loader returned null.
                    return result;
                }
            });
        }

    }
}
