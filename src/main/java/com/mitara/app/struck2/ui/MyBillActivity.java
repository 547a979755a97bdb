/*
 * Shows two lists for the user id from StruckConfig in one pull-to-refresh list, switched by two
 * tabs: fund stream records and order bills. initData reads roleId from the launching intent and
 * loads tab 0. After that, selectTab and the refresh listener call fUserFund or fUserFund2
 * depending on curSelectIndex. Each request posts its filters, stores every returned JSON row as a
 * string in the shared datas list, sets the adapter's type (1 for fund rows, 2 for order rows) and
 * passes the list to the adapter. StRecycleAdapter parses each string with Gson into Bill1 or
 * Business1 according to that type, both to fill the row and to pick the detail screen a tap
 * opens.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.mitara.app.struck2.bean.remote.Bill1;
import com.mitara.app.struck2.bean.remote.Business1;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.StruckUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Every view field is looked up in initView, so initView must run before any request callback or
 * tab switch touches them.
 */
public class MyBillActivity extends BaseActivity {

	private XRecyclerView mRecyclerView;


	/**
	 * Status text and image updated by the request callbacks to report loading, empty, timeout,
	 * network or load failures.
	 */
	private TextView textView_text;
	private ImageView imageView_img;
	private View mEmptyView;


	private LinearLayout linearLayout_l;
	private TextView textView_bzj;
	private TextView textView_xyzh;
	private TextView textView_zdsx;
 private StRecycleAdapter mAdapter;
 /**
  * Initial backing list given to the adapter; the first successful request swaps it for datas
  * through setList.
  */
 private  ArrayList<String> listData ;
	/**
	 * Optional filter bounds sent with both requests. Both start empty, and nothing in this class
	 * assigns them. While both are empty, fUserFund sends the current month to date and fUserFund2
	 * sends no time filter.
	 */
	private String timeBegin = "";
	private String timeEnd = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mybill;
	}

	/**
	 * Clicks for this screen go through view_listener instead; this override does nothing.
	 */
	@Override
	public void onClick(View v) {

	}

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
		// Only pull-to-refresh is used; paging stays off, so onLoadMore below only logs.
		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLoadingMoreProgressStyle(7);
		mRecyclerView.setLoadingMoreEnabled(false);
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				textView_text.setText("正在加载...");
				if(curSelectIndex ==0){
					fUserFund();
				}else if(curSelectIndex ==1){
					fUserFund2();
				}

			}

			@Override
			public void onLoadMore() {
				Logger.d("----onLoadMore---");
			}
		});

		listData = new ArrayList<>();


		// The adapter keeps a reference to the list it is given, not a copy, so later changes to
		// that list show after the next notify.
		mAdapter = new StRecycleAdapter(listData);
		mRecyclerView.setAdapter(mAdapter);
		// Starts the refresh cycle through the loading listener above, so the list header shows
		// its progress while the first fetch runs.
		mRecyclerView.refresh();
		findViewById(R.id.button_reload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-runs the refresh for the current tab, then immediately calls refreshComplete
				// to close the header indicator.
				mRecyclerView.refresh();
				mRecyclerView.refreshComplete();;
			}
		});
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		textView_bzj = (TextView) findViewById(R.id.textView_bzj);
		textView_xyzh = (TextView) findViewById(R.id.textView_xyzh);
		textView_zdsx = (TextView) findViewById(R.id.textView_zdsx);

		linearLayout_l.setOnClickListener(view_listener);
		textView_bzj.setOnClickListener(view_listener);
		textView_xyzh.setOnClickListener(view_listener);
		textView_zdsx.setOnClickListener(view_listener);
	}
	/**
	 * Shared handler for the header: the back row closes the activity, the two tab labels switch
	 * tabs, and the filter label opens MyBillFilterActivity without waiting for a result.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch(viewid){
				case R.id.linearLayout_l :
					finish();
					break;
				case R.id.textView_bzj :
					selectTab(0);
					break;
				case R.id.textView_xyzh :
					selectTab(1);
					break;
				case R.id.textView_zdsx :
					Intent intent = new Intent(MyBillActivity.this, MyBillFilterActivity.class);
					startActivity(intent);

					break;
			}
		}
	};


     private String roleId;
	@Override
	public void initData() {
		// Role code that fUserFund2 sends as q and that the adapter uses to label order rows
		// ("hz", "cz" or "sj"). The adapter calls equals on it, so it must not be null once order
		// rows are shown.
		roleId = getIntent().getStringExtra("roleId");

		// Loads tab 0 directly. curSelectIndex starts at 0, so later refreshes also stay on fund
		// records until another tab is chosen.
		fUserFund();
	}
/**
 * Currently selected tab: 0 means fund records and 1 means order bills. onRefresh reads it to
 * decide which request to repeat.
 */
