/*
 * Shows the exception records for one order and vehicle, and opens a handling screen when a row is
 * tapped. initView reads orderId, carid and roleid from the launching intent and wires the
 * RecyclerView to an adapter that holds the activity's aList. initData then calls
 * getExceptionList, which posts orderId and carId to the server and rebuilds aList from the JSON
 * rows. A BaseEvent of type 110 received on the main thread repeats the fetch. A tapped row's
 * specialStream, together with carid and roleid, is forwarded to DisposeExceptionActivity.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ExceptionListActivity extends BaseActivity{

    private TextView mTop_title;
    private LinearLayout top_left;
    private RecyclerView  myListView;
    private RecViewLinearLayoutManager layoutManager;
    private ExceptionAdapter myAdapter;
    /**
     * Backing list handed by reference to myAdapter; getExceptionList clears and refills this same
     * object in place, so the adapter sees the new rows once it is notified.
     */
    private List<RecycleItem> aList = new ArrayList<RecycleItem>();

    private String orderId;
    private String carid;
    /**
     * Starts empty, but is overwritten whenever a bundle exists, and becomes null if that bundle
     * has no "roleid" key.
     */
    private String roleid = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_exception_list;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.top_left:
                finish();
                break;
        }

    }

    @Override
    public void initView() {

        // Without extras, orderId and carid stay null and are put into the request params as such.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            orderId = bundle.getString("orderId");
            carid = bundle.getString("carid");
            roleid = bundle.getString("roleid");
        }

        mTop_title = (TextView) findViewById(R.id.top_title);
        top_left = (LinearLayout) findViewById(R.id.top_left);
        myListView = (RecyclerView)  findViewById(R.id.excep_list);

        //初始化列表
        layoutManager = new RecViewLinearLayoutManager(this);
        myListView.setLayoutManager(layoutManager);
        myAdapter = new ExceptionAdapter(aList);
        // Row clicks go from the adapter to recyleItemListener, which starts the handling screen.
        myAdapter.setOnItemClickListener(recyleItemListener);

        //添加分割线
        myListView.addItemDecoration(new DividerItemDecoration(this,null));
        myListView.setAdapter(myAdapter);
        top_left.setOnClickListener(this);
        mTop_title.setText("异常列表");

    }

    @Override
    public void initData() {
        // Needs initView to have run first, because the fetch reads orderId and carid and its
        // success callback calls myAdapter.setList.
        getExceptionList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        int type = event.getType();
        event.getMsg();

        // Any other event type is ignored.
        if(type== 110){
            getExceptionList();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取异常列表
     */
    private void getExceptionList(){

        final String url= StruckConfig.getUrlHostPrefix()+"specialQueueController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("orderId",orderId);
        params.put("carId",carid);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                ExceptionListActivity.this.showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                // Old rows are cleared before parsing so that a refresh replaces the list instead
                // of appending to it; if parsing fails part-way, the rows added before the failure
                // stay in the list.
                if (aList.size()>0){
                    aList.clear();
                }
                try {
                    JSONObject json = new JSONObject(t);
                    // A total of zero or less leaves the list empty; a missing "total" throws
                    // JSONException, which is caught, and also ends with an empty list.
                    int total = json.getInt("total");
                    if (total>0){

                        JSONArray arr = json.getJSONArray("rows");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            String specialName = obj.getString("specialName");
                            // handleResult is read as a string because it may arrive empty or as
                            // the text "null"; both map to -8, which the adapter shows as a blank
                            // status. For example, "3" becomes 3 and shows the cannot-handle
                            // label.
                            String s = obj.getString("handleResult");
                            int handleResult = -8;
                            if (!TextUtils.isEmpty(s)&&!s.equals("null")){
                                handleResult = Integer.parseInt(s);
                            }

                            int specialStream = obj.getInt("specialStream");

                            // Every row is created with type 1.
                            aList.add(new RecycleItem(1,specialName,handleResult,specialStream));

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so notifyDataSetChanged redraws the list even when it
                // ended empty or parsing failed.
                myAdapter.setList(aList);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // On failure aList is not touched, so rows from the last successful fetch stay on
                // screen.
                ExceptionListActivity.this.hideWaitDialog();
            }

            @Override
            public void onFinish() {
                ExceptionListActivity.this.hideWaitDialog();
            }
        });

    }

    //列表项类
    private class RecycleItem {
        /**
         * state holds the parsed handleResult (-8 when absent), and specialStream is the value
         * passed on to the handling screen.
         */
        public int type;
        public String name;//显示文本
        public int state; //状态
        public int specialStream;

        public RecycleItem(int type, String name, int state, int specialStream) {
            this.type = type;
            this.name = name;
            this.state = state;
            this.specialStream = specialStream;
        }
    }


    //列表项点击监听事件
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            // object is the RecycleItem that was bound to the clicked row, so this cast holds for
            // clicks coming from ExceptionAdapter.
            RecycleItem bean = (RecycleItem)object;
            Intent intent = new Intent(ExceptionListActivity.this,DisposeExceptionActivity.class);
            intent.putExtra("specialStream",bean.specialStream);
            intent.putExtra("carid",carid);
            intent.putExtra("roleid",roleid);
            startActivity(intent);
        }
    };


    //列表适配器
    private class ExceptionAdapter extends RecyclerView.Adapter<ExceptionAdapter.ViewHolder>{

        private List<RecycleItem> list;

        private OnRecycleViewItemClickListener listener;

        public ExceptionAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        /**
         * Replaces the adapter's list reference and redraws every row; getExceptionList passes in
         * the same aList it already holds.
         */
        public void setList(List<RecycleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {

            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            final RecycleItem bean = list.get(position);

            holder.mException_name.setText(bean.name);
            // The labelled states are 0, 1, 3 and 4; any other value, such as 2 or -8, clears the
            // status text.
            if(bean.state==0){
                holder.mState_text.setText("未处理");
            }else if(bean.state==1){
                holder.mState_text.setText("处理中");
            }else if(bean.state==3){
                holder.mState_text.setText("无法处理");
            }else if(bean.state==4){
                holder.mState_text.setText("处理完成");
            }else{
                holder.mState_text.setText("");
            }


            // A new listener is built on each bind so that it carries this row's bean; the
            // listener field is checked only at click time, so a click does nothing until
            // setOnItemClickListener has been called.
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(v,position,bean);
                    }
                }
            };
            holder.itemView.setOnClickListener(view_listener);
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener){
            this.listener = listener;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Passing the parent with attachToRoot false lets the row take its layout params from
            // the RecyclerView without being added to it here.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.exception_list_item, viewGroup, false);

            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            private TextView mException_name;
            private TextView mState_text;

            public ViewHolder(View itemView) {
                super(itemView);

                mException_name = (TextView)itemView.findViewById(R.id.exception_name);
                mState_text = (TextView)itemView.findViewById(R.id.state_text);

            }
        }
    }

}
