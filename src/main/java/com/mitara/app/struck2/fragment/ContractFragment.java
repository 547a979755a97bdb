/*
 * Shows the current user's signed vehicle contracts in a RecyclerView and lets the user cancel any
 * one of them. onCreateView connects the list to a RouteAdapter that reads the shared rList, then
 * calls getMyContractList. That method posts the user id with signStatus 1, rebuilds rList from
 * the JSON rows and notifies the adapter. Tapping a row's cancel text opens a confirm dialog whose
 * positive button calls deleteRoute, and a true success flag removes the row and fetches the list
 * again. One ProgressDialog field is reused by the wait-dialog helpers, so show and hide calls act
 * on whichever dialog is current.
 */
package com.mitara.app.struck2.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class ContractFragment extends Fragment implements View.OnClickListener {
    // component
    private RecViewLinearLayoutManager layoutManager;
    private RecyclerView mRoute_list;
    private RouteAdapter mAdapter;
    // 使用ArrayList作为RecycleView的数据源
    private ArrayList<RecycleItem> rList = new ArrayList<RecycleItem>();

    private static final int FRESH_LIST = 1;
    private static final int FRESH_ARRLIST = 2;

    /**
     * Stays null until the first showWaitDialog call, then holds the latest dialog so later calls
     * can update or dismiss it.
     */
    private ProgressDialog progressDialog = null;
    protected Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The false argument leaves attaching the view to the fragment's host container.
        View view = inflater.inflate(R.layout.fragment_contract, container, false);
        mRoute_list = (RecyclerView) view.findViewById(R.id.route_list);
        // 添加自定义分割线
        int spacingInPixels = getResources().getDimensionPixelSize(
                R.dimen.list_item);
        // The list_item dimension becomes the bottom gap of every row and the top gap of the first
        // row.
        mRoute_list.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // init view
        layoutManager = new RecViewLinearLayoutManager(getActivity());
        mRoute_list.setLayoutManager(layoutManager);

        // The adapter keeps a reference to rList itself, so clearing or filling rList and then
        // notifying is enough to redraw the list.
        mAdapter = new RouteAdapter(rList);
        mRoute_list.setAdapter(mAdapter);
        // The request is asynchronous, so the list stays empty until onSuccess fills it.
        getMyContractList();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the top_left id is handled, and it closes the hosting activity; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.top_left:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
    /**
     * 获取列表数据
     */
    private void getMyContractList() {
        final String url = StruckConfig.getUrlHostPrefix()
                + "formalCarRegisterController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        params.put("id", userid);
        params.put("signStatus", 1);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // The dialog opened here is closed in onFinish, and also in onFailure; the second
                // close does nothing because hideWaitDialog checks isShowing.
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    if (rList != null) {
                        // Clearing first makes a refresh replace the rows instead of appending to
                        // them; if parsing fails partway, rows added before the failure remain.
                        rList.clear();
                    }
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    // Rows are read only when total is above zero, so total 0 leaves the list
                    // empty whatever rows holds. A missing "total", "rows", "carBrand" or "carId"
                    // key throws JSONException, and the catch below still notifies the adapter.
                    if (total > 0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            String carBrand = obj.getString("carBrand");
                            String carId = obj.getString("carId");
                            rList.add(new RecycleItem(carBrand,carId));
                        }
                    }
                    // The notify is required because the adapter reads the same rList that was
                    // just rebuilt.
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The list was already cleared, so a malformed body ends with the list showing
                    // whatever rows were parsed before the error, or none.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // For example, errorNo 404 with strMsg "Not Found" gives the text "errorNo:404"
                // and "Not Found" on two lines.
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
     * 取消合同
     * @param carId
     *  需要删除的item
     * @param i
     */
    private void deleteRoute(String carId, final int i) {
        // Unlike the list request, no wait dialog is shown for this call.
        final String url = StruckConfig.getUrlHostPrefix() + "formalCarRegisterController/doNotNeedSession_giveUpSign.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        // This endpoint takes the user id under the key "userid", not "id" as the list request
        // does.
        params.put("carId", carId);
        params.put("userid", userid);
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
                    // getBoolean throws when "success" is missing or not a boolean, and the catch
                    // leaves the list unchanged.
                    boolean success = json.getBoolean("success");
                    // A false flag shows no message and changes nothing on screen.
                    if(success){
                        showShortToast("取消成功");
                        // i is the position handed over by the row's confirm dialog; removing it
                        // redraws at once, before getMyContractList clears rList and rebuilds it
                        // from the server.
                        rList.remove(i);
                        mAdapter.notifyDataSetChanged();
                        getMyContractList();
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
                // No wait dialog was opened for this request, so only the toast is shown.
                showShortToast(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Does nothing when no dialog exists or it is already closed, so repeated calls have no
     * effect.
     */
    public void hideWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows msg and then closes the dialog after 800 ms.
     */
    protected void dismissDialog(String msg) {
        dismissDialog(msg, 800);
    }

    protected void dismissDialog() {
        hideWaitDialog();
    }

    /**
     * A null or empty msg skips showing and only schedules the close; delayTicks is a delay in
     * milliseconds for postDelayed on mHandler, so mHandler must be assigned before this is
     * called.
     */
    protected void dismissDialog(String msg, int delayTicks) {
        if (!StringUtils.isEmpty(msg)) {
            showWaitDialog(msg);
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                hideWaitDialog();
            }
        }, delayTicks);
    }

    public void showWaitDialog() {
        // Uses the R.string.loading text as the default message.
        showWaitDialog(getResources().getString(R.string.loading));
    }

    /**
     * carBrand is the text shown in the row, and carId is the value sent with a cancel request.
     */
    public class RecycleItem {
        public RecycleItem(String carBrand, String carId) {
            this.carBrand = carBrand;
            this.carId = carId;
        }
        public String carBrand;
        public String carId;
    }

    public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder> {

        /**
         * The list is kept by reference, so changes the fragment makes to it show after a notify.
         */
        public RouteAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView route_name;
            public TextView route_delete;

            public ViewHolder(View itemView) {
                super(itemView);
                route_name = (TextView) itemView.findViewById(R.id.route_name);
                route_delete = (TextView) itemView.findViewById(R.id.route_delete);
            }
        }

        private List<RecycleItem> list;

        /* 点击事件 */
        private OnRecycleViewItemClickListener listener;

        /**
         * Swapping in a new list breaks the link to the fragment's rList, so later refreshes of
         * rList are no longer displayed.
         */
        public void setList(List<RecycleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void setSelectedIndex(int index) {
            // Valid indexes run from 0 to count minus 1: with 3 items, index 3 throws with "only
            // in(0-2)", and on an empty list every index throws.
            if (index > getItemCount() - 1 || index < 0) {
                IndexOutOfBoundsException exception = new IndexOutOfBoundsException(
                        String.format("index value error, only in(0-%s)",
                                getItemCount() - 1));
                throw exception;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // bean and position are final so the click listeners created below can capture them.
            final RecycleItem bean = list.get(position);
            holder.route_name.setText(bean.carBrand);
            holder.route_delete.setText("取消合同");
            holder.route_delete.setTextColor(getResources().getColor(
					R.color.red));
            // 绑定点击事件
            holder.route_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Passes the carId and position captured for this row when it was
                            // bound.
                            deleteRoute(bean.carId,position);
                        }
                    };
                    String title = "取消合同";
                    String message = String.format("真的要取消[%s]的合同吗?", bean.carBrand);
                    String positiveText = "是";
                    String negativeText = "否";
                    // The five-argument overload supplies a negative button that does nothing.
                    showConfirmDialog(title, message, positiveText,negativeText, positiveListener);
                }
            });
        }

        /* 点击事件的set方法 */
        public void setOnItemClickListener(OnRecycleViewItemClickListener l) {
            this.listener = l;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // LayoutInflater.from指定写法
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.route_list_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
    }

    // 列表项间距
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap size in pixels, taken from the list_item dimension.
         */
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each row gets the bottom gap, so adjacent rows are separated by exactly one gap.
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space
            // between items
            if (parent.getChildPosition(view) == 0) {
                // 第一行才设置
                outRect.top = space;
            }
        }
    }

    public void showWaitDialog(String message) {
        // Returns without effect when the fragment is detached, for example when a network
        // callback arrives after the activity has gone.
        if (getActivity() == null) {
            return;
        }
        // Reuses an open dialog and changes its text instead of stacking a second dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            // A null title gives a dialog that shows only the message.
            progressDialog = ProgressDialog.show(getActivity(), null, message);
        }
    }

    protected void showConfirmInformation(String title, String message) {
        // Without a title, a leading newline adds space above the message.
        if (title == null) {
            message = "\n" + message;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("OK", null)
                .show();
    }

    protected void showConfirmInformation(String message) {
        showConfirmInformation(null, message);
    }

    protected void showShortToast(String message) {
        // Same detached guard as showWaitDialog, since a toast needs the activity as its context.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showConfirmDialog(String title, String message, String positiveText,String negativeText ,DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener)
    {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
    protected void showConfirmDialog(String title, String message, String positiveText,String negativeText ,DialogInterface.OnClickListener positiveListener)
    {
        // AlertDialog closes itself after any button click, so an empty listener is enough for the
        // negative button to dismiss it.
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        };
        showConfirmDialog(title, message, positiveText,negativeText, positiveListener, negativeListener);
    }


}
