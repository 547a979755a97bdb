/*
 * Shows one vehicle fleet, identified by a queue id and name from the launching Intent, as four
 * tabs, each a RecyclerView filled from the same list endpoint and filtered on the client by each
 * row's carOwnerConfrimPlan value. selectTab shows one list, hides the other three and refetches
 * that tab's rows. Each fetch rewrites the matching dataList, which its adapter shares by
 * reference. Row buttons call the edit endpoint to give a car a new plan value and then drop the
 * row locally. The title-bar actions add a car through a picker dialog or delete the whole fleet,
 * which posts event 134 and closes the screen.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.gen.Celiang;
import com.mitara.app.struck2.dialog.AddCeliangToCeduiDialog;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Screen state is the fleet id and name plus four parallel sets (list view, adapter, layout
 * manager, data list), numbered 0 to 3 in the same order as the tabs.
 */
public class CheDuiActivity extends BaseActivity {
    private FrameLayout mFrameLayout_bar;//标题栏
    private LinearLayout mLinearLayout_left;//左侧按钮
    private ImageView mImageview_left;//左侧按钮img
    private TextView mTextView_title;//标题
    private LinearLayout mLinearLayout_right;//右侧按钮
    private TextView mTextView_right;//右侧TV

    //导航条
    private LinearLayout mNavigate;
    /**
     * Tab 0 header. Taps land on this layout, while mNow_text inside it carries the highlight
     * colour.
     */
    private LinearLayout mNow_order;
    private TextView mNow_text;

    /**
     * Tab 3 header, reached through selectTab(3).
     */
    private TextView over_delete;

    /**
     * Underline under tab 0. mVie_4, vie_3 and mVie_2 are the underlines for tabs 1, 2 and 3, in
     * that order.
     */
    private View mVie_1;
    /**
     * Tab 1 header, which is also the label that gets recoloured.
     */
    private TextView mOver_order;

    private View mVie_4;
    private View vie_3;
    private View mVie_2;

    /**
     * List for tab 0, holding plan "2" rows. mMy_list1, mMy_list2 and mMy_list3 hold plans
     * "0"/"1"/"null", "3" and "4".
     */
    private RecyclerView mMy_list;
    private RecyclerView mMy_list1;
    private RecyclerView mMy_list2;
    private RecyclerView mMy_list3;

    /**
     * Opens the delete-fleet confirmation.
     */
    private TextView delete_chedui;

    /**
     * Tab 2 header, which is also the label that gets recoloured.
     */
    private TextView over_jujue;

    /**
     * Fleet id sent as qid to every list request and as the fleet id when adding a car; it stays 0
     * when the Intent has no extras.
     */
    private int isId;
    /**
     * Fleet name shown in the delete prompt and sent as name when adding a car; it is null when
     * the Intent has no extras.
     */
    private String isName;

    /**
     * Each adapter is built on the same List object as its dataListN, so clear and add calls on
     * the activity's list change what the adapter reads.
     */
    private MyCheDuiAdapter myAdapter;
    private MyCheDuiAdapter1 myAdapter1;
    private MyCheDuiAdapter2 myAdapter2;
    private MyCheDuiAdapter3 myAdapter3;

    private RecViewLinearLayoutManager layoutManager;
    private RecViewLinearLayoutManager layoutManager1;
    private RecViewLinearLayoutManager layoutManager2;
    private RecViewLinearLayoutManager layoutManager3;

    /**
     * Rows are kept as JSON object strings and are parsed into Celiang only when a row is bound or
     * tapped.
     */
    private List<String> dataList = new ArrayList<>();
    private List<String> dataList1 = new ArrayList<>();
    private List<String> dataList2 = new ArrayList<>();
    private List<String> dataList3 = new ArrayList<>();

