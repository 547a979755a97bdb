/*
 * Loads the current user's completed orders from the server and shows them in a RecyclerView, with
 * taps on each row leading to other screens. initView binds the views and initData attaches the
 * adapter, then initView1 runs the first load and wires both swipe layouts to reload. getTaskList
 * posts the request. Its callback parses the JSON into RecycleItem objects in aList, sorts them
 * and hands the list to CompletedAdapter. On an empty result, a parse error or a network failure
 * it shows the empty view with a message instead. The adapter and the activity share aList, and a
 * type 126 event also triggers a reload.
 */
package com.mitara.app.struck2.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Holds the list and the reload logic, and is also the click listener for the header's back area.
 */
public class CompletedFragmentActivity extends BaseActivity implements OnClickListener{
	private LinearLayout mTop_layout, mTop_left;
	private TextView mTop_title, empty_view_text;
	private RecyclerView myListView = null;
	private RecViewLinearLayoutManager layoutManager;
	private CompletedAdapter myAdapter;
	/**
	 * Backing list for the adapter. The same instance is passed to CompletedAdapter and later to
	 * setList, so each successful load rebuilds it in place.
	 */
	private List<RecycleItem> aList = new ArrayList<RecycleItem>();
	private ProgressDialog progressDialog = null;
	/**
	 * fresh wraps the order list and fresh1 wraps the empty/error view. Each response handler in
	 * getTaskList shows one of them and hides the other.
	 */
	private SwipeRefreshLayout fresh, fresh1;
	private ImageView imageView1;
	
	/**
	 * Row tap handler: opens TaskStepActivity for the tapped item, passing its order id, car id,
	 * arrive time and both places, plus a fixed roleid.
	 */
	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
		
