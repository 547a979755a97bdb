package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.adapter.MsgInfoAdapter;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.MsgInfo;
import com.mitara.app.struck2.db.SqlDb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 聊天: the chat of one order (chatrange 1, the shipper's chat with every car of the order) or of
 * one car on an order (chatrange 2). Extras: int chatrange, orderId, roleid ("hz", "cz", "sj": the
 * role this user chats as), carid (text or number; "-1" when absent) and carBrand. The rows come
 * from the local chat table (SqlDb.getChatList), where MyReceiver stores the messages that arrive
 * by push (type 27) and this screen stores the ones it sends. A message is posted to
 * chatController, which passes it on to the other side as push type 27 with the same fields.
 * Each new row (event 123) reloads the list; a notification tap on an open chat (SINGLE_TOP)
 * switches it to the tapped chat.
 */
public class ChatInfoActivity extends BaseActivity {

    private LinearLayout top_left;
    private TextView top_title;
    private ListView listView_msg;
    private EditText editText_msg;
    private TextView textView_send;

    private int chatrange = 2;
    private String orderId = "";
    private String roleid = "";
    private String carid = "-1";
    private String carBrand = "";

    private final List<MsgInfo> msgList = new ArrayList<MsgInfo>();
    private MsgInfoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_info;
    }

    @Override
    public void initView() {
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        listView_msg = (ListView) findViewById(R.id.listView_msg);
        editText_msg = (EditText) findViewById(R.id.editText_msg);
        textView_send = (TextView) findViewById(R.id.textView_send);

        adapter = new MsgInfoAdapter(this, msgList);
        listView_msg.setAdapter(adapter);
        top_left.setOnClickListener(this);
        textView_send.setOnClickListener(this);
        readExtras(getIntent());
    }

    @Override
    public void initData() {
        loadChat();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readExtras(intent);
        loadChat();
    }

    private void readExtras(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            chatrange = bundle.getInt("chatrange", 2);
            orderId = text(bundle.getString("orderId"), "");
            roleid = text(bundle.getString("roleid"), "");
            // Most callers send the car id as text; one sends it as a number.
            Object car = bundle.get("carid");
            carid = car == null ? "-1" : text(String.valueOf(car), "-1");
            carBrand = text(bundle.getString("carBrand"), "");
        }
        if (chatrange == 1) {
            top_title.setText(String.format("订单聊天(%s)", orderId));
        } else if (!TextUtils.isEmpty(carBrand) && !"null".equals(carBrand)) {
            top_title.setText(String.format("%s(%s)", carBrand, orderId));
        } else {
            top_title.setText(String.format("车辆聊天(%s)", orderId));
        }
    }

    private static String text(String s, String fallback) {
        return TextUtils.isEmpty(s) ? fallback : s;
    }

    /** Reads the rows of this chat again and shows the newest. */
    private void loadChat() {
        SqlDb db = SqlDb.get(getApplicationContext());
        ArrayList<MsgInfo> rows = db.getChatList(orderId, roleid, String.valueOf(chatrange),
                StruckConfig.getUserUid(), carid);
        db.closeDb();
        msgList.clear();
        msgList.addAll(rows);
        adapter.setList(msgList);
        if (msgList.size() > 0) {
            listView_msg.setSelection(msgList.size() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event.getType() == 123) {
            loadChat();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.textView_send:
                String content = editText_msg.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showShortToast("请输入消息内容");
                    return;
                }
                sendMsg(content);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the message with the fields of a type-27 push. remarkt is this user's account name,
     * which MyReceiver uses to leave out its own messages when they come back.
     */
    private void sendMsg(final String content) {
        final String url = StruckConfig.getUrlHostPrefix() + "chatController/doNotNeedSession_add.action";
        final long now = System.currentTimeMillis();
        final String nickName = StruckConfig.getUserName();
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("carId", carid);
        params.put("carBrand", carBrand);
        params.put("roleId", roleid);
        params.put("chatRange", chatrange);
        params.put("content", content);
        params.put("remarkt", nickName);
        params.put("talkTime", String.valueOf(now));
        params.put("url", "");
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在发送...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    if (json.getBoolean("success")) {
                        editText_msg.setText("");
                        // to the millisecond: two messages sent within one second are two rows
                        String talkTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(now));
                        SqlDb db = SqlDb.get(getApplicationContext());
                        // Posts event 123, which reloads the list.
                        db.saveChatInfo(StruckConfig.getUserUid(), orderId, roleid, nickName, talkTime, content,
                                String.valueOf(chatrange), "", carBrand, carid);
                        db.closeDb();
                    } else {
                        showShortToast(json.optString("msg", "发送失败"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast("发送失败:" + strMsg);
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }
}
