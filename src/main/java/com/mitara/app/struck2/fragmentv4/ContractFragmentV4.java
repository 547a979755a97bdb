/*
 * Lists rows returned for the current user and lets the user give one up. afterCreate wires a
 * RecyclerView to a RouteAdapter backed by rList, then getMyContractList posts the user id with
 * signStatus 1, sorted by orderId descending, and rebuilds rList from the "rows" array of the JSON
 * reply. A row's action text opens a confirm dialog whose positive button calls deleteRoute, which
 * posts the giveUpSign action and, if the reply reports success, removes the row and reloads the
 * whole list. rList is the same object the adapter reads, so every change to it is followed by an
 * adapter notify. The class also carries its own wait dialog, toast and alert helpers.
 */
package com.mitara.app.struck2.fragmentv4;

import android.app.AlertDialog;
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

public class ContractFragmentV4 extends BaseFragment implements View.OnClickListener {
    /**
     * Passed by reference to RouteAdapter and only ever cleared, appended to or trimmed, never
     * reassigned, so the adapter always sees its current contents after a notify.
     */
    private ArrayList<RecycleItem> rList = new ArrayList<RecycleItem>();
    private RouteAdapter mAdapter;
    private RecyclerView mRoute_list;
    private RecViewLinearLayoutManager layoutManager;

    /**
     * Read only by dismissDialog(msg, delayTicks) to schedule the delayed hide.
     */
    protected Handler mHandler;
    /**
     * The single wait dialog; null until showWaitDialog first creates it, then reused while it is
     * showing.
     */
    private ProgressDialog progressDialog = null;
    private static final int FRESH_LIST = 1;
    private static final int FRESH_ARRLIST = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contract;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mRoute_list = (RecyclerView) mRootView.findViewById(R.id.route_list);

        // Spacing from the list_item dimension, applied by SpacesItemDecoration below every row
        // and above the first.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.list_item);
        mRoute_list.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        // The layout manager and adapter are set before the request starts, so the reply only has
        // to fill rList and notify.
        layoutManager = new RecViewLinearLayoutManager(getActivity());
        mRoute_list.setLayoutManager(layoutManager);
        mAdapter = new RouteAdapter(rList);
        mRoute_list.setAdapter(mAdapter);

