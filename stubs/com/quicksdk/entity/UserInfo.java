// Stand-in for the QuickSDK channel SDK (sign-in and billing), which is not served here.
package com.quicksdk.entity;

public class UserInfo {

    private String uid;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }
}
