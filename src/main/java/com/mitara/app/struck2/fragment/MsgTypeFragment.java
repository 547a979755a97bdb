/*
 * Shows a summary row for each of two message types on the messages page. onResume starts one
 * request per type. Each reply is parsed in its own callback, which counts the unread entries and
 * takes the first entry's content and time. It then passes them to showRow, the only method that
 * writes the row views. The two requests are independent, so either row can update first or keep
 * its old text when its request fails. A tap only opens MessageActivity with the type in extra
 * "t".
 */
package com.mitara.app.struck2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.ui.MessageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 消息: one row per message type (系统消息, 做单消息) with its newest message and the number of
 * unread ones. A row opens MessageActivity for its type; the rows reload each time the page is
 * shown again, so a message read there no longer counts.
 */
public class MsgTypeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout linearLayout_system, linearLayout_xiadan;
    private TextView textView_system_content, textView_system_time, textView_system_count;
    private TextView textView_xiadan_content, textView_xiadan_time, textView_xiadan_count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_type, container, false);
        linearLayout_system = (LinearLayout) view.findViewById(R.id.linearLayout_system);
        textView_system_content = (TextView) view.findViewById(R.id.textView_system_content);
        textView_system_time = (TextView) view.findViewById(R.id.textView_system_time);
        textView_system_count = (TextView) view.findViewById(R.id.textView_system_count);
        linearLayout_xiadan = (LinearLayout) view.findViewById(R.id.linearLayout_xiadan);
        textView_xiadan_content = (TextView) view.findViewById(R.id.textView_xiadan_content);
        textView_xiadan_time = (TextView) view.findViewById(R.id.textView_xiadan_time);
        textView_xiadan_count = (TextView) view.findViewById(R.id.textView_xiadan_count);

        linearLayout_system.setOnClickListener(this);
        linearLayout_xiadan.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first show, so onCreateView does not load anything itself.
        http_myMsgs(MessageActivity.MSGTYPE_SYSTEM);
        http_myMsgs(MessageActivity.MSGTYPE_XIADAN);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), MessageActivity.class);
        switch (v.getId()) {
            case R.id.linearLayout_system:
                intent.putExtra("t", MessageActivity.MSGTYPE_SYSTEM);
                startActivity(intent);
                break;
            case R.id.linearLayout_xiadan:
                intent.putExtra("t", MessageActivity.MSGTYPE_XIADAN);
                startActivity(intent);
                break;
        }
    }

    /**
     * Loads the user's messages of one type, with the same request MessageActivity makes (msgType
     * "1" for system messages, "0" for order messages), and fills that type's row.
     */
    private void http_myMsgs(final int type) {
        final String url = StruckConfig.getUrlHostPrefix() + "back/doNotNeedSession_myMsgs.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        // Any type other than MSGTYPE_SYSTEM is sent as "0", so the order row is the fallback.
        params.put("msgType", type == MessageActivity.MSGTYPE_SYSTEM ? "1" : "0");
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // getBoolean throws when "success" is missing, and so does getJSONArray for a
                    // missing "obj". Both end in the catch below, leaving the row as it was. A
                    // false success also leaves the row unchanged.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONArray array = json.getJSONArray("obj");
                        // Read rows carry "1" in baiduUserId, as in MessageActivity.
                        int unread = 0;
                        for (int i = 0; i < array.length(); i++) {
                            // optString returns "" for a missing key, so entries without
                            // baiduUserId count as unread. Example: the values "1", "0" and a
                            // missing one give unread 2.
                            if (!array.getJSONObject(i).optString("baiduUserId").equals("1")) {
                                unread++;
                            }
                        }
                        String content = "暂无消息";
                        String time = "";
                        // An empty list keeps "暂无消息" with no time, and unread 0 then hides the
                        // count.
                        if (array.length() > 0) {
                            // The first element is shown as the latest, so the display follows the
                            // order the server returns.
                            JSONObject obj = array.getJSONObject(0);
                            content = obj.optString("content");
                            long sendtime = obj.optLong("appointsendtime");
                            // optLong gives 0 when the field is missing or not a number, which
                            // leaves the time blank instead of showing the epoch.
                            if (sendtime > 0) {
                                // MM-dd HH:mm in the device's default locale and time zone.
                                time = new SimpleDateFormat("MM-dd HH:mm").format(new Date(sendtime));
                            }
                        }
                        showRow(type, unread, content, time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed request is only logged. The row keeps what it showed before, which on
                // first show is the layout's own text.
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showRow(int type, int unread, String content, String time) {
        // The row is chosen by the same SYSTEM-or-else rule that http_myMsgs uses for msgType, so
        // the request and its display always match.
        TextView tv_content = type == MessageActivity.MSGTYPE_SYSTEM ? textView_system_content : textView_xiadan_content;
        TextView tv_time = type == MessageActivity.MSGTYPE_SYSTEM ? textView_system_time : textView_xiadan_time;
        TextView tv_count = type == MessageActivity.MSGTYPE_SYSTEM ? textView_system_count : textView_xiadan_count;
        tv_content.setText(content);
        tv_time.setText(time);
        tv_count.setText(String.valueOf(unread));
        // INVISIBLE rather than GONE keeps the count's space, so the row does not shift when the
        // count drops to zero.
        tv_count.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
