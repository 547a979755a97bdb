/*
 * Shows the current user's cars with the driver bound to each one and that binding's status. It
 * lets the user send a bind request through a driver-picker dialog, or unbind a row's driver after
 * confirming. The activity and its adapter share the `datas` list. The list fetch clears and
 * refills it, an unbind removes one entry by position, and each change is followed by
 * notifyDataSetChanged. Every request opens a wait dialog in onPreStart and closes it in onFinish
 * and onFailure.
 */
package com.mitara.app.struck2.ui;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.gen.FormalCarRegister;
import com.mitara.app.struck2.dialog.SelectSijiDialog;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.EmptyRecyclerView;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Overrides the BaseActivity hooks getLayoutId, initView and initData, and uses its helpers for
 * wait dialogs, confirm dialogs and toasts.
 */
public class MyDriver extends BaseActivity {

    private EmptyRecyclerView recyclerview;
    private LinearLayout linearLayout_l;
    private LinearLayout linearLayout_ok;
    private LinearLayout linearLayout_r;

    RecViewLinearLayoutManager layoutManager;
    /**
     * The adapter is given this same list instance, so changes made here show up after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    List<RecycleItem> datas;
    StRecycleAdapter mAdapter;

    private View mEmptyView;
    private ImageView iv_empty;
    private TextView tv_empty;
    private TextView tv_ok;

    @Override
    protected int getLayoutId() {
        // The layout must contain the recycler view, the three header areas and the empty-view ids
        // looked up in initView and initEmptyView.
        return R.layout.activity_info_my_driver_list;
    }

    /**
     * Header clicks do not reach this method; each header area is given view_listener in initView.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        recyclerview = (EmptyRecyclerView) findViewById(R.id.recyclerview);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        linearLayout_ok = (LinearLayout) findViewById(R.id.linearLayout_ok);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);

        // The layout manager and divider are set before the adapter is attached.
        layoutManager = new RecViewLinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        //默认的分割条
        recyclerview.addItemDecoration(new DividerItemDecoration(this, null));

        datas = new ArrayList<>();
        mAdapter = new StRecycleAdapter(datas);
        recyclerview.setAdapter(mAdapter);

        // All three header areas share one listener, which tells them apart by view id.
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_ok.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        // The empty view is wired before the fetch starts, because the fetch's failure handler
        // writes into iv_empty and tv_empty.
        initEmptyView();
        getMyCeliangList();
    }

    private void initEmptyView() {
        mEmptyView = findViewById(R.id.id_empty_view);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        // Retry runs the same fetch again; it clears datas before refilling it, so rows are not
        // duplicated.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新获取
                getMyCeliangList();
            }
        });
        recyclerview.setEmptyView(mEmptyView);
        iv_empty.setBackgroundResource(R.drawable.icon_no_siji);
        // This is the default empty text; the fetch's failure handler may overwrite it with
        // timeout or network wording.
        tv_empty.setText("暂无司机,点击右上角添加司机!");
    }

    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewid = view.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    MyDriver.this.finish();
                    break;
                // This header area has no action.
                case R.id.linearLayout_ok:
                    break;
                case R.id.linearLayout_r: {
                    //选择司机
                    final SelectSijiDialog dialog = new SelectSijiDialog(MyDriver.this);
                    dialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int pos, Object object) {
                            // The picked item carries its raw JSON in dataStr, which is parsed
                            // with the app-wide Gson into a FormalCarRegister.
                            SelectSijiDialog.RecycleItem bean = (SelectSijiDialog.RecycleItem) object;
                            //点击发送给司机
                            FormalCarRegister jsonBean = AppContext
                                    .getGson()
                                    .fromJson(bean.dataStr, FormalCarRegister.class);

                            // A bind request goes out for every flag except 3, pairing the picked
                            // driver with the car id held by the dialog.
                            if (jsonBean.getDriverFlag() != 3) {
                                //3=未注册
                                Bind(jsonBean.getDriverId(), dialog.getCarId());
                            }

                            // Flag 1 just closes the picker. Any other flag leaves it open and
                            // shows a message. Flag 2 sends a request and shows "已发送，等待司机同意！".
                            // Flag 3 sends nothing and shows "此号码未注册". Flag 4 sends a request and
                            // shows "此号码准驾不符合". Any other value, such as 5, shows the message
                            // about a car task in progress.
                            if (jsonBean.getDriverFlag() == 1) {
                                //直接关闭
                                dialog.dismiss();
                            } else {
                                String driverStatus;
                                int driverFlag = jsonBean.getDriverFlag();
                                if (driverFlag == 1) {
                                    driverStatus = "已发送，等待司机同意！";
                                    showConfirmInformation(String.format("%s", driverStatus));
                                } else if (driverFlag == 2) {
                                    driverStatus = "已发送，等待司机同意！";
                                    showConfirmInformation(String.format("%s", driverStatus));
                                } else if (driverFlag == 3) {
                                    driverStatus = "未注册";
                                    showConfirmInformation(String.format("此号码%s", driverStatus));
                                } else if (driverFlag == 4) {
                                    driverStatus = "准驾不符合";
                                    showConfirmInformation(String.format("此号码%s", driverStatus));
                                } else {
                                    driverStatus = "司机当前绑定的车辆任务进行中";
                                    showConfirmInformation(String.format("此号码%s", driverStatus));
                                }
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            }
        }
    };

    //绑定司机
    private void Bind(final String driverId, final String carId) {
        // The endpoint is built from the configured host prefix, and the request is posted with
        // the client's base params plus the user, car and driver ids.
        final String url = StruckConfig.getUrlHostPrefix() + "formalCarRegisterController/doNotNeedSession_bindingDriver.action";
        HttpParams params = ApiHttpClient.getParams();

        Logger.d("carId="+carId);
        String userid = StruckConfig.getUserUid();
        Logger.d("userid"+userid);
        params.put("userId", userid);
        params.put("carId", carId);
        params.put("driverId", driverId);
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
                    // getBoolean and getString throw JSONException when a key is missing. That
                    // exception is only printed below, so a malformed reply leaves the user with
                    // no message.
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();

                        // Android's getString returns the text "null" for a JSON null, so this
                        // branch handles a driver with no channel. The user is told to phone the
                        // driver instead of seeing the server's msg.
                        String channelId = obj.getString("channelId");
                        if(channelId.equals("null")){
                            String info = "对方没有在线！您可以电话联系司机上线后再进行绑定操作！";
                            showConfirmInformation(String.format("%s", info));
                        }else{
                            showLongToast(msg);
                        }

                        Logger.d(objStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Error number and message are joined into one toast, e.g. errorNo 500 with
                // "Server Error" shows "errorNo:500" and "Server Error" on two lines.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                // The wait dialog is dismissed here and also in onFailure, so it closes on both
                // paths.
                dismissDialog();
            }
        });
    }

    //解除绑定
    private void deleteMyCeliang(final String id, final int position) {
        final String url = StruckConfig.getUrlHostPrefix() + "formalCarRegisterController/doNotNeedSession_unbundling.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        // Sends the car id under "carId" and the user under the lowercase key "userid".
        params.put("userid", userid);
        params.put("carId", id);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                try {
                    JSONObject json = new JSONObject(msg);
                    boolean success = json.getBoolean("success");
                    String success_msg = json.getString("msg");
                    if (success) {
                        //成功
                        datas.remove(position);
                    } else {
                        showConfirmInformation(success_msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the list is redrawn even when the reply could not
                // be parsed.
                mAdapter.notifyDataSetChanged();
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
     * Loads up to 300 of the user's cars and their driver status into datas, replacing what was
     * there.
     */
    private void getMyCeliangList() {
        final String url = StruckConfig.getUrlHostPrefix() + "myCarController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid" + userid);
        params.put("userId", userid);
        // The user uid is sent under both "userId" and "id".
        params.put("id", userid);
        //driverBinding是司机绑定的状态“0”:未绑定，“1”：已绑定，“2”：绑定中
        params.put("driverBinding", 3);
        params.put("rows", 300);//最大数量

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
                    // Clearing first makes a refetch replace the rows. If parsing throws partway,
                    // datas keeps the rows added so far, and the catch still redraws and toasts
                    // "加载失败".
                    if (datas != null) {
                        datas.clear();
                    }
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    // Rows are read only when total is positive. With total 0 the list stays empty
                    // and the empty view remains visible.
                    if (total > 0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject obj = rows.getJSONObject(i);

                            // Status codes are turned into display text, which the adapter later
                            // compares against. A code outside 0, 1 and 2, e.g. "5", is kept as
                            // raw text.
                            String driverBinding = obj.getString("driverBinding");
                            if (driverBinding.equals("0")) {
                                driverBinding = "未绑定";
                            } else if (driverBinding.equals("1")) {
                                driverBinding = "已绑定";
                            } else if (driverBinding.equals("2")) {
                                driverBinding = "绑定中";
                            }

                            String driverName = obj.getString("driverName");

                            String carBrand = obj.getString("carBrand");
                            String carId = obj.getString("carId");
                            datas.add(new RecycleItem(driverBinding, driverName, carBrand, carId));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    showShortToast("加载失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // errorNo -1 with a message starting with SocketTimeoutException shows the timeout
                // icon and "请求超时". Any other -1 message shows the network-error icon. A -1 with a
                // null message leaves the empty view unchanged, and other error numbers only
                // change the text to "加载失败".
                if (errorNo == -1) {
                    if (strMsg != null) {
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                            iv_empty.setBackgroundResource(R.drawable.icon_timeout);
                            tv_empty.setText("请求超时");
                        } else {
                            iv_empty.setBackgroundResource(R.drawable.icon_network_error);
                            tv_empty.setText("网络信号不好");
                        }
                    }
                } else {
                    tv_empty.setText("加载失败");
                }
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 适配器
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
        private List<RecycleItem> list;

        public StRecycleAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        //设置数据
        public void setList(List<RecycleItem> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final RecycleItem bean = list.get(position);
            Logger.d("**************" + bean.driverName);

            // A driver name that is the text "null" or empty is shown as three spaces.
            if (bean.driverName.equals("null")) {
                holder.textView_title.setText("   ");
            } else {
                if (bean.driverName.isEmpty()) {
                    holder.textView_title.setText("   ");
                } else {
                    holder.textView_title.setText(bean.driverName);
                }

            }
            //driverBinding 已转换为显示文字
            if (bean.driverBinding.equals("绑定中")) {
                holder.textView_del.setVisibility(View.INVISIBLE);
            } else {
                if (bean.driverBinding.equals("已绑定")) {
                    holder.textView_del.setVisibility(View.VISIBLE);
                } else {
                    holder.textView_del.setVisibility(View.INVISIBLE);
                }
            }

            holder.textView_edit.setText(bean.carBrand);
            holder.textView_start_stop.setText(bean.driverBinding);
            //解除绑定
            holder.textView_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteMyCeliang(bean.carId, position);
                        }
                    };
                    String title = "解绑司机确认";
                    String message;
                    String dName = bean.driverName;
                    // With no usable name, the message has no placeholder and String.format
                    // ignores the extra argument. With a name such as "Li", it reads
                    // "真的要解除绑定该司机[Li]吗?".
                    if (TextUtils.isEmpty(dName) || "null".equals(dName)) {
                        dName = "";
                        message = String.format("真的要解除绑定该司机吗?", dName);
                    } else {
                        message = String.format("真的要解除绑定该司机[%s]吗?", dName);
                    }
                    String positiveText = "是";
                    String negativeText = "否";
                    showConfirmDialog(title, message, positiveText, negativeText, positiveListener);
                }
            });
        }

        @Override
        public StRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The row is inflated with the parent for layout parameters but not attached, because
            // RecyclerView adds it itself.
            View view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.activity_my_driver_list_item, viewGroup, false);
            StRecycleAdapter.ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Looks up the row's views once, so binding only sets text, visibility and listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout linearLayout_c;
            public ImageView imageView_icon;
            public TextView textView_title;
            public TextView textView_start_stop;
            public TextView textView_edit;
            public TextView textView_del;

            public ViewHolder(View itemView) {
                super(itemView);
                linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
                imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
                textView_title = (TextView) itemView.findViewById(R.id.textView_title);
                textView_start_stop = (TextView) itemView.findViewById(R.id.textView_start_stop);
                textView_edit = (TextView) itemView.findViewById(R.id.textView_edit);
                textView_del = (TextView) itemView.findViewById(R.id.textView_del);
            }
        }
    }

    /**
     * 传参Bean
     */
    public class RecycleItem {
        public String driverBinding;
        public String driverName;
        public String carBrand;
        public String carId;

        public RecycleItem(String driverBinding, String driverName, String carBrand, String carId) {
            this.driverBinding = driverBinding;
            this.driverName = driverName;
            this.carBrand = carBrand;
            this.carId = carId;
        }
    }
}
