/*
 * Shows the ratings left for one party: a header with name, photo, order count, average score and
 * total, and a scrollable list of dated, scored comments. initView reads the launch extras and
 * binds the views. initData builds the adapter over the shared aList and starts the first fetch.
 * getTaskList posts to an endpoint chosen by roleId, clears and refills aList from the JSON reply,
 * and hands the list back to the adapter. Swipe-to-refresh and the empty view's button both rerun
 * that same fetch.
 */
package com.mitara.app.struck2.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.CircleImageView;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.EmptyRecyclerView;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class AllEvaluateActivity extends BaseActivity {
    private SwipeRefreshLayout fresh;
    private EmptyRecyclerView myListView;
    private RecViewLinearLayoutManager layoutManager;
    /**
     * Backing list shared by reference with the adapter. Each successful fetch clears and refills
     * it in place, then passes it back to the adapter through setList.
     */
    private List<RecycleItem> aList = new ArrayList<>();
    private FromAllAdapter myAdapter;
    private View mEmptyView;
    private ImageView iv_empty;
    private TextView tv_empty, tv_ok;

    private TextView mUse_name, mNum, mScore, mAll_eva, tishi, mTop_title;
    private CircleImageView mUserPhoto;
    private LinearLayout top_left, mMain_line, linearLayout_tishi;
    /**
     * roleId selects both the endpoint and the counter label in getTaskList. byEvaluationId is
     * sent as the request parameter naming whose evaluations to load.
     */
    private String roleId = "", byEvaluationId, orderId;

    private String name;
    /**
     * Stays -1 only when the activity starts with no extras. A value of 0 switches to the
     * own-profile view: the stored user name, the "我的评价" title and the login user's photo.
     */
    private int location = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_evaluate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
        }
    }

    @Override
    public void initView() {

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            roleId = bd.getString("roleId");
            byEvaluationId = bd.getString("byEvaluationId");
            orderId = bd.getString("orderId");
            // Bundle.getInt returns 0 for a missing key, so extras that lack "location" are
            // treated as the own-profile view.
            location = bd.getInt("location");
        }
        myListView = (EmptyRecyclerView) findViewById(R.id.cz_list);
        fresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        layoutManager = new RecViewLinearLayoutManager(this);
        myListView.setLayoutManager(layoutManager);// 给recyleview设置布局管理器.

        fresh.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mUserPhoto = (CircleImageView) findViewById(R.id.userPhoto);
        mUse_name = (TextView) findViewById(R.id.use_name);
        mNum = (TextView) findViewById(R.id.num);
        mScore = (TextView) findViewById(R.id.score);
        mAll_eva = (TextView) findViewById(R.id.all_eva);
        tishi = (TextView) findViewById(R.id.tishi);

        mTop_title = (TextView) findViewById(R.id.top_title);
        top_left = (LinearLayout) findViewById(R.id.top_left);

        mMain_line = (LinearLayout) findViewById(R.id.main_line);
        linearLayout_tishi = (LinearLayout) findViewById(R.id.linearLayout_tishi);

        top_left.setOnClickListener(this);

        // This branch fixes the header name and title. initData repeats the same location test to
        // decide whether to load a photo.
        if (location == 0) {
            String names = StruckConfig.getUserName();
            mUse_name.setText(names);
            mTop_title.setText("我的评价");
        } else {
            // Any location other than 0 reads the shown name from the extras. When no extras arrived
            // at all (-1), the name is left empty.
            name = bd != null ? bd.getString("name") : null;
            mTop_title.setText("查看评价");
            mUse_name.setText(name);
        }

    }

    @Override
    public void initData() {
        initEmptyView();
        KJBitmap kjb = new KJBitmap();
        String userImage = "";
        try {
            // Any exception while reading the login user leaves userImage empty, so no photo is loaded.
            userImage = AppContext.loginUser.getUserImage();
        } catch (Exception e) {
        }
        // The photo loads only in the own-profile view. A literal "null" string from the user
        // record is treated like an empty path and skipped.
        if (location == 0 && !TextUtils.isEmpty(userImage)
                && !userImage.equals("null")) {
            // userImage is a path relative to the configured host, so the host is prepended to
            // build the full image address.
            kjb.display(mUserPhoto, StruckConfig.getUrlHost() + userImage, 0, 0);
        }
        // The adapter receives the same aList reference that getTaskList later fills.
        myAdapter = new FromAllAdapter(aList);
        myAdapter.setOnItemClickListener(recyleItemListener);
        myListView.addItemDecoration(new DividerItemDecoration(this, null));//添加分割线
        myListView.setAdapter(myAdapter);// 给recyleview设置适配器

        // Initial load. The refresh listener below reuses the same request, so a pull re-fetches
        // and replaces the list.
        getTaskList();

        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskList();
            }
        });
    }

    private void initEmptyView() {
        mEmptyView = findViewById(R.id.id_empty_view);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry button on the empty placeholder, which simply reissues the fetch.
                getTaskList();
            }
        });

        // The list is given the placeholder so it has a view to show when it has no rows.
        myListView.setEmptyView(mEmptyView);
        iv_empty.setBackgroundResource(R.drawable.icon_no_evaluate);
        tv_empty.setText("暂时没有评价!");
    }

    /**
     * Builds the request from roleId and byEvaluationId and posts it. On success it rebuilds aList
     * and the header; on failure it only clears the wait dialog and the refresh spinner.
     */
    private void getTaskList() {
        String url = "";
        HttpParams params = ApiHttpClient.getParams();

        // "sj" sends memo 1 and "cz" sends memo 2, each to its own endpoint. Any other roleId
        // leaves url empty and sends no memo.
        if (roleId.equals("sj")) {
            params.put("memo", 1);
            url = StruckConfig.getUrlHostPrefix() + "evaluateController/doNotNeedSession_datagridSjByHuoZhu.action";
        } else if (roleId.equals("cz")) {
            url = StruckConfig.getUrlHostPrefix() + "evaluateController/doNotNeedSession_datagridCzByHuoZhu.action";
            params.put("memo", 2);
        }
        params.put("byEvaluationId", byEvaluationId);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(String.format("url:%s\nt:%s", "", t));
                try {
                    JSONObject json = new JSONObject(t);

                    // This read happens before the clear. If "total" is missing, the JSONException
                    // skips the clear, and the old rows are redisplayed by setList below.
                    int total = json.getInt("total");
                    // Clearing before the refill keeps a repeated refresh from appending duplicate
                    // rows.
                    if (aList != null) {
                        aList.clear();
                    }
                    // With rows present, the tip bar is hidden and the header block shown. With
                    // total 0, only the tip bar is switched on, and mMain_line keeps whatever
                    // visibility it already had.
                    if (total > 0) {
                        linearLayout_tishi.setVisibility(View.GONE);
                        mMain_line.setVisibility(View.VISIBLE);
                        JSONArray arr = json.getJSONArray("rows");
                        String orders = json.getString("orders");
                        String avg = json.getString("avg");
                        // The total is read again as a string, only for the "全部评价(n)" label. For
                        // example, total 5 shows "全部评价(5)".
                        String totals = json.getString("total");

                        // The counter label depends on the role. An empty "orders" value is shown
                        // as "0", so orders "" gives "接单次数:0" for "cz".
                        if (roleId.equals("cz")){
                            mNum.setText("接单次数:" + (StringUtils.isEmpty(orders) ? "0" : orders));
                        } else if (roleId.equals("sj")){
                            mNum.setText("做单次数:" + (StringUtils.isEmpty(orders) ? "0" : orders));
                        }
                        mScore.setText(avg);
                        mAll_eva.setText("全部评价(" + totals + ")");

                        // Each row must carry text, occurtime and score. A row missing any of them
                        // throws, and the loop stops, keeping the rows added before it.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            String text = obj.getString("text");
                            String occurtime = obj.getString("occurtime");
                            int score = obj.getInt("score");
                            aList.add(new RecycleItem(text, occurtime, score));
                        }
                    } else {
                        linearLayout_tishi.setVisibility(View.VISIBLE);

                        tishi.setText("暂无评价");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the adapter is refreshed and the spinner stopped
                // even after a parse error.
                myAdapter.setList(aList);
                fresh.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String.format("errorNo:%s\n%s", errorNo, strMsg);
                // Hides the dialog and stops the spinner directly on failure, just as onFinish
                // does.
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
     * Binds RecycleItem entries to the from_cz_list row layout. It reports row taps through an
     * optional listener.
     */
    private class FromAllAdapter extends RecyclerView.Adapter<FromAllAdapter.ViewHolder> {
        private OnRecycleViewItemClickListener listener;
        private List<RecycleItem> list;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView mTime;
            public RatingBar mRatingBar;
            public TextView mContent;


            public ViewHolder(View itemView) {
                super(itemView);

                mTime = (TextView) itemView.findViewById(R.id.time);
                mRatingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
                mContent = (TextView) itemView.findViewById(R.id.content);
            }

        }

        public FromAllAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        /**
         * Replaces the held reference and redraws every row, since no per-item change is tracked.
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

            // occurtime is a millisecond timestamp
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String mTime = bean.occurtime;

            String d = "";
            // An empty or "null" timestamp leaves the time label blank. Otherwise the text is
            // parsed as a long, so a non-numeric value throws NumberFormatException.
            if (!TextUtils.isEmpty(mTime) && !mTime.equals("null")) {
                Long time = new Long(mTime);
                d = format.format(time);
            }

            holder.mTime.setText(d);
            holder.mContent.setText(bean.text);
            // The integer score widens to the float rating. A score of 4 fills four stars, given
            // enough stars in the bar.
            holder.mRatingBar.setRating(bean.score);

            // The listener captures the position and item as they were at bind time, so a tap
            // reports those values.
            View.OnClickListener view_listener = new View.OnClickListener() {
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

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // The parent is passed for layout parameters, with attachToRoot false because
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.from_cz_list, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }
    }

    /**
     * Holds one parsed evaluation row. occurtime stays a raw string until the adapter formats it.
     */
    private class RecycleItem {
        private String text, occurtime;
        private int score;

        public RecycleItem(String text, String occurtime, int score) {
            this.text = text;
            this.occurtime = occurtime;
            this.score = score;
        }
    }

    /**
     * The adapter passes the RecycleItem bound at the tapped position as object, which is why the
     * cast matches.
     */
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            RecycleItem item = (RecycleItem) object;

        }
    };
}
