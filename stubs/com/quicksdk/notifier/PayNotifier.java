// Stand-in for the QuickSDK channel SDK (sign-in and billing), which is not served here.
package com.quicksdk.notifier;

public interface PayNotifier {

    void onSuccess(String code, String msg, String extra);

    void onFailed(String code, String msg, String extra);

    void onCancel(String extra);
}