        getMyContractList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                getActivity().finish();
                break;
        }
    }

    /**
     * Callbacks run as onPreStart (show the wait dialog), then onSuccess or onFailure, then
     * onFinish (hide it). onFailure and onFinish both hide the dialog; the second call does
     * nothing because hideWaitDialog checks isShowing.
     */
    private void getMyContractList() {
        final String url = StruckConfig.getUrlHostPrefix()
                + "formalCarRegisterController/doNotNeedSession_datagrid.action";
        //call request api
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();

        // The user id goes under the key "id" here, whereas deleteRoute sends it under "userid".
        params.put("id", userid);
        params.put("signStatus", 1);
        params.put("sort", "orderId");
        params.put("order", "desc");

        ApiHttpClient.post(url,
                params,
                new HttpCallBack() {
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
                            if (rList != null) {
                                // The list is cleared before parsing so a refresh does not append
                                // duplicates. If parsing throws, the list stays cleared and the
                                // adapter is notified from the catch block.
                                rList.clear();
                            }

                            JSONObject json = new JSONObject(t);
                            // getInt and getJSONArray throw if "total" or "rows" is missing, which
                            // skips straight to the catch block with rList already cleared.
                            int total = json.getInt("total");
                            JSONArray rows = json.getJSONArray("rows");
                            // The loop is bounded by rows.length(), not by total: total 5 with 3
                            // rows yields 3 items, and total 0 leaves the list empty even if rows
                            // has entries.
                            if (total > 0) {
                                for (int i = 0; i < rows.length(); i++) {
                                    JSONObject obj = rows.getJSONObject(i);

                                    // getString throws JSONException on a missing key. That ends
                                    // the loop, keeping the rows added so far, and the catch
                                    // block notifies the adapter.
                                    String carBrand = obj.getString("carBrand");
                                    String carId = obj.getString("carId");

                                    //init data collection;
                                    rList.add(new RecycleItem(carBrand, carId));
                                }
                            }
                            // One full refresh after the rebuild, since the list may have changed
                            // in size and content.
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

                        // With errorNo 404 and strMsg "Not Found" this yields "errorNo:404\nNot
                        // Found"; %s formats the int as its decimal text.
                        String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                        Logger.d(String.format("url:%s\nt:%s", url, msg));
                        showShortToast(msg);
                        dismissDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissDialog();
                    }
                }
        );
    }

    /**
     * Unlike the list load, this request shows no wait dialog: onPreStart and onFinish are empty.
     */
    private void deleteRoute(final String carId, final int position) {
        final String url = StruckConfig.getUrlHostPrefix()
                + "formalCarRegisterController/doNotNeedSession_giveUpSign.action";
        final HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        params.put("carId", carId);
        params.put("userid", userid);

        ApiHttpClient.post(url,
                params,
                new HttpCallBack() {
                    @Override
                    public void onPreStart() {
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Logger.d(url);
                        Logger.json(t);

                        try {
                            // A missing "success" key throws JSONException, which is reported the
                            // same way as a false value.
                            JSONObject j = new JSONObject(t);
                            boolean success = j.getBoolean("success");
                            // When success is false, a message is shown and the list is left
                            // unchanged.
                            if (success) {
                                showShortToast("取消成功");
                                // position is the one captured when the row was bound, so it is
                                // used only if it still holds this carId. The reload that follows
                                // clears and rebuilds rList from the server either way.
                                if (position >= 0 && position < rList.size()
                                        && carId != null && carId.equals(rList.get(position).carId)) {
                                    rList.remove(position);
                                    mAdapter.notifyItemRemoved(position);
                                }
                                // Reloads even after the local removal, so the list ends up
                                // matching the server regardless of whether the position check
                                // passed.
                                getMyContractList();//refresh list ..
                            } else {
                                showShortToast("取消失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showShortToast("取消失败");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // Failure only shows the error text; rList and the adapter are left as
                        // they were.
                        super.onFailure(errorNo, strMsg);

                        String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                        Logger.d(String.format("url:%s\nt:%s", url, msg));
                        showShortToast(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );
    }


    /**
     * Reads whichever list it was last given; the constructor and setList keep the caller's list
     * object rather than copying it, so callers must notify after changing it.
     */
    public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder> {
        private List<RecycleItem> list;
        private OnRecycleViewItemClickListener listener;

        public RouteAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        /**
         * Replaces the backing list and refreshes every row in one step.
         */
        public void setList(List<RecycleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void setSelectedIndex(int index) {
            if (index > getItemCount() - 1 || index < 0) {
                String msg = String.format("index value error, only in(0-%s)", getItemCount()
                        - 1);
                new IndexOutOfBoundsException(msg);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Only carBrand is displayed; carId is kept on the item solely so the delete request
            // can name the row.
            final RecycleItem bean = this.list.get(position);
            holder.route_name.setText(bean.carBrand);

            holder.route_delete.setText("取消合同");
            holder.route_delete.setTextColor(getResources().getColor(R.color.red));
            // A new listener is set on every bind so it captures this row's bean and position; a
            // recycled holder drops the listener from its previous row.
            holder.route_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only from the dialog's positive button, so nothing is sent
                            // unless the user confirms.
                            deleteRoute(bean.carId, position);
                        }
                    };
                    String title = "取消合同";
                    // With carBrand "ABC" the brand appears inside the square brackets of the
                    // prompt, as [ABC].
                    String message = String.format("真的要取消[%s]的合同吗?", bean.carBrand);
                    String positiveText = "是";
                    String negativeText = "否";
                    ContractFragmentV4.this.showConfirmDialog(title, message,
                            positiveText, negativeText,
                            positiveListener
                    );
                }
            });
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflating against the parent with attachToRoot false gives the row its layout params
            // while leaving the attach to the RecyclerView.
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.route_list_item, viewGroup, false);
            final ViewHolder holder = new ViewHolder(view);
            return holder;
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
    }

    /**
     * One row parsed from the "rows" array: the text shown and the id sent to giveUpSign.
     */
    public class RecycleItem {
        public String carBrand;
        public String carId;

        public RecycleItem(String carBrand, String carId) {
            this.carBrand = carBrand;
            this.carId = carId;
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Every row gets the gap below it and only the first also gets it above; with a 10 px
            // space the first row has 10 px top and bottom, the others 10 px bottom, so gaps
            // between rows equal the edge gaps.
            outRect.bottom = space;
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }

    @Override
    public void hideWaitDialog() {
        // Does nothing if the dialog was never created or is already hidden, so it can be called
        // more than once in a row.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void dismissDialog(final String msg) {
        // Shows msg if non-empty, then hides the dialog after a fixed 800 ms.
        dismissDialog(msg, 800);
    }

    protected void dismissDialog() {
        hideWaitDialog();
    }

    protected void dismissDialog(final String msg, int delayTicks) {
        // An empty or null msg skips the update, so the dialog keeps its current text until the
        // delayed hide.
        if (!StringUtils.isEmpty(msg))
            showWaitDialog(msg);

        // postDelayed takes milliseconds, so delayTicks 800 hides the dialog about 0.8 s later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWaitDialog();
            }
        }, delayTicks);
    }

    public void showWaitDialog() {
        // Uses the loading string resource as the default message.
        showWaitDialog(getResources().getString(R.string.loading));
    }

    @Override
    public void showWaitDialog(String message) {
        // If a dialog is already visible its text is changed instead of opening a second one, so
        // repeated calls never stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(getActivity(), null, message);
        }
    }

    /**
     * 显示确认提示消息框
     *
     * @param title
     * @param message
     */
    protected void showConfirmInformation(String title, String message) {
        // With no title the message is pushed down one line by a leading newline; with a title it
        // is shown unchanged.
        message = title == null ? ("\n" + message) : message;
        new AlertDialog.Builder(getActivity()).setMessage(message)
                .setTitle(title).setPositiveButton("OK", null).show();
    }

    /**
     * 显示确认提示消息框
     *
     * @param message
     */
    protected void showConfirmInformation(String message) {
        // Passes a null title, which takes the leading-newline branch above.
        showConfirmInformation(null, message);
    }

    protected void showShortToast(final String message) {
        // Network callbacks can arrive after the fragment has left its activity; with no activity
        // there is no context, so the toast is skipped.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showConfirmDialog(String title, String message,
                                     String positiveBtnText, String negativeBtnText,
                                     DialogInterface.OnClickListener positiveListener,
                                     DialogInterface.OnClickListener negativeListener) {
        // Both buttons use the given listeners; AlertDialog dismisses the dialog after either
        // button's listener runs.
        new AlertDialog.Builder(getActivity())
                .setMessage(message).setTitle(title)
                .setPositiveButton(positiveBtnText, positiveListener)
                .setNegativeButton(negativeBtnText, negativeListener).show();
    }

    protected void showConfirmDialog(String title, String message,
                                     String positiveBtnText, String negativeBtnText,
                                     DialogInterface.OnClickListener positiveListener) {
        // An empty listener, so the negative button only closes the dialog.
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        showConfirmDialog(title, message,
                positiveBtnText, negativeBtnText,
                positiveListener, negativeListener);
    }
}
