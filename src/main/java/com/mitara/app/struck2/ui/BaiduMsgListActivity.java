/*
 * Shows stored push messages from the local KJDB database newest first, ten rows per page;
 * pull-to-refresh reloads page one and scrolling near the bottom appends the next page.
 * loadFirstPage and loadDbData run the same query with different offsets and turn each row into a
 * RecycleItem. They add these items to datas, the list the adapter also holds, then set the footer
 * text and hasMoreRows, which gates the scroll listener. Type-1 rows become plain items and type-2
 * rows are parsed as JSON. Tapping an item whose messagetype is 12 starts ActivityDialogJiaRuCedui
 * with that item's ids.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.db.BaiduPushMsg;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.TLog;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;
import com.mitara.app.struck2.widget.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJDB;

public class BaiduMsgListActivity extends BaseActivity {

    private SwipeRefreshLayout swiperefresh_c;

    private WrapRecyclerView recyclerview;
    StRecycleAdapter mAdapter;
    List<RecycleItem> datas;
    private LinearLayout linearLayout_l, linearLayout_ok;
    RecViewLinearLayoutManager layoutManager;
    /**
     * Set for the duration of loadFirstPage and checked by the refresh listener.
     */
    private boolean isrefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Rows per page, and also the threshold in both loaders: a page with fewer rows ends paging.
     */
    private int PAGE_SIZE = 10;
    /**
     * One-based page number; page n reads from offset (n - 1) * PAGE_SIZE, so page 3 starts at row
     * 20.
     */
    private int pageIndex = 1;
    private View footerView, footerProgressBar;
    private TextView footerTextView;
    /**
     * The footer's text from its inflated layout, captured before any load changes it so that a
     * full page can restore it.
     */
    private CharSequence footerDefaultText;
    /**
     * False until a load returns a full page; the scroll listener requests another page only while
     * this is true.
     */
    private boolean hasMoreRows = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baidu_msg_list;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView() {
        swiperefresh_c = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_c);
        recyclerview = (WrapRecyclerView) findViewById(R.id.recyclerview);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        linearLayout_ok = (LinearLayout) findViewById(R.id.linearLayout_ok);

        swiperefresh_c.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Inflating with no root drops the footer's XML layout params, so its width and height are
        // set explicitly after it is added.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_recyclerview_footer, null, false);
        footerProgressBar = footerView.findViewById(R.id.foot_progress);
        footerTextView = (TextView) footerView.findViewById(R.id.foot_textView);
        footerDefaultText = footerTextView.getText();
        recyclerview.addFootView(footerView);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        // The adapter keeps this exact list, so the loaders must change it in place for their rows
        // to show.
        datas = new ArrayList<RecycleItem>();

        layoutManager = new RecViewLinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new StRecycleAdapter(datas);
        mAdapter.setOnItemClickListener(recyleItemListener);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, null));
        recyclerview.setAdapter(mAdapter);


        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_ok.setOnClickListener(view_listener);
        swiperefresh_c.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skips a refresh while a first-page load is flagged as running; otherwise page
                // one is reloaded from scratch.
                if (isrefreshing) {
                    TLog.log("ignore manually update!");
                } else {
                    loadFirstPage();
                }
            }

        });

        recyclerview.setOnScrollListener(recycleScrollListener);
    }

    RecyclerView.OnScrollListener recycleScrollListener = new RecyclerView.OnScrollListener() {

        // Becomes true after any downward scroll and stays true; the state-change callback below
        // reads it.
        boolean scrollDown = false;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                scrollDown = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);

            // Runs on every scroll state change. Example: with totalItemCount 10, if scrolling
            // settles to idle with position 8 or 9 as the last visible item after a downward
            // scroll and hasMoreRows is true, the next page loads.
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            TLog.log(String.format("lastVisibleItem=%s,totalItemCount=%s", lastVisibleItem,totalItemCount));
            // 判断是否滚动到底部，并且是向下滚动
            if (hasMoreRows && newState == RecyclerView.SCROLL_STATE_IDLE
                    && (lastVisibleItem) >= totalItemCount - 2 && scrollDown)
            {
                // The page number is advanced before loading, and loadDbData turns it into the
                // offset.
                pageIndex++;
                TLog.log("pageIndex="+pageIndex);
                footerTextView.setText("正在加载");
                loadDbData(PAGE_SIZE, pageIndex);
            }
        }
    };

    View.OnClickListener view_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            // Only the top-left area has a case; linearLayout_ok is wired to this listener too,
            // but it falls to default and nothing happens.
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };



    @Override
    public void initData() {
        // initData loads page one; later pages come only from the scroll listener.
        loadFirstPage();
    }

    private void loadFirstPage()
    {
        // Clearing in place keeps the list shared with the adapter; a new list is made only if
        // none exists yet.
        if(datas == null)
            datas = new ArrayList<RecycleItem>();
        else
            datas.clear();
        pageIndex = 1;

        isrefreshing = true;
        KJDB kjdb = KJDB.create(this);
        // The limit and offset are passed inside the order-by argument; with PAGE_SIZE 10 this
        // reads the ten highest ids.
        String orderByStr = String.format("id desc limit %s offset %s",PAGE_SIZE, 0);
        TLog.log(orderByStr);
        List<BaiduPushMsg> msgDatas = kjdb.findAllByWhere(BaiduPushMsg.class, "1=1", orderByStr);
        for (BaiduPushMsg d : msgDatas) {
            TLog.log("message:" + d.getMessage());
            TLog.log("ContentString:" + d.getCustomContentString());
            // Type-1 rows become items with messagetype -2 and empty ids, so clicking them never
            // opens the dialog; rows of any type other than 1 or 2 are skipped.
            if (d.getType() == 1) {
                String content = String.format("%s\n接收时间:%s", getSimpleMsg(d.getMessage()), d.getRecetimeText());
                TLog.log(content);
                datas.add(new RecycleItem(1, content,-2,"","","",""));
                continue;
            }
            if (d.getType() == 2) {
                String content = String.format("%s\n接收时间:%s", getSimpleMsg(d.getMessage()), d.getRecetimeText());
                TLog.log(content);

                String message = d.getMessage();
                try
                {
                    // A type-2 row whose message is not JSON or has no integer messagetype throws
                    // here and is left out of the list, although it still counts toward the page
                    // size.
                    JSONObject json = new JSONObject(message);
                    int messagetype = json.getInt("messagetype");
                    String messageno = json.optString("messageno");
                    String userid = json.optString("userId");
                    String carId = json.optString("carId");
                    String excepId = json.optString("excepId");

                    datas.add(new RecycleItem(1, content,messagetype,messageno,userid,carId,excepId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        // Rebinding every row also renumbers the rows, because their labels come from position.
        mAdapter.notifyDataSetChanged();
        // The footer text follows the number of rows read, not the number of items added. A full
        // page restores the footer's initial text.
        if (msgDatas.size() == 0) {
            footerTextView.setText("没有数据");
        } else if (msgDatas.size() < PAGE_SIZE) {
            footerTextView.setText("已加载全部");
        } else {
            footerTextView.setText(footerDefaultText);
        }
        // A full page (10 rows) keeps paging enabled; fewer rows end it until the next refresh.
        hasMoreRows = msgDatas.size() >= PAGE_SIZE;
        // Stops the pull-to-refresh spinner whether this load came from the gesture or from
        // initData.
        swiperefresh_c.setRefreshing(false);
        isrefreshing = false;
    }



    private void loadDbData(int pageSize,int page)
    {
        // A load requested before initView has created datas is ignored.
        if (datas == null)
            return;

        isLoadingMore = true;
        KJDB kjdb = KJDB.create(BaiduMsgListActivity.this);
        // Example: pageSize 10 and page 2 give offset 10, so the query reads rows 11 to 20 in
        // id-descending order.
        String orderByStr = String.format("id desc  limit %s offset %s", pageSize, (page - 1) * pageSize);
        TLog.log(orderByStr);
        List<BaiduPushMsg> msgDatas = kjdb.findAllByWhere(BaiduPushMsg.class, "1=1", orderByStr);

        // Same conversion as loadFirstPage; new items are appended after the ones already shown.
        for (BaiduPushMsg d : msgDatas) {
            TLog.log("message:" + d.getMessage());
            TLog.log("ContentString:" + d.getCustomContentString());
            if (d.getType() == 1) {
                String content = String.format("%s\n接收时间:%s", getSimpleMsg(d.getMessage()), d.getRecetimeText());
                TLog.log(content);
                datas.add(new RecycleItem(1, content,-2,"","","",""));
                continue;
            }
            if (d.getType() == 2) {
                String content = String.format("%s\n接收时间:%s", getSimpleMsg(d.getMessage()), d.getRecetimeText());
                TLog.log(content);
                String message = d.getMessage();
                try
                {
                    JSONObject json = new JSONObject(message);
                    int messagetype = json.getInt("messagetype");
                    String messageno = json.optString("messageno");
                    String userid = json.optString("userId");
                    String carId = json.optString("carId");
                    String excepId = json.optString("excepId");

                    datas.add(new RecycleItem(1, content,messagetype,messageno,userid,carId,excepId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        mAdapter.notifyDataSetChanged();
        // Unlike the first page, an empty result here shows the loaded-all text rather than the
        // no-data text, because this path runs only after an earlier full page.
        if (msgDatas.size() < pageSize) {
            footerTextView.setText("已加载全部");
        } else {
            footerTextView.setText(footerDefaultText);
        }
        hasMoreRows = msgDatas.size() >= pageSize;
        swiperefresh_c.setRefreshing(false);
        isLoadingMore = false;
    }


    /**
     * Display item for one message. The loaders always pass type 1, and dataStr is the shown text.
     * The remaining fields come from a type-2 message's JSON and feed the click handler.
     */
    public class RecycleItem {
        /**
         * The constructor leaves drawableId and bg_drawableid at 0, so the adapter's icon branches
         * are skipped for items built here.
         */
        public int drawableId, bg_drawableid,type;
        public String dataStr;
        public int messagetype;
        public String messageno;
        public String userid;
        public String carId;
        public String excepId;

        public RecycleItem(int type,String dataStr,int messagetype,String messageno,String userid,String carId,String excepId) {
            super();
            this.type = type;
            this.dataStr = dataStr;

            this.messagetype = messagetype;
            this.messageno = messageno;
            this.userid = userid;
            this.carId = carId;
            this.excepId = excepId;
        }
    }

    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

        private List<RecycleItem> list;
        private OnRecycleViewItemClickListener listener;

        public StRecycleAdapter(List<RecycleItem> list) {
            super();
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
            if (bean.drawableId != 0) {
                holder.imageView_icon.setImageResource(bean.drawableId);
            }

            if (bean.bg_drawableid != 0) {
                holder.imageView_icon.setBackgroundResource(bean.bg_drawableid);
            }
            // The icon is hidden on every row, whatever resources were set just above.
            holder.imageView_icon.setVisibility(View.GONE);
            // Labels are one-based: the item at position 0 shows as "1." followed by its text.
            holder.textView_title.setText((position + 1) + "." + bean.dataStr);
            // Captures this bind's position and item; a click does nothing until a listener is
            // set.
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

        public void setOnItemClickListener(
                OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                             int position) {
            // Rows reuse the drawer menu-item layout, and ViewHolder looks up its container, icon
            // and title once per inflated view.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.view_drawer_menu_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout linearLayout_c;
            public ImageView imageView_icon;
            public TextView textView_title;

            public ViewHolder(View itemView) {
                super(itemView);
                linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
                imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
                textView_title = (TextView) itemView.findViewById(R.id.textView_title);
            }
        }
    }
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {

        @Override
        public void onItemClick(View v, int position, Object object) {

            // Only messagetype 12 triggers an action; other items are just logged.
            RecycleItem bean = (RecycleItem) object;
            TLog.log(bean.type+bean.dataStr);

            if(bean.messagetype==12){ //加入车队申请

                Intent intent = new Intent(BaiduMsgListActivity.this, ActivityDialogJiaRuCedui.class);
                intent.putExtra("messagetype", bean.messagetype);
                intent.putExtra("messageno", bean.messageno);//消息编号
                // The extra named userid takes the item's excepId, and the item's userid is sent
                // as carUserId.
                intent.putExtra("userid", bean.excepId);//申请人Id，userid
                intent.putExtra("carId", bean.carId);
                intent.putExtra("carUserId", bean.userid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        }
    };

    /**
     * Builds the display text from a message's JSON as two lines: its description, then its
     * content when present and not null. If the text is not JSON or lacks an integer messagetype,
     * the catch path returns an empty string. The item then shows an empty first line above the
     * receive time.
     */
    private String getSimpleMsg(String txt) {
        try {
            JSONObject json = new JSONObject(txt);
            String description = json.optString("description");
            int messagetype = json.getInt("messagetype");
            String messageno = json.optString("messageno");
            String userid = json.optString("userid");
            String carId = json.optString("carId");
            String channelId = json.optString("channelId");
            String orderId = "";
            if (!json.isNull("orderId")) {
                orderId = json.getString("orderId");
            }
            // A missing or JSON-null content becomes an empty string instead of throwing.
            String content = json.isNull("content") ? "" : json.getString("content");


            return String.format("内容:%s\n%s", description, content);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return "";
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
