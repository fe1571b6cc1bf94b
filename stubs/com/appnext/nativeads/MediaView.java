// Stand-in for the Appnext SDK (not served by any registry here): the place of a native ad's
// image or video; it stays empty, as no creative is served.
package com.appnext.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
