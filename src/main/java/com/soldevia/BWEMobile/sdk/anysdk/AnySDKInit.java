/*
 * Bridges a cocos2d-x game to the AnySDK plugin layer, optional YSDK hooks, WeChat sharing and
 * Alipay payment. The constructor stores the launching activity in the static mContext and starts
 * AppActivity. doInit is then called with the game activity: it sets up WXShare and PluginWrapper,
 * and it finishes the launching activity unless the YSDK flag is on, in which case finishLActivity
 * finishes it later. The static fields are shared by every instance and by the static methods.
 * Payment runs through reflection on a worker thread and reports back through mHandler, which
 * shows a toast.
 */
package com.soldevia.BWEMobile.sdk.anysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.anysdk.framework.PluginWrapper;
import com.soldevia.BWEMobile.LActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.AppActivity;

public class AnySDKInit {
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Game activity set by doInit; the static setYSDK reads it, so setYSDK must run after doInit.
     */
    public static Activity appActivity=null;
    private Class<?> alipayCls;
    private Object alipayObj;
    public static Activity mContext=null;
    private boolean loging=false;
    /**
     * Static flag, so the instance setter below changes it for every caller; true keeps the
     * launching activity alive through doInit and enables the YSDK calls.
     */
    private static Boolean isYSDK=false;
    /**
     * Finishes the launching activity only in YSDK mode; in the other mode doInit has already
     * finished it.
     */
    public static void finishLActivity(){
        if(isYSDK){
            Log.d("cocos2dx","do finish lactivity");
            AnySDKInit.mContext.finish();
        }

    }
    public static void setYSDK(){
        if(isYSDK){
            Log.d("cocoss","fucking ysdk!!");
            Class<?> clazz = null;
            // If the YSDK class or either method is absent, the reflective lookup throws and the
            // exception is only printed.
            try {
                clazz = Class.forName("com.tencent.ysdk.api.YSDKApi");
                clazz.getMethod("onCreate", Activity.class).invoke(null,appActivity);
                // handleIntent receives the game activity's current intent, which is whatever
                // intent AppActivity was last given.
                clazz.getMethod("handleIntent", Intent.class).invoke(null,appActivity.getIntent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    public void onDestroy() {
        PluginWrapper.onDestroy();
    }
    public static void showFloatButton(Activity activity){
        Log.d("PixelQuest","exit called");

    }
    public void askExit(Activity activity){
        Log.d("PixelQuest","ask Exit called");
    }
    public void setYSDK(Boolean isYSDK){
        this.isYSDK=isYSDK;
    }
    /**
     * Each of these lifecycle methods forwards to the matching PluginWrapper hook, so the plugins
     * see an event only if the host activity calls these methods from its own callbacks.
     */
    public void onPause(){
        PluginWrapper.onPause();
    }
    public void onResume(){

        PluginWrapper.onResume();
    }

    public void onStop(){

        PluginWrapper.onStop();
    }
    public void onNewIntent(Intent intent){
        PluginWrapper.onNewIntent(intent);
    }
    public void onRestart(){

        Log.d(" art", "on restart");
        PluginWrapper.onRestart();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        PluginWrapper.onActivityResult(requestCode,resultCode,data);
    }
    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an AppActivity already on the back stack and
     * delivers the intent to it, instead of creating a second instance.
     */
    public AnySDKInit(Activity mActivity){
        mContext=mActivity;
        Intent intent = new Intent();

        intent.setClass(mContext, AppActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);

    }
    /**
     * mContext must be an LActivity and activity must be an AppActivity, or the casts below throw
     * ClassCastException.
     */
    public void doInit(Activity activity,Context context){
        appActivity=activity;
        Log.d("cocos2dx", "init anysdk");
        // WXShare is created here, but its gameContext is set further down, so Lua callbacks only
        // work once this method has finished.
        this.shareInstance=new WXShare(activity);
        PluginWrapper.init(activity);
        Log.d("cocos2dx", "init anysdk1");
        ((LActivity) mContext).initYSDK();
        ((AppActivity) appActivity).initYSDK();
        Log.d("cocos2dx", "init anysdk2");


        // The task cancels its own timer on its first run, so the fixed-rate schedule fires only
        // once, about 2000 ms after doInit, and sets AppActivity.anysdkStarted on the timer's
        // thread.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                AppActivity.anysdkStarted=true;
                timer.cancel();
            }
        };
        timer.scheduleAtFixedRate(task, 2000, 2000);
        // gameContext is static in WXShare; callLuaFunc casts it to Cocos2dxActivity to reach the
        // GL thread.
        shareInstance.gameContext=context;
        PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
        if(!isYSDK){
            Log.d("cocos2dx","finish lactivity");
            mContext.finish();
        }
    }
    private WXShare shareInstance=null;
    /**
     * The content argument is passed on as WXShare's thumbPath. retCode is unboxed, so a null
     * value throws, and shareInstance stays null until doInit has run.
     */
    public Boolean doShare(String url,String content,String title,String desc,Integer retCode){
        Log.d("cocoss", "doshare");
        return shareInstance.doShare(url,content,title,desc,retCode);
    }
    /**
     * Finishes the launching activity and destroys the plugins before System.exit stops the
     * process.
     */
    public void exit(Activity activity){
        Log.d("cocoss", "exit1");
        mContext.finish();
        PluginWrapper.onDestroy();
        Log.d("cocoss", "exit2");
        System.exit(0);
        Log.d("cocoss", "exit3");
        android.os.Process.killProcess(android.os.Process.myPid());
        Log.d("cocoss", "exit4");
    }
    /**
     * Created along with the instance, so it dispatches on the looper of the constructing thread;
     * the pay thread posts here so the toast appears on that thread.
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask, and its status picks
                    // which of the three toasts is shown.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };

    /**
     * The reflective PayTask.pay call returns its result directly, so it runs on a new thread, and
     * the result reaches mHandler as an SDK_PAY_FLAG message.
     */
    public void pay(final String payInfo) {
        Log.d("cocos2dx","alipay called"+payInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // The first attempt uses the pay(String, boolean) overload; any failure,
                    // including a missing overload, falls through to the one-argument pay below.
                    alipayCls = Class.forName("com.alipay.sdk.app.PayTask");
                    alipayObj = alipayCls.getConstructor(Activity.class).newInstance(mContext);
                    Log.d("cocos2dx","version:"+alipayCls.getMethod("getVersion").invoke(alipayObj));
                    String result = (String) alipayCls.getMethod("pay", new Class[] {String.class,boolean.class}).invoke(alipayObj, payInfo,true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        alipayCls = Class.forName("com.alipay.sdk.app.PayTask");
                        alipayObj = alipayCls.getConstructor(Activity.class).newInstance(mContext);
                        Log.d("cocos2dx","version:"+alipayCls.getMethod("getVersion").invoke(alipayObj));
                        // The second attempt uses the pay(String) overload only.
                        String result = (String) alipayCls.getMethod("pay", new Class[] {String.class}).invoke(alipayObj, payInfo);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                        System.out.println("alipay err");
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        // If both attempts fail, an empty SDK_PAY_FLAG message is still sent, so
                        // the handler runs with a null obj.
                        mHandler.sendEmptyMessage(SDK_PAY_FLAG);
                    }

                }

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
