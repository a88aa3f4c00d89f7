// Stand-in for the QuickSDK channel SDK (sign-in and billing), which is not served here.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Records and prints each init, exit and lifecycle call in calls. Init answers at once through the
 * init notifier and fails on a null or empty product code or key. Exit always reports success. The
 * matching notifier must be set on QuickSDK first.
 */
public class Sdk {

    private static final Sdk instance = new Sdk();

    /** Each call that reached the stand-in, in order, as printed. */
    public final List<String> calls = new ArrayList<String>();

    public static Sdk getInstance() {
        return instance;
    }

    private void log(String call) {
        System.out.println("Sdk " + call);
        calls.add(call);
    }

    public void init(Activity activity, String productCode, String productKey) {
        log("init " + activity + " " + productCode + " " + productKey);
        if (productCode == null || productCode.isEmpty() || productKey == null || productKey.isEmpty()) {
            QuickSDK.getInstance().initNotifier.onFailed("-1", "empty product code or key");
        } else {
            QuickSDK.getInstance().initNotifier.onSuccess();
        }
    }

    public void exit(Activity activity) {
        log("exit " + activity);
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
        log("onCreate " + activity);
    }

    public void onStart(Activity activity) {
        log("onStart " + activity);
    }

    public void onResume(Activity activity) {
        log("onResume " + activity);
    }

    public void onPause(Activity activity) {
        log("onPause " + activity);
    }

    public void onStop(Activity activity) {
        log("onStop " + activity);
    }

    public void onRestart(Activity activity) {
        log("onRestart " + activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy " + activity);
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + activity + " " + requestCode + " " + resultCode + " " + data);
    }
}
