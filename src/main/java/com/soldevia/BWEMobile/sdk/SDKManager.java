/*
 * Wraps one SDK class chosen by a key: the key is looked up in a fixed map of class names, that
 * class is loaded and constructed with the login activity, and each operation is then a reflective
 * call on the object. Most operations first test the key, so only the listed keys get the call and
 * the rest return quietly. Each method catches every exception and prints it; the methods with a
 * Boolean result then return false. The public fields lActivity, appActivity, isYSDK and mContext
 * are read by later calls, so they must be set before the calls that pass them on.
 */
package com.soldevia.BWEMobile.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SDKManager implements Serializable {
    /**
     * Loaded by initSDK; if loading never succeeded it stays null, and each getMethod call then
     * throws a NullPointerException that is caught.
     */
    private Class<?> sdkClass;
    /**
     * Maps each key to a fully qualified class name. A key missing from the map gives
     * Class.forName a null name, which throws and is caught, so sdkClass and sdk keep their
     * previous values.
     */
    private Map<String, String> map;
    /**
     * The constructed SDK object and the receiver of every reflective call; replaced each time
     * initSDK runs.
     */
    private Object sdk;
    /**
     * Passed to the SDK constructor in initSDK, to exit, and to both calls of the JSON pay;
     * LActivity swaps it before re-running initSDK.
     */
    public Activity lActivity = null;
    /**
     * Handed to doInit, login and the "uc" branch of the eight-argument pay; it is null until a
     * caller assigns it, and a null is passed through as is.
     */
    public Activity appActivity = null;
    /**
     * Saved by extraInit so reExtraInit can repeat the init with the same context.
     */
    public Context mContext = null;

    /* 是否应用宝登陆，SDK初始化参数不同 */
    public Boolean isYSDK = false;

    private String sdkName;

    public SDKManager(Activity activity, String sdk)
    {
        Log.d("cocoss", "sdkmanagerLActivity" + activity);
        map = new HashMap<String, String>();
        map.put("uc", "com.soldevia.BWEMobile.sdk.ucsdk.UCInit");
        map.put("anysdk", "com.soldevia.BWEMobile.sdk.anysdk.AnySDKInit");
        map.put("demo", "com.soldevia.BWEMobile.sdk.demo.DemoInit");
        map.put("qihu", "com.soldevia.BWEMobile.sdk.qihusdk.QiHuSocial");
        map.put("huawei", "com.soldevia.BWEMobile.sdk.huaweisdk.HWInit");
        this.sdkName = sdk;
        this.lActivity = activity;
        // The SDK object is built during construction, so lActivity must be assigned before this
        // call.
        initSDK();
    }

    public Boolean WXLogin(Integer status) {
        /**
         * 微信登陆
         */
        Boolean enabled = false;
        Log.d("cocossss","sdkmanager login");
        if(sdkName.equals("demo")) {
            try {
                // Looked up with the boxed Integer type, so getMethod only finds a method declared
                // with Integer, not int.
                Method method = sdkClass.getMethod("WXLogin", Integer.class);
                enabled = (Boolean) method.invoke(sdk, status);
                Log.d("cocossss","enabled:"+enabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enabled;
    }

    public void alipay(String orderInfo) {
        /**
         * 阿里支付宝支付
         */
        try {
            // Forwards the order string unchanged; for other keys nothing is called.
            if(sdkName.equals("demo") || sdkName.equals("anysdk") || sdkName.equals("uc")) {
                Method method = sdkClass.getMethod("pay", String.class);
                method.invoke(sdk, orderInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void askExit(Activity activity) {
        /**
         * 退出框
         */
        try {
            Method method = sdkClass.getMethod("askExit", Activity.class);
            method.invoke(sdk, activity);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean doShare(String text, String title, String turl, String imageurl, Integer type) {
        /**
         * 利用sdk分享
         */
        Boolean enabled = false;
        Log.d("cocossss", "sdkDoShare:");
        if(sdkName.equals("demo") || sdkName.equals("huawei") || sdkName.equals("uc") || sdkName.equals("anysdk")) {
            try {
                // All five parameter types must match exactly; a failed lookup or call leaves the
                // result false, as do keys outside this list.
                Method method = sdkClass.getMethod("doShare", String.class, String.class, String.class, String.class, Integer.class);
                enabled = (Boolean) method.invoke(sdk, text, title, turl, imageurl, type);
                Log.d("cocossss", "enabled:"+enabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enabled;
    }

    public void exit() {
        /**
         * SDK退出
         */
        try {
            // Uses lActivity, unlike askExit, which uses the activity it is given.
            Method method = sdkClass.getMethod("exit", Activity.class);
            method.invoke(sdk , lActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void extraInit(Context context) {
        this.mContext = context;
        /* 设置SDK初始化参数 */
        if(sdkName.equals("anysdk")) {
            // isYSDK is passed to setYSDK before doInit runs, so it must hold its final value
            // before extraInit or reExtraInit. The two blocks fail separately, so doInit still
            // runs if setYSDK fails.
            try {
                Method method = sdkClass.getMethod("setYSDK", Boolean.class);
                method.invoke(sdk, isYSDK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(sdkName.equals("demo") || sdkName.equals("anysdk") || sdkName.equals("huawei") || sdkName.equals("uc")){
            try {
                Method method = sdkClass.getMethod("doInit", Activity.class, Context.class);
                // Passes appActivity, not lActivity, together with the stored context.
                method.invoke(sdk, appActivity, mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initSDK() {
        /**
         * 需要先调用从这里开始进行初始化
         * 初始化SDK包名以及类名
         */
        String className = map.get(sdkName);
        System.out.println("准备开始");
        System.out.println(className);
        try {
            // Needs a public constructor taking an Activity; the instance gets whatever lActivity
            // holds at this moment.
            sdkClass = Class.forName(className);
            sdk = sdkClass.getConstructor(Activity.class).newInstance(lActivity);
        } catch (Exception e) {
            System.out.println("我有问题");
            e.printStackTrace();
        }
    }

    public void login() {
        /**
         * 登陆
         */
        try {
            Method method = sdkClass.getMethod("login", Activity.class);
            method.invoke(sdk, appActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logout() {
        /**
         * 登出
         */
        try {
            Method method = sdkClass.getMethod("logout");
            method.invoke(sdk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the "anysdk" key forwards this callback; for every other key the call does nothing.
        if(sdkName.equals("anysdk")) {
            try {
                Method method = sdkClass.getMethod("onActivityResult", int.class, int.class, Intent.class);
                method.invoke(sdk, requestCode, resultCode, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroy() {
        Log.d("cocoss", "sdkmanager destroy");
        if(sdkName.equals("anysdk")) {
            try {
                Method method = sdkClass.getMethod("onDestroy");
                method.invoke(sdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if(sdkName.equals("anysdk")) {
            try {
                Method method = sdkClass.getMethod("onNewIntent", Intent.class);
                method.invoke(sdk, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause() {
        // Pause and resume are also forwarded for "huawei", unlike the other lifecycle callbacks.
        if(sdkName.equals("anysdk") || sdkName.equals("huawei")) {
            try {
                Method method = sdkClass.getMethod("onPause");
                method.invoke(sdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onRestart() {
        if(sdkName.equals("anysdk")) {
            try {
                Method method = sdkClass.getMethod("onRestart");
                method.invoke(sdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume() {

        if(sdkName.equals("anysdk") || sdkName.equals("huawei")) {
            try {
                Method method = sdkClass.getMethod("onResume");
                method.invoke(sdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStop() {
        if(sdkName.equals("anysdk")) {
            try {
                Method method = sdkClass.getMethod("onStop");
                method.invoke(sdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pay(String orderId, String price, String callbackUrl, String productName, String productId, String username, String userId, String ext1) {
        try {
            // "demo", "huawei" and unknown keys do nothing, so only "uc" and "qihu" reach the SDK.
            switch(sdkName) {
                case "demo":
                    break;
                case "uc":
                {
                    Method method = sdkClass.getMethod("pay",
                            Activity.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class);
                    // The "uc" call takes five values in this order; orderId, price, callbackUrl
                    // and productName are not passed.
                    method.invoke(sdk, appActivity, productId, userId, ext1, username);
                }
                    break;
                case "huawei":
                    break;
                case "qihu":
                    Method method2 = sdkClass.getMethod("pay",
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class);
                    // The eight strings are passed in the same order as this method's parameters.
                    method2.invoke(sdk, orderId, price,callbackUrl,productName,productId,username,userId,ext1);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pay(String payJson) {
        try {
            // The top-level value must be a JSON object; anything else fails the cast and is
            // caught, so nothing is paid. Missing keys read as empty strings through optString.
            JSONObject jsonObject = (JSONObject)new JSONTokener(payJson).nextValue();
            String ORDER_ID = jsonObject.optString("orderId");
            String PRICE = jsonObject.optString("price");
            String CALLBACK_URL = jsonObject.optString("callbackUrl");
            String PRODUCT_NAME = jsonObject.optString("productName");
            String PRODUCT_ID = jsonObject.optString("productId");
            String CP_USER_NAME = jsonObject.optString("username");
            String CP_USER_ID = jsonObject.optString("userId");
            String notifyUrl = jsonObject.optString("ext1");
            String ext2 = jsonObject.optString("ext2");
            String CP_USER_ORDER_ID = jsonObject.optString("callbackInfo");

            // For example {"price":"6","callbackInfo":"A1"} with key "uc" becomes pay(lActivity,
            // "", "A1", "6"), since callbackUrl is absent.
            switch(sdkName) {
                case "uc":
                {
                    Method method = sdkClass.getMethod("pay",
                            Activity.class,
                            String.class,
                            String.class,
                            String.class);
                    method.invoke(sdk, lActivity, CALLBACK_URL, CP_USER_ORDER_ID ,PRICE);
                }
                    // Returning here keeps "uc" from also reaching the raw-JSON call below.
                    return;
                case "qihu":
                    Method method2 = sdkClass.getMethod("pay",
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class);
                    // Nine strings in this order; the "ext1" value comes right after the callback
                    // URL.
                    method2.invoke(sdk, ORDER_ID, PRODUCT_ID, PRODUCT_NAME, PRICE, CP_USER_ID, CP_USER_NAME, CALLBACK_URL, notifyUrl, ext2);
                    break;
                case "huawei":
                    break;
                default:
                    // Any key other than "uc", "qihu" and "huawei", "demo" included, returns
                    // before the raw-JSON call.
                    return;
            }
            /* qihu and huawei also pass the raw order JSON */
            Method method3 = sdkClass.getMethod("pay", Activity.class, String.class);
            method3.invoke(sdk, lActivity, payJson);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reExtraInit() {
        // Repeats extraInit with the last stored context; before the first extraInit call that
        // context is null.
        extraInit(this.mContext);
    }

    public void showFloatButton(Activity activity) {
        try {
            // Shows on the activity given, not on a stored one.
            Method method = sdkClass.getMethod("showFloatButton", Activity.class);
            method.invoke(sdk, activity);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void wechatPay(String partnerId) {
        /**
         * 微信支付
         */
        try {
            // Only the "demo" key forwards this call.
            if(sdkName.equals("demo")) {
                Method method = sdkClass.getMethod("wechatPay", String.class);
                method.invoke(sdk, partnerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
