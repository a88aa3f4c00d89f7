/*
 * Connects the game's Lua side, reached through GameHelper.callLuaFunction, to the QuickSDK
 * classes: Lua-facing methods post login, role, payment and exit requests to the SDK on the UI
 * thread, and the notifiers registered in onCreate report init, login, account-switch and logout
 * results back to Lua. The activity field is set in onCreate, so every request method depends on
 * onCreate having run first. userId holds the current login and is read by the login notifier to
 * decide between a fresh login and an account switch; logout and switchAccount clear it. roleInfo
 * is filled by submitExtraData and later sent with each payment, so a role report should come
 * before pay. The lifecycle callbacks forward each event to the SDK after the superclass call.
 */
package com.game.sdkkn;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.game.core.GameActivity;
import com.game.core.GameHelper;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

import java.util.Date;

public class GameSdkActivity  extends GameActivity {

    /**
     * Set to this in onCreate; until then every method that posts through it would throw a
     * NullPointerException.
     */
    public GameSdkActivity activity;
    /**
     * Set true by the init notifier on success and false on failure.
     */
    public boolean initSuc = false;
    /**
     * Static, so it keeps the creation-time field of the most recent role report across instances.
     */
    public static String roleCreateTime = "";
    /**
     * Passed to Sdk.init together with product_Code, and also embedded in the payment callback URL
     * path.
     */
    public String product_Key = "YOUR_PRODUCT_KEY";
    public String product_Code = "YOUR_PRODUCT_CODE";
    /**
     * The channel type concatenated with the SDK UID, e.g. channel 12 and UID "abc" give "12abc";
     * null means no account is currently known.
     */
    public String userId;

