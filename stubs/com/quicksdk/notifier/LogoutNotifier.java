// Stand-in for the QuickSDK channel SDK (sign-in and billing), which is not served here.
package com.quicksdk.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String msg, String trace);
}
