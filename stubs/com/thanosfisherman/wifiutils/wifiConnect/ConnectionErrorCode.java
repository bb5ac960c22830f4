package com.thanosfisherman.wifiutils.wifiConnect;

/**
 * Stand-in for the WifiUtils library's error codes: the stand-in WifiUtils only knows that the
 * network did not come within the timeout.
 */
public enum ConnectionErrorCode {
    NETWORK_UNAVAILABLE
}
