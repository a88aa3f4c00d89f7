// Stand-in for the QuickSDK channel SDK (sign-in and billing), which is not served here.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class User {

    private static final User instance = new User();

    /** The UID of the account that login signs in; whoever drives the stand-in sets it. */
    public String uid;
    /** Each role report, in order: the GameRoleInfo and isCreate. */
    public final List<Object[]> roleReports = new ArrayList<Object[]>();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        System.out.println("User login " + uid);
        if (uid == null) {
            QuickSDK.getInstance().loginNotifier.onFailed("-1", "no account signed in");
        } else {
            UserInfo info = new UserInfo();
            info.setUID(uid);
            QuickSDK.getInstance().loginNotifier.onSuccess(info);
        }
    }

    /** The user's logout on the SDK's own screen. */
    public void logout(Activity activity) {
        System.out.println("User logout");
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        System.out.println("User setGameRoleInfo " + info.getGameRoleID() + " " + isCreate);
        roleReports.add(new Object[]{info, isCreate});
    }
}
