// Stand-in for Facebook Audience Network (not served by any registry here): initialisation does
// nothing, as there is no ad network to reach.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
