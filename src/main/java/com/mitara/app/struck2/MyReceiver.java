/*
 * Handles JPush SDK broadcasts. The broadcast's extras are logged as a PUSH_MSG row through
 * greenDAO. For received notifications and custom messages, the JSON payload is parsed and handled
 * by its messagetype. onReceive calls printBundle, which flattens the extras into text and inserts
 * the row through saveMsgBundle. processJpushMessage then reads the inner payload from the
 * contentx field of the extra (or of the message body), and records messageno and type with
 * updateMsg. For payloads addressed to the logged-in user, it changes StruckConfig state, SqlDb
 * tables, EventBus events, LocationService, dialog activities and system notifications. Repeated
 * messageno values are found by counting PUSH_MSG rows and marked hidden with updateMsgHide.
 */
package com.mitara.app.struck2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.parcelable.MsgOrder;
import com.mitara.app.struck2.db.PushMsg;
import com.mitara.app.struck2.db.PushMsgDao;
import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.service.LocationService;
import com.mitara.app.struck2.ui.ActivityDialogBind;
import com.mitara.app.struck2.ui.ActivityDialogFukuang;
import com.mitara.app.struck2.ui.ActivityDialogJiaRuCedui;
import com.mitara.app.struck2.ui.ActivityDialogJieDan;
import com.mitara.app.struck2.ui.ActivityDialogMessageType28;
import com.mitara.app.struck2.ui.ActivityDialogOrder;
import com.mitara.app.struck2.ui.ActivityDialogXiaXian;
import com.mitara.app.struck2.ui.ChatInfoActivity;
import com.mitara.app.struck2.ui.WebviewActivity;
import com.mitara.app.struck2.util.StruckUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送消息接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "jpush";

    /**
     * Payload handling runs first, for the two received actions. A separate if/else chain then
     * checks the same action for bookkeeping and logging, so a received message passes through
     * both.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Every push is first saved as a PUSH_MSG row, which the handling below updates by msg_id.
        printBundle(intent.getAction(), bundle);

        // Notifications and custom messages share one handler. Which bundle field carries the
        // payload is decided inside processJpushMessage, not by the action.
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            processJpushMessage(context, bundle);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            processJpushMessage(context, bundle);
        }

        // The registration id becomes StruckConfig's channel id. processJpushMessage logs this
        // value next to the incoming channelId when a type 1 message arrives.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            StruckConfig.setChannelId(regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 自定义消息已在 processJpushMessage 中处理

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // The notification id is read as an int here only for logging; printBundle formats the
            // same key with getInt as well.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Connection state arrives as a boolean extra on the intent itself, and false is used
            // when it is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * 拼接 bundle 内容并保存消息
     *
     * @param bundle
     * @return
     */
    private String printBundle(String action, Bundle bundle) {
        // msgid and extra start empty. A bundle with no MSG_ID key, or with empty extra JSON, is
        // still saved, with empty strings in those columns.
        String msgid = "";
        String extra = "";
        StringBuilder sb = new StringBuilder();
        // Each key is formatted with the getter that matches its type. The message id is captured
        // rather than appended, so it appears only in its own column and not in the text. An empty
        // extra string skips that key entirely, so extra stays empty in the saved row.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // The extra JSON is expanded one top-level key per line, each line labelled
                    // with the bundle key. For example, extras {"a":"1","b":"2"} add two lines,
                    // ending "[a - 1]" and "[b - 2]". Nested objects are appended as their JSON
                    // text through optString.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
                // This runs after the try as well, so a malformed extra is only logged: its raw
                // text is still stored in the row even when it could not be expanded.
                extra = bundle.getString(key);
            } else if (key.equals("cn.jpush.android.MSG_ID")) {
                msgid = bundle.getString(key);
            } else
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
        }
        String bundleString = sb.toString();
        // Saving happens after the loop, so msgid and extra hold their final values whatever order
        // keySet yields the keys in.
        saveMsgBundle(msgid, bundleString, action, extra);
        return bundleString;
    }

    private void processJpushMessage(Context context, Bundle bundle) {
        // msgid links the later updateMsg and updateMsgHide calls to the row that saveMsgBundle
        // inserted for this broadcast.
        String msgid = bundle.getString("cn.jpush.android.MSG_ID");
        String message = "";
        // The push is dropped only when both the extra JSON and the plain message body are empty.
        // Either one is enough to continue.
        if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
            Log.i(TAG, "This message has no Extra data");
            if (bundle.getString("cn.jpush.android.MESSAGE").isEmpty()) {
                return;
            }
        }

        try {
            // The extra takes precedence over the message body. In both cases the real payload is
            // the string in the contentx field, which is itself JSON and is parsed by the next two
            // blocks.
            if (!bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                message = json.optString("contentx");
            } else if (!bundle.getString("cn.jpush.android.MESSAGE").isEmpty()) {
                JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.MESSAGE"));
                message = json.optString("contentx");
            }
            // Nothing more happens unless a user name is stored and contentx is non-empty.
            // Otherwise the method returns, and the only database change is the row already saved.
            String namec = StruckConfig.getUserName();
            Logger.json(message);
            Log.d("dongsReceiver", message);
            Logger.d(namec);
            if (TextUtils.isEmpty(namec)) {
                return;
            }
            if (TextUtils.isEmpty(message)) {
                return;
            }
        } catch (JSONException e) {
            // A malformed outer JSON is only logged. message stays empty, so new JSONObject("")
            // throws in both later blocks and both are skipped, leaving the saved row without a
            // messageno or type.
            Log.e(TAG, "Get message extra JSON error!");
        }

        try {
            // This block handles payloads that must be stored locally before the generic pass.
            // Because it uses getInt, a payload with no messagetype skips this block, while the
            // later optInt treats the same payload as type 0.
            JSONObject jsond = new JSONObject(message);
            int messageType = jsond.getInt("messagetype");

            if (messageType == -1) {
                // Type -1 fields are all read with getString, so one missing key throws
                // JSONException and nothing is saved.
                String arriveTime = jsond.getString("bbsTime");
                String loadingPlace = jsond.getString("loadingPlace");
                String name = jsond.getString("name");
                String returnPlace = jsond.getString("returnPlace");
                String price = jsond.getString("price");
                String createtime = String.valueOf(System.currentTimeMillis());

                // Type -1 roll information is stored with the local receipt time; event 122 follows
                // once the push's row carries its type (below).
                SqlDb db = SqlDb.get(context);
                db.saveRollInfo(arriveTime, loadingPlace, returnPlace, name, price, createtime);
                db.closeDb();
            } else if (messageType == 27) {
                // Type 27 is a chat message. talkTime, roleId and remarkt are required. chatRange
                // and url are trimmed. content, orderId and carBrand become empty strings when
                // absent, and carId defaults to "-1".
                String talktime = jsond.getString("talkTime");
                String chatrange = jsond.optString("chatRange").trim();
                String fileUrl = jsond.optString("url").trim();
                String chatcontext = jsond.optString("content");
                String roleid = jsond.getString("roleId");
                String nickName = jsond.getString("remarkt");
                String orderId = jsond.optString("orderId");
                String carId = jsond.optString("carId", "-1");
                String carBrand = jsond.optString("carBrand");


                SqlDb db = SqlDb.get(context);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // talkTime is taken as epoch milliseconds and stored as local time in yyyy-MM-dd
                // HH:mm:ss. A non-numeric value makes Long.valueOf throw NumberFormatException,
                // which this block's catch does not cover.
                Long time = Long.valueOf(talktime);
                String dateNowStr = format.format(time);
                // The jurisdiction string may contain several role codes. Each contained code (hz,
                // cz, sj) gets its own notification and chat row. For example, "hzcz" with a
                // message sent by role sj produces two rows.
                String just = StruckConfig.getJurisdiction();
                String named = StruckConfig.getUserName();

                // A chat sent by this same user (remarkt equals the stored user name) returns at
                // once. The generic pass then never runs, so the saved row gets no messageno or
                // type.
                if (nickName.equals(named)) {
                    return;
                }

                // A role is never notified about messages sent by that same role. Only the hz copy
                // keeps the sender's chatRange; the cz and sj copies use "2" for both the
                // notification and the stored row.
                if ((just.contains("hz") && !roleid.equals("hz"))) {
                    // Every call reuses notification id 101, so when several roles match, only the
                    // last role's notification stays visible.
                    showIntentActivityNotify(context, nickName, chatcontext, chatrange, orderId, carId, "hz");
                    db.saveChatInfo(StruckConfig.getUserUid(), orderId, roleid, nickName, dateNowStr, chatcontext, chatrange, fileUrl, carBrand, carId);
                    db.closeDb();
                }

                if (just.contains("cz") && !roleid.equals("cz")) {
                    // Saving a chat row for one role closes the database; the next role opens it again.
                    if (!db.getDb().isOpen()) {
                        db = SqlDb.get(context);
                    }
                    showIntentActivityNotify(context, nickName, chatcontext, "2", orderId, carId, "cz");
                    db.saveChatInfo(StruckConfig.getUserUid(), orderId, roleid, nickName, dateNowStr, chatcontext, "2", fileUrl, carBrand, carId);
                    db.closeDb();
                }

                if (just.contains("sj") && !roleid.equals("sj")) {
                    // Saving a chat row for one role closes the database; the next role opens it again.
                    if (!db.getDb().isOpen()) {
                        db = SqlDb.get(context);
                    }
                    showIntentActivityNotify(context, nickName, chatcontext, "2", orderId, carId, "sj");
                    db.saveChatInfo(StruckConfig.getUserUid(), orderId, roleid, nickName, dateNowStr, chatcontext, "2", fileUrl, carBrand, carId);
                    db.closeDb();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The generic pass reads the same payload with opt getters, so missing fields become
            // empty strings or 0 instead of aborting before updateMsg.
            JSONObject json = new JSONObject(message);
            String description = json.optString("content");

            int messagetype = json.optInt("messagetype");
            String messageno = json.optString("messageno");
            String userid = json.optString("userId");
            String carId = json.optString("carId");
            String channelId = json.optString("channelId");
            String orderId = json.optString("orderId");

            String userd = StruckConfig.getUserUid();

            // updateMsg runs for every payload that parses, whoever it is addressed to. Messages
            // for another user still get their messageno and type recorded, stamped with the
            // logged-in uid.
            updateMsg(msgid, messageno, messagetype, message);
            if (messagetype == -1) {
                BaseEvent event = new BaseEvent(122, "");
                EventBus.getDefault().post(event);
            }

            // Everything below applies only to payloads whose userId equals the logged-in uid,
            // compared ignoring case. For any other user, handling ends after the row update.
            if (userd.equalsIgnoreCase(userid)) {
                // MsgCope runs here for types 1 to 11, 14, and 15 to 21. Types 18 and 20 are
                // caught by the second test, and 22 falls outside the strict upper bound. The last
                // argument is always null in this file.
                if (messagetype >= 1 && messagetype <= 11) {
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                } else if (messagetype == 14 || messagetype == 18 || messagetype == 20) {
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                } else if (messagetype >= 15 && messagetype < 22) {
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                }

                // messagenoCount stays 0 unless the check below runs. Types 0 and below, and
                // payloads without a messageno, are therefore never treated as repeats by the
                // later branches that test it.
                long messagenoCount = 0;

                //判断同一消息编号是否重复收到,重复的消息不显示
                if (messagetype > 0 && !TextUtils.isEmpty(messageno)) {
                    // This count includes the push's own row, because updateMsg has just written
                    // its messageno, so a value above 1 means at least one earlier row. Example:
                    // the second arrival of messageno 88 counts 2 and is hidden here. updateMsg,
                    // counting before its own write, saw only 1.
                    messagenoCount = AppContext.getInstance().getDaoSession().getPushMsgDao().queryBuilder()
                            .where(PushMsgDao.Properties.Messageno.eq(messageno))
                            .count();
                    if (messagenoCount > 1) {
                        System.out.println(messagetype + "--------.已收到同条信息,不弹窗-----" + messagenoCount);
                        //重复消息标记为不显示
                        updateMsgHide(msgid);
                    }
                }

                if (messagetype == 1) {
                    Logger.d("---------把我顶下线--------");
                    Logger.d("channelId=" + channelId);
                    Logger.d("StruckConfig=" + StruckConfig.getChannelId());

                    // Type 1 is acted on only when StruckConfig's xiaxian setting is on; the uid
                    // test repeats the outer check. Login info is cleared before the dialog
                    // starts. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                    // receiver's context.
                    if (StruckConfig.getXiaxian() && userid.equalsIgnoreCase(StruckConfig.getUserUid())) {
                        StruckConfig.cleanLoginInfo();
                        Intent intent = new Intent(context, ActivityDialogXiaXian.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }

                // Types 2, 3, 4, 6 and 8 show a system notification titled with content and with
                // remarkt as body. Type 3 also matches the next group, so it posts notification
                // 100 twice and the second replaces the first.
                if (messagetype == 2 || messagetype == 3 || messagetype == 4 || messagetype == 6 || messagetype == 8) {
                    String remarkt = json.optString("remarkt");
                    displayNotificationSystemMessage(context, description, remarkt, description, messageno, messagetype);
                    // The flags come in pairs. Type 6 sets the siji flag to 1 and type 7 sets it
                    // to 2, each posting event 130. Types 4 and 8 set the main flag to 1 and types
                    // 5 and 9 set it to 2, each posting event 131. Types 4, 6 and 8 also take the
                    // real name from the message field when it is non-empty.
                    if (messagetype == 6) {
                        StruckConfig.setFlag(1);
                        String roll = json.optString("message");
                        if (!TextUtils.isEmpty(roll)) {
                            StruckConfig.setRealName(roll);
                        }
                        StruckConfig.setSijiFlag(1);
                        BaseEvent event = new BaseEvent(130, "");
                        EventBus.getDefault().post(event);
                    }

                    if (messagetype == 4) {
                        StruckConfig.setFlag(1);
                        String roll = json.optString("message");
                        if (!TextUtils.isEmpty(roll)) {
                            StruckConfig.setRealName(roll);
                        }
                        BaseEvent event = new BaseEvent(131, "");
                        EventBus.getDefault().post(event);
                    }

                    if (messagetype == 8) {
                        StruckConfig.setFlag(1);
                        String roll = json.optString("message");
                        if (!TextUtils.isEmpty(roll)) {
                            StruckConfig.setRealName(roll);
                        }
                        BaseEvent event = new BaseEvent(131, "");
                        EventBus.getDefault().post(event);

                    }
                }
                if (messagetype == 3 || messagetype == 5 || messagetype == 7 || messagetype == 9) {
                    String remarkt = json.optString("remarkt");
                    displayNotificationSystemMessage(context, description, remarkt, description, messageno, messagetype);
                    if (messagetype == 5) {
                        StruckConfig.setFlag(2);
                        BaseEvent event = new BaseEvent(131, "");
                        EventBus.getDefault().post(event);
                    }
                    if (messagetype == 7) {
                        StruckConfig.setSijiFlag(2);
                        BaseEvent event = new BaseEvent(130, "");
                        EventBus.getDefault().post(event);
                    }
                    if (messagetype == 9) {
                        StruckConfig.setFlag(2);
                        BaseEvent event = new BaseEvent(131, "");
                        EventBus.getDefault().post(event);
                    }
                }

                if (messagetype == 10) {
                    Log.i("sssss", String.format("10--%s,%s,%s,%s,%s", messagetype, messageno, userid, carId, orderId));
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                    // orderId and carId are stored in StruckConfig before LocationService is
                    // started, so they are already set when the service is asked to start. Type 11
                    // stops the same service.
                    StruckConfig.setLocaOrderId(orderId);
                    StruckConfig.setCarId(carId);
                    Intent intent = new Intent(context, LocationService.class);
                    context.startService(intent);
                }

                if (messagetype == 11) {
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                    Intent intent = new Intent(context, LocationService.class);
                    context.stopService(intent);
                }
                if (messagetype == 12) {
                    Logger.d("===有货主将你加入到他的车队====");
                    // Types 12 and 15 to 22 open the same join dialog. For type 12 the userid
                    // extra carries execpId, while the payload's userId goes in carUserId. A
                    // repeated messageno shows nothing and marks the row hidden again.
                    if (messagenoCount > 1) {
                        System.out.println(messagetype + "--------.已收到同条信息,不弹窗-----" + messagenoCount);
                        //重复消息标记为不显示
                        updateMsgHide(msgid);
                    } else {
                        String remarkt = json.optString("remarkt");
                        String content = json.optString("content");
                        String excepId = json.optString("execpId");

                        Intent intent = new Intent(context, ActivityDialogJiaRuCedui.class);
                        intent.putExtra("msgid", msgid);
                        intent.putExtra("messagetype", messagetype);
                        intent.putExtra("messageno", messageno);
                        intent.putExtra("userid", excepId);
                        intent.putExtra("carUserId", userid);//车主ID
                        intent.putExtra("carId", carId);
                        intent.putExtra("content", content);
                        intent.putExtra("remarkt", remarkt);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                if (messagetype == 13) {
                    Logger.d("===有货主发布下单任务,是否接单====");
                    //计算过期时间，过期时间大于当前时间方可显示
                    long finishTime = json.optLong("finishTime");
                    // optLong gives 0 when finishTime is missing or not numeric, and 0 is earlier
                    // than the current time. Such orders never pop up, and neither does an order
                    // whose finishTime has passed.
                    if (finishTime >= System.currentTimeMillis()) {
                        // Event 121 is posted before the order fields are read. It still fires
                        // when a later getter or parse throws and the dialog is skipped.
                        BaseEvent event = new BaseEvent(121, "");
                        EventBus.getDefault().post(event);

                        // A JSON null or a missing key gives an empty string or 0 through isNull.
                        // Only the order object, infofee and the numeric parses can abort this
                        // branch.
                        String loadingPlace = json.isNull("loadingPlace") ? "" : json.getString("loadingPlace");
                        String returnPlace = json.isNull("returnPlace") ? "" : json.getString("returnPlace");
                        String goodWeight = json.isNull("goodWeight") ? "" : json.getString("goodWeight");
                        double bingoMoney = json.isNull("bingoMoney") ? 0 : json.getDouble("bingoMoney");
                        String arriveTime = json.isNull("arriveTime") ? "" : json.getString("arriveTime");
                        String monthOrderCash = json.optString("monthOrderCash", "");
                        String dayOrderCash = json.optString("dayOrderCash", "");

                        MsgOrder bean = new MsgOrder();
                        bean.setMsgid(msgid);
                        bean.setMessagetype(messagetype);
                        bean.setMessageno(messageno);
                        bean.setUserid(userid);
                        // carId must be integer text. An empty or non-numeric carId throws
                        // NumberFormatException, which is caught at the end of the method, and no
                        // dialog appears.
                        bean.setCarId(Integer.parseInt(carId));
                        bean.setOrderId(orderId);
                        bean.setLoadingPlace(loadingPlace);
                        bean.setReturnPlace(returnPlace);
                        bean.setGoodWeight(goodWeight);
                        bean.setBingoMoney(bingoMoney);
                        // The nested order object, its a2, a3, a4, a7, a8 and a10 values, and
                        // infofee are all required. Any missing one throws JSONException and ends
                        // processing for this push.
                        bean.setA2(json.getJSONObject("order").getDouble("a2"));
                        bean.setA3(json.getJSONObject("order").getDouble("a3"));
                        bean.setA4(json.getJSONObject("order").getDouble("a4"));
                        bean.setA7(json.getJSONObject("order").getDouble("a7"));
                        bean.setA8(json.getJSONObject("order").getDouble("a8"));
                        bean.setA10(json.getJSONObject("order").getDouble("a10"));
                        bean.setInfofee(json.getDouble("infofee"));

                        // Empty arriveTime, monthOrderCash and dayOrderCash default as for type 28;
                        // otherwise they must be numeric text, or the popup is skipped.
                        bean.setArriveTime(TextUtils.isEmpty(arriveTime) ? System.currentTimeMillis() : Long.parseLong(arriveTime));
                        bean.setMonthOrderCash(TextUtils.isEmpty(monthOrderCash) ? 0.00 : Double.parseDouble(monthOrderCash));
                        bean.setDayOrderCash(TextUtils.isEmpty(dayOrderCash) ? 0.00 : Double.parseDouble(dayOrderCash));

                        Intent intent = new Intent(context, ActivityDialogJieDan.class);

                        Bundle mBundle = new Bundle();
                        // The dialog receives everything through the Parcelable MsgOrder under the
                        // key bean.
                        mBundle.putParcelable("bean", bean);
                        intent.putExtras(mBundle);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }

                if (messagetype == 28) {
                    // Type 28 builds the same MsgOrder as type 13, but with no expiry check and no
                    // event. arriveTime is read as a number here (the current time when null).
                    // Missing cash fields default to 0 through optDouble.
                    String loadingPlace = json.isNull("loadingPlace") ? "" : json.getString("loadingPlace");
                    String returnPlace = json.isNull("returnPlace") ? "" : json.getString("returnPlace");
                    String goodWeight = json.isNull("goodWeight") ? "" : json.getString("goodWeight");
                    double bingoMoney = json.isNull("bingoMoney") ? 0 : json.getDouble("bingoMoney");
                    long arriveTime = json.isNull("arriveTime") ? System.currentTimeMillis() : json.getLong("arriveTime");

                    double monthOrderCash = json.optDouble("monthOrderCash", 0.00);
                    double dayOrderCash = json.optDouble("dayOrderCash", 0.00);
                    // The result is discarded, but getString still throws when content is missing,
                    // so a type 28 payload without content shows no dialog.
                    json.getString("content");

                    MsgOrder bean = new MsgOrder();
                    bean.setMsgid(msgid);
                    bean.setMessagetype(messagetype);
                    bean.setMessageno(messageno);
                    bean.setUserid(userid);
                    bean.setCarId(Integer.parseInt(carId));
                    bean.setOrderId(orderId);
                    bean.setLoadingPlace(loadingPlace);
                    bean.setReturnPlace(returnPlace);
                    bean.setGoodWeight(goodWeight);
                    bean.setBingoMoney(bingoMoney);
                    bean.setA2(json.getJSONObject("order").getDouble("a2"));
                    bean.setA3(json.getJSONObject("order").getDouble("a3"));
                    bean.setA4(json.getJSONObject("order").getDouble("a4"));
                    bean.setA7(json.getJSONObject("order").getDouble("a7"));
                    bean.setA8(json.getJSONObject("order").getDouble("a8"));
                    bean.setA10(json.getJSONObject("order").getDouble("a10"));
                    bean.setInfofee(json.getDouble("infofee"));
                    bean.setArriveTime(arriveTime);
                    bean.setMonthOrderCash(monthOrderCash);
                    bean.setDayOrderCash(dayOrderCash);

                    Intent intent = new Intent(context, ActivityDialogMessageType28.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("bean", bean);
                    intent.putExtras(mBundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                if (messagetype == 14) {
                    Logger.d("===通知货主付款====");
                    // The order marker is updated before the expiry check, so an expired type 14,
                    // or one without a time, still records it. optLong gives 0 for a missing
                    // mustFinishTime, which never passes the check.
                    SqlDb db = SqlDb.get(context);
                    db.updateOrdermarker(userid, "14", "hz", 1);
                    db.closeDb();

                    //计算过期时间，过期时间大于当前时间方可显示
                    long mustFinishTime = json.optLong("mustFinishTime");
                    if (mustFinishTime >= System.currentTimeMillis()) {
                        BaseEvent event = new BaseEvent(120, "1");
                        EventBus.getDefault().post(event);
                        // bingoMoney, execpName, execpId and carBrand are required here. The time
                        // extra is the local receipt time as millisecond text, not a value taken
                        // from the payload.
                        double price = json.getDouble("bingoMoney");
                        String cezhu = json.getString("execpName");
                        String cezuid = json.getString("execpId");
                        String carBrand = json.getString("carBrand");
                        Intent intent = new Intent(context, ActivityDialogFukuang.class);
                        intent.putExtra("msgid", msgid);
                        intent.putExtra("messagetype", messagetype);
                        intent.putExtra("messageno", messageno);
                        intent.putExtra("userid", userid);
                        intent.putExtra("carId", carId);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("time", String.valueOf(System.currentTimeMillis()));
                        intent.putExtra("price", price);
                        intent.putExtra("cezhu", cezhu);
                        intent.putExtra("cezuid", cezuid);
                        intent.putExtra("carBrand", carBrand);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                //messagetype 15-22
                if (messagetype == 15 || messagetype == 16 || messagetype == 17 || messagetype == 18
                        || messagetype == 19 || messagetype == 20 || messagetype == 21 || messagetype == 22) {
                    //重复消息，这里屏蔽弹窗
                    if (messagenoCount > 1) {
                        System.out.println(messagetype + "--------.已收到同条信息,不弹窗-----" + messagenoCount);
                        //重复消息标记为不显示
                        updateMsgHide(msgid);
                    } else {
                        // All fields are passed as strings, with JSON null becoming empty.
                        // bingoMoney and arriveTime stay text here, unlike the numeric reads for
                        // types 13 and 28.
                        String remarkt = json.isNull("remarkt") ? "" : json.getString("remarkt");
                        String content = json.isNull("content") ? "" : json.getString("content");
                        String loadingPlace = json.isNull("loadingPlace") ? "" : json.getString("loadingPlace");
                        String returnPlace = json.isNull("returnPlace") ? "" : json.getString("returnPlace");
                        String goodWeight = json.isNull("goodWeight") ? "" : json.getString("goodWeight");
                        String bingoMoney = json.isNull("bingoMoney") ? "" : json.getString("bingoMoney");
                        String arriveTime = json.isNull("arriveTime") ? "" : json.getString("arriveTime");

                        Intent intent = new Intent(context, ActivityDialogJiaRuCedui.class);
                        intent.putExtra("msgid", msgid);
                        intent.putExtra("messagetype", messagetype);
                        intent.putExtra("messageno", messageno);
                        intent.putExtra("userid", userid);
                        intent.putExtra("carId", carId);
                        intent.putExtra("content", content);
                        intent.putExtra("remarkt", remarkt);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("loadingPlace", loadingPlace);//出发地
                        intent.putExtra("returnPlace", returnPlace);//目的地
                        intent.putExtra("goodWeight", goodWeight);//货物重量
                        intent.putExtra("bingoMoney", bingoMoney);//订金
                        intent.putExtra("arriveTime", arriveTime);//期望达到时间
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }

                //25车主绑定司机通知
                if (messagetype == 25) {
                    // updateMsg never hides type 25, but the messagenoCount check above can still
                    // hide a repeat. This branch ignores the count, so the bind dialog opens on
                    // every arrival.
                    Logger.d("===车主绑定司机通知====");
                    String driverId = json.optString("driverId");
                    String userId = json.optString("userId");

                    Intent intent = new Intent(context, ActivityDialogBind.class);
                    intent.putExtra("msgid", msgid);
                    intent.putExtra("content", description);
                    intent.putExtra("messageno", messageno);
                    intent.putExtra("carId", carId);
                    intent.putExtra("driverId", driverId);
                    intent.putExtra("userId", userId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                if (messagetype == 33) {
                    // Type 33 sets role sj's marker with code "40", the same code type 40 uses,
                    // before notifying.
                    SqlDb db = SqlDb.get(context);
                    db.updateOrdermarker(userid, "40", "sj", 1);
                    db.closeDb();
                    displayNotificationSystemMessage(context, "您有新的订单", "", description, messageno, messagetype);
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                }
                if (messagetype == 34) {
                    displayNotificationSystemMessage(context, "做单资料", "", description, messageno, messagetype);
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                }
                if (messagetype == 35) {
                    // Event 109 is posted and MsgCope runs before remarkt is read with getString.
                    // A missing remarkt therefore skips only the order-step notification.
                    BaseEvent event = new BaseEvent(109, "");
                    EventBus.getDefault().post(event);
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                    String remarkt = json.getString("remarkt");
                    showNotificationEx(context, remarkt);

                }
                if (messagetype == 36) {
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                }
                if (messagetype == 37) {
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);

                    // The title carries the order id and the fixed launch text becomes the ticker;
                    // the body is empty.
                    displayNotificationSystemMessage(context, "您的订单:" + orderId + "任务已经启动!", "", "订单启动通知!", messageno, messagetype);
                }
                if (messagetype == 38) {
                    // Types 38, 39 and 40 share one pattern: a role marker (hz, cz, sj), a role
                    // event (111, 112, 113) and an order notification with the order id in the
                    // title. Type 38 also posts event 120 with "1" and uses code "14", as type 14
                    // does.
                    SqlDb db = SqlDb.get(context);
                    db.updateOrdermarker(userid, "14", "hz", 1);
                    db.closeDb();
                    BaseEvent event = new BaseEvent(120, "1");
                    EventBus.getDefault().post(event);
                    BaseEvent event2 = new BaseEvent(111, "");
                    EventBus.getDefault().post(event2);
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                    displayNotificationSystemMessage(context, "您有新的订单" + "---单号:" + orderId, "", "您有新的订单!", messageno, messagetype);
                }
                if (messagetype == 39) {
                    SqlDb db = SqlDb.get(context);
                    db.updateOrdermarker(userid, "39", "cz", 1);
                    db.closeDb();
                    BaseEvent event = new BaseEvent(112, "");
                    EventBus.getDefault().post(event);
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                    displayNotificationSystemMessage(context, "您有新的订单" + "---单号:" + orderId, "", "您有新的订单!", messageno, messagetype);
                }
                if (messagetype == 40) {
                    SqlDb db = SqlDb.get(context);
                    db.updateOrdermarker(userid, "40", "sj", 1);
                    db.closeDb();
                    BaseEvent event = new BaseEvent(113, "");
                    EventBus.getDefault().post(event);
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                    displayNotificationSystemMessage(context, "您有新的订单" + "---单号:" + orderId, "", "您有新的订单!", messageno, messagetype);
                }

                if (messagetype == 53) {
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                    String loadingPlace = json.isNull("loadingPlace") ? "" : json.getString("loadingPlace");
                    String returnPlace = json.isNull("returnPlace") ? "" : json.getString("returnPlace");
                    String arriveTime = json.isNull("arriveTime") ? "" : json.getString("arriveTime");
                    String roleId = json.isNull("roleId") ? "" : json.getString("roleId");
                    String goodWeight = json.isNull("goodWeight") ? "" : json.getString("goodWeight");
                    String bingoMoney = json.isNull("bingoMoney") ? "" : json.getString("bingoMoney");

                    Intent intent = new Intent(context, ActivityDialogOrder.class);
                    intent.putExtra("loadingPlace", loadingPlace);
                    intent.putExtra("returnPlace", returnPlace);
                    intent.putExtra("goodWeight", goodWeight);
                    intent.putExtra("bingoMoney", bingoMoney);
                    intent.putExtra("arriveTime", arriveTime);

                    // roleId arrives as a numeric code: 10 maps to hz, 11 to cz and 12 to sj. Any
                    // other value leaves the roleId extra out of the intent.
                    if (roleId.equals("10")) {
                        intent.putExtra("roleId", "hz");
                    } else if (roleId.equals("11")) {
                        intent.putExtra("roleId", "cz");
                    } else if (roleId.equals("12")) {
                        intent.putExtra("roleId", "sj");
                    }

                    intent.putExtra("orderId", orderId);
                    intent.putExtra("carId", carId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                //55--订单被货主取消通知
                if (messagetype == 55) {
                    // MsgCope runs for type 55 even on a repeat; only the notification is
                    // suppressed. Type 57 has no MsgCope, and a repeat is only hidden.
                    StruckUtils.MsgCope(context, messagetype, messageno, userid, carId, orderId, null);
                    if (messagenoCount > 1) {
                        updateMsgHide(msgid);
                    } else {
                        displayNotificationSystemMessage(context, "订单被货主取消", description, "订单取消通知!", messageno, messagetype);
                    }
                }

                //57--通知货主付款成功
                if (messagetype == 57) {
                    if (messagenoCount > 1) {
                        updateMsgHide(msgid);
                    } else {
                        displayNotificationSystemMessage(context, "通知货主付款成功", description, "通知货主付款成功", messageno, messagetype);
                    }
                }
            }
        } catch (JSONException e) {
            // Either exception stops the remaining branches for this push. Effects already made
            // stay in place, such as the row update, flags, events and started activities.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    // 保存消息
    private void saveMsgBundle(String msgid, String bundle_str, String action, String extra) {
        try {
            PushMsg entity = new PushMsg();
            // Each row gets a random UUID as its own key. Updates keyed on msg_id change every row
            // that shares that msg_id.
            entity.setUuid(UUID.randomUUID().toString());
            entity.setMsg_id(msgid);
            entity.setBundle_str(bundle_str);
            entity.setBundle_action(action);
            entity.setBundle_extra(extra);

            long utctime = System.currentTimeMillis();
            String timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(utctime));

            // The same instant is stored three ways: whole seconds (for example, 12,345 ms gives
            // 12), a Date, and text in the device's default time zone.
            entity.setRecetimeUtc(utctime / 1000);
            entity.setRecetime(new Date(utctime));
            entity.setRecetimeText(timeText);

            // New rows start visible and unread. updateMsg and updateMsgHide may later clear
            // isShow.
            entity.setIsShow(true);
            entity.setIsRead(false);

            PushMsgDao dao = AppContext.getInstance().getDaoSession().getPushMsgDao();
            // Any failure here is discarded. With no row inserted, the later updates by msg_id
            // change nothing, and processing continues.
            dao.insert(entity);
        } catch (Exception e) {
        }

    }

    private void updateMsg(String msgid, String messageno, int messagetype, String content) {
        PushMsgDao dao = AppContext.getInstance().getDaoSession().getPushMsgDao();
        // saveMsgBundle does not set messageno, so this count is taken before this push's row
        // carries it and covers only earlier rows. count > 1 needs two earlier arrivals, so the
        // third copy is hidden here, while the second is left to the messagenoCount check.
        long count = dao.queryBuilder().where(PushMsgDao.Properties.Messageno.eq(messageno)).count();

        SQLiteDatabase db = AppContext.getInstance().getDaoMaster().getDatabase();
        ContentValues values = new ContentValues();
        values.put(PushMsgDao.Properties.Messageno.columnName, messageno);
        values.put(PushMsgDao.Properties.Messagetype.columnName, messagetype);
        values.put(PushMsgDao.Properties.Context.columnName, content);
        // The userid column gets the logged-in uid, not the payload's userId.
        values.put(PushMsgDao.Properties.Userid.columnName, StruckConfig.getUserUid());
        if (count > 1 && messagetype != 25) {
            values.put(PushMsgDao.Properties.IsShow.columnName, false);
        }
        // This is a direct SQL update on table PUSH_MSG using the greenDAO column names, with the
        // msg_id value bound as an argument.
        db.update("PUSH_MSG", values, String.format("%s=?", PushMsgDao.Properties.Msg_id.columnName), new String[]{msgid});
    }

    private void updateMsgHide(String msgid) {
        SQLiteDatabase db = AppContext.getInstance().getDaoMaster().getDatabase();
        ContentValues values = new ContentValues();
        // Only isShow changes; the messageno, type and content written by updateMsg stay.
        values.put(PushMsgDao.Properties.IsShow.columnName, false);
        db.update("PUSH_MSG", values, String.format("%s=?", PushMsgDao.Properties.Msg_id.columnName), new String[]{msgid});
    }

    @SuppressWarnings("deprecation")
    private void displayNotificationSystemMessage(Context context, String title, String message, String newInfo, String __messageno, int __messagetype) {
        NotificationManager notificationMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(false).setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.logo)
                .setContentText(message)
                .setTicker(newInfo);
        // Tapping the notification opens WebviewActivity on the message page under the configured
        // host. For example, messageno 88, type 6 and uid 5 give
        // MyMessage.jsp?messageno=88&messagetype=6&userId=5.
        String url = String.format("%sstruck2wechat/order/MyMessage.jsp?messageno=%s&messagetype=%s&userId=%s",
                StruckConfig.getUrlHost(), __messageno, __messagetype, StruckConfig.getUserUid());
        Intent resultIntent = new Intent(context, WebviewActivity.class);
        resultIntent.putExtra("url", url);
        resultIntent.putExtra("title", "消息详情");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of the existing
        // WebviewActivity PendingIntent, and notify id 100 replaces the earlier notification. Only
        // the latest system message is shown, and tapping it opens that message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        if (null != notificationMgr && null != mBuilder) {
            Notification notification = mBuilder.build();
            notificationMgr.notify(100, notification);
        }
    }

    /**
     * 聊天消息通知
     */
    public void showIntentActivityNotify(Context context, String nickName, String chatcontext, String chatrange, String orderId, String carId, String roleid) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This uses the platform Notification.Builder with all defaults (sound, vibration,
        // lights), unlike the compat builder used for system messages.
        Notification.Builder builder = new Notification.Builder(context);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(R.drawable.logo);
        builder.setContent(null);
        builder.setAutoCancel(true)
                .setContentTitle(nickName + "(点击查看)")
                .setContentText(chatcontext)
                .setTicker(chatcontext);

        Intent resultIntent = new Intent(context, ChatInfoActivity.class);
        // A non-empty chatrange must be integer text, or Integer.parseInt throws NumberFormatException.
        if (!TextUtils.isEmpty(chatrange)) {
            resultIntent.putExtra("chatrange", Integer.parseInt(chatrange));
        }
        resultIntent.putExtra("orderId", orderId);
        // roleid is the recipient role passed in by the caller (hz, cz or sj), not the sender's
        // role. The car id goes under the key carid.
        resultIntent.putExtra("roleid", roleid);
        resultIntent.putExtra("carid", carId);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        manager.notify(101, builder.build());
    }

    private void showNotificationEx(Context context, String txt) {
        // The order-step notification for type 35 has no content intent. Id 1000 keeps it apart
        // from 100 and 101, so it replaces only an earlier notification of its own kind.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setTicker("订单步骤完成通知!");
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentTitle("订单步骤完成通知!");
        builder.setContentText(txt);
        builder.setSmallIcon(R.drawable.logo);
        builder.setContent(null);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        // The vibration pattern reads as wait 0 ms, buzz 100 ms, pause 200 ms, buzz 300 ms. The
        // LED fields ask for a green light, 300 ms on and 1000 ms off.
        notification.vibrate = new long[]{0, 100, 200, 300};
        notification.ledARGB = 0xff00ff00;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        manager.notify(1000, notification);
    }
}
