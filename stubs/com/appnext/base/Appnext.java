// Stand-in for the Appnext SDK (not served by any registry here): initialisation does nothing, as
// there is no ad network to reach.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {
    }
}
