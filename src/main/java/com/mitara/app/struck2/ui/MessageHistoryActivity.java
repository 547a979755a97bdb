/*
 * Shows the user's message list of one type, requested with readFlag "1" added, and opens each
 * row's detail page in WebviewActivity. initView reads the "t" extra, sets the title and calls
 * refresh(), whose onRefresh runs http_myMsgs. http_myMsgs refills listData, which the adapter
 * also holds, with each response object kept as JSON text. The adapter parses that text when it
 * binds a row. Tapping a row only opens the detail page; nothing here marks messages.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.util.StruckUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class MessageHistoryActivity extends BaseActivity {
    /**
     * Same values that MessageActivity passes in the "t" extra. http_myMsgs sends the opposite
     * digit as msgType ("1" for MSGTYPE_SYSTEM, "0" for MSGTYPE_XIADAN).
     */
    public static final int MSGTYPE_SYSTEM=0;
    public static final int MSGTYPE_XIADAN=1;
    private int messagetype=MSGTYPE_SYSTEM;
    private LinearLayout linearLayout_l;
    private TextView textView_title;
    private XRecyclerView mRecyclerView;
    private StRecycleAdapter mAdapter;
    /**
     * This is the same instance handed to the adapter, so clearing and refilling it here changes
     * the adapter's rows directly.
     */
    private ArrayList<RecycleItem> listData;
    private TextView textView_text;
    private ImageView imageView_img;
    private View mEmptyView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_history;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {
        // Defaults to MSGTYPE_SYSTEM when the extra is absent. Any other value leaves the title
        // unset and sends no msgType.
        messagetype=getIntent().getIntExtra("t",MSGTYPE_SYSTEM);
        linearLayout_l=(LinearLayout)findViewById(R.id.linearLayout_l);
        textView_title=(TextView)findViewById(R.id.textView_title);
        if(messagetype==MSGTYPE_SYSTEM){
            textView_title.setText("系统消息");
        }else if(messagetype==MSGTYPE_XIADAN){
            textView_title.setText("做单消息");
        }
        mRecyclerView=(XRecyclerView)findViewById(R.id.recyclerview);
        textView_text=(TextView)findViewById(R.id.textView_text);
        imageView_img=(ImageView)findViewById(R.id.imageView_img);


        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        //设置空视图
        mEmptyView = findViewById(R.id.include_view_empty);
        mRecyclerView.setEmptyView(mEmptyView);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        // Loading more is off: a refresh always replaces the whole list, and onLoadMore only logs.
        mRecyclerView.setLoadingMoreEnabled(false);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                textView_text.setText("正在加载...");
                http_myMsgs();
            }

            @Override
            public void onLoadMore() {
                Logger.d("----onLoadMore---");
            }
        });
        listData=new ArrayList<>();
        mAdapter=new StRecycleAdapter(listData);
        mRecyclerView.setAdapter(mAdapter);
        // Starts the first load through onRefresh, the same path a user pull takes.
        mRecyclerView.refresh();

        findViewById(R.id.button_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerView.refresh();
                mRecyclerView.refreshComplete();
            }
        });

        //监听
        linearLayout_l.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles only the back row; a click from any other view id does nothing.
     */
    View.OnClickListener view_listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewid=view.getId();
            switch (viewid){
                case R.id.linearLayout_l:{
                    finish();
                }break;
            }
        }
    };

    /**
     * Same request as the list screen, plus readFlag "1". The refresh indicator is stopped in
     * every branch of both callbacks.
     */
    private void http_myMsgs(){
        String url= StruckConfig.getUrlHostPrefix()+"back/doNotNeedSession_myMsgs.action";
        HttpParams params= ApiHttpClient.getParams();
        params.put("userId",StruckConfig.getUserUid());
        if(messagetype==MSGTYPE_SYSTEM){
            params.put("msgType","1");
        }else if(messagetype==MSGTYPE_XIADAN){
            params.put("msgType","0");
        }
        // Sent for both types, after msgType.
        params.put("readFlag","1");
        ApiHttpClient.post(url,params,new HttpCallBack(){
            @Override
            public void onPreStart() {
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                // Decoded with the platform default charset.
                String ts=new String(t);
                Logger.d(url);
                Logger.json(ts);

                try {
                    JSONObject json=new JSONObject(ts);
                    // A missing success, msg or obj key throws into the catch block, which shows
                    // the failure text.
                    boolean success=json.getBoolean("success");
                    String msg=json.getString("msg");

                    if(success){
                        if(listData!=null){
                            // Clearing first means the response replaces the rows. An empty "obj"
                            // leaves no rows and sets the empty-data text.
                            listData.clear();
                        }

                        JSONArray array=json.getJSONArray("obj");
                        int rowscount=array.length();
                        if(rowscount>0){
                            for(int i=0,len=array.length();i<len;i++){
                                JSONObject obj=array.getJSONObject(i);
                                // The index i goes into type, and the JSON text is parsed again at
                                // bind time.
                                listData.add(new RecycleItem(i,obj.toString()));
                            }
                        }else{
                            textView_text.setText("暂无数据");
                        }
                        mAdapter.setList(listData);
                        mRecyclerView.refreshComplete();

                    }else{
                        textView_text.setText(msg);
                        showShortToast(msg);
                        mRecyclerView.refreshComplete();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows added before a bad entry stay visible. With entries [ok, ok,
                    // not-an-object], the first two rows show.
                    mAdapter.setList(listData);
                    textView_text.setText("加载失败");
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg=String.format("errorNo:%s\n%s",errorNo,strMsg);
                Logger.d(String.format("url:%s\nt:%s",url,msg));
                mRecyclerView.refreshComplete();

                // Only errorNo -1 changes the image: a message starting with
                // SocketTimeoutException sets the timeout icon, and any other non-null message
                // sets the network icon. Other codes only set the failure text.
                if(errorNo==-1){
                    if (strMsg != null) {
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                            imageView_img.setImageResource(R.drawable.icon_timeout);
                            textView_text.setText("请求超时");
                        } else {
                            imageView_img.setImageResource(R.drawable.icon_network_error);
                            textView_text.setText("网络信号不好");
                        }
                    }
                }else {
                    textView_text.setText("加载失败");
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Keeps the list by reference; setList swaps it and redraws all rows.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder>{
        private List<RecycleItem> list;

        public StRecycleAdapter(List<RecycleItem> list) {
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
        public void onBindViewHolder(ViewHolder holder, int position) {
            RecycleItem bean=list.get(position);

            String messageno="";
            // This local hides the activity field and holds the row's own type, or 0 if parsing
            // fails.
            int messagetype=0;

            try{
                JSONObject json=new JSONObject(bean.text);
                messageno=json.optString("messageno");
                messagetype=json.optInt("messagetype");
                String content=json.optString("content");
                // A row counts as read only when "baiduUserId" is exactly "1". A missing field
                // gives "", so the row shows as unread.
                boolean isRead=json.optString("baiduUserId").equals("1");

                // INVISIBLE keeps the dot's space so rows stay aligned.
                holder.imageView_redpoint.setVisibility(isRead==true?View.INVISIBLE:View.VISIBLE);
                holder.textView_title.setText(StruckUtils.getTitleByMsgtype(messagetype));
                holder.textView_content.setText(content);

                // getLong throws when appointsendtime is missing or not numeric. Then the time is
                // cleared, but messageno and messagetype still reach the click handler.
                long sendtime=json.getLong("appointsendtime");
                // Epoch milliseconds, shown in the device's time zone with no year.
                String datetext=new SimpleDateFormat("MM-dd HH:mm").format(new Date(sendtime));
                holder.textView_time.setText(datetext);
            }catch (JSONException e){
                e.printStackTrace();
                // Prevents a recycled holder from showing the previous row's time.
                holder.textView_time.setText("");
            }

            // Captured at bind time for the listener. They keep their initial values when the JSON
            // text fails to parse.
            final String msgNo=messageno;
            final int msgType=messagetype;
            View.OnClickListener view_listener=new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //打开详情
                    final String url=String.format("%sstruck2wechat/order/MyMessage.jsp?messageno=%s&messagetype=%s&userId=%s", StruckConfig.getUrlHost(),msgNo,msgType,StruckConfig.getUserUid());
                    Intent intent=new Intent(MessageHistoryActivity.this,WebviewActivity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("title","消息详情");
                    startActivity(intent);
                }
            };

            // Replaced on each bind so a recycled view opens the row it currently shows.
            holder.itemView.setOnClickListener(view_listener);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_message_item,viewGroup,false);
            ViewHolder holder=new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public LinearLayout linearLayout_c;
            public FrameLayout frameLayout_c;
            public ImageView imageView_redpoint;
            public TextView textView_title;
            public TextView textView_content;
            public TextView textView_time;

            public ViewHolder(View itemView) {
                super(itemView);
                linearLayout_c=(LinearLayout)itemView.findViewById(R.id.linearLayout_c);
                frameLayout_c=(FrameLayout)itemView.findViewById(R.id.frameLayout_c);
                imageView_redpoint=(ImageView)itemView.findViewById(R.id.imageView_redpoint);
                textView_title=(TextView)itemView.findViewById(R.id.textView_title);
                textView_content=(TextView)itemView.findViewById(R.id.textView_content);
                textView_time=(TextView)itemView.findViewById(R.id.textView_time);
            }
        }
    }

    /**
     * type is the row's index in the response, not a message type, and text is the raw JSON of
     * that row.
     */
    public class RecycleItem{
        public int type;
        public String text;

        private RecycleItem(int _type,String _text){
            type=_type;
            text=_text;
        }
    }

}
