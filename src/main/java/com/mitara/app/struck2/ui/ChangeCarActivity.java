/*
 * Lists the cars an order can be switched to and performs the switch. initData reads orderId,
 * carBrand and carId from the Intent, then getCars posts them with the user id and stores each
 * returned row as a JSON string in datas. The nested adapter shares that list and parses each
 * string into Car1 when it binds a row. Tapping a row marks it selected and asks for confirmation.
 * Confirming calls transferCar with the new car's id, brand and driver id along with the original
 * order data, and on success it posts event 1000 on EventBus and closes the screen.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.Car1;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 更换车辆
 */

public class ChangeCarActivity extends BaseActivity {
    private LinearLayout linearLayout_r;
    private RecyclerView recyclerview;
    private StRecycleAdapter mAdapter;
    RecViewLinearLayoutManager layoutManager;
    /**
     * Shared with the adapter: getCars clears and refills this same list, then hands it back
     * through setList, so only one list instance is ever displayed.
     */
    private List<String> datas = new ArrayList<String>();
    // 订单ID
    private String orderId;
    //车品牌
    private String carBrand;
    //原车辆ID
    private int carId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_car;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        //列表布局
        layoutManager = new RecViewLinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        // 设置适配器
        mAdapter = new StRecycleAdapter(datas);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, null));
        recyclerview.setAdapter(mAdapter);
        //监听事件
        linearLayout_r.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        carBrand = intent.getStringExtra("carBrand");
        // Defaults to 0 when the Intent has no carId; that 0 is then sent with both the list
        // request and the transfer request.
        carId = intent.getIntExtra("carId", 0);
        getCars();
    }

    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                case R.id.linearLayout_r:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 更换车辆
     *
     * @param newCarID
     * @param newcarBrand
     * @param driverId
     */
    private void transferCar(String newCarID, String newcarBrand, String driverId) {
        // Sends the old car id and brand next to the new ones, and the current user id twice, as
        // czUserId and carOwnerId.
        final String url = StruckConfig.getUrlHostPrefix() + "transferCarController/doNotNeedSession_transferOrderCarInfo.action";
        org.kymjs.kjframe.http.HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        //运单 id
        params.put("orderId", orderId);
        //更换前车辆id
        params.put("carId", carId);
        //更换前车品牌
        params.put("oldCarBrand", carBrand);
        params.put("czUserId", userid);

        //更换后车辆ID
        params.put("newCarID", newCarID);
        //更换后车品牌
        params.put("carBrand", newcarBrand);
        //司机ID
        params.put("driverId", driverId);
        //操作人ID
        params.put("carOwnerId",  userid);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject result = new JSONObject(response);
                    boolean success = result.getBoolean("success");
                    if (success) {
                        Toast.makeText(ChangeCarActivity.this,"成功更换车辆!",Toast.LENGTH_SHORT).show();
                        // Event code 1000 on EventBus tells subscribers the car was changed before
                        // this screen closes.
                        EventBus.getDefault().post(new BaseEvent(1000, null));
                        finish();
                    } else {
                        // When the server reports failure, the raw response text is shown in a
                        // dialog; a reply that fails to parse is shown the same way.
                        new AlertDialog.Builder(ChangeCarActivity.this).setMessage(response).setTitle(null).setPositiveButton("确定", null).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new AlertDialog.Builder(ChangeCarActivity.this).setMessage(response).setTitle(null).setPositiveButton("确定", null).show();
                }
            }

            ;

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                hideWaitDialog();
            }

            ;

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            ;

        });
    }

    /**
     * 可选车辆列表适配器
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
        private List<String> list;
        private OnRecycleViewItemClickListener listener;
        /**
         * -1 means no row is selected; setCheckIndex redraws every row so that only the row at
         * index shows the selected icon.
         */
        private int index = -1;

        public StRecycleAdapter(List<String> list) {
            this.list = list;
        }


        /**
         * Replaces the list reference and redraws every row; getCars passes the same datas
         * instance it has just refilled.
         */
        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void setCheckIndex(int checkIndex) {
            index = checkIndex;
            notifyDataSetChanged();
        }

        @Override
        public StRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_change_car_list_item, viewGroup, false);
            StRecycleAdapter.ViewHolder holder = new StRecycleAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(com.mitara.app.struck2.ui.ChangeCarActivity.StRecycleAdapter.ViewHolder holder, final int position) {
            final String data = list.get(position);
            // Each item is stored as JSON text and parsed with the app's Gson into Car1 on every
            // bind.
            final Car1 bean = AppContext.getGson().fromJson(data, Car1.class);
            holder.textView_car_brand.setText(bean.getCarBrand());
            holder.textView_chezhu.setText(bean.getDriverName());
            holder.textView_tele.setText(bean.getDriverMoblie());
            //添加背景
            if (index == position) {
                holder.imageView_icon.setBackgroundResource(R.drawable.icon_car_selected2x);
            } else {
                holder.imageView_icon.setBackgroundResource(R.drawable.icon_car_no_selected2x);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is marked before the dialog opens, so the row stays
                    // highlighted even if the user cancels.
                    setCheckIndex(position);
                    String message = "是否更换车辆!";
                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The car id is turned into a string for the request; brand and driver
                            // id are passed as Car1 returns them.
                            transferCar(String.valueOf(bean.getCarId()),bean.getCarBrand(),bean.getDriverId());
                        }
                    };
                    new AlertDialog.Builder(ChangeCarActivity.this).setMessage(message).setTitle(null).setNegativeButton("取消", null).setPositiveButton("确定",
                            positiveListener).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout linearLayout_c;
            public ImageView imageView_icon;
            public TextView textView_car_brand;
            public TextView textView_chezhu;
            public TextView textView_tele;

            /**
             * Create a ViewHolder
             *
             * @param itemView Item view
             **/
            public ViewHolder(View itemView) {
                super(itemView);
                linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
                imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
                textView_car_brand = (TextView) itemView.findViewById(R.id.textView_car_brand);
                textView_chezhu = (TextView) itemView.findViewById(R.id.textView_chezhu);
                textView_tele = (TextView) itemView.findViewById(R.id.textView_tele);
            }
        }
    }

    private void getCars() {
        String url = StruckConfig.getUrlHostPrefix() + "transferCarController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        // Filters the candidate cars by the owner, the order and the car currently on it.
        params.put("carOwnerId", userid);
        params.put("orderId", orderId);
        params.put("carId", carId);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            ;

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (datas != null) {
                        // Old rows are dropped first, so each successful load replaces the list
                        // instead of adding to it.
                        datas.clear();
                    }
                    JSONArray rows = json.getJSONArray("rows");
                    int len = rows.length();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            JSONObject carObj = rows.getJSONObject(i);
                            // Rows are kept as JSON text and parsed again by the adapter at bind
                            // time.
                            datas.add(carObj.toString());
                        }
                    } else {
                        // An empty array still reaches setList below, so the shown list is cleared
                        // as well as the toast being shown.
                        showShortToast("没有符合条件的车辆!");
                    }
                    mAdapter.setList(datas);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortToast("获取车辆列表失败!");
                }
            }

            ;

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                hideWaitDialog();
            }

            ;

            @Override
            public void onFinish() {
                // Closes the wait dialog opened in onPreStart once the request ends.
                hideWaitDialog();
            }

            ;

        });
    }
}
