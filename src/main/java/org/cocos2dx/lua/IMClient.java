/*
 * Bridges a Cocos2d-x Lua game to the AVIM instant-messaging SDK through one process-wide
 * singleton. getInstance must run first: it creates the instance, keeps the activity context and
 * registers CustomMessageHandler, and every static entry point after that reads mInstance. Lua
 * logs in with openWithClientId, then calls createPrivateConv or joinWithId, which put
 * conversations into convDict; sendMsg and getHistory only work on conversations found there.
 * Every result, and every incoming message, goes back to Lua through callLuaFunc as a JSON string
 * posted to the GL thread and passed to the integer function handle that Lua supplied.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.util.Log;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientEventHandler;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

public class IMClient extends AVIMClientEventHandler {
	static final String TAG = "imclient";
	private AVIMClient client;
	/**
	 * Lua handle for incoming messages, set by setReceiveCallback; while it is null, incoming
	 * messages are only logged.
	 */
	private Integer luaReceiveCallback;
	private String clientId = null;
	private static IMClient mInstance = null;
	/**
	 * Set by getInstance; callLuaFunc casts it to Cocos2dxActivity, so the context passed there
	 * must be that activity.
	 */
	private static Context mContext = null;
    // TODO: make here access via synchronization
	final Map<String, AVIMConversation> convDict;
	private volatile boolean connect = false;

	private IMClient(Context context) {
	    convDict = new HashMap<String, AVIMConversation>();
		mContext = context;
	}

	/**
	 * Turns every incoming message into a flat JSON object and forwards it as the msg of a
	 * successful callLuaFunc result; getInstance registers it, so mInstance is set whenever it
	 * runs.
	 */
	public static class CustomMessageHandler extends AVIMMessageHandler {
		public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
		    JSONObject item = new JSONObject();
		    String convId = conversation.getConversationId();
		    try {
		        item.put("clientId", message.getFrom());
		        item.put("conv_id", convId);
		        item.put("messageId", message.getMessageId());
		        item.put("text", message.getContent());
                // "text" starts as the raw content and, for text messages only, is replaced below
                // by the plain text.
                item.put("content", message.getContent());
                item.put("sendTimestamp", message.getTimestamp());
                item.put("deliveredTimestamp", message.getReceiptTimestamp());
                item.put("sendTimestampStr", getLocalTime(message.getTimestamp()));
                item.put("deliveredTimestampStr", getLocalTime(message.getReceiptTimestamp()));
                if (message instanceof AVIMTextMessage) {
                    AVIMTextMessage textmessage = (AVIMTextMessage) message;
                    item.put("text", textmessage.getText());
                    Map<String, Object> attrs = textmessage.getAttrs();
                    if (attrs != null) {
                        Iterator iter = attrs.entrySet().iterator();
                        while (iter.hasNext()) {
                            // Attribute entries with String values are copied as top-level keys
                            // and can overwrite the fixed keys above; for example, the "extra"
                            // attribute that sendMsg attaches arrives here as item.extra.
                            // Non-string values are dropped.
                            Map.Entry entry = (Map.Entry) iter.next();
                            String key = (String) entry.getKey();
                            if(entry.getValue() instanceof String) {
                                item.put(key, entry.getValue());
                            }
                        }
                    }
                }
                Log.d(TAG, item.toString());
		        if (mInstance.luaReceiveCallback != null) {
		            callLuaFunc(true, convId, item.toString(), mInstance.luaReceiveCallback);
		        } else {
		            Log.d(TAG, "not init");
		        }
            } catch (Exception e) {
                // A JSON failure is reported to the same Lua handler with success false and the
                // exception text as msg.
                e.printStackTrace();
                Log.d(TAG, e.toString());
                if (mInstance.luaReceiveCallback != null) {
                    callLuaFunc(false, convId, e.getLocalizedMessage(), mInstance.luaReceiveCallback);
                }
            }
		}

		public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {

		}
	}

	/**
	 * Only the first call creates the instance and registers the message handler; later calls
	 * return the existing instance and ignore their context argument.
	 */
	public static IMClient getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new IMClient(context);
			mContext = context;
			AVIMMessageManager.registerDefaultMessageHandler(new CustomMessageHandler());
		}
		return mInstance;
	}
	
	/**
	 * Builds {"success", "msg", "conv_id"} and leaves out conv_id when it is null, so
	 * callLuaFunc(true, null, "success", 5) sends {"success":true,"msg":"success"} to Lua handle
	 * 5. The call is posted with runOnGLThread so the Lua function runs on the renderer thread
	 * rather than on the SDK callback thread.
	 */
	public static void callLuaFunc(Boolean success, String convId, String msg, int callback) {
	    JSONObject item = new JSONObject();
        try {
            item.put("success", success);
            item.put("msg", msg);
            if (convId != null) {
                item.put("conv_id", convId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	    ((Cocos2dxActivity)mContext).runOnGLThread(new Runnable() {
	        @Override
	        public void run() {
	            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, item.toString());
	        }
	    });
	}

	/**
	 * Stores the client and id on the singleton before the open completes, then reports the open
	 * result to Lua without a conv_id.
	 */
	public static void openWithClientId(String cid, final int callback) {
		final AVIMClient client = AVIMClient.getInstance(cid);
		mInstance.client = client;
		mInstance.clientId = cid;
		Log.d(TAG, "bclientinstance" + client);
		client.open(new AVIMClientCallback() {
			@Override
			public void done(AVIMClient client, AVIMException e) {
				if (e == null) {
					// 链接成功
					Log.d(TAG, "aclientinstance" + client);
					callLuaFunc(true, null, "success", callback);
				} else {
					Log.d(TAG, e.getLocalizedMessage());
					callLuaFunc(false, null,e.getLocalizedMessage(), callback);
				}
			}
		});
	}
	
	/**
	 * Same as the two-argument form, but passes the tag to AVIMClient.getInstance together with
	 * the client id.
	 */
	public static void openWithClientId(String cid, String tag, final int callback) {
        final AVIMClient client = AVIMClient.getInstance(cid, tag);
        mInstance.client = client;
        mInstance.clientId = cid;
        Log.d(TAG, "bclientinstance" + client);
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                if (e == null) {
                    // 链接成功
                    Log.d(TAG, "aclientinstance" + client);
                    callLuaFunc(true, null,"success", callback);
                } else {
                    Log.d(TAG, e.getLocalizedMessage());
                    callLuaFunc(false, null,e.getLocalizedMessage(), callback);
                }
            }
        });
    }
	
	/**
	 * The isPrivate string travels as the message attribute "extra", which receivers get back as a
	 * top-level "extra" key. The callback reports the send result together with convId.
	 */
	public static void sendMsg(final String convId, String msg, String isPrivate, final int callback) {
		final AVIMConversation conv = mInstance.convDict.get(convId);
		if (conv == null) {
		    callLuaFunc(false, convId, "conversation not found", callback);
		    return;
		}
		AVIMTextMessage message = new AVIMTextMessage();
		message.setText(msg);
		Map<String, Object> map = new HashMap<String, Object>();
	    map.put("extra", isPrivate);
	    message.setAttrs(map);
		conv.sendMessage(message, new AVIMConversationCallback() {
		    @Override
		    public void done(AVIMException e) {
		        if (e == null) {
		            // 在这里通知发送成功
		            Log.d(TAG, "发送成功！");
		            callLuaFunc(true, convId, "send success", callback);
		        } else {
		            callLuaFunc(false, convId, e.getLocalizedMessage(), callback);
		        }
		    }
		});
	}
	
	/**
	 * Forwards its arguments unchanged, so toClientId is looked up in convDict as a conversation
	 * id.
	 */
	public static void sendPrivMsg(String toClientId, String msg, String isPrivate, final int callback) {
	    sendMsg(toClientId, msg, isPrivate, callback);
	}
	
	/**
	 * Needs openWithClientId first, because it uses mInstance.client and clientId. The argument is
	 * used as the other member's id; with own id "a" and argument "b", the members are b and a and
	 * the name is "a-b". On success the server-assigned conversation id is stored in convDict and
	 * returned to Lua as conv_id, and Lua must use that id later.
	 */
	public static void createPrivateConv(String convId, final int callback) {
	    final HashMap<String, Object> attrs = new HashMap<>();
        final String name = mInstance.clientId + '-' + convId;
        mInstance.client.createConversation(Arrays.asList(new String[] { convId, mInstance.clientId }),
                name, attrs, false, true, new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        if (e == null) {
                            mInstance.convDict.put(conversation.getConversationId(), conversation);
                            callLuaFunc(true, conversation.getConversationId(), "success", callback);
                        } else {
                            callLuaFunc(false, null, e.getLocalizedMessage(), callback);
                        }
                    }
                });
	    
	}

	@Override
	public void onClientOffline(AVIMClient client, int code) {
	}

	@Override
	public void onConnectionPaused(AVIMClient client) {
	}

	@Override
	public void onConnectionResume(AVIMClient client) {
	}
	
	/**
	 * Replaces any earlier handle; later incoming messages are sent only to the newest one.
	 */
	public static void setReceiveCallback(int callback) {
	    mInstance.luaReceiveCallback = callback;
	}
	
	/**
	 * timestamp arrives as a decimal string and is parsed before the lookup, so a non-numeric
	 * value throws here and no callback is made. A value of 0 asks for the newest number messages;
	 * any other value is passed with msgId as the starting point of the query.
	 */
	public static void getHistory(final String convId, String msgId, String timestamp, int number, final int callback) {
	    long timestampLong = Long.parseLong(timestamp);
	    Log.d(TAG, "timestamp" + timestampLong);
	    AVIMConversation conv = mInstance.convDict.get(convId);
	    if (conv == null) {
	        callLuaFunc(false, convId, "conversation not found", callback);
	        return;
	    }
	    if (timestampLong == 0) {
	        conv.queryMessages(number, new AVIMMessagesQueryCallback() {
	            @Override
	            public void done(List<AVIMMessage> msgs, AVIMException e) {
	                handleHistory(msgs, e, convId, callback);
	            }
	        });
	    } else {
    	    conv.queryMessages(msgId, timestampLong, number, new AVIMMessagesQueryCallback() {
    	        public void done(List<AVIMMessage> msgs, AVIMException e) {
    	            handleHistory(msgs, e, convId, callback);
    	        }
    	    });
	    }
	}
	
	/**
	 * Only text messages are turned into JSON, and any other kind is logged and skipped, so the
	 * array can be shorter than msgs. On success the msg Lua receives is the JSON array as a
	 * string, which Lua has to decode again.
	 */
	public static void handleHistory(List<AVIMMessage> msgs, AVIMException e, String convId, final int callback) {
	    if (e == null) {
            JSONArray array = new JSONArray();
            int size = msgs.size();
            Log.d(TAG, "size" + size);
            for (int i = 0; i < size; i++) {
                AVIMMessage msg = msgs.get(i);
                if (msg instanceof AVIMTextMessage) {
                    AVIMTextMessage message = (AVIMTextMessage) msg;
                    JSONObject item = new JSONObject();
                    try {
                        item.put("clientId", message.getFrom());
                        item.put("messageId", message.getMessageId());
                        item.put("text", message.getText());
                        item.put("conv_id", message.getConversationId());
                        item.put("content", message.getContent());
                        item.put("sendTimestamp", message.getTimestamp());
                        item.put("deliveredTimestamp", message.getReceiptTimestamp());
                        item.put("sendTimestampStr", getLocalTime(message.getTimestamp()));
                        item.put("deliveredTimestampStr", getLocalTime(message.getReceiptTimestamp()));
                        if (message instanceof AVIMTextMessage) {
                            Map<String, Object> attrs = message.getAttrs();
                            if (attrs != null) {
                                Iterator iter = attrs.entrySet().iterator();
                                while (iter.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iter.next();
                                    String key = (String) entry.getKey();
                                    if(entry.getValue() instanceof String) {
                                        item.put(key, entry.getValue());
                                    }
                                }
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    Log.d(TAG, item.toString());
                    array.put(item);
                } else {
                    Log.d(TAG, "unexpected message" + msg.getContent());
                }
            }
            Log.d(TAG, "get hisotry callback");
            callLuaFunc(true, convId, array.toString(), callback);
        } else {
            e.printStackTrace();
            callLuaFunc(false, convId, e.getLocalizedMessage(), callback);
        }
	}
	
	/**
	 * Formats epoch milliseconds in the device's default time zone as dd/MM/yyyy HH:mm:ss; for
	 * example, 0 in a UTC zone gives "01/01/1970 00:00:00". A new SimpleDateFormat is made on
	 * every call, so no formatter instance is shared between threads.
	 */
	public static String getLocalTime(long time) {
	    Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();
        Log.d("Time zone: ", timeZone.getDisplayName());
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        format.setTimeZone(timeZone);
        String date = format.format(new Date(time));
        Log.d("Time: ", date);
        return date;
	}
	
	/**
	 * The conversation is stored in convDict only after the join succeeds, so a failed join leaves
	 * sendMsg and getHistory reporting it as not found.
	 */
	public static void joinWithId(final String conv_id, final int callback) {
        final AVIMConversation conv = mInstance.client.getConversation(conv_id);
        
        conv.join(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    callLuaFunc(true, conv_id, "success", callback);
                    mInstance.convDict.put(conv_id, conv);
                } else {
                    callLuaFunc(false, conv_id, e.getLocalizedMessage(), callback);
                }
            }
        });
    }
}