private int curSelectIndex = 0;
	/**
	 * Clears both tabs to the unselected colours first, so exactly one tab is highlighted
	 * afterwards. Any index other than 0 or 1 leaves both tabs plain and loads nothing, although
	 * curSelectIndex is still stored.
	 */
	private void selectTab(int index) {
		curSelectIndex = index;
		textView_bzj.setSelected(false);
		textView_xyzh.setSelected(false);

		textView_bzj.setBackgroundResource(R.color.main_top_bg);
		textView_bzj.setTextColor(getResources().getColor(R.color.white));
		textView_xyzh.setBackgroundResource(R.color.main_top_bg);
		textView_xyzh.setTextColor(getResources().getColor(R.color.white));

		switch(index){
			case 0:
				textView_bzj.setBackgroundResource(R.color.white);
				textView_bzj.setTextColor(getResources().getColor(R.color.main_top_bg));
				textView_bzj.setSelected(true);
				//load data
				loadData2View(index);
				break;
			case 1:
				textView_xyzh.setBackgroundResource(R.color.white);
				textView_xyzh.setTextColor(getResources().getColor(R.color.main_top_bg));
				textView_xyzh.setSelected(true);
				loadData2View(index);
				break;
		}
	}

	/**
	 * Maps a tab index to its request; it mirrors the dispatch in onRefresh.
	 */
	private void loadData2View(int index) {
		switch(index){
			case 0:
				fUserFund();
				break;
			case 1:
				fUserFund2();
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

/**
 * Fetches order bills for the current role from the bill datagrid endpoint, newest first by arrive
 * time. Time bounds are added only when at least one of them is set, and then both are sent, even
 * if one is empty.
 */
private void fUserFund2(){

    String url = StruckConfig.getUrlHostPrefix() + "billController/doNotNeedSession_datagrid.action";
    HttpParams params = ApiHttpClient.getParams();
    String userid = StruckConfig.getUserUid();
    Logger.d("userid=" + userid);
    params.put("userId", userid);
    params.put("q", roleId);
    if (!TextUtils.isEmpty(timeBegin) ||
            !TextUtils.isEmpty(timeEnd)) {
        params.put("timeBegin", timeBegin);
        params.put("timeEnd", timeEnd);
    }
    params.put("sort", "toi.arriveTime");
    params.put("order", "desc");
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
                // The value is discarded, but a missing or non-numeric total throws JSONException
                // and sends the response to the failure branch below.
                json.getInt("total");
                // Once setList has run, datas is also the adapter's list, so clearing it here also
                // empties what the adapter holds until the notify in setList.
                if (datas != null) {
                    datas.clear();
                }
                JSONArray rows = json.getJSONArray("rows");
                int rowscount = rows.length();
                // An empty rows array still reaches setList, so the list goes empty and the
                // empty-state text changes to the no-data message.
                if (rowscount > 0) {
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject rowJson = rows.getJSONObject(i);
                        datas.add(rowJson.toString());
                    }
                } else {
                    textView_text.setText("暂无数据");
                }
                // Type must be set before setList, because notifyDataSetChanged rebinds rows and
                // onBindViewHolder reads type to decide how to parse each string.
                mAdapter.type = 2;
                mAdapter.setList(datas);
                mRecyclerView.refreshComplete();
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse error, datas may already be cleared or partly refilled; notifying
                // makes the view match whatever it now holds.
                mAdapter.notifyDataSetChanged();
                textView_text.setText("加载失败");
                mRecyclerView.refreshComplete();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
            Logger.d(String.format("url:%s\nt:%s", url, msg));
            // The refresh indicator is closed on every failure.
            mRecyclerView.refreshComplete();
            // errorNo -1 is handled by reading the message text: one starting with the
            // SocketTimeoutException class name shows the timeout image and text, and anything
            // else shows the network-error image and text. A null message with -1 leaves the
            // status unchanged, and other codes show the generic failure text.
            if (errorNo == -1) {
                if (strMsg!=null){
                    if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                        imageView_img.setImageResource(R.drawable.icon_timeout);
                        textView_text.setText("请求超时");
                    } else {
                        imageView_img.setImageResource(R.drawable.icon_network_error);
                        textView_text.setText("网络信号不好");
                    }
                }
            } else {
                textView_text.setText("加载失败");
            }
        }

        @Override
        public void onFinish() {

        }
    });
}
	/**
	 * Single row buffer shared by both requests. Whichever response arrives last decides the list
	 * contents and the adapter type.
	 */
	private List<String> datas = new ArrayList<>();

	/**
	 * Fetches fund stream records for the user from the fund-stream datagrid endpoint, newest
	 * first by occurtime.
	 */
	private void fUserFund() {

        String url = StruckConfig.getUrlHostPrefix() + "fundStreamController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        params.put("userId", userid);
        // Default range when no filter is set: from the first day of the current month at 00:00:00
        // to today at 23:59:00. For example, on the 17th of a month the bounds are that month's
        // day 01 at 00:00:00 and its day 17 at 23:59:00.
        if (TextUtils.isEmpty(timeBegin) &&
                TextUtils.isEmpty(timeEnd)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String startt = formatter.format(curDate) +"-01";
            params.put("timeBegin", startt+" 00:00:00");

            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate1 = new Date(System.currentTimeMillis());//获取当前时间
            String endt = formatter1.format(curDate1);
            params.put("timeEnd", endt+" 23:59:00");
        }
        // An explicitly set bound replaces the default for that side only. If just timeBegin is
        // set, the default block is skipped and no timeEnd is sent.
        if (!TextUtils.isEmpty(timeBegin)) {
            params.put("timeBegin", timeBegin);
        }
        if (!TextUtils.isEmpty(timeEnd)) {
            params.put("timeEnd", timeEnd);
        }
        params.put("sort", "occurtime");
        params.put("order", "desc");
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
                    // Unlike fUserFund2, this parse does not read total, so a response without it
                    // still works as long as rows is present.
                    if (datas != null) {
                        datas.clear();
                    }
                    JSONArray rows = json.getJSONArray("rows");
                    int rowscount = rows.length();
                    if (rowscount > 0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject rowJson = rows.getJSONObject(i);
                            datas.add(rowJson.toString());
                        }
                    } else {
                        textView_text.setText("暂无数据");
                    }
                    // Type 1 makes the adapter parse each string as Bill1; it is set before
                    // setList for the same reason as in fUserFund2.
                    mAdapter.type = 1;
                    mAdapter.setList(datas);
                    mRecyclerView.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    textView_text.setText("加载失败");
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // Closes the refresh indicator before the status view is updated, so a failed
                // request never leaves the header spinning.
                mRecyclerView.refreshComplete();
                if (errorNo == -1) {
                    if (strMsg!=null){
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                            imageView_img.setImageResource(R.drawable.icon_timeout);
                            textView_text.setText("请求超时");
                        } else {
                            imageView_img.setImageResource(R.drawable.icon_network_error);
                            textView_text.setText("网络信号不好");
                        }
                    }

                } else {
                    textView_text.setText("加载失败");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
	/**
	 * Binds the JSON strings in list to rows. How a row is parsed and what a tap opens depend on
	 * type: 1 for Bill1 fund records, 2 for Business1 order bills. Changing type without calling
	 * setList or a notify leaves rows bound under the old type until they are rebound.
	 */
	public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

		public int type = 1;
		private OnRecycleViewItemClickListener listener;
		private List<String> list;
		public StRecycleAdapter(List<String> list){
			this.list=list;
		}

		/**
		 * Stores the reference as given and redraws every row; a later clear of that same list by
		 * a caller also changes what this adapter counts.
		 */
		public void setList(List<String> list) {
			this.list=list;
			notifyDataSetChanged();
		}
		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			// Every entry is one raw JSON row from the server, parsed again here on each bind.
			final String data = list.get(position);


			// Icon table built on every bind; only index 1 is read below, as the icon for order
			// rows.
			int[] intArray = new int[8];
			intArray[0] = R.drawable.icon_mybill_cz;
			intArray[1] = R.drawable.icon_mybill_ctx;
			intArray[2] = R.drawable.icon_mybill_hq;
			intArray[3] = R.drawable.icon_mybill_xd;
			intArray[4] = R.drawable.icon_mybill_jdyw;
			intArray[5] = R.drawable.icon_mybill_pdyw;
			intArray[6] = R.drawable.icon_yunfei_bg;
			intArray[7] = R.drawable.icon_zixun_bg;

			// Captured at bind time, so a row's tap handler keeps the type it was drawn with even
			// if type changes before the tap.
			final int billType = type;

			if(billType ==1) {
				final Bill1 beanData = AppContext.getGson().fromJson(data, Bill1.class);

				// Payer account type picks the row icon: 5 and 6 each have their own icon, and
				// every other value uses the third.
				if(beanData.getPayerAccountType()==5){
					holder.imageView_icon.setBackgroundResource(R.drawable.icon_weixin_2x);
				}else if(beanData.getPayerAccountType()==6){
					holder.imageView_icon.setBackgroundResource(R.drawable.icon_alipay_2x);
				}else{
					holder.imageView_icon.setBackgroundResource(R.drawable.icon_zhafei_2x);
				}
				String bank = beanData.getTransactionOpposing();
				holder.textView_des.setText(bank);


				long times = beanData.getOccurtime();
				SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.CHINA);
				// DateFormat.format accepts the boxed millisecond value and formats it as
				// month-day, for example "03-09".
				String d = format.format(times);
				holder.textView_date.setText(d);

				holder.textView_week.setText(StruckUtils.getWeekStrFromUtcTime(beanData.getOccurtime()));
				// Item 1 is shown as an outflow and any other item as an inflow, with two
				// decimals. For example, item 1 with amount 12.5 gives "- 12.50", and item 2 with
				// amount 3 gives "+ 3.00".
				holder.textView_time.setText(String.format("%s %.2f",beanData.getItem() ==1?"-":"+",beanData.getAmount()));
			}else if(type ==2){
				final Business1 beanData = AppContext.getGson().fromJson(data, Business1.class);

				// Roles other than "hz", "cz" and "sj" leave the action empty, so the text starts
				// with a bare colon.
				String action ="";
				if(roleId.equals("hz")){
					action="下单";
				}else if(roleId.equals("cz")){
					action="接单";
				}else if(roleId.equals("sj")){
					action="跑单";
				}
				// Description is "action:returnPlace-loadingPlace", with the return place first.
				String desc = String.format("%s:%s-%s",action, beanData.getReturnPlace(),beanData.getLoadingPlace());
				holder.imageView_icon.setBackgroundResource(intArray[1]);
				holder.textView_des.setText(desc);
				Log.i("tttt","dddddddddddd");

				long times = beanData.getArriveTime();
				SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.CHINA);
				String d = format.format(times);
				holder.textView_date.setText(d);

				holder.textView_week.setText(StruckUtils.getWeekStrFromUtcTime(beanData.getArriveTime()));
				// Shows the base move price text as returned, with no sign or formatting added.
				holder.textView_time.setText(beanData.getBaseMovePrice());
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Parses the row again at tap time and chooses the "types" code for
					// FundDetailActivity. Every branch sends the same pkId, time, name, money and
					// bankstream extras and differs only in that code.
					if(billType ==1) {
						Bill1 beanData = AppContext.getGson().fromJson(data, Bill1.class);
						// This first branch excludes stream types 6, 3 and 2, which keeps the
						// item-1 branches for those stream types further down reachable. Trace:
						// item 1 with stream 3 fails this test, fails the item-3 tests, fails
						// stream 6, then matches stream 3 and sends types 5.
						if(beanData.getItem() ==1 &&beanData.getStreamTypeId() !=6 &&beanData.getStreamTypeId() !=3 &&beanData.getStreamTypeId() !=2){
                            Intent intent = new Intent(MyBillActivity.this,FundDetailActivity.class);
                            intent.putExtra("types",1);
                            intent.putExtra("pkId",beanData.getPkId());
                            intent.putExtra("time",beanData.getOccurtime());
                            intent.putExtra("name",beanData.getTransactionOpposing());
                            intent.putExtra("money",beanData.getAmount());
                            intent.putExtra("bankstream",beanData.getBankstream());
                            startActivity(intent);
                        }else if (beanData.getItem() ==3&&beanData.getStreamTypeId() ==3&&beanData.getPayerAccountType() ==6){
                            Intent intent = new Intent(MyBillActivity.this,FundDetailActivity.class);
                            intent.putExtra("types",1);
                            intent.putExtra("pkId",beanData.getPkId());
                            intent.putExtra("time",beanData.getOccurtime());
                            intent.putExtra("name",beanData.getTransactionOpposing());
                            intent.putExtra("money",beanData.getAmount());
							intent.putExtra("bankstream",beanData.getBankstream());
                            startActivity(intent);
                        }else if (beanData.getItem() ==3&&beanData.getStreamTypeId() ==3&&beanData.getPayerAccountType() ==5){
                            Intent intent = new Intent(MyBillActivity.this,FundDetailActivity.class);
                            intent.putExtra("types",1);
                            intent.putExtra("pkId",beanData.getPkId());
                            intent.putExtra("time",beanData.getOccurtime());
                            intent.putExtra("name",beanData.getTransactionOpposing());
                            intent.putExtra("money",beanData.getAmount());
							intent.putExtra("bankstream",beanData.getBankstream());
                            startActivity(intent);
                        }else if (beanData.getItem() ==3&&beanData.getStreamTypeId() ==3&&beanData.getPayerAccountType() ==3){
                            Intent intent = new Intent(MyBillActivity.this,FundDetailActivity.class);
                            intent.putExtra("types",2);
                            intent.putExtra("pkId",beanData.getPkId());
                            intent.putExtra("time",beanData.getOccurtime());
                            intent.putExtra("name",beanData.getTransactionOpposing());
                            intent.putExtra("money",beanData.getAmount());
							intent.putExtra("bankstream",beanData.getBankstream());
                            startActivity(intent);
                        }else if (beanData.getItem() ==3&&beanData.getStreamTypeId() ==3&&beanData.getPayerAccountType() ==2){
                            Intent intent = new Intent(MyBillActivity.this,FundDetailActivity.class);
                            intent.putExtra("types",3);
                            intent.putExtra("pkId",beanData.getPkId());
                            intent.putExtra("time",beanData.getOccurtime());
                            intent.putExtra("name",beanData.getTransactionOpposing());
                            intent.putExtra("money",beanData.getAmount());
							intent.putExtra("bankstream",beanData.getBankstream());
                            startActivity(intent);
                        }else if (beanData.getItem() ==1 &&beanData.getStreamTypeId() ==6){
                            Intent intent = new Intent(MyBillActivity.this,FundDetailActivity.class);
                            intent.putExtra("types",4);
                            intent.putExtra("pkId",beanData.getPkId());
                            intent.putExtra("time",beanData.getOccurtime());
                            intent.putExtra("name",beanData.getTransactionOpposing());
                            intent.putExtra("money",beanData.getAmount());
							intent.putExtra("bankstream",beanData.getBankstream());
                            startActivity(intent);
                        }else if (beanData.getItem() ==1 &&beanData.getStreamTypeId() ==3){
                            Intent intent = new Intent(MyBillActivity.this,FundDetailActivity.class);
                            intent.putExtra("types",5);
                            intent.putExtra("pkId",beanData.getPkId());
                            intent.putExtra("time",beanData.getOccurtime());
                            intent.putExtra("name",beanData.getTransactionOpposing());
                            intent.putExtra("money",beanData.getAmount());
							intent.putExtra("bankstream",beanData.getBankstream());
                            startActivity(intent);
                        }else if (beanData.getItem() ==1 &&beanData.getStreamTypeId() ==2){
                            Intent intent = new Intent(MyBillActivity.this,FundDetailActivity.class);
                            intent.putExtra("types",6);
                            intent.putExtra("pkId",beanData.getPkId());
                            intent.putExtra("time",beanData.getOccurtime());
                            intent.putExtra("name",beanData.getTransactionOpposing());
                            intent.putExtra("money",beanData.getAmount());
							intent.putExtra("bankstream",beanData.getBankstream());
                            startActivity(intent);
                        }else if (beanData.getItem() ==2 &&beanData.getStreamTypeId() ==3&&beanData.getPayerAccountType() ==1&&beanData.getEnterAccountType().equals("3")){
                            Intent intent = new Intent(MyBillActivity.this,FundDetailActivity.class);
                            intent.putExtra("types",7);
                            intent.putExtra("pkId",beanData.getPkId());
                            intent.putExtra("time",beanData.getOccurtime());
                            intent.putExtra("name",beanData.getTransactionOpposing());
                            intent.putExtra("money",beanData.getAmount());
							intent.putExtra("bankstream",beanData.getBankstream());
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(MyBillActivity.this,FundDetailActivity.class);
                            intent.putExtra("types",8);
                            intent.putExtra("pkId",beanData.getPkId());
                            intent.putExtra("time",beanData.getOccurtime());
                            intent.putExtra("name",beanData.getTransactionOpposing());
                            intent.putExtra("money",beanData.getAmount());
							intent.putExtra("bankstream",beanData.getBankstream());
                            startActivity(intent);
                        }
					}else if(billType ==2) {
						// Order rows open BillDetailActivity with the ids from the row plus the
						// activity's roleId, so the detail screen sees the same role that labelled
						// the row.
						Business1 beanData = AppContext.getGson().fromJson(data, Business1.class);
						Intent intent = new Intent(MyBillActivity.this, BillDetailActivity.class);
						intent.putExtra("orderId", beanData.getOrderId());
						intent.putExtra("carId", beanData.getCarId());
						intent.putExtra("roleId", roleId);
						intent.putExtra("finishstatus",beanData.getFinishstatus());
						startActivity(intent);
					}
				}
			});

		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

			// Inflates with the parent so that layout params come from the RecyclerView, but does
			// not attach; RecyclerView adds the view itself.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_bill_list_item, viewGroup, false);


			ViewHolder holder = new ViewHolder(view);

			return holder;
		}

		/**
		 * Holds the row's views, looked up once per inflated item so that rebinding does not
		 * search the view tree again.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			public LinearLayout linearLayout_c;
			public TextView textView_date;
			public TextView textView_week;
			public TextView textView_time;
			public ImageView imageView_icon;
			public TextView textView_des;


			public ViewHolder(View itemView) {
				super(itemView);
				linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
				textView_week = (TextView) itemView.findViewById(R.id.textView_week);
				textView_date = (TextView) itemView.findViewById(R.id.textView_date);
				textView_time = (TextView) itemView.findViewById(R.id.textView_time);
				imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
				textView_des = (TextView) itemView.findViewById(R.id.textView_des);

			}
		}
	}



}
