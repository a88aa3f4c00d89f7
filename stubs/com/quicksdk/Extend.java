// Stand-in for the QuickSDK channel SDK (sign-in and billing), which is not served here.
package com.quicksdk;

public class Extend {

    private static final Extend instance = new Extend();

    /** The channel number; whoever drives the stand-in sets it. */
    public int channelType;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return channelType;
    }
}
