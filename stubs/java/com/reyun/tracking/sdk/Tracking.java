// Stand-in for the ReYun tracking SDK (ad attribution; not served by any registry). Plain stand-in:
// each start of the SDK answers the attribution query through the listener, on the main thread:
// code 200 and {"info":{"result":R}}. R is the system property "reyun.result" when a run or test
// sets it (an ad channel, e.g. -Dreyun.result=toutiao), else "organic". With -Dreyun.code=N (not
// 200) the query fails: code N and an answer without info.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

public final class Tracking {

    public interface IAttributionQueryListener {
        void onComplete(int code, String result);
    }

    private static IAttributionQueryListener listener;

    private Tracking() {
    }

    public static void setAttributionQueryListener(IAttributionQueryListener l) {
        listener = l;
    }

    public static void initWithKeyAndChannelId(Context context, InitParameters params) {
        int code = Integer.getInteger("reyun.code", 200);
        JsonObject answer = new JsonObject();
        if (code == 200) {
            JsonObject info = new JsonObject();
            info.addProperty("result", System.getProperty("reyun.result", "organic"));
            answer.add("info", info);
        }
        IAttributionQueryListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(code, answer.toString()));
        }
    }

    public static void setLoginSuccessBusiness(String accountId) {
    }
}
