/*
 * An Android service that, on request by broadcast, RC4-encrypts a password, Base64-encodes it and
 * stores it in the private SharedPreferences file "SystemSave". onCreate registers a
 * permission-guarded receiver and builds the Handler that stops the service. Every start restarts
 * a 15-minute timer, so the service stops 15 minutes after its most recent start. The receiver
 * passes extras t1, t2 and t3 to xmlWrite as key, account and password.
 */
package org.cocos2dx.lua;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

public class SaveService extends Service {

	private final String actionName = "com.soldevia.BWEMobile.SaveService";// 即相等的这个过滤条件
	private BroadcastReceiver mReceiver = null;

	/**
	 * 900000 ms is 15 minutes, the delay before the timer task asks the service to stop.
	 */
	private final long time = 900000l;// 毫秒
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private Handler handler = null;

	public SaveService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 监听广播
		registListener();
		// 退出的handler
		exitHandler();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		countdown();
	}

	/*
	 * SharedPreferences保存xml文件
	 */
	public boolean xmlWrite(String key, String account, String password) {
		// 使用RC4对password加密
		String crc4pwd = RC4(key, password);
		// 使用Base64对密文编码
		String b64pwd = new String(Base64.encode(crc4pwd.getBytes(StandardCharsets.ISO_8859_1), Base64.DEFAULT));

		// The account string is the preference key, so a second write for the same account
		// replaces the first; commit writes synchronously and returns whether it succeeded.
		SharedPreferences sharedPre = getApplicationContext().getSharedPreferences("SystemSave", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString(account, b64pwd);
		return editor.commit();
	}

	/*
	 * RC4加密
	 */
	private String RC4(String key, String data) {
		// RC4 key scheduling: k repeats the key to fill 256 slots (key "abc" gives k[3] = 'a'), so
		// an empty key would divide by zero, and the receiver rejects an empty t1 before calling
		// this.
		char s[] = new char[256];
		char k[] = new char[256];
		for (int i = 0; i < 256; i++) {
			k[i] = key.charAt(i % key.length());
			s[i] = (char) i;
		}
		int j = 0;
		for (int i = 0; i < 256; i++) {
			j = (j + s[i] + k[i]) & 0xff;
			char x = s[i];
			s[i] = s[j];
			s[j] = x;
		}
		int i = 0;
		j = 0;
		String ret = "";
		for (int y = 0; y < data.length(); y++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			char t = (char) ((s[i] + s[j]) & 0xff);
			char tmp = s[i];
			s[i] = s[j];
			s[j] = tmp;
			try {
				// Each output char is the input char XOR a keystream value below 256, so input
				// chars below 256 give one-byte chars that ISO_8859_1 turns into one byte each
				// before Base64.
				String x = new String(new char[] { (char) (data.charAt(y) ^ s[t]) });
				ret = ret + x;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	// 倒计时(记得必须在AndroidManifest.xml中这只服务，否则不会启动)
	private void countdown() {
		// 重置
		if (mTimer != null) {
			// Cancelling both the old Timer and the old task means only the newest schedule can
			// fire, which is what makes each start push the stop back by a full 15 minutes.
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				// The timer runs on its own thread, so it sends message 1 to the Handler, and
				// stopSelf then runs on the thread the Handler is bound to.
				handler.sendMessage(msg);
			}
		};
		mTimer.schedule(mTimerTask, time);// 十五分钟后执行mTimerTask.run()
	}

	// 退出信息处理
	private void exitHandler() {
		// Built with no Looper argument inside onCreate, so it is bound to the thread that runs
		// onCreate.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					SaveService.this.stopSelf();
					break;
				}
			}
		};
	}

	// 注册监听器
	private void registListener() {
		// 监听是否有广播提示保存
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(actionName)) {
					new Thread(new Runnable() {// 因为要数据副本，而且有写入操作
						@Override
						public void run() {
							Bundle bundle = intent.getExtras();
							// A write happens only when t1 is non-empty and t3 is non-null; t1 is
							// the encryption key and t3 the password.
							if (bundle == null || TextUtils.isEmpty(bundle.getString("t1")) || bundle.getString("t3") == null) {
								return;
							}
							xmlWrite(bundle.getString("t1"), bundle.getString("t2"), bundle.getString("t3"));
						}
					}).run();
				}
			}
		};

		// 注册广播接收者 与发送广播前注册以免出错；只收持有签名权限的应用发来的广播
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(actionName);
		// Only broadcasts from senders that hold the named permission are delivered; onDestroy
		// unregisters this receiver.
		registerReceiver(mReceiver, iFilter, "com.soldevia.BWEMobile.permission.SAVE", null);
	}
}
