/*
 * Lists the signed-in user's received orders requested with prepayfinsih set to 1, showing the
 * ourstream number, order number, owner, car brand, car count and amount. initView loads the list
 * once and sets pull-to-refresh to reload it on every pull. Each load posts page 1 with up to 100
 * rows, and its callback rebuilds the shared aList and hands it to SpendAdapter. deleteInfo posts
 * a remove request for one order and only logs the reply. Both requests share one progress dialog,
 * shown when a request starts and dismissed on failure or finish.
 */
package com.mitara.app.struck2.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.TLog;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class SpendFragment1 extends Fragment implements View.OnClickListener{

	private SpendAdapter myAdapter;
	
	private RecyclerView myListView;
	/**
	 * The same instance is held by the adapter and refilled in place by every successful load.
	 */
	private List<RecycleItem> aList = new ArrayList<RecycleItem>();
	
	private RecViewLinearLayoutManager layoutManager;
	private SwipeRefreshLayout fresh;
	
	private ProgressDialog progressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_spend, null);
		
		myListView = (RecyclerView)view.findViewById(R.id.spend_list);
		fresh = (SwipeRefreshLayout)view.findViewById(R.id.swiperefresh);
		
		layoutManager = new RecViewLinearLayoutManager(getActivity());
		myListView.setLayoutManager(layoutManager);
		
		fresh.setColorSchemeResources(android.R.color.holo_orange_light, 
      	          		android.R.color.holo_red_light);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter is created and attached before initView sends the first request, so
		// myAdapter is already set when the callback runs.
		myAdapter = new SpendAdapter(aList);
		myAdapter.setOnItemClickListener(recyleItemListener);

		myListView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
		myListView.setAdapter(myAdapter);
		
		initView();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
	}
	
	private void initView() {
		getTaskList();
		
		// Every pull sends a new request, with no flag checked first.
		fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

		    @Override
		    public void onRefresh() {
		    	getTaskList();
		    }
		});
	}
	
	/**
	 * Uses the same endpoint and paging as the obligation list but with prepayfinsih 1. Every row
	 * in the response is kept, with no time filter.
	 */
	private void getTaskList() {
		HttpParams params = ApiHttpClient.getParams();
		
		params.put("page", 1);
		params.put("rows", 100);
		
		params.put("userId", StruckConfig.getUserUid());
		params.put("prepayfinsih", 1);
		
		final String url = StruckConfig.getUrlHost() + "struck2/carownerreceiveorderController/doNotNeedSession_datagrid.action?";
		ApiHttpClient.post(url, params, new HttpCallBack() {
			
			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取...");
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String format = String.format("url:%s\nt:%s", url, t);
		        TLog.log(format);
		        
		        // The list is cleared before parsing, so after a parse error the adapter shows
		        // only the rows read before the error.
		        if(aList.size() > 0) {
		        	aList.clear();
		        }
		        
		        try {
					JSONObject mJson = new JSONObject(t);
					
					// A missing total or rows field throws JSONException. The catch shows a toast
					// only while getActivity is non-null, that is, while the fragment is attached.
					int total = mJson.getInt("total");
					
					if(total > 0) {
						JSONArray mArray = mJson.getJSONArray("rows");
						
						for (int i = 0; i < mArray.length(); i++) {
							JSONObject mObject = mArray.getJSONObject(i);

						    String orderId = mObject.getString("orderId");
		                    String useCarNum = mObject.getString("useCarNum");
		                    String ourstream = mObject.getString("ourstream");    //流水单号
		                    String orderTime = mObject.getString("orderTime");
		                    String realName = mObject.getString("realName");
		                    String bingototalmoney = mObject.getString("bingototalmoney");
		                    
		                    // The literal text null or an empty value becomes empty. Otherwise the
		                    // last character is dropped, so a four-character value keeps three.
		                    String carBrand = mObject.getString("brands");   //车牌号
		                    if(!TextUtils.isEmpty(carBrand) && !carBrand.equals("null")) {
		                    	carBrand = carBrand.substring(0, carBrand.length() - 1);
		                    } else {
		                    	carBrand = "";
		                    }
		                    
		                    // type is the response row index. Since no row is filtered out, it
		                    // equals the row's position in aList.
		                    aList.add(new RecycleItem(i, orderTime, ourstream, orderId, realName, useCarNum, bingototalmoney, carBrand));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(getActivity() != null) {
						Toast.makeText(getActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
					}
				}
				
				// Runs after success and after a parse error alike. It passes the same list, so
				// its effect is notifyDataSetChanged.
				myAdapter.setList(aList);
		        fresh.setRefreshing(false);   //进度立马刷新完成
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String string2 = String.format("errorNo:%s\n%s", errorNo, strMsg);
		        String format = String.format("url:%s\nt:%s", url, string2);
		        TLog.log(format);
		        
		        hideWaitDialog();
		        
		        fresh.setRefreshing(false);   //进度立马刷新完成
			}
			
			@Override
			public void onFinish() {
				hideWaitDialog();
		        
		        fresh.setRefreshing(false);   //进度立马刷新完成
			}
		});
	}
	
	/**
	 * Posts a remove request for one order. A success reply is only logged, so aList and the
	 * adapter stay unchanged until the next getTaskList.
	 */
	private void deleteInfo(String order) {
		HttpParams params = ApiHttpClient.getParams();
		
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", order);
		
		final String url = StruckConfig.getUrlHost() + "struck2/carownerreceiveorderController/doNotNeedSession_remove.action?";
		ApiHttpClient.post(url, params, new HttpCallBack() {
			
			@Override
			public void onPreStart() {
				showWaitDialog("...正在删除...");
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String format = String.format("url:%s\nt:%s", url, t);
		        TLog.log(format);
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String string2 = String.format("errorNo:%s\n%s", errorNo, strMsg);
		        String format = String.format("url:%s\nt:%s", url, string2);
		        TLog.log(format);
		        
		        hideWaitDialog();
			}
			
			@Override
			public void onFinish() {
				hideWaitDialog();
			}
		});
	}

	/**
	 * One row from the response. mWaterOrder holds the ourstream value and order holds the
	 * orderId; times keeps the raw orderTime text, which the adapter shows unformatted.
	 */
	private class RecycleItem {
		public int type;
		public String times;
		public String mWaterOrder;
		public String order;
		public String owners;
		public String carnum;
		public String money;
		public String carBrand;
		
		public RecycleItem(int type, String times, String mWaterOrder, String order, String owners, String carnum, String money, String carBrand) {
			this.type = type;
			this.times = times;
			this.mWaterOrder = mWaterOrder;
			this.order = order;
			this.owners = owners;
			this.carnum = carnum;
			this.money = money;
			this.carBrand = carBrand;
		}
	}
	
	private class SpendAdapter extends RecyclerView.Adapter<SpendAdapter.ViewHolder> {

        private OnRecycleViewItemClickListener listener;

        @SuppressWarnings("unused")
		private class ViewHolder extends RecyclerView.ViewHolder {
        	
        	public TextView mTime_text;
        	public TextView mWater_order_text;
        	public TextView mOrder_text;
        	public TextView mOwners_text;
        	public TextView mCarnum_text;
        	public TextView mMoney_text;
        	public Button mCancel_bt;
        	public Button mCancel_btn;
            
            public ViewHolder(View itemView) {
                super(itemView);
                
                mTime_text = (TextView)itemView.findViewById(R.id.time_text);
                mWater_order_text = (TextView)itemView.findViewById(R.id.water_order_text);
                mOrder_text = (TextView)itemView.findViewById(R.id.order_text);
                mOwners_text = (TextView)itemView.findViewById(R.id.owners_text);
                mCarnum_text = (TextView)itemView.findViewById(R.id.carnum_text);
                mMoney_text = (TextView)itemView.findViewById(R.id.money_text);
                mCancel_bt = (Button)itemView.findViewById(R.id.cancel_bt);
                mCancel_btn = (Button)itemView.findViewById(R.id.cancel_btn);
            }
        }

        private List<RecycleItem> list;

        public SpendAdapter(List<RecycleItem> list) {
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
        	final RecycleItem bean = list.get(position);
        	
        	holder.mTime_text.setText(bean.times);
        	holder.mWater_order_text.setText("流水单号:"+bean.mWaterOrder);
        	holder.mOrder_text.setText("订单号:"+bean.order);
        	holder.mOwners_text.setText("车主:"+bean.owners+"   车牌号:"+bean.carBrand);
        	holder.mCarnum_text.setText("车辆数:"+bean.carnum);
        	holder.mMoney_text.setText(bean.money+"元");
        	
        	holder.mCancel_bt.setText("取消订单");
        	// On every bind, mCancel_bt stays visible with new text while mCancel_btn is hidden.
        	holder.mCancel_btn.setVisibility(View.GONE);
        	
        	holder.mCancel_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
        	
        	// Built per bind, capturing this position and bean. It reports through the adapter's
        	// listener only when one has been set.
        	View.OnClickListener listener = new View.OnClickListener() {
            	
		        @Override
		        public void onClick(View v) {
		        	if(SpendAdapter.this.listener != null) {
		        		SpendAdapter.this.listener.onItemClick(v, position, bean);
		        	}
		        }
		    };
		    
		    holder.itemView.setOnClickListener(listener);
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        	View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spend_list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            
            return holder;
        }
    }
	
	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {

		@Override
		public void onItemClick(View v, int position, Object object) {
			// type carries the response row index assigned in getTaskList.
			RecycleItem item = (RecycleItem) object;
			switch (item.type) {
			case 0:
				break;
				
			case 1:
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * If a dialog is still showing, only its message changes, so a delete started during a load
	 * reuses the same dialog.
	 */
	public void showWaitDialog(String string) {
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.setMessage(string);
		}else{
			progressDialog = ProgressDialog.show(getActivity(), null, string);
		}
	}
	
	public void hideWaitDialog() {
		if(progressDialog!=null&&progressDialog.isShowing()) progressDialog.dismiss();
	}
}
