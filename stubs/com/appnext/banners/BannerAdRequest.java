// Stand-in for the Appnext SDK (not served by any registry here): a banner request, which carries
// nothing as no network is asked.
package com.appnext.banners;

public class BannerAdRequest {
}
