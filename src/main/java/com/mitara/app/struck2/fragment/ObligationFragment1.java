/*
 * Shows the signed-in user's received orders, requested with prepayfinsih set to 0, keeping only
 * those whose confirmation time lies within the last 30 minutes, each with a countdown to the end
 * of that window. onActivityCreated starts getTaskList, which posts a request for page 1 with up
 * to 100 rows. Its callback refills the shared aList, reports the kept count over EventBus and
 * hands the list to ObligationAdapter. A swipe reruns getTaskList only once an earlier request has
 * answered, as tracked by isrefreshing. A progress dialog is shown when a request starts and
 * dismissed on failure or finish.
 */
package com.mitara.app.struck2.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.CustomDigitalClock;
import com.mitara.app.struck2.util.TLog;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ObligationFragment1 extends Fragment implements View.OnClickListener{

	private ObligationAdapter myAdapter;

	private RecyclerView myListView;
	/**
	 * Single list instance, held by the adapter and filled by the request callback. Each
	 * successful response clears it and refills it in place rather than replacing it.
	 */
	private List<RecycleItem> aList = new ArrayList<RecycleItem>();

	private SwipeRefreshLayout fresh_list;
	private RecViewLinearLayoutManager layoutManager;
	
	/**
	 * Stays false until the first request reports success or failure, and nothing sets it back to
	 * false. onRefresh checks it, so a pull before then only stops the spinner.
	 */
	private boolean isrefreshing = false;
	
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_obligation, null);
		
		fresh_list = (SwipeRefreshLayout)view.findViewById(R.id.swiperefresh_obligation);
		myListView = (RecyclerView)view.findViewById(R.id.no_list);

		layoutManager = new RecViewLinearLayoutManager(getActivity());
		myListView.setLayoutManager(layoutManager);
		
		fresh_list.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The request is sent here, but its callback calls myAdapter.setList, which relies on the
		// adapter assigned just below.
		getTaskList();

		myAdapter = new ObligationAdapter(aList);
		myAdapter.setOnItemClickListener(recyleItemListener);

		myListView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
		myListView.setAdapter(myAdapter);
		
		initView();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
	}
	
	/**
	 * Fetches the first page of up to 100 orders for the current user with prepayfinsih 0, and
	 * rebuilds the whole list from each response.
	 */
	private void getTaskList() {
		HttpParams params = ApiHttpClient.getParams();
		
		params.put("page", 1);
		params.put("rows", 100);
		
		params.put("userId", StruckConfig.getUserUid());
		params.put("prepayfinsih", 0);
		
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
		        // only the rows added before the error, possibly none.
		        if(aList.size() > 0) {
		        	aList.clear();
		        }
		        
		        // Marks that a response has arrived, which lets later pulls send a new request.
		        isrefreshing = true;

				try {
					JSONObject mJson = new JSONObject(t);
					
					// getInt throws JSONException if total is missing. The catch then skips
					// straight to stopping the spinner and updating the adapter.
					int total = mJson.getInt("total");
					
					if(total > 0) {
						JSONArray mArray = mJson.getJSONArray("rows");
						
						for (int i = 0; i < mArray.length(); i++) {
							JSONObject mObject = mArray.getJSONObject(i);

						    String orderId = mObject.getString("orderId");
		                    String useCarNum = mObject.getString("useCarNum");
		                    String carconfirmtime = mObject.getString("carconfirmtime");
		                    String realName = mObject.getString("huozhuName");
		                    String orderTime = mObject.getString("orderTime");
		                    String bingototalmoney = mObject.getString("bingototalmoney");
		                    String loadingPlace = mObject.getString("loadingPlace");
		                    String returnPlace = mObject.getString("returnPlace");
		                    
		                    // The literal text null or an empty value becomes an empty string.
		                    // Otherwise the last character is dropped, so a six-character value
		                    // keeps its first five.
		                    String carBrand = mObject.getString("brands");   //车牌号
		                    if(!TextUtils.isEmpty(carBrand) && !carBrand.equals("null")) {
		                    	carBrand = carBrand.substring(0, carBrand.length() - 1);
		                    } else {
		                    	carBrand = "";
		                    }
		                    
		                    // carconfirmtime is read as epoch milliseconds, and 30*60*1000 is
		                    // 1,800,000 ms. A confirmation at 1,000,000,000,000 is therefore kept
		                    // while the clock reads below 1,000,001,800,000.
		                    long currenttime = System.currentTimeMillis();
		                    
		                    // only orders confirmed within the last 30 minutes
		                    if(!TextUtils.isEmpty(carconfirmtime) && !carconfirmtime.equals("null") && Long.parseLong(carconfirmtime) + 30*60*1000 > currenttime) {
		                    	// type gets i, the row's index in the response, not its position
		                    	// in aList. Filtered-out rows leave gaps between these indexes.
		                    	aList.add(new RecycleItem(i, orderTime, orderId, realName, useCarNum, bingototalmoney, carconfirmtime, loadingPlace, returnPlace, carBrand));
		                    }
						}
						
						// Posted only when total is positive. The payload is the number of rows
						// that passed the time filter, as text.
						BaseEvent be = new BaseEvent(118, aList.size()+"");
						EventBus.getDefault().post(be);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				fresh_list.setRefreshing(false);

				// Also runs after a parse error. It passes the same aList instance, so its effect
				// is the notifyDataSetChanged call.
				myAdapter.setList(aList);
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String string2 = String.format("errorNo:%s\n%s", errorNo, strMsg);
		        String format = String.format("url:%s\nt:%s", url, string2);
		        TLog.log(format);
		        
		        isrefreshing = true;
		        
		        hideWaitDialog();
		        
		        fresh_list.setRefreshing(false);
			}
			
			@Override
			public void onFinish() {
				hideWaitDialog();
		        
		        fresh_list.setRefreshing(false);
			}
		});
	}

	private void initView() {
		fresh_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				
				if(isrefreshing) {
					getTaskList();
				} else {
					fresh_list.setRefreshing(false);
				}
	        }
	    });
	}

	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {

		@Override
		public void onItemClick(View v, int position, Object object) {
			RecycleItem item = (RecycleItem) object;
			// type holds the response row index assigned in getTaskList.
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
	 * One order row kept from the response. times holds the order time and countdown holds the
	 * confirmation time, both as epoch-millisecond text.
	 */
	private class RecycleItem {
		public int type;
		public String times;
		public String orders;
		public String owners;
		public String carnum;
		public String money;
		public String countdown;
		public String loadingPlace;
		public String returnPlace;
		public String carBrand;
		
		public RecycleItem(int type, String times, String orders, String owners, String carnum, String money, String countdown, String loadingPlace, String returnPlace, String carBrand) {
			this.type = type;
			this.times = times;
			this.orders = orders;
			this.owners = owners;
			this.carnum = carnum;
			this.money = money;
			this.countdown = countdown;
			this.loadingPlace = loadingPlace;
			this.returnPlace = returnPlace;
			this.carBrand = carBrand;
		}
	}
	
	private class ObligationAdapter extends RecyclerView.Adapter<ObligationAdapter.ViewHolder> {

        private OnRecycleViewItemClickListener listener;

        @SuppressWarnings("unused")
		private class ViewHolder extends RecyclerView.ViewHolder {
        	
        	public TextView time_text;
        	public TextView order_text;
        	public TextView owners_text;
        	public TextView carnum_text;
        	public TextView money_text;
        	public CustomDigitalClock countdown_text;
        	public Button cancel_bt;
        	public Button pay_bt;

            public ViewHolder(View itemView) {
                super(itemView);

                time_text = (TextView)itemView.findViewById(R.id.time_text);
                order_text = (TextView)itemView.findViewById(R.id.order_text);
                owners_text = (TextView)itemView.findViewById(R.id.owners_text);
                carnum_text = (TextView)itemView.findViewById(R.id.carnum_text);
                money_text = (TextView)itemView.findViewById(R.id.money_text);
                countdown_text = (CustomDigitalClock)itemView.findViewById(R.id.countdown_text);
                cancel_bt = (Button)itemView.findViewById(R.id.cancel_bt);
                pay_bt = (Button)itemView.findViewById(R.id.pay_bt);
            }
        }

        private List<RecycleItem> list;

        public ObligationAdapter(List<RecycleItem> list) {
            this.list = list;
        }
        
        /**
         * The fragment passes the list the adapter already holds, so the notify call is what
         * refreshes the rows.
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
        public void onBindViewHolder(ViewHolder holder, int position) {
        	final RecycleItem bean = list.get(position);
        	
        	StringBuffer sb = new StringBuffer();
        	// Builds HTML holding the loading place, return place and car brand, which
        	// Html.fromHtml renders below. The values are inserted into the markup as they are.
        	sb.append(String.format("装货地点:<font size=\"3\" color=\"black\">%s</font>", bean.loadingPlace));
        	sb.append(String.format("-----还柜地点:<font size=\"3\" color=\"black\">%s</font><br><br>", bean.returnPlace));
        	sb.append(String.format("车牌号:<font size=\"3\" color=\"black\">%s</font>", bean.carBrand));
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            
            // times must be a numeric millisecond string. It is formatted in the device's default
            // time zone as year-month-day and 24-hour time.
            Long time = new Long(bean.times);
            String timeText = sdf.format(time);
        	
        	holder.time_text.setText(timeText);
        	holder.order_text.setText("订单号:"+bean.orders);
        	holder.owners_text.setText(Html.fromHtml(sb.toString()));
        	holder.carnum_text.setText("货主:"+bean.owners+"    车辆数:"+bean.carnum);
        	holder.money_text.setText(bean.money+"元");
        	// The end time is the confirmation time plus 1,800,000 ms, matching the 30-minute
        	// filter in getTaskList. Each clock therefore counts down to when its row would stop
        	// being kept.
        	holder.countdown_text.setEndTime(Long.parseLong(bean.countdown)+(30*60*1000));
            
            holder.pay_bt.setVisibility(View.GONE);    //隐藏付款
            holder.pay_bt.setText("取消接单");
            
            holder.cancel_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
            
            // A new listener is built on every bind and captures this bind's position and bean. It
            // reports to the fragment's recyleItemListener only if one was set.
            View.OnClickListener listener = new View.OnClickListener() {
            	
		        @Override
		        public void onClick(View v) {
		        	if(ObligationAdapter.this.listener != null) {
		        		ObligationAdapter.this.listener.onItemClick(v, position, bean);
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
        	View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.obligation_list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            
            return holder;
        }
    }
	
	/**
	 * A dialog that is still showing is reused, with only its message changed. Otherwise a new one
	 * is created and shown on the current activity.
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
