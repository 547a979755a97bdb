/*
 * Lists completed orders in a RecyclerView with pull-to-refresh. Once the activity exists, the
 * adapter is bound to the shared list and one fetch runs, and each swipe triggers another. A fetch
 * posts a request for the first page of 100 rows for the current user, parses the JSON rows into
 * items and hands the list to the adapter. Meanwhile a progress dialog and the refresh spinner
 * show the request state. Row clicks reach a listener set on the adapter.
 */
package com.mitara.app.struck2.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.TLog;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 待评价,已完成的订单
 * 
 */
public class CompletedFragment2 extends Fragment implements View.OnClickListener {
	private RecyclerView myListView;
	private SwipeRefreshLayout fresh;
	private RecViewLinearLayoutManager layoutManager;
	/**
	 * The adapter holds this same instance, and each successful fetch clears and refills it.
	 */
	private List<RecycleItem> aList = new ArrayList<RecycleItem>();
	private CompletedAdapter myAdapter;
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout parameters on the XML root are not applied.
		View view = inflater.inflate(R.layout.fragment_complete, null);
		myListView = (RecyclerView) view.findViewById(R.id.complete_list);
		fresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		layoutManager = new RecViewLinearLayoutManager(getActivity());
		myListView.setLayoutManager(layoutManager);
		
		fresh.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		myAdapter = new CompletedAdapter(aList);
		myAdapter.setOnItemClickListener(recyleItemListener);
		myListView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
		myListView.setAdapter(myAdapter);
		
