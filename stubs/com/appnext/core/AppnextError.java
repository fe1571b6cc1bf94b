// Stand-in for the Appnext SDK (not served by any registry here): why a load failed, as one of
// the message constants.
package com.appnext.core;

public class AppnextError {
    public static final String NO_ADS = "No Ads";
    public static final String CONNECTION_ERROR = "Connection Error";

    private final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
