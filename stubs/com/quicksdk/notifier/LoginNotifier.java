// Stand-in for the QuickSDK channel SDK (sign-in and billing), which is not served here.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {

    void onSuccess(UserInfo info);

    void onFailed(String code, String msg);

    void onCancel();
}
