/*
 * Shows the signed-in user's list of "我的车队" entries from the server, lets the user add one by
 * name, and opens CheDuiActivity for a tapped entry. initView wires an XRecyclerView whose refresh
 * listener calls getMyCeduiList, which posts the user id and fills the shared listData with one
 * JSON string per row of the response's "objs" array. The adapter holds that same list, parses
 * each string with Gson into wodiCedui to show its name, and reports taps back to
 * recyleItemListener. addMyCedui posts a new name and rebuilds listData from its response the same
 * way. An EventBus event of type 134 also triggers a reload. Empty, timeout and network-error
 * states are shown by rewriting the image and text of the empty view.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.gen.wodiCedui;
import com.mitara.app.struck2.dialog.AddCeduiDialog;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class MyCheDuiActivity extends BaseActivity {
    private MyCheDuiAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    private View mEmptyView;
    private TextView textView_text;
    private ImageView imageView_img;

    private TextView mTextView_title;
    private LinearLayout mLinearLayout_left;
    private LinearLayout mLinearLayout_right;
    private TextView mTextView_right;

    /**
     * Rows kept as raw JSON object strings rather than parsed beans; the same instance is handed
     * to the adapter, so indexes here and in the adapter always refer to the same row.
     */
    private ArrayList<String> listData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mychedui;
    }

    /**
     * The back area closes the screen, while both the right-hand container and its text open the
     * add dialog, so a tap on either starts the same flow.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayout_left:
                finish();
                break;
            case R.id.linearLayout_right:
            case R.id.textView_right:
                addCheDui();
                break;
        }
    }
    /**
     * Builds the list, the empty view and the title bar. The adapter and listData must exist
     * before refresh() runs, because the loaded rows are written into them.
     */
    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        textView_text = (TextView) findViewById(R.id.textView_text);
        imageView_img = (ImageView) findViewById(R.id.imageView_img);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mEmptyView = findViewById(R.id.include_view_empty);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setLoadingMoreEnabled(false);//不允许加载更多
        // Pull-to-refresh reloads the whole list; load-more is disabled above, so onLoadMore only
        // logs.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                textView_text.setText("正在加载...");
                getMyCeduiList();
            }

            @Override
            public void onLoadMore() {
                Logger.d("----onLoadMore---");
            }
        });
        // listData is passed by reference, so later setList(listData) calls only trigger a full
        // rebind of the same list.
        listData = new ArrayList<>();
        mAdapter = new MyCheDuiAdapter(listData);
        mRecyclerView.setAdapter(mAdapter);

        // Starts the first load through the refresh listener set above, with the empty-view text
        // set to "正在加载...".
        mRecyclerView.refresh();
        findViewById(R.id.button_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerView.refresh();
                mRecyclerView.refreshComplete();
            }
        });
        // recyleItemListener is a field initializer, so it is already non-null when the activity
        // constructs it, before initView runs.
        mAdapter.setOnItemClickListener(recyleItemListener);

        mLinearLayout_left = (LinearLayout) findViewById(R.id.linearLayout_left);
        mLinearLayout_right = (LinearLayout) findViewById(R.id.linearLayout_right);
        mTextView_right = (TextView) findViewById(R.id.textView_right);
        mTextView_title = (TextView) findViewById(R.id.textView_title);
        mTextView_title.setText("我的车队");
        mTextView_right.setOnClickListener(this);
        mLinearLayout_right.setOnClickListener(this);
        mLinearLayout_left.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Runs on the main thread because it calls into the request code that updates views; any event
     * whose type is not 134 is ignored and its message is read but unused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent result) {
        int type = result.getType();
        result.getMsg();
        if (type == 134) {

            getMyCeduiList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The confirm button keeps the dialog open and shows a toast when the input is empty. A
     * non-empty name dismisses the dialog before the request starts.
     */
    private void addCheDui(){//添加车队
        final AddCeduiDialog dialog = new AddCeduiDialog(MyCheDuiActivity.this);//输入车队名称
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt = dialog.getInputText();
                if(StringUtils.isEmpty(txt)){
                    showLongToast("请输入车队名");
                }else{
                    dialog.dismiss();
                    addMyCedui(txt);
                }
            }
        });
        dialog.show();
    }
    /**
     * Posts userId and replaces listData with the rows returned. Every outcome ends the refresh
     * animation, but a failure leaves the existing rows in place.
     */
    private void getMyCeduiList(){//获取我的车队列表
        String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_myQueue.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("userId",userid);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            // onPreStart opens a wait dialog that onFinish closes for this request.
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                // The response must carry a boolean "success" and a string "msg"; if either is
                // missing, a JSONException skips to the catch, which only ends the refresh.
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    json.getString("msg");
                    if (success) {
                        // The list is cleared before the rows are read, so a successful reply with
                        // an empty "objs" leaves the list empty and the recycler shows the empty
                        // view.
                        if (listData != null)
                            listData.clear();
                        // Each row is stored with toString(). For example, two rows give two
                        // strings at index 0 and 1, which the adapter and the click handler later
                        // parse back.
                        JSONArray rows = json.getJSONArray("objs");
                        if(rows.length()>0){
                            int len = rows.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject obj = rows.getJSONObject(i);
                                String objStr = obj.toString();
                                Logger.d(i+"/"+len + "-json=" + objStr);
                                listData.add(objStr);
                            }
                        }else{
                            imageView_img.setImageResource(R.drawable.icon_no_chedui);
                            textView_text.setText("暂无数据");
                        }
                    }else{
                        imageView_img.setImageResource(R.drawable.icon_no_chedui);
                        textView_text.setText("暂无数据");
                    }
                    mAdapter.setList(listData);
                    mRecyclerView.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                mRecyclerView.refreshComplete();
                if(errorNo==-1){//请求超时 or 断网
                    if(strMsg!=null){
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {//请求超时
                            imageView_img.setImageResource(R.drawable.icon_timeout);
                            textView_text.setText("请求超时");
                        }else{//网络异常
                            imageView_img.setImageResource(R.drawable.icon_network_error);
                            textView_text.setText("网络信号不好");
                        }
                    }
                }
                else{//异常
                    textView_text.setText("加载失败");
                }
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }
    /**
     * Sends the new name with the user id. A successful reply's "objs" is taken as the user's full
     * updated list and replaces listData.
     */
    private void addMyCedui(String name){//添加车队名称
        String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_addQueueName.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId",StruckConfig.getUserUid());
        params.put("name",name);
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
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONArray rows = json.getJSONArray("objs");
                        // The list is cleared only when rows came back, so an empty "objs" keeps
                        // the previous rows while the empty-view text changes to no data.
                        if(rows.length()>0){
                            if (listData != null)
                                listData.clear();
                            int len = rows.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject obj = rows.getJSONObject(i);
                                String objStr = obj.toString();
                                Logger.d(i+"/"+len + "-json=" + objStr);
                                listData.add(objStr);
                            }
                        }else{
                            imageView_img.setImageResource(R.drawable.icon_no_chedui);
                            textView_text.setText("暂无数据");
                        }
                        mAdapter.setList(listData);
                        mRecyclerView.refreshComplete();
                    }else{
                        imageView_img.setImageResource(R.drawable.icon_no_chedui);
                        textView_text.setText("暂无数据");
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
                // The refresh animation is ended here only when the list already has rows; the
                // text and icon states below match getMyCeduiList's failure handling.
                if(listData.size()>0){
                    mRecyclerView.refreshComplete();
                }
                if(errorNo==-1){//请求超时 or 断网
                    if(strMsg!=null){
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {//请求超时
                            imageView_img.setImageResource(R.drawable.icon_timeout);
                            textView_text.setText("请求超时");
                        }else{//网络异常
                            imageView_img.setImageResource(R.drawable.icon_network_error);
                            textView_text.setText("网络信号不好");
                        }
                    }
                }
                else{//异常
                    textView_text.setText("加载失败");
                }
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * Opens CheDuiActivity for the tapped row, passing its qid as "isId" and its name as "isName".
     */
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {//列表项单击事件
        @Override
        public void onItemClick(final View view, int position, final Object obj) {
            // The row is read again from listData by position instead of using the bean passed in
            // obj. This works because the adapter's list is this same instance.
            String data = listData.get(position);
            wodiCedui bean = AppContext.getGson().fromJson(data, wodiCedui.class);
            Intent intent = new Intent(MyCheDuiActivity.this, CheDuiActivity.class);
            intent.putExtra("isId",bean.getQid());
            intent.putExtra("isName",bean.getName());
            startActivity(intent);
        }
    };

    /**
     * Binds each JSON string in its list to one text row and forwards row taps to the registered
     * OnRecycleViewItemClickListener.
     */
    public class MyCheDuiAdapter extends RecyclerView.Adapter<MyCheDuiAdapter.ViewHolder> {
        private OnRecycleViewItemClickListener listener;
        private List<String> list;

        public MyCheDuiAdapter(List<String> list) {
            this.list = list;
        }

        /**
         * Replaces the held reference and rebinds every row, since no finer change notification is
         * sent.
         */
        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void setSelectedIndex(int ind) {
            if (ind > getItemCount() - 1 || ind < 0) {
                String msg = String.format("index value error, only in(0-%s)", getItemCount() - 1);
                new IndexOutOfBoundsException(msg);
            }
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Parses the row's JSON on every bind. The click listener captures this bind's position
         * and bean, so a tap reports the values from the last bind of this holder.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            String dataStr = list.get(position);
            final wodiCedui bean = AppContext.getGson().fromJson(dataStr, wodiCedui.class);
            holder.textView_text.setText(bean.getName());
            final View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, bean);
                    }
                }
            };
            holder.itemView.setOnClickListener(view_listener);
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }
        /**
         * Inflates with the parent so its layout params apply, but with attachToRoot false,
         * because RecyclerView attaches the row itself.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_spinner_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        /**
         * Caches the row's text view, so binding avoids calling findViewById again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView_text;
            public ViewHolder(View v) {
                super(v);
                textView_text = (TextView) itemView.findViewById(R.id.textView_text);
            }
        }
    }

}