    /**
     * Replaced on each submitExtraData call and passed to every payment; before any report it is
     * an empty GameRoleInfo.
     */
    GameRoleInfo roleInfo = new GameRoleInfo();
    /**
     * The login result arrives asynchronously through the LoginNotifier registered in onCreate,
     * not as a return value.
     */
    @Override
    public void login() {
        System.out.println("222222222 登录");
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    User.getInstance().login(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only CHECKDATAISGAME and IS_PLATFORM_LOGIN answer true; every other flag, including unknown
     * or null ones, answers false.
     */
    public boolean checkConfig(String flag) {
        System.out.println("TEST GameSdkActivity checkConfig :" + flag);
        if ("CHECKDATAISGAME".equals(flag)) {
            return true;
        }
        if ("IS_PLATFORM_LOGIN".equals(flag)) {
            return true;
        }
        if ("IS_NOT_SHOW_LOGO".equals(flag)) {
            return false;
        }
        if ("SHOW_GM1".equals(flag)) {
            return false;
        }
        return false;
    }

    /**
     * When the SDK reports that it shows its own exit dialog, exit is called directly; otherwise a
     * local confirm dialog asks first. Either way the process only ends in the ExitNotifier
     * success callback.
     */
    public void sdkexit() {
        try{
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if(QuickSDK.getInstance().isShowExitDialog()){
                        Sdk.getInstance().exit(activity);
                    }else{
                        new AlertDialog.Builder(GameSdkActivity.this)
                                .setTitle("退出")
                                .setMessage("是否退出游戏?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Sdk.getInstance().exit(GameSdkActivity.this);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }

                }
            });
        }catch (Exception e){
            System.out.println("TEST GameSdkActivity sdkexit 报错3");
            e.printStackTrace();
            System.out.println("TEST GameSdkActivity sdkexit 报错4");
        }
    }

    /**
     * Only forgets the stored account, so the next login success takes the fresh-login branch and
     * Lua receives sdkBackLogin rather than sdkOnSwitchAccount.
     */
    public void switchAccount() {
        try {
            userId = null;
            System.out.println("TEST GameSdkActivity switchAccount 2222");
            System.out.println("222222222 切换账号 不操作");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rolestr is '#'-separated: 0 event type, 1 server ID, 2 server name, 3 role ID, 4 role name,
     * 5 creation time, 6 level, 8 VIP level, 9 power; index 7 is not read. At least ten fields are
     * required, otherwise the split array is indexed past its end inside the Runnable.
     */
    public void submitExtraData(final String rolestr) {
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    System.out.println("TEST GameSdkActivity submitExtraData 2222");
                    roleInfo = new GameRoleInfo();
                    System.out.println(rolestr);
                    String[] temp = rolestr.split("#");
                    roleInfo.setServerID(temp[1]);
                    roleInfo.setServerName(temp[2]);
                    roleInfo.setGameRoleName(temp[4]);
                    roleInfo.setGameRoleID(temp[3]);
                    roleInfo.setGameBalance("0");
                    roleInfo.setVipLevel(temp[8]);
                    roleInfo.setGameUserLevel(temp[6]);
                    roleInfo.setPartyName("无");
                    roleInfo.setRoleCreateTime(temp[5]);
                    roleCreateTime = temp[5];
                    roleInfo.setPartyId("0");
                    roleInfo.setGameRoleGender("男");
                    roleInfo.setGameRolePower(temp[9]);
                    roleInfo.setPartyRoleId("1");
                    roleInfo.setPartyRoleName("无");
                    roleInfo.setProfessionId("1");
                    roleInfo.setProfession("无");
                    roleInfo.setFriendlist("无");
                    // Type "2" sends the same role info twice, first with the flag true and then
                    // false; types "3" and "4" send it once with false. Other types still replace
                    // roleInfo but report nothing to the SDK.
                    if (temp[0].equals("2")) {
                        User.getInstance().setGameRoleInfo(activity, roleInfo, true);
                        User.getInstance().setGameRoleInfo(activity, roleInfo, false);
                    }

                    if (temp[0].equals("3")) {
                        User.getInstance().setGameRoleInfo(activity, roleInfo, false);
                    }

                    if (temp[0].equals("4")) {
                        User.getInstance().setGameRoleInfo(activity, roleInfo, false);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * payInfo is '#'-separated: 0 goods ID, 1 name, 2 description, 3 integer amount, 12 extras, 13
     * callback host. At least fourteen fields are required, and a non-integer amount such as "6.5"
     * makes Integer.valueOf throw.
     */
    public void pay(final String payInfo) {
        System.out.println("TEST GameSdkActivity pay 2222");
        System.out.println(payInfo );
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    String[] temp = payInfo.split("#");
                    // The extras field is split on the literal "$$", and its first piece prefixes
                    // the order ID; e.g. "1001$$x" gives "1001".
                    String[] cpp = temp[12].split("\\$\\$");
                    // For amount "6" this is 600; it is only logged, while the order fields below
                    // use the unscaled amount.
                    int money = Integer.valueOf(temp[3]) * 100;
                    System.out.println("money："+money);
                    OrderInfo orderInfo = new OrderInfo();

                    // Appending the current epoch milliseconds keeps the IDs of repeated purchases
                    // with the same prefix from repeating.
                    orderInfo.setCpOrderID(cpp[0] + new Date().getTime()); // 订单号
                    orderInfo.setGoodsName(temp[1]); // 商品名称
                    orderInfo.setCount(1); // 商品数量
                    orderInfo.setAmount(Integer.valueOf(temp[3])); // 支付金额
                    orderInfo.setGoodsID(temp[0]); // 商品ID
                    orderInfo.setGoodsDesc(temp[2]); // 商品描述
                    orderInfo.setPrice(Integer.valueOf(temp[3])); // 金额
                    // The full extras string, including every "$$" piece, travels with the order.
                    orderInfo.setExtrasParams(temp[12]);
                    orderInfo.setCallbackUrl("http://" + temp[13]+"/api.php/pf/qk_" + product_Key + "/pay");// 支付成功回调地址
                    System.out.println("2222222222http://" + temp[13]+"/api.php/pf/qk_" + product_Key + "/pay");
                    // Uses the roleInfo from the latest submitExtraData call.
                    Payment.getInstance().pay(activity, orderInfo, roleInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty userId is treated the same as null, so only a stored, non-empty account counts.
     */
    public boolean isSwitchAccount() {
        return userId != null && !userId.equals("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("2222  启动");
        //初始化
        activity = this;
        Sdk.getInstance().onCreate(this);
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                initSuc =true;
                System.out.println("222222222 初始化成功");
                // Lua is told about a successful init only; a failure is just logged.
                GameHelper.callLuaFunction("sdkBackInit", 1, "");
            }

            @Override
            public void onFailed(String code, String msg) {
                initSuc =false;
                System.out.println("222222222 初始化失败" + code + " trace:" + msg);
            }
        });

        //登陆
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo info) {
                // Three cases against the stored account: a different ID clears userId and sends
                // sdkOnSwitchAccount; the same ID does nothing; no stored ID stores it and sends
                // sdkBackLogin. E.g. stored "12abc" and new "12xyz" means a switch, and because
                // userId is now null the next success is treated as a fresh login.
                String channel = String.valueOf(Extend.getInstance().getChannelType());
                System.out.println("222222222 登陆成功");
                String temp = channel + info.getUID();
                if(userId != null &&  !userId.equals(temp)){
                    System.out.println("222222222 登陆成功111");
                    System.out.println("222222222 存在账号 先切换到首页" + userId + " temp:" + temp );
                    userId = null;
                    System.out.println("222222222 存在账号 先切换到首页");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GameHelper.callLuaFunction("sdkOnSwitchAccount", 1, "");
                        }
                    });
                }else if(userId != null && userId.equals(temp) ){
                    System.out.println("222222222 登陆成功222");
                }else{
                    System.out.println("222222222 登陆成功333");
                    userId = temp;
                    System.out.println("222222222 进行成功");
                    // Captured into a final local so the Runnable sends the ID as it was at this
                    // moment.
                    final String uid = userId;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GameHelper.callLuaFunction("sdkBackLogin", 1,uid);
                        }
                    });

                }
            }

            @Override
            public void onFailed(String code, String msg) {
                System.out.println("222222222 登录失败:" + code+"  trace:"+msg);
            }

            @Override
            public void onCancel() {

            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String code, String msg, String extra) {

            }

            @Override
            public void onFailed(String code, String msg, String extra) {

            }

            @Override
            public void onCancel(String extra) {

            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // The process is ended outright after finishing the activity.
                finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String trace) {

            }
        });

        // 注销
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                System.out.println("222222222 注销成功 不操作");
                // Logout clears the account and sends Lua the same sdkOnSwitchAccount call that
                // the account-change branch of login sends.
                userId = null;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        GameHelper.callLuaFunction("sdkOnSwitchAccount", 1, "");
                    }
                });
            }

            @Override
            public void onFailed(String msg, String trace) {

            }
        });
    }

    /**
     * Starts SDK initialization with the product code and key; the outcome arrives through the
     * InitNotifier.
     */
    public void sdkInit() {
        System.out.println("222222222 sdkInit");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Sdk.getInstance().init(activity, product_Code, product_Key);
            }
        });
    }
    /**
     * Both permissions are requested together with request code 1 whenever either is missing; if
     * the check throws, they are requested anyway. Nothing happens here when both are already
     * granted.
     */
    public void applyPermission(){
        try {
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            }
        }catch (Exception e){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK also receives activity results after the superclass has handled them.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From here on, each lifecycle callback calls the superclass first and then passes the
        // same event to the SDK.
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches initialize the SDK, so init proceeds after the permission dialog whether
        // the user grants or denies.
        if( grantResults.length > 0 && grantResults[0] ==PackageManager.PERMISSION_GRANTED){
            Sdk.getInstance().init(this,product_Code,product_Key);
        }else{
            Sdk.getInstance().init(this,product_Code,product_Key);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on key down goes to the exit flow and is consumed, so that the superclass does
        // not track it and run onBackPressed() again on key up. Other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            System.out.println("点击返回??");
            onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Replaces the default finish-on-back with the exit flow, so the activity closes only through
     * the ExitNotifier success.
     */
    @Override
    public void onBackPressed() {
        sdkexit();
        System.out.println("点击退出！");
    }

    @Override
    public int getGame_pkg() {
        return 71;
    }
}