    /**
     * Opens MyCeduiListActivity with the tapped row's JSON as the "datas" extra. Only this tab-0
     * listener also adds the extra select=1.
     */
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            // position indexes dataList directly, so it has to match the list the adapter bound.
            String data = dataList.get(position);
            Celiang bean = AppContext.getGson().fromJson(data, Celiang.class);
            Intent intent = new Intent(CheDuiActivity.this, MyCeduiListActivity.class);
            intent.putExtra("datas", data);
            intent.putExtra("select", 1);
            startActivity(intent);
        }
    };
    /**
     * Same hand-off for tab 1, without the select extra.
     */
    private OnRecycleViewItemClickListener recyleItemListener1 = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            String data = dataList1.get(position);
            Celiang bean = AppContext.getGson().fromJson(data, Celiang.class);
            Intent intent = new Intent(CheDuiActivity.this, MyCeduiListActivity.class);
            intent.putExtra("datas", data);
            startActivity(intent);
        }
    };
    /**
     * Same hand-off for tab 2, reading dataList2.
     */
    private OnRecycleViewItemClickListener recyleItemListener2 = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            String data = dataList2.get(position);
            Celiang bean = AppContext.getGson().fromJson(data, Celiang.class);
            Intent intent = new Intent(CheDuiActivity.this, MyCeduiListActivity.class);
            intent.putExtra("datas", data);
            startActivity(intent);
        }
    };
    /**
     * Same hand-off for tab 3, reading dataList3.
     */
    private OnRecycleViewItemClickListener recyleItemListener3 = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            String data = dataList3.get(position);
            Celiang bean = AppContext.getGson().fromJson(data, Celiang.class);
            Intent intent = new Intent(CheDuiActivity.this, MyCeduiListActivity.class);
            intent.putExtra("datas", data);
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chedui;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_left:
                finish();
                break;
            // Both the right-hand layout and its text view start the add-car flow.
            case R.id.linearLayout_right:
            case R.id.textView_right:
                addCheLiang();
                break;
            // Tab headers map to indexes 0 to 3 in the order now_order, over_order, over_jujue,
            // over_delete.
            case R.id.now_order:
                selectTab(0);
                break;
            case R.id.over_order:
                selectTab(1);
                break;
            case R.id.over_jujue:
                selectTab(2);
                break;
            case R.id.over_delete:
                selectTab(3);
                break;
            case R.id.delete_chedui:
                delete();
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views and gives each RecyclerView its own layout manager, divider and adapter. It
     * then opens tab 0, which also sends the first list request.
     */
    @Override
    public void initView() {
        // With no extras, isId stays 0 and isName stays null. A bundle without these keys gives
        // the same values through getInt's 0 default and getString's null default.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            isId = bd.getInt("isId");
            isName = bd.getString("isName");
        }
        mFrameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        mLinearLayout_left = (LinearLayout) findViewById(R.id.linearLayout_left);
        mTextView_title = (TextView) findViewById(R.id.textView_title);
        mLinearLayout_right = (LinearLayout) findViewById(R.id.linearLayout_right);
        mTextView_right = (TextView) findViewById(R.id.textView_right);
        this.mNavigate = (LinearLayout) this.findViewById(R.id.navigate);
        this.mNow_order = (LinearLayout) this.findViewById(R.id.now_order);
        this.mNow_text = (TextView) this.findViewById(R.id.now_text);
        this.over_delete = (TextView) this.findViewById(R.id.over_delete);
        this.mVie_1 = (View) this.findViewById(R.id.vie_1);
        this.mOver_order = (TextView) this.findViewById(R.id.over_order);
        this.mVie_4 = (View) this.findViewById(R.id.vie_4);
        this.vie_3 = (View) this.findViewById(R.id.vie_3);
        this.mVie_2 = (View) this.findViewById(R.id.vie_2);
        this.mMy_list = (RecyclerView) this.findViewById(R.id.my_list);
        this.mMy_list1 = (RecyclerView) this.findViewById(R.id.my_list1);
        this.mMy_list2 = (RecyclerView) this.findViewById(R.id.my_list2);
        this.mMy_list3 = (RecyclerView) this.findViewById(R.id.my_list3);

        this.delete_chedui = (TextView) this.findViewById(R.id.delete_chedui);

        this.over_jujue = (TextView) this.findViewById(R.id.over_jujue);

        // A layout manager can be attached to only one RecyclerView, so each list gets its own
        // instance.
        layoutManager = new RecViewLinearLayoutManager(this);
        layoutManager1 = new RecViewLinearLayoutManager(this);
        layoutManager2 = new RecViewLinearLayoutManager(this);
        layoutManager3 = new RecViewLinearLayoutManager(this);
        mMy_list.setLayoutManager(layoutManager);
        mMy_list1.setLayoutManager(layoutManager1);
        mMy_list2.setLayoutManager(layoutManager2);
        mMy_list3.setLayoutManager(layoutManager3);

        // The adapter wraps dataList itself, not a copy, which is why the fetch callbacks can
        // refill dataList in place.
        myAdapter = new MyCheDuiAdapter(dataList);
        myAdapter.setOnItemClickListener(recyleItemListener);
        mMy_list.addItemDecoration(new DividerItemDecoration(this, null));
        mMy_list.setAdapter(myAdapter);

        myAdapter1 = new MyCheDuiAdapter1(dataList1);
        myAdapter1.setOnItemClickListener(recyleItemListener1);
        mMy_list1.addItemDecoration(new DividerItemDecoration(this, null));
        mMy_list1.setAdapter(myAdapter1);

        myAdapter2 = new MyCheDuiAdapter2(dataList2);
        myAdapter2.setOnItemClickListener(recyleItemListener2);
        mMy_list2.addItemDecoration(new DividerItemDecoration(this, null));
        mMy_list2.setAdapter(myAdapter2);

        myAdapter3 = new MyCheDuiAdapter3(dataList3);
        myAdapter3.setOnItemClickListener(recyleItemListener3);
        mMy_list3.addItemDecoration(new DividerItemDecoration(this, null));
        mMy_list3.setAdapter(myAdapter3);

        // The initial selection comes last because its fetch callback uses myAdapter, which must
        // already exist.
        selectTab(0);
    }


    /**
     * Routes taps to this activity's onClick. The navigate container itself gets no listener.
     */
    @Override
    public void initData() {
        mLinearLayout_left.setOnClickListener(this);
        mLinearLayout_right.setOnClickListener(this);
        this.mOver_order.setOnClickListener(this);
        this.mNow_order.setOnClickListener(this);
        mTextView_right.setOnClickListener(this);
        delete_chedui.setOnClickListener(this);
        over_jujue.setOnClickListener(this);
        over_delete.setOnClickListener(this);
    }

    /**
     * Resets all four underlines and all four tab labels, then for the chosen index refetches that
     * tab, shows its list and underline, and colours its label with daohang_bg. Every call
     * refetches, even when the tab is already selected. An index outside 0 to 3 leaves no tab
     * highlighted and every list's visibility as it was.
     */
    private void selectTab(int index) {
        // INVISIBLE keeps each underline's layout space, unlike GONE.
        this.mVie_1.setVisibility(View.INVISIBLE);
        this.mVie_4.setVisibility(View.INVISIBLE);
        this.vie_3.setVisibility(View.INVISIBLE);
        this.mVie_2.setVisibility(View.INVISIBLE);
        this.mNow_text.setTextColor(getResources().getColor(R.color.black));
        this.mOver_order.setTextColor(getResources().getColor(R.color.black));
        this.over_jujue.setTextColor(getResources().getColor(R.color.black));
        this.over_delete.setTextColor(getResources().getColor(R.color.black));
        switch (index) {
            case 0:
                getMyCeduiCeliangList(this.isId);
                this.mMy_list.setVisibility(View.VISIBLE);
                this.mVie_1.setVisibility(View.VISIBLE);
                this.mMy_list1.setVisibility(View.GONE);
                this.mMy_list2.setVisibility(View.GONE);
                this.mMy_list3.setVisibility(View.GONE);
                this.mNow_text.setTextColor(getResources().getColor(R.color.daohang_bg));
                break;
            case 1:
                // Tab 1's underline is mVie_4, not mVie_2; the view names do not follow tab order.
                getMyCeduiCeliangList1(this.isId);
                this.mVie_4.setVisibility(View.VISIBLE);
                this.mMy_list.setVisibility(View.GONE);
                this.mMy_list1.setVisibility(View.VISIBLE);
                this.mMy_list2.setVisibility(View.GONE);
                this.mMy_list3.setVisibility(View.GONE);
                mOver_order.setTextColor(getResources().getColor(R.color.daohang_bg));
                break;
            case 2:
                getMyCeduiCeliangList2(this.isId);
                this.mMy_list.setVisibility(View.GONE);
                this.mMy_list1.setVisibility(View.GONE);
                this.mMy_list2.setVisibility(View.VISIBLE);
                this.mMy_list3.setVisibility(View.GONE);
                // Tab 2 uses vie_3, and tab 3 below uses mVie_2.
                this.vie_3.setVisibility(View.VISIBLE);
                over_jujue.setTextColor(getResources().getColor(R.color.daohang_bg));
                break;
            case 3:
                getMyCeduiCeliangList3(this.isId);
                this.mMy_list.setVisibility(View.GONE);
                this.mMy_list1.setVisibility(View.GONE);
                this.mMy_list2.setVisibility(View.GONE);
                this.mMy_list3.setVisibility(View.VISIBLE);
                this.mVie_2.setVisibility(View.VISIBLE);
                over_delete.setTextColor(getResources().getColor(R.color.daohang_bg));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Only type 133 is handled, and it reloads tab 0's plan "2" data whichever tab is on
        // screen. Type 134, which deleteMyCedui posts, is ignored here.
        int type = event.getType();
        event.getMsg();
        // 133: refresh the fleet's car list
        if (type == 133) {
            getMyCeduiCeliangList(this.isId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts qid to the queue car-list endpoint and keeps only rows whose carOwnerConfrimPlan is
     * "2". Example: rows with plans 2, 0, 3, 2 leave two entries in dataList, in server order.
     */
    private void getMyCeduiCeliangList(final int qid) {
        final String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_datagridLoadCarQueueCarInfo.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("qid", qid);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // The wait dialog covers the request; both onFailure and onFinish dismiss it.
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // getInt throws when total is missing or not numeric. That jumps to the catch
                    // below, so dataList and the list view stay unchanged.
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    // Old rows are cleared only when the response has at least one row, so an
                    // empty rows array keeps what the tab showed before. A non-empty response
                    // whose rows all carry other plans still clears the list and leaves it empty.
                    if (rows.length() > 0 && (dataList != null)) {
                        dataList.clear();
                    }
                    int len = rows.length();
                    // When rows is empty the loop does not run, so kept rows are neither extended
                    // nor replaced.
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        // The row is stored as JSONObject.toString output. That string is what the
                        // adapter parses and what a tap passes on as "datas".
                        String objStr = obj.toString();
                        Logger.d(i + "/" + len + "-json=" + objStr);
                        // optString returns the "-1" fallback when the key is absent, so such rows
                        // match no tab's filter.
                        String carOwnerConfrimPlan = obj.optString("carOwnerConfrimPlan", "-1");
                        if ("2".equals(carOwnerConfrimPlan)) {
                            dataList.add(objStr);
                        }
                    }
                    // setList receives the same list object and already calls
                    // notifyDataSetChanged, so the next line refreshes a second time.
                    myAdapter.setList(dataList);
                    myAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Example: errorNo 500 with message "Server Error" becomes a toast with
                // "errorNo:500" on one line and "Server Error" on the next.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * Same request as tab 0, but keeps plans "0", "1" and "null" for tab 1.
     */
    private void getMyCeduiCeliangList1(final int qid) {
        final String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_datagridLoadCarQueueCarInfo.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("qid", qid);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    if (rows.length() > 0 && (dataList1 != null)) {
                        dataList1.clear();
                    }
                    int len = rows.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        String objStr = obj.toString();
                        Logger.d(i + "/" + len + "-json=" + objStr);
                        String carOwnerConfrimPlan = obj.optString("carOwnerConfrimPlan", "-1");
                        // org.json's optString turns a field holding JSON null into the text
                        // "null" and a numeric plan such as 1 into "1", so both compare as strings
                        // here. Example: plans 0, null, 2 keep the first two rows, while a row
                        // with no plan field gets "-1" and is dropped.
                        if ("0".equals(carOwnerConfrimPlan) || "1".equals(carOwnerConfrimPlan) || "null".equals(carOwnerConfrimPlan)) {
                            dataList1.add(objStr);
                        }
                    }
                    myAdapter1.setList(dataList1);
                    myAdapter1.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * Tab 2 version: keeps only plan "3" rows, the list whose row button resubmits the car with
     * plan 0.
     */
    private void getMyCeduiCeliangList2(final int qid) {
        final String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_datagridLoadCarQueueCarInfo.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("qid", qid);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    if (rows.length() > 0 && (dataList2 != null)) {
                        dataList2.clear();
                    }
                    int len = rows.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        String objStr = obj.toString();
                        Logger.d(i + "/" + len + "-json=" + objStr);
                        String carOwnerConfrimPlan = obj.optString("carOwnerConfrimPlan", "-1");
                        // Only an exact "3" matches; a row whose field is missing, with value
                        // "-1", is dropped.
                        if ("3".equals(carOwnerConfrimPlan)) {
                            dataList2.add(objStr);
                        }
                    }
                    myAdapter2.setList(dataList2);
                    myAdapter2.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * Tab 3 version: keeps only plan "4", the value deleteCheliang writes when a car is removed
     * from tab 0.
     */
    private void getMyCeduiCeliangList3(final int qid) {
        final String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_datagridLoadCarQueueCarInfo.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("qid", qid);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    if (rows.length() > 0 && (dataList3 != null)) {
                        dataList3.clear();
                    }
                    int len = rows.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        String objStr = obj.toString();
                        Logger.d(i + "/" + len + "-json=" + objStr);
                        String carOwnerConfrimPlan = obj.optString("carOwnerConfrimPlan", "-1");
                        // A row restored through addCheliang1 gets plan 2 and leaves this filter
                        // on the next fetch.
                        if ("4".equals(carOwnerConfrimPlan)) {
                            dataList3.add(objStr);
                        }
                    }
                    myAdapter3.setList(dataList3);
                    myAdapter3.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * Opens the car picker. OK sends the picked row to addCarToQueue only when getDataStr is
     * non-empty, and the dialog closes either way. Tapping a row inside the picker only logs its
     * text.
     */
    private void addCheLiang() {
        final AddCeliangToCeduiDialog dialog = new AddCeliangToCeduiDialog(this);
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dataStr = dialog.getDataStr();
                if (!StringUtils.isEmpty(dataStr)) {
                    // 100 and "" fill addCarToQueue's qid and queueName parameters. qid is only
                    // logged there, and the request uses this.isId and this.isName.
                    addCarToQueue(dataStr, 100, "");
                }
                dialog.dismiss();
            }
        });
        dialog.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                String dataStr = object.toString();
                Logger.d(dataStr);
            }
        });
        dialog.show();
    }


    /**
     * 删除车队确认
     */
    private void delete() {
        // Only the positive button gets a listener here, and it deletes the fleet with this
        // screen's isId.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMyCedui(isId);
            }
        };
        String title = "删除确认";
        // When isName is null, %s renders it as the text "null" in the prompt.
        String message = String.format("真的要删除车队[%s]吗?", this.isName);
        String positiveText = "是";
        String negativeText = "否";
        showConfirmDialog(title, message, positiveText, negativeText, positiveListener);
    }


    /**
     * 新增车辆，添加车辆到车队
     *
     * @param dataStr
     * @param qid
     * @param queueName
     */
    private void addCarToQueue(String dataStr, final int qid, String queueName) {
        // Parses the picked row into Celiang and posts the user id, fleet id, fleet name and the
        // car's id, carId and brand. On success it reloads tab 0; otherwise it shows the server's
        // msg.
        String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_addCarToQueue.action";
        final Celiang jsonData = AppContext.getGson().fromJson(dataStr, Celiang.class);
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        Logger.d("qid=" + qid);

        params.put("userId", userid);
        params.put("qid", this.isId);
        params.put("name", this.isName);
        // cheZhuId and czId both carry the car's getId value.
        params.put("cheZhuId", jsonData.getId());
        params.put("czId", jsonData.getId());
        params.put("carId", jsonData.getCarId());
        params.put("carBrand", jsonData.getCarBrand());
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // getBoolean throws when success is missing, so neither branch below runs and
                    // the catch only prints the trace.
                    Boolean success = json.getBoolean("success");
                    if (success) {
                        // Only tab 0's data is reloaded, even when another tab is on screen.
                        getMyCeduiCeliangList(isId);
                    } else {
                        // optString gives an empty string when msg is absent.
                        showConfirmInformation(json.optString("msg"));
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
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 删除车队
     *
     * @param id
     */
    private void deleteMyCedui(int id) {
        // Posts the user id and the fleet id to removeCarQueue. On success it posts BaseEvent 134
        // on the default EventBus and then finishes this screen; on a false success it stays open.
        String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_removeCarQueue.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("userid", userid);
        // ids carries the single fleet id, the same value sent as qid elsewhere.
        params.put("ids", id);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    Boolean success = json.getBoolean("success");
                    if (success) {
                        BaseEvent event = new BaseEvent(134, "");
                        EventBus.getDefault().post(event);
                        finish();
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
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 从车队中移除车辆
     *
     * @param id
     */
    private void deleteCheliang(String id, final int position) {
        // Sets a tab-0 car to plan 4 through the edit endpoint with handleType 2. On success it
        // removes the row from dataList at the bound position, and the car matches tab 3's filter
        // on that tab's next fetch.
        String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("id", id);
        params.put("carOwnerConfrimPlan", 4);
        params.put("handleType", 2);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    Boolean success = json.getBoolean("success");
                    if (success) {
                        // position was captured when the row was bound. It points at the same car
                        // only if dataList has not been refilled or reordered since then.
                        dataList.remove(position);
                        myAdapter.notifyDataSetChanged();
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
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 拒绝后从拒绝表中重新加入车队
     *
     * @param id
     */
    private void addCheliang(String id, final int position) {
        // Sets a tab-2 car back to plan 0 with handleType 3. On success the row leaves dataList2,
        // and "0" is one of the values tab 1 keeps.
        String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("id", id);
        params.put("carOwnerConfrimPlan", 0);
        params.put("handleType", 3);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    Boolean success = json.getBoolean("success");
                    if (success) {
                        // Removal uses the position captured at bind time, as in deleteCheliang.
                        dataList2.remove(position);
                        myAdapter2.notifyDataSetChanged();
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
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 从删除表中恢复车辆到车队
     *
     * @param id
     */
    private void addCheliang1(String id, final int position) {
        // Restores a tab-3 car to plan 2 with handleType 4. On success it leaves dataList3 and
        // matches tab 0's filter again.
        String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("id", id);
        params.put("carOwnerConfrimPlan", 2);
        params.put("handleType", 4);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    Boolean success = json.getBoolean("success");
                    if (success) {
                        // Only the local tab-3 list changes. Tab 0 shows the car after its own
                        // next fetch, for example on selectTab(0).
                        dataList3.remove(position);
                        myAdapter3.notifyDataSetChanged();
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
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }


    /**
     * Tab 0 adapter: each row shows the car brand, hides more_info and offers a delete action. The
     * action asks for confirmation, then calls deleteCheliang with the bound position.
     */
    public class MyCheDuiAdapter extends RecyclerView.Adapter<MyCheDuiAdapter.ViewHolder> {

        private OnRecycleViewItemClickListener listener;
        private List<String> list;

        public MyCheDuiAdapter(List<String> list) {
            this.list = list;
        }

        /**
         * Replaces the backing list and refreshes. In this file it is only ever called with
         * dataList.
         */
        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * 设置被选中的item
         *
         * @param index
         */
        public void setSelectedIndex(int index) {
            if (index > getItemCount() - 1 || index < 0) {
                String msg = String.format("index value error, only in(0-%s)", (getItemCount() - 1));
                new IndexOutOfBoundsException(msg);
            }
            notifyDataSetChanged();
        }

        /**
         * Reads the shared list's size directly, so the count follows every change the activity
         * makes to dataList.
         */
        public int getItemCount() {
            return list.size();
        }

        /**
         * Each bind parses the row's JSON into Celiang again, and the brand fills the main text.
         */
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String dataStr = this.list.get(position);
            final Celiang bean = AppContext.getGson().fromJson(dataStr, Celiang.class);
            holder.textView_text.setText(bean.getCarBrand());
            holder.more_info.setVisibility(View.GONE);
            holder.more_caozuo.setVisibility(View.VISIBLE);
            holder.more_caozuo.setText("删除");
            holder.more_caozuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CheDuiActivity.this);
                    // With setCancelable(false), only the two buttons close the dialog; back and
                    // outside taps do not.
                    builder.setCancelable(false);
                    builder.setMessage("确定删除车牌号为:" + bean.getCarBrand() + "的车辆");
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // bean and position are captured at bind time, so the request names
                            // the car this row showed when it was bound.
                            deleteCheliang(bean.getId(), position);
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();//必须show()一下才能起作用
                }
            });

            // A whole-row tap passes the bound position and the parsed bean to the activity's
            // listener. If no listener has been set, the tap does nothing.
            View.OnClickListener view_listener = new View.OnClickListener() {//设置事件
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, bean);
                    }
                }
            };
            holder.itemView.setOnClickListener(view_listener);
        }

        /**
         * item 的点击事件listener
         */
        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * The int argument is the view type RecyclerView passes in; every row inflates
         * view_spinner_item.
         */
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_spinner_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);


            return holder;
        }

        /**
         * Holds the three labels of view_spinner_item: the main text, more_info (hidden on every
         * bind) and the action label more_caozuo.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView_text;
            public TextView more_info;
            public TextView more_caozuo;

            public ViewHolder(View itemView) {
                super(itemView);
                textView_text = (TextView) itemView.findViewById(R.id.textView_text);
                more_info = (TextView) itemView.findViewById(R.id.more_info);
                more_caozuo = (TextView) itemView.findViewById(R.id.more_caozuo);
            }
        }
    }

    /**
     * Tab 1 adapter: same row layout and whole-row tap as tab 0. It sets no text, visibility or
     * listener on more_caozuo, so that label keeps what the layout gives it.
     */
    public class MyCheDuiAdapter1 extends RecyclerView.Adapter<MyCheDuiAdapter1.ViewHolder> {

        private OnRecycleViewItemClickListener listener;
        private List<String> list;

        public MyCheDuiAdapter1(List<String> list) {
            this.list = list;
        }

        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * 设置被选中的item
         *
         * @param index
         */
        public void setSelectedIndex(int index) {
            if (index > getItemCount() - 1 || index < 0) {
                String msg = String.format("index value error, only in(0-%s)", (getItemCount() - 1));
                new IndexOutOfBoundsException(msg);
            }
            notifyDataSetChanged();
        }

        public int getItemCount() {
            return list.size();
        }

        public void onBindViewHolder(ViewHolder holder, final int position) {
            String dataStr = this.list.get(position);
            final Celiang bean = AppContext.getGson().fromJson(dataStr, Celiang.class);
            holder.textView_text.setText(bean.getCarBrand());
            holder.more_info.setVisibility(View.GONE);
            // The tap reaches recyleItemListener1, which opens the detail screen without the
            // select extra.
            View.OnClickListener view_listener = new View.OnClickListener() {//设置事件
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, bean);
                    }
                }
            };
            holder.itemView.setOnClickListener(view_listener);
        }

        /**
         * item 的点击事件listener
         */
        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_spinner_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView_text;
            public TextView more_info;
            public TextView more_caozuo;

            public ViewHolder(View itemView) {
                super(itemView);
                textView_text = (TextView) itemView.findViewById(R.id.textView_text);
                more_info = (TextView) itemView.findViewById(R.id.more_info);
                more_caozuo = (TextView) itemView.findViewById(R.id.more_caozuo);
            }
        }
    }

    /**
     * Tab 2 adapter: after a confirmation the user cannot cancel by back or outside tap, the
     * action label calls addCheliang with the bound position to request the car again.
     */
    public class MyCheDuiAdapter2 extends RecyclerView.Adapter<MyCheDuiAdapter2.ViewHolder> {

        private OnRecycleViewItemClickListener listener;
        private List<String> list;

        public MyCheDuiAdapter2(List<String> list) {
            this.list = list;
        }

        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * 设置被选中的item
         *
         * @param index
         */
        public void setSelectedIndex(int index) {
            if (index > getItemCount() - 1 || index < 0) {
                String msg = String.format("index value error, only in(0-%s)", (getItemCount() - 1));
                new IndexOutOfBoundsException(msg);
            }
            notifyDataSetChanged();
        }

        public int getItemCount() {
            return list.size();
        }

        public void onBindViewHolder(ViewHolder holder, final int position) {
            String dataStr = this.list.get(position);
            final Celiang bean = AppContext.getGson().fromJson(dataStr, Celiang.class);
            holder.textView_text.setText(bean.getCarBrand());
            holder.more_info.setVisibility(View.GONE);
            holder.more_caozuo.setVisibility(View.VISIBLE);
            // The label is set on every bind, so every row in this list shows the same resubmit
            // action.
            holder.more_caozuo.setText("再次请求");
            holder.more_caozuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CheDuiActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage("确定重新添加车牌号为:" + bean.getCarBrand() + "的车辆进入车队？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the row's Celiang id and bind-time position; the row leaves
                            // dataList2 only if the server reports success.
                            addCheliang(bean.getId(), position);
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();//必须show()一下才能起作用
                }
            });

            View.OnClickListener view_listener = new View.OnClickListener() {//设置事件
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, bean);
                    }
                }
            };
            holder.itemView.setOnClickListener(view_listener);
        }

        /**
         * item 的点击事件listener
         */
        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_spinner_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView_text;
            public TextView more_info;
            public TextView more_caozuo;

            public ViewHolder(View itemView) {
                super(itemView);
                textView_text = (TextView) itemView.findViewById(R.id.textView_text);
                more_info = (TextView) itemView.findViewById(R.id.more_info);
                more_caozuo = (TextView) itemView.findViewById(R.id.more_caozuo);

            }
        }
    }

    /**
     * Tab 3 adapter: after confirmation the action label calls addCheliang1, which restores the
     * car to plan 2.
     */
    public class MyCheDuiAdapter3 extends RecyclerView.Adapter<MyCheDuiAdapter3.ViewHolder> {

        private OnRecycleViewItemClickListener listener;
        private List<String> list;

        public MyCheDuiAdapter3(List<String> list) {
            this.list = list;
        }

        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * 设置被选中的item
         *
         * @param index
         */
        public void setSelectedIndex(int index) {
            if (index > getItemCount() - 1 || index < 0) {
                String msg = String.format("index value error, only in(0-%s)", (getItemCount() - 1));
                new IndexOutOfBoundsException(msg);
            }
            notifyDataSetChanged();
        }

        public int getItemCount() {
            return list.size();
        }

        public void onBindViewHolder(ViewHolder holder, final int position) {
            String dataStr = this.list.get(position);
            final Celiang bean = AppContext.getGson().fromJson(dataStr, Celiang.class);
            holder.textView_text.setText(bean.getCarBrand());
            holder.more_info.setVisibility(View.GONE);
            holder.more_caozuo.setVisibility(View.VISIBLE);
            // Every row in this list shows the same restore action, set on each bind.
            holder.more_caozuo.setText("恢复");
            holder.more_caozuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CheDuiActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage("确定恢复车牌号为:" + bean.getCarBrand() + "的车辆进入车队？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the row's Celiang id and bind-time position; dataList3
                            // shrinks only when the server reports success.
                            addCheliang1(bean.getId(), position);
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();//必须show()一下才能起作用

                }
            });

            View.OnClickListener view_listener = new View.OnClickListener() {//设置事件
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, bean);
                    }
                }
            };
            holder.itemView.setOnClickListener(view_listener);
        }

        /**
         * item 的点击事件listener
         */
        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_spinner_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView_text;
            public TextView more_info;
            public TextView more_caozuo;

            public ViewHolder(View itemView) {
                super(itemView);
                textView_text = (TextView) itemView.findViewById(R.id.textView_text);
                more_info = (TextView) itemView.findViewById(R.id.more_info);
                more_caozuo = (TextView) itemView.findViewById(R.id.more_caozuo);

            }
        }
    }

}
