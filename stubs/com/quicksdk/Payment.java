// Stand-in for the QuickSDK channel SDK (sign-in and billing), which is not served here.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment instance = new Payment();

    public OrderInfo order;
    public GameRoleInfo role;

    public static Payment getInstance() {
        return instance;
    }

    /** Keeps the order and the role, then answers unpaid: there is no billing here. */
    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        System.out.println("Payment pay " + order.getCpOrderID() + " " + order.getAmount());
        this.order = order;
        this.role = role;
        QuickSDK.getInstance().payNotifier.onFailed("-1", "no billing here", order.getExtrasParams());
    }
}
