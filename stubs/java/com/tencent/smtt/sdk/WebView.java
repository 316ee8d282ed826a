// Stand-in for the X5 web view (com.tencent.smtt.sdk.WebView of Tencent's TBS SDK, not served by
// any registry): the system web view under the X5 name.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