		@Override
		public void onItemClick(View childView, int position, Object iteminfo) {
			RecycleItem bean = (RecycleItem)iteminfo;
			Intent intent = new Intent(getApplicationContext(), TaskStepActivity.class);
			intent.putExtra("orderId", bean.order);
			intent.putExtra("carid", bean.carid);
			intent.putExtra("roleid", "sj");
			intent.putExtra("arriveTime", bean.arriveTime);
			intent.putExtra("loadingPlace", bean.loadingPlace);
			intent.putExtra("returnPlace", bean.returnPlace);
			startActivity(intent);
		}
	};
	
	@Override
	protected int getLayoutId() {
		return R.layout.compelete_driver;
	}
	@Override
	public void initView() {
		mTop_layout = (LinearLayout)findViewById(R.id.top_layout);
		mTop_left = (LinearLayout)findViewById(R.id.top_left);
		mTop_title = (TextView)findViewById(R.id.top_title);
	    myListView  = (RecyclerView)findViewById(R.id.recive_list);
		fresh = (SwipeRefreshLayout)findViewById(R.id.swiperefresh);
		fresh1 = (SwipeRefreshLayout)findViewById(R.id.swiperefresh1);
		empty_view_text = (TextView)findViewById(R.id.empty_view_text);
		imageView1 = (ImageView)findViewById(R.id.imageView1);
		layoutManager = new RecViewLinearLayoutManager(this);
		myListView.setLayoutManager(layoutManager);
		// Both refresh layouts get the same spinner colours, so pulling either one looks alike.
		fresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);
		fresh1.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
		mTop_layout.setVisibility(View.VISIBLE);
		mTop_left.setOnClickListener(this);
		mTop_title.setText("已完成");
	}
	@Override
	public void initData() {
		// The adapter keeps a reference to aList itself, so later in-place edits to aList are what
		// it displays.
		myAdapter = new CompletedAdapter(aList);
		myAdapter.setOnItemClickListener(recyleItemListener);
		myListView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), null));
		myListView.setAdapter(myAdapter);
		// Runs after the adapter is set, so the first response already has an adapter to fill.
		initView1();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// top_left is the header's back area, and finishing closes this screen.
		case R.id.top_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void initView1(){
		// Starts the first load at once. Both layouts then reload through the same method, since
		// whichever one is visible may be pulled.
		getTaskList();
		fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getTaskList();
			}
		});
		fresh1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getTaskList();
			}
		});
	}
	
	/*
	 * 收到类型为126的事件时刷新订单列表
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		int type = event.getType();
		event.getMsg();
		// Events of any other type are ignored.
		if (type == 126) {
			getTaskList();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Plain holder for one order row. getTaskList sets type to the row's index in the response and
	 * always sets carnum to "1".
	 */
	private class RecycleItem {
		public int type;
		/**
		 * times and arriveTime hold epoch milliseconds as text, or an empty or "null" value, and
		 * onBindViewHolder turns them into dates.
		 */
		public String times;
		public String mWaterOrder;
		public String order;
		public String owners;
		public String carnum;
		public String money;
		public String loadingPlace;
		public String returnPlace;
		public String arriveTime;
		public String carid;
		public String hzUserId;
		/**
		 * Chooses both the button label and which evaluation screen opens.
		 */
		public boolean hasEvaluate;
		public String huozhuName;
		public RecycleItem(int type, String times, String water_order,
				String order, String owners, String carnum, String money, String loadingPlace,
				String returnPlace, String arriveTime, String carid, String hzUserId, boolean hasEvaluate, String huozhuName) {
			super();
			this.type = type;
			this.times = times;
			this.mWaterOrder = water_order;
			this.order = order;
			this.owners = owners;
			this.carnum = carnum;
			this.money = money;
			this.loadingPlace = loadingPlace;
			this.returnPlace = returnPlace;
			this.arriveTime = arriveTime;
			this.carid = carid;
			this.hzUserId = hzUserId;
			this.hasEvaluate = hasEvaluate;
			this.huozhuName = huozhuName;
		}
	}
	
	private void getTaskList(){
		String url = StruckConfig.getUrlHostPrefix() + "carownerreceiveorderController/doNotNeedSession_getSiJiYiWanCheng.action";
		// Starts from ApiHttpClient's base params, then adds the user id and a descending sort on
		// orderId.
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("sort", "orderId");
		params.put("order", "desc");
		
		ApiHttpClient.post(url, params, new HttpCallBack() {
			
			@Override
			public void onPreStart() {
				// The wait dialog is closed in onFinish and onFailure, not in onSuccess.
				showWaitDialog("...正在获取...");
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				// aList is the adapter's own list, so clearing it here empties the adapter's data
				// before setList notifies it.
				if (aList.size() > 0) {
					aList.clear();
				}
				JSONObject Json;
		  		try {
		  			Json  =	new JSONObject(t);
		  			// If total, rows or any row field is missing, a JSONException is thrown. The
		  			// whole batch is then dropped in the catch below instead of just that row
		  			// being skipped.
		  			if(Json.getInt("total") > 0) {
		  			    fresh.setVisibility(View.VISIBLE);
			  			fresh1.setVisibility(View.GONE);
			  			JSONArray arr = Json.getJSONArray("rows");
			  			// Rows are added in response order, and i becomes each item's type.
			  			for(int i=0; i<arr.length(); i++){
			  				JSONObject obj = arr.getJSONObject(i);
			  				String orderId = obj.getString("orderId");
			  				String ourstream = obj.getString("ourstream");
			  				String orderTime = obj.getString("orderTime");
			  				String realName = obj.getString("realName");
			  				String bingototalmoney = obj.getString("bingoMoney");
			  				String loadingPlace = obj.getString("loadingPlaceAddr");
			  				String returnPlace = obj.getString("returnPlace");
			  				String arriveTime = obj.getString("arriveTime");
			  				String carid = obj.getString("carId");
			  				String hzUserId = obj.getString("hzUserId");
			  				boolean hasEvaluate = obj.getBoolean("hasEvaluate");
			  				String huozhuName = obj.getString("huozhuName");
			  				// Argument mapping: orderTime goes to times, ourstream to mWaterOrder,
			  				// realName to owners and bingoMoney to money.
			  				aList.add(new RecycleItem(i, orderTime, ourstream, orderId,
			  						realName, "1", bingototalmoney, loadingPlace, returnPlace, arriveTime, carid, hzUserId, hasEvaluate, huozhuName));
			  			}
						// Sorts by order id, descending, on top of the server's own desc order.
						// Longer ids come first, then equal lengths compare as text, so "10" stays ahead of "9".
						Collections.sort(aList, new Comparator<RecycleItem>() {
							@Override
							public int compare(RecycleItem arg0, RecycleItem arg1) {
								String a = String.valueOf(arg0.order), b = String.valueOf(arg1.order);
								if (a.length() != b.length()) {
									return b.length() - a.length();
								}
								// For equal lengths, "1203" against "1198" gives b.compareTo(a) <
								// 0, so "1203" sorts first.
								return b.compareTo(a);
							}
						});
		  			}else {
		  				// A total of zero or less shows the empty view instead of the list.
		  				fresh.setVisibility(View.GONE);
			  			fresh1.setVisibility(View.VISIBLE);
			  			empty_view_text.setText("暂无订单");
					}
		  		} catch (JSONException e) {
		  			e.printStackTrace();
		  			// Rows parsed before the exception are discarded.
		  			aList.clear();
		  			fresh.setVisibility(View.GONE);
		  			fresh1.setVisibility(View.VISIBLE);
		  			empty_view_text.setText("加载失败");
		  		}
		  		// Runs even after a JSONException. The list is then empty and the error view is
		  		// shown instead.
		  		myAdapter.setList(aList);
		  		fresh.setRefreshing(false);
		  		fresh1.setRefreshing(false);
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Used only for the log line below.
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();
				fresh.setRefreshing(false);
		  		fresh1.setRefreshing(false);
		  		fresh.setVisibility(View.GONE);
		  		fresh1.setVisibility(View.VISIBLE);
		  		//errorNo -1 请求网络错误
		  		if (errorNo == -1 ) {
		  			// When strMsg is null, the icon and text keep whatever an earlier response
		  			// set.
		  			if (strMsg != null) {
		  				// A timeout is recognised by the exception class name at the start of the
		  				// message. Any other message with errorNo -1 gets the network-error icon.
		  				if (strMsg.startsWith("java.net.SocketTimeoutException")) {
		  					imageView1.setBackgroundResource(R.drawable.icon_timeout);
		  					empty_view_text.setText("请求超时");
						} else {
							imageView1.setBackgroundResource(R.drawable.icon_network_error);
							empty_view_text.setText("网络信号不好");
						}
					}
				}else {
					// Other error codes change only the text and leave the icon as it was.
					empty_view_text.setText("加载失败");
				}
			}
			
			@Override
			public void onFinish() {
				// Repeats the cleanup from the other callbacks, so the dialog closes and the
				// spinners stop whichever path ran.
				hideWaitDialog();
				fresh.setRefreshing(false);
		  		fresh1.setRefreshing(false);
			}
		});
	}
     
	/**
	 * Binds RecycleItem rows to the list item layout and forwards whole-row taps to the activity's
	 * listener.
	 */
	private class CompletedAdapter extends RecyclerView.Adapter<CompletedAdapter.ViewHolder>{
		private List<RecycleItem> list;
		private OnRecycleViewItemClickListener listener;
		
		public CompletedAdapter(List<RecycleItem> list) {
			super();
			this.list = list;
		}
		
		/**
		 * Replaces the list reference and redraws every row, since no finer change notice is
		 * given.
		 */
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
			holder.mOrder_id.setText("订单号: "+bean.order);
			// A new formatter is made on each bind. format accepts the Long as a Number of epoch
			// milliseconds in the device time zone, so 0 gives 1970-01-01 in UTC+8.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			if (!TextUtils.isEmpty(bean.times) && !bean.times.equals("null")) {
				// times must be decimal digits here, because new Long throws NumberFormatException
				// on any other text.
				Long date = new Long(bean.times);
				String filedate = df.format(date);
				holder.mOrder_time.setText(filedate);
			} else {
				holder.mOrder_time.setText("");
			}
			String loading = bean.loadingPlace;
			// An empty or "null" value clears the TextView's text.
			if(!TextUtils.isEmpty(loading) && !loading.equals("null")) {
				holder.mOrder_loading.setText("装货地址: "+loading);
			} else {
				holder.mOrder_loading.setText("");
			}
			String returns = bean.returnPlace;
			// Follows the same empty/"null" rule as the loading address above.
			if (!TextUtils.isEmpty(returns) && !returns.equals("null")) {
				holder.mOrder_return.setText("还柜码头: "+returns);
			} else {
				holder.mOrder_return.setText("");
			}
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// arriveTime follows the same digits rule as times, but it is shown with hours,
			// minutes and seconds.
			if (!TextUtils.isEmpty(bean.arriveTime) && !bean.arriveTime.equals("null")) {
				Long date = new Long(bean.arriveTime);
				String filedate = df1.format(date);
				holder.mOrder_arrivetime.setText("到场时间: "+filedate);
			} else {
				holder.mOrder_arrivetime.setText("");
			}
			// Copied to a final local so the click listener below uses the value from bind time.
			final boolean hasEvaluate = bean.hasEvaluate;
			if (hasEvaluate) {
				holder.mCheck_bt.setText("查看评价");
			} else {
				holder.mCheck_bt.setText("立即评价");
			}
		    holder.mCheck_bt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both screens get the same role extras. Only the view screen also gets
					// byEvaluationId, which is set to hzUserId.
					if (hasEvaluate) {
						Intent it = new Intent(getApplicationContext(), LookEvaluateActivity.class);
						it.putExtra("role", "sj");
						it.putExtra("roleId", "hz");
						it.putExtra("hzUserId", bean.hzUserId);
						it.putExtra("orderId", bean.order);
						it.putExtra("byEvaluationId", bean.hzUserId);
						it.putExtra("huozhu", bean.huozhuName);
						startActivity(it);
					} else {
						Intent it = new Intent(getApplicationContext(), DoEvaluateActivity.class);
						it.putExtra("role", "sj");
						it.putExtra("roleId", "hz");
						it.putExtra("hzUserId", bean.hzUserId);
						it.putExtra("orderId", bean.order);
						it.putExtra("huozhu", bean.huozhuName);
						startActivity(it);
					}
				}
			});
		    holder.mOrder_details_linear.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The details area opens HuozuXiadanActivity keyed by order id and car id,
					// with fixed action and isWanc values.
					Intent intent = new Intent(getApplicationContext(), HuozuXiadanActivity.class);
		            intent.putExtra("orderId", bean.order);
		            intent.putExtra("action", 5);
		            intent.putExtra("carId", bean.carid);
		            intent.putExtra("isWanc", 1);
		            startActivity(intent);
				}
			});
		    holder.mGono_bt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		    
		    // A new listener is made on each bind and captures the bind-time position. The tap is
		    // forwarded only after setOnItemClickListener has supplied a listener.
		    OnClickListener view_listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onItemClick(v, position, bean);
					}
				}
			};
			holder.itemView.setOnClickListener(view_listener);
		}
		public void setOnItemClickListener(OnRecycleViewItemClickListener click_listener) {
			listener = click_listener;
		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Passing false for attach lets RecyclerView add the row itself while the parent's
			// layout params still apply.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unpublish_list_item, parent, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}
		
		/**
		 * Caches the row's child views once per inflated row, so binds do not repeat findViewById.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder{
			private TextView mOrder_id;
			private TextView mOrder_time;
			private LinearLayout mOrder_details_linear;
			private ImageView mOrder_details;
			private TextView mOrder_loading;
			private TextView mOrder_return;
			private TextView mOrder_arrivetime;
			private TextView mGono_bt;
			private TextView mCheck_bt;
			
			public ViewHolder(View itemView) {
				super(itemView);
				mOrder_id = (TextView)itemView.findViewById(R.id.order_id);
				mOrder_time = (TextView)itemView.findViewById(R.id.order_time);
				mOrder_details_linear = (LinearLayout)itemView.findViewById(R.id.order_details_linear);
				mOrder_details = (ImageView)itemView.findViewById(R.id.order_details);
				mOrder_loading = (TextView)itemView.findViewById(R.id.order_loading);
				mOrder_return = (TextView)itemView.findViewById(R.id.order_return);
				mOrder_arrivetime = (TextView)itemView.findViewById(R.id.order_arrivetime);
				mGono_bt = (TextView)itemView.findViewById(R.id.gono_bt);
				mCheck_bt = (TextView)itemView.findViewById(R.id.check_bt);
			}
		}
	}
	
}
