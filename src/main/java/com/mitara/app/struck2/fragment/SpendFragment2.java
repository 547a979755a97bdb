/*
 * Shows a pull-to-refresh list of task rows fetched from the server, and lets each row open a
 * document screen. Once the activity exists, the fragment builds an adapter over its own row list
 * and requests the task list; each swipe repeats the request. The HTTP callback parses the JSON
 * reply into row objects, refills the list the adapter reads from, and tells the adapter to
 * redraw. A progress dialog shows while the request starts and is hidden, with the refresh spinner
 * stopped, on failure or finish.
 */
package com.mitara.app.struck2.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.ui.DocumentActivity;
import com.mitara.app.struck2.util.TLog;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class SpendFragment2 extends Fragment implements View.OnClickListener {

    private RecViewLinearLayoutManager layoutManager;
    private RecyclerView myListView;

    private SpendAdapter myAdapter;
    private SwipeRefreshLayout fresh;
    /**
     * The adapter holds this same list object, so clearing or filling it changes what the adapter
     * shows, and the adapter must be notified afterwards.
     */
    private List<RecycleItem> aList = new ArrayList<>();
    /**
     * Kept across requests so that a second request while a dialog is up changes its message
     * instead of opening another dialog.
     */
    private ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spend, null);
        myListView = (RecyclerView) view.findViewById(R.id.spend_list);
        fresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        layoutManager = new RecViewLinearLayoutManager(getActivity());
        myListView.setLayoutManager(layoutManager);
        fresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is attached before initView starts the first request, so the HTTP callback
        // finds myAdapter set when it calls setList.
        myAdapter = new SpendAdapter(aList);
        myAdapter.setOnItemClickListener(recyleItemListener);
        myListView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        myListView.setAdapter(myAdapter);

        initView();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Receives row taps with the tapped RecycleItem. bean.type holds the row's index in the reply,
     * so cases 0 to 3 match the first four rows.
     */
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            RecycleItem bean = (RecycleItem) object;
            switch (bean.type) {
                case 0: {

                } break;
                case 1: {

                } break;
                case 2: {

                } break;
                case 3: {

                } break;
            }
        }
    };

    /**
     * Loads once immediately, then again on every swipe-down, using the same request.
     */
    private void initView() {
        getTaskList();

        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskList();
            }
        });
    }

    /**
     * Posts a request for page 1 of up to 100 tasks for the current user, with fixed nowTask and
     * roleId filters. The reply arrives in the callback below, so the list fills after this method
     * returns.
     */
    private void getTaskList() {
        String url = StruckConfig.getUrlHost() + "portal/taskManageController/doNotNeedSession_datagrid.action?";

        HttpParams params = ApiHttpClient.getParams();
        params.put("page",1);
        params.put("rows",100);
        params.put("userId", StruckConfig.getUserUid());
        params.put("nowTask","0");
        params.put("roleId","sj");

        ApiHttpClient.post(url, params, new HttpCallBack() {
            public void onPreStart() {
                showWaitDialog("...正在获取...");
            }

            public void onSuccess(String t) {
                super.onSuccess(t);
                // A refresh replaces the rows instead of appending to them. Rows are parsed into a
                // new list and copied into aList only once the whole reply has been read, so a
                // reply that fails to parse leaves the previous rows in place.
                List<RecycleItem> newList = new ArrayList<>();
                TLog.log(String.format("url:%s\nt:%s", StruckConfig.getUrlHost() + "portal/taskManageController/doNotNeedSession_datagrid.action?", t));

                try {
                    JSONObject json = new JSONObject(t);
                    // A missing total or rows key, or a row missing any of the five string fields,
                    // throws JSONException before the copy into aList, so the previous rows stay.
                    // With total 0 the rows array is never read, and the list is emptied.
                    int total = json.getInt("total");
                    if (total > 0) {
                        JSONArray arr = json.getJSONArray("rows");
                            for(int i=0;i<arr.length();i++)
                            {
                                JSONObject obj = arr.getJSONObject(i);
                                String orderTime = obj.getString("orderTime");
                                String hname = obj.getString("hname");
                                String ourstream = obj.getString("ourstream");
                                String orderId = obj.getString("orderId");
                                String useCarNum = obj.getString("useCarNum");
                                // The row index i becomes the item type; for example, a reply with
                                // three rows yields types 0, 1 and 2. The arguments map orderTime
                                // to times, ourstream to mWaterOrder, orderId to order, hname to
                                // owners and useCarNum to carnum.
                                newList.add(new RecycleItem(i, orderTime, ourstream, orderId, hname, useCarNum));
                            }
                    }
                    aList.clear();
                    aList.addAll(newList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(myListView.getContext(), "获取失败", Toast.LENGTH_SHORT).show();
                }
                // aList is already the adapter's list, so this mainly triggers
                // notifyDataSetChanged. It runs after both a successful and a failed parse, and
                // the spinner stops either way.
                myAdapter.setList(aList);
                fresh.setRefreshing(false);
            }

            // On a request failure the list is left as it was, and the error number and message
            // are logged with the URL.
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                TLog.log(String.format("url:%s\nt:%s", StruckConfig.getUrlHost() + "portal/taskManageController/doNotNeedSession_datagrid.action?", msg));
                hideWaitDialog();
                fresh.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
                fresh.setRefreshing(false);
            }
        });
    }

    /**
     * Reuses a dialog that is still showing by changing its text; otherwise it creates and shows a
     * new dialog with no title on the host activity.
     */
    public void showWaitDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(getActivity(), null, message);
        }
    }

    /**
     * Dismisses only a visible dialog. The reference is kept so showWaitDialog can test it next
     * time.
     */
    public void hideWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads rows from whichever list it was last given, without copying it.
     */
    private class SpendAdapter extends RecyclerView.Adapter<SpendAdapter.ViewHolder> {
        private List<RecycleItem> list;
        private OnRecycleViewItemClickListener listener;

        public SpendAdapter(List<RecycleItem> list) {
            this.list = list;
        }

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
            holder.mTime_text.setText(bean.times);
            holder.mWater_order_text.setText("流水单号:" + bean.mWaterOrder);
            holder.mOrder_text.setText("订单号:" + bean.order);
            holder.mOwners_text.setText("车主:" + bean.owners);
            holder.mCarnum_text.setText("车辆数:" + bean.carnum);
            // The first button is relabelled and opens DocumentActivity for this row's orderId
            // with isLook set to 1; the second button is hidden.
            holder.mCancel_bt.setText("查看");
            holder.mCancel_btn.setVisibility(View.GONE);
            holder.mCancel_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DocumentActivity.class);
                    intent.putExtra("orderId", bean.order);
                    intent.putExtra("isLook", 1);
                    startActivity(intent);
                }
            });

            final View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps are passed on only if a listener was registered through
                    // setOnItemClickListener.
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

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spend_list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Looks up each row's child views once, when the row layout is inflated, so binding only
         * sets text and listeners.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTime_text, mWater_order_text, mOrder_text, mOwners_text, mCarnum_text;
            public Button mCancel_bt, mCancel_btn;

            public ViewHolder(View itemView) {
                super(itemView);
                mTime_text               = (TextView) itemView.findViewById(R.id.time_text);
                mWater_order_text        = (TextView) itemView.findViewById(R.id.water_order_text);
                mOrder_text              = (TextView) itemView.findViewById(R.id.order_text);
                mOwners_text             = (TextView) itemView.findViewById(R.id.owners_text);
                mCarnum_text             = (TextView) itemView.findViewById(R.id.carnum_text);
                mCancel_bt               = (Button) itemView.findViewById(R.id.cancel_bt);
                mCancel_btn              = (Button) itemView.findViewById(R.id.cancel_btn);
            }
        }
    }

    /**
     * One displayed task row. Its fields hold the reply strings as received, and type is the row's
     * position in the reply.
     */
    private class RecycleItem {
        public int type;
        public String times, mWaterOrder, order, owners, carnum;

        public RecycleItem(int type, String times, String mWaterOrder, String order, String owners, String carnum) {
            this.type = type;
            this.times = times;
            this.mWaterOrder = mWaterOrder;
            this.order = order;
            this.owners = owners;
            this.carnum = carnum;
        }
    }
}
