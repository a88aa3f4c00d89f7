package com.game.sdkkn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameSdkActivityTest {

    /**
     * Order matters: the request is compared element by element, and the same array feeds the
     * permission answers.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Follows a one-digit type; the tests read its fields as server ID, server name, role ID, role
     * name, create time, level, an unchecked field, VIP level and power.
     */
    private static final String ROLE = "#s1#Server 1#r9#Hero#1700000000#30#x#4#12345";

    private ActivityController<GameSdkActivity> controller;
    private GameSdkActivity activity;
    private final List<String> lua = Cocos2dxLuaJavaBridge.calls;
    private final List<String> sdk = Sdk.getInstance().calls;

    @Before
    public void launch() {
        lua.clear();
        sdk.clear();
        User.getInstance().uid = null;
        User.getInstance().roleReports.clear();
        QuickSDK.getInstance().showExitDialog = false;
        // Channel 5 is prefixed to the SDK's UID, so uid "42" becomes userId "542" in the login
        // tests.
        Extend.getInstance().channelType = 5;
        controller = Robolectric.buildActivity(GameSdkActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void launchHandsTheActivityToTheSdk() {
        assertEquals("onCreate " + activity, sdk.get(0));
        assertSame(activity, activity.activity);
    }

    @Test
    public void sdkInitTellsLuaOnlyOnSuccess() {
        activity.sdkInit();
        assertTrue(activity.initSuc);
        // Read from the end because setup()'s lifecycle calls come first.
        assertEquals("init " + activity + " YOUR_PRODUCT_CODE YOUR_PRODUCT_KEY", sdk.get(sdk.size() - 1));
        assertEquals(Arrays.asList("sdkBackInit(1#)"), lua);

        lua.clear();
        activity.product_Key = "";
        activity.sdkInit();
        assertFalse(activity.initSuc);
        assertTrue(lua.isEmpty());
    }

    @Test
    public void permissionsAreAskedAndAnyAnswerInitsTheSdk() {
        // A fresh Robolectric app holds neither permission, so both are requested, with code 1.
        activity.applyPermission();
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.initSuc);
        // Reset so the denied answer must set initSuc again on its own.
        activity.initSuc = false;
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.initSuc);
        assertEquals(Arrays.asList("sdkBackInit(1#)", "sdkBackInit(1#)"), lua);
    }

    @Test
    public void nothingIsAskedWhenBothPermissionsAreGranted() {
        // With both granted up front, applyPermission has nothing to request.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        activity.applyPermission();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void loginKeepsTheChannelAndUidAndSwitchesOnAnotherAccount() {
        activity.login();
        assertNull(activity.userId);
        assertTrue(lua.isEmpty());

        User.getInstance().uid = "42";
        activity.login();
        assertEquals("542", activity.userId);
        // A second login as the same account sends Lua nothing new.
        activity.login();
        assertEquals(Arrays.asList("sdkBackLogin(1#542)"), lua);

        // A different UID while one is held counts as a switch: the ID is cleared and Lua gets
        // sdkOnSwitchAccount, not a login.
        User.getInstance().uid = "43";
        activity.login();
        assertNull(activity.userId);
        assertEquals(Arrays.asList("sdkBackLogin(1#542)", "sdkOnSwitchAccount(1#)"), lua);
    }

    @Test
    public void logoutFromTheSdkClearsTheId() {
        User.getInstance().uid = "42";
        activity.login();
        User.getInstance().logout(activity);
        assertNull(activity.userId);
        assertEquals(Arrays.asList("sdkBackLogin(1#542)", "sdkOnSwitchAccount(1#)"), lua);
    }

    @Test
    public void switchAccountClearsTheIdWithoutTheSdk() {
        User.getInstance().uid = "42";
        activity.login();
        assertTrue(activity.isSwitchAccount());
        int calls = sdk.size();
        activity.switchAccount();
        assertFalse(activity.isSwitchAccount());
        // switchAccount only drops local state: no new Sdk call and no Lua call beyond the
        // login's.
        assertEquals(calls, sdk.size());
        assertEquals(1, lua.size());
    }

    @Test
    public void roleReportsDependOnTheType() {
        List<Object[]> reports = User.getInstance().roleReports;
        // Type 2 gives two reports, isCreate true then false.
        activity.submitExtraData("2" + ROLE);
        assertEquals(2, reports.size());
        assertEquals(true, reports.get(0)[1]);
        assertEquals(false, reports.get(1)[1]);
        GameRoleInfo role = (GameRoleInfo) reports.get(0)[0];
        assertEquals("s1", role.getServerID());
        assertEquals("Server 1", role.getServerName());
        assertEquals("r9", role.getGameRoleID());
        assertEquals("Hero", role.getGameRoleName());
        assertEquals("1700000000", role.getRoleCreateTime());
        assertEquals("30", role.getGameUserLevel());
        assertEquals("4", role.getVipLevel());
        assertEquals("12345", role.getGameRolePower());

        // Types 3, 4 and 1 together add only two reports, both with isCreate false; the pay test
        // shows type 3 adds one.
        activity.submitExtraData("3" + ROLE);
        activity.submitExtraData("4" + ROLE);
        activity.submitExtraData("1" + ROLE);
        assertEquals(4, reports.size());
        assertEquals(false, reports.get(2)[1]);
        assertEquals(false, reports.get(3)[1]);
    }

    @Test
    public void payHandsTheOrderAndLastRoleToBilling() {
        // pay hands billing the last reported role, so one is reported first.
        activity.submitExtraData("3" + ROLE);
        long before = System.currentTimeMillis();
        // Split on '#': goods ID, name, description, amount (also the price), eight unchecked
        // fields, the extras, then the callback host.
        activity.pay("g7#Gems#60 gems#6#a#b#c#d#e#f#g#h#ord1$$s1#game.example");
        long after = System.currentTimeMillis();

        OrderInfo order = Payment.getInstance().order;
        assertTrue(order.getCpOrderID().startsWith("ord1"));
        // The order ID is "ord1" followed by the current time in milliseconds, so it must fall
        // between before and after.
        long millis = Long.parseLong(order.getCpOrderID().substring(4));
        assertTrue(millis >= before && millis <= after);
        assertEquals("Gems", order.getGoodsName());
        assertEquals("g7", order.getGoodsID());
        assertEquals("60 gems", order.getGoodsDesc());
        assertEquals(1, order.getCount());
        assertEquals(6, order.getAmount());
        assertEquals(6, order.getPrice());
        assertEquals("ord1$$s1", order.getExtrasParams());
        // The URL joins the last field, as host, with the product key.
        assertEquals("http://game.example/api.php/pf/qk_YOUR_PRODUCT_KEY/pay", order.getCallbackUrl());
        assertSame(User.getInstance().roleReports.get(0)[0], Payment.getInstance().role);
    }

    @Test
    public void oneBackPressShowsOneDialogWhoseOkExits() {
        // A down and an up make one press; a second dialog would fail the count.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals("退出", shown.getTitle());
        assertEquals("是否退出游戏?", shown.getMessage());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog button clicks are handled through the main looper, so it is idled before the
        // dismissal is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A new press gives a new dialog; its OK listener runs only when the looper idles, so the
        // idle happens inside assertExits, where exit is trapped.
        activity.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertExits(new Runnable() {
            public void run() {
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
        assertEquals("exit " + activity, sdk.get(sdk.size() - 1));
    }

    @Test
    public void theSdksOwnExitDialogIsUsedWhenItHasOne() {
        QuickSDK.getInstance().showExitDialog = true;
        assertExits(new Runnable() {
            public void run() {
                activity.sdkexit();
            }
        });
        assertEquals("exit " + activity, sdk.get(sdk.size() - 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void channelSettings() {
        // Only these two keys are on; an unknown key reads as false.
        assertTrue(activity.checkConfig("CHECKDATAISGAME"));
        assertTrue(activity.checkConfig("IS_PLATFORM_LOGIN"));
        assertFalse(activity.checkConfig("IS_NOT_SHOW_LOGO"));
        assertFalse(activity.checkConfig("SHOW_GM1"));
        assertFalse(activity.checkConfig("ANY"));
        assertEquals(71, activity.getGame_pkg());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        Intent intent = new Intent("next");
        Intent data = new Intent("data");
        // restart() runs onRestart then onStart without resuming, and onNewIntent is forwarded
        // with the intent alone.
        controller.pause().stop().restart().newIntent(intent);
        activity.onActivityResult(7, -1, data);
        controller.destroy();
        assertEquals(Arrays.asList("onCreate " + activity, "onStart " + activity, "onResume " + activity,
                "onPause " + activity, "onStop " + activity, "onRestart " + activity, "onStart " + activity,
                "onNewIntent " + intent, "onActivityResult " + activity + " 7 -1 " + data,
                "onDestroy " + activity), sdk);
    }

    /** Runs the exit flow with System.exit trapped: it must finish the activity and call exit(0). */
    @SuppressWarnings("removal")
    private void assertExits(Runnable exitFlow) {
        // Starts at -1 so a flow that never exits fails the status check; an array lets the
        // anonymous class write it.
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing stops System.exit before the JVM halts, so the test goes on.
                throw new SecurityException("exit " + status);
            }

            // Allows every other check, including removing this manager in finally.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            exitFlow.run();
        } catch (SecurityException trapped) {
            // sdkexit() catches it itself when the SDK's exit runs at once
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(activity.isFinishing());
    }
}
