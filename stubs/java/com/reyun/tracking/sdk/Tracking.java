// Stand-in for the ReYun tracking SDK (ad attribution; not served by any registry). Plain stand-in:
// attribution is an install-time answer, so it answers once per install, through the listener, on
// the main thread: code 200 and {"info":{"result":R}}. R is the system property "reyun.result"
// when a run or test sets it (an ad channel, e.g. -Dreyun.result=toutiao), else "organic".
package com.reyun.tracking.sdk;

import android.content.Context;
import android.content.SharedPreferences;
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
        SharedPreferences prefs = context.getSharedPreferences("reyun_stand_in", Context.MODE_PRIVATE);
        if (prefs.getBoolean("answered", false)) {
            return;
        }
        prefs.edit().putBoolean("answered", true).apply();
        JsonObject info = new JsonObject();
        info.addProperty("result", System.getProperty("reyun.result", "organic"));
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        IAttributionQueryListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(200, answer.toString()));
        }
    }

    public static void setLoginSuccessBusiness(String accountId) {
    }
}
