/*
 * Lists the reported positions of one truck on one order. initView reads the extras, builds the
 * header and binds an empty list to points; initData and the refresh button both call getTrack.
 * Each answer replaces the whole list, turns every row into one text line through describe, puts
 * the rows in time order and shows the newest as the current position. A failed request keeps the
 * previous list and shows a load error in the empty view.
 */
package com.mitara.app.struck2.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 轨迹: the route of one truck on one order (extras orderId, carId, and for the header carBrand,
 * loadingPlace, returnPlace). It lists the positions that LocationService reported for that
 * order and car (traceController), oldest first, and shows the newest as the truck's position.
 */
public class DriverRouteActivity extends BaseActivity {

    private LinearLayout top_left;
    private TextView top_title;
    private TextView textView_route;
    private TextView textView_position;
    private TextView textView_refresh;
    private TextView textView_empty;
    private ListView listView_track;

    private String orderId = "";
    private String carId = "";
    private String carBrand = "";
    private String loadingPlace = "";
    private String returnPlace = "";

    /**
     * The lines the adapter shows, oldest first; they are refilled in place on each answer so the
     * adapter keeps the same list.
     */
    private final List<String> points = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_route;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = text(bundle.getString("orderId"));
            carId = text(bundle.getString("carId"));
            carBrand = text(bundle.getString("carBrand"));
            loadingPlace = text(bundle.getString("loadingPlace"));
            returnPlace = text(bundle.getString("returnPlace"));
        }
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        textView_route = (TextView) findViewById(R.id.textView_route);
        textView_position = (TextView) findViewById(R.id.textView_position);
        textView_refresh = (TextView) findViewById(R.id.textView_refresh);
        textView_empty = (TextView) findViewById(R.id.textView_empty);
        listView_track = (ListView) findViewById(R.id.listView_track);

        top_title.setText(TextUtils.isEmpty(carBrand) ? "车辆轨迹" : String.format("车辆轨迹(%s)", carBrand));
        StringBuilder sb = new StringBuilder();
        sb.append("订单号:").append(orderId);
        // The route line is added when either place is known, so a missing end is left blank:
        // loading place "A" with no return place shows "A → ".
        if (!TextUtils.isEmpty(loadingPlace) || !TextUtils.isEmpty(returnPlace)) {
            sb.append("\n线路:").append(loadingPlace).append(" → ").append(returnPlace);
        }
        textView_route.setText(sb.toString());
        textView_position.setText("当前位置:暂无");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, points);
        listView_track.setAdapter(adapter);
        // The empty view shows while points is empty, with "no track" or, after a failed request,
        // "load failed".
        listView_track.setEmptyView(textView_empty);
        textView_empty.setText("暂无轨迹");

        top_left.setOnClickListener(this);
        textView_refresh.setOnClickListener(this);
    }

    private static String text(String s) {
        // The literal text "null" counts as missing, the same as a null extra.
        return s == null || "null".equals(s) ? "" : s;
    }

    @Override
    public void initData() {
        getTrack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.textView_refresh:
                getTrack();
                break;
            default:
                break;
        }
    }

    private void getTrack() {
        final String url = StruckConfig.getUrlHostPrefix() + "traceController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("orderId", orderId);
        params.put("carId", carId);
        params.put("page", 1);
        // One page of up to 1000 rows, newest first; positions beyond that are not fetched.
        params.put("rows", 1000);
        params.put("sort", "locTime");
        params.put("order", "desc");
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                // Cleared before parsing, so an answer with no rows empties the list.
                points.clear();
                textView_empty.setText("暂无轨迹");
                String last = null;
                try {
                    JSONObject json = new JSONObject(t);
                    // A missing or zero total leaves the list empty without reading rows.
                    if (json.optInt("total") > 0) {
                        JSONArray rows = json.getJSONArray("rows");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject o = rows.getJSONObject(i);
                            String p = describe(o);
                            // The rows come newest first, so the first row is the current
                            // position.
                            if (last == null) {
                                last = p;
                            }
                            // Inserting each row at the front reverses the order: rows T3, T2, T1
                            // become T1, T2, T3, with T3 also kept as last.
                            points.add(0, p);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    textView_empty.setText("加载失败");
                }
                textView_position.setText(last == null ? "当前位置:暂无" : "当前位置:" + last);
                adapter.notifyDataSetChanged();
                if (!points.isEmpty()) {
                    // Scrolls to the bottom, where the newest position is.
                    listView_track.setSelection(points.size() - 1);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // The previous list stays on screen; this text appears only while the list is
                // empty.
                textView_empty.setText("加载失败");
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /** "time  latitude,longitude  address" of one reported position. */
    private static String describe(JSONObject o) {
        String time = o.optString("locTime");
        try {
            // locTime is read as epoch milliseconds. A missing value gives "", which, like any
            // other non-number, raises NumberFormatException and is shown unchanged.
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            // shown as sent
        }
        String address = text(o.optString("address"));
        // The address and its two leading spaces are left out when the address is empty or "null".
        return String.format("%s  %s,%s%s", time, o.optString("latitude"), o.optString("longitude"),
                TextUtils.isEmpty(address) ? "" : "  " + address);
    }
}