		initView();
	}

	public void onClick(View v) { 
		switch (v.getId()) {
			default :
				break;
		}
	}
	
	private void initView(){
		getTaskList();
		// The first fetch starts before the refresh listener is attached; after that, fetches come
		// only from the swipe gesture.
		fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
           public void onRefresh() {
        	   getTaskList();
           }
		});
	}
	
	private void getTaskList(){
		final String url = StruckConfig.getUrlHost() + "app/carownerreceiveorderController/doNotNeedSession_datagrid.action?";
		HttpParams params = ApiHttpClient.getParams();
		// Always requests page 1 with 100 rows; no further pages are loaded.
		params.put("page", 1);
		params.put("rows", 100);
		params.put("userId", StruckConfig.getUserUid());
		params.put("q", "ywc");
		
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				TLog.log(String.format("url:%s\nt:%s", url, t));

				// The list is cleared before parsing, so a parse error leaves it empty or partly
				// filled instead of keeping the previous results.
				if( aList.size() > 0 )
					aList.clear();
				
				try {
					JSONObject json = new JSONObject(t);
					// total, not the length of rows, decides whether rows are read; a total of 0
					// leaves the list empty, and a missing key throws and is caught below.
					int total = json.getInt("total");
					if( total > 0 ){
						
						JSONArray arr = json.getJSONArray("rows");
						for( int i = 0; i < arr.length(); i++ ){
							JSONObject obj = arr.getJSONObject(i);
							// getString throws when a field is missing, which ends the loop but
							// keeps the rows already added.
							String orderId = obj.getString("orderId");
							String useCarNum = obj.getString("useCarNum");
							String ourstream = obj.getString("ourstream");
							String orderTime = obj.getString("orderTime");
							String realName = obj.getString("realName");
							String bingototalmoney = obj.getString("bingototalmoney");
							
							// The row index i becomes type, and orderTime becomes times. ourstream
							// goes to the constructor's order parameter and orderId to its
							// wateroder parameter, so in the end mWaterOrder holds ourstream and
							// order holds orderId.
							aList.add(new RecycleItem(i, orderTime, ourstream, orderId,
									realName, useCarNum, bingototalmoney));
							
						}
						
					}
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Passes the same list instance back and calls notifyDataSetChanged, which redraws
				// every row.
				myAdapter.setList(aList);
				fresh.setRefreshing(false);
				
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				TLog.log(String.format("url:%s\nt:%s", url, msg));
				// onFinish repeats these calls; repeating them does no harm, because
				// hideWaitDialog checks isShowing first.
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
	 * Updates the message of a dialog that is already showing instead of stacking a second one;
	 * otherwise ProgressDialog.show opens a new one over the activity.
	 */
	public void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(getActivity(), null, message);
		}
	}

	public void hideWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * type carries the row index from parsing, so only the second row has type 1.
	 */
	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
		public void onItemClick(View v, int position, Object object) {
			RecycleItem bean = (RecycleItem)object;
			if( bean.type == 1 )
			{
			}else{
				
			}
		}
	};
	
	/**
	 * Binds RecycleItem rows to compelete_list_item views and forwards whole-row clicks to the
	 * listener, along with the position and the item.
	 */
	private class CompletedAdapter extends RecyclerView.Adapter<CompletedAdapter.ViewHolder>{
		
		private List<RecycleItem> list;
		private OnRecycleViewItemClickListener listener;
		
		public CompletedAdapter(List<RecycleItem> list) {
			this.list = list;
		}
		
		public void setList(List<RecycleItem> list){
			this.list = list;
			notifyDataSetChanged();
		}
		
		
		
		public int getItemCount() {
			return list.size();
		}
		
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final RecycleItem bean = list.get(position);
			
			// times holds the orderTime text, which new Long parses as a number, throwing
			// NumberFormatException if it is not numeric; format reads it as milliseconds since
			// the epoch, so 0 shows as 1970-01-01 08:00:00 when the default time zone is UTC+8.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			Long time = new Long(bean.times);  
			String d = simpleDateFormat.format(time);  
			
			holder.mTime_text.setText(d);
			holder.mWater_order_text.setText("流水单号:" + bean.mWaterOrder);
			holder.mOrder_text.setText("订单号:" + bean.order);
			holder.mOwners_text.setText("车主:" + bean.owners);
			holder.mCarnum_text.setText("车辆数:" + bean.carnum);
			holder.mMoney_text.setText(bean.money + "元");
			
			holder.mEvaluate_bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			
			holder.mDelete_bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			
			// listener is read when the click happens, so a listener set after binding still gets
			// clicks.
			View.OnClickListener view_listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if( listener != null ){
						listener.onItemClick(v, position, bean);
					}
				}
			};
			
			holder.itemView.setOnClickListener(view_listener);
		}
		
		public void setOnItemClickListener(OnRecycleViewItemClickListener listener){
			this.listener = listener;
		}

		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.compelete_list_item, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		private class ViewHolder extends RecyclerView.ViewHolder
		{
			
			private TextView mTime_text;
			private TextView mWater_order_text;
			private TextView mOrder_text;
			private TextView mOwners_text;
			private TextView mCarnum_text;
			private TextView mMoney_text;
			private Button mEvaluate_bt;
			private Button mDelete_bt;
			
			public ViewHolder(View itemView) {
				super(itemView);
				
				mTime_text = (TextView)itemView.findViewById(R.id.time_text);
				mWater_order_text = (TextView)itemView.findViewById(R.id.water_order_text);
				mOrder_text = (TextView)itemView.findViewById(R.id.order_text);
				mOwners_text = (TextView)itemView.findViewById(R.id.owners_text);
				mCarnum_text = (TextView)itemView.findViewById(R.id.carnum_text);
				mMoney_text = (TextView)itemView.findViewById(R.id.money_text);
				mEvaluate_bt = (Button)itemView.findViewById(R.id.evaluate_bt);
				mDelete_bt = (Button)itemView.findViewById(R.id.delete_bt);
			}
		}
	}
	
	/**
	 * One order row: type is the row index from parsing, and times is the raw orderTime text.
	 */
	private class RecycleItem{
		public int type = 0;
		public String times = "";
			
		public String mWaterOrder = "";			//流水单号
		public String order = "";				//订单号
		public String owners = "";				//车主
		public String carnum = "";				//车辆数
		public String money  = "";				//金额
		
		/**
		 * The parameter order is stored in mWaterOrder, and the parameter wateroder is stored in
		 * order.
		 */
		public RecycleItem(int type, String times, String order, String wateroder, String owners, String carnum, String money){
			this.type = type;
			this.times = times;
			this.mWaterOrder = order;
			this.order = wateroder;
			this.owners = owners;
			this.carnum = carnum;
			this.money = money;
		}
	}
}
