/*
 * Shows the user's current orders in a pull-to-refresh list, loaded from the task datagrid
 * endpoint with the role fixed to "hz". Each successful load clears and refills aList, which the
 * adapter holds by reference, then posts event 115 with the row count. A swipe or an EventBus
 * event of type 111 triggers a reload. Row buttons start a datagrid request grouped by car, a
 * phone request, or a chat screen; the two requests both fill the field list that feeds their pick
 * dialogs. One ProgressDialog is reused across all requests, with its message updated if it is
 * already showing.
 */
package com.mitara.app.struck2.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.PhoneInfo;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.ui.ChatInfoActivity;
import com.mitara.app.struck2.ui.DriverRouteActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;
import com.mitara.app.struck2.ui.UnderwayActivity;
import com.mitara.app.struck2.util.TLog;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class UnderwayFragment extends Fragment implements OnClickListener{

	
	private RecViewLinearLayoutManager layoutManager;
	private RecyclerView myListView;
	private UnderwayAdapter myAdapter;
	private SwipeRefreshLayout fresh;
	/**
	 * Created lazily by showWaitDialog and kept for reuse; it stays null until the first request
	 * starts.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Backing rows for the adapter. The same instance is given to the adapter and later to
	 * setList, so it is cleared and refilled in place on every successful load.
	 */
	private List<RecycleItem> aList = new ArrayList<RecycleItem>();
	
	/**
	 * Filled by getPhone with contact entries or by getCarId with car entries. Whichever ran last
	 * is what showDialog or showDialog1 reads, indexed by the dialog's click position.
	 */
	private ArrayList<PhoneInfo> list = new ArrayList<PhoneInfo>(); //电话列表
	
	public UnderwayFragment(){}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_underway, null);

		myListView = (RecyclerView)view.findViewById(R.id.now_list);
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
		// Guarded because this callback can run again for the same fragment instance, and EventBus
		// rejects a second registration of the same subscriber.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		// The adapter must exist and be attached before initView runs, since the callbacks in
		// getTaskList call myAdapter.setList.
		myAdapter = new UnderwayAdapter(aList);
		myAdapter.setOnItemClickListener(recyleItemListener);
		myListView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
		myListView.setAdapter(myAdapter);
		initView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		
		default:
			break;
		}
	}
	
	/**
	 * EventBus calls this on the main thread for every posted BaseEvent, including the 115 event
	 * this fragment posts itself. Only type 111 causes a reload; other types are ignored.
	 */
	public void onEventMainThread(BaseEvent event){
		int type = event.getType();
		String msg = event.getMsg();
		if(type == 111){
			getTaskList();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Mirrors the guarded registration in onActivityCreated, so the bus stops delivering to
		// this fragment once it is destroyed.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
	
	/**
	 * Loads once immediately, then reloads on every pull-down gesture.
	 */
	private void initView() {
		getTaskList();
		fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	getTaskList();
            }
        });
	}
	
	/**
	 * Asks for the first page of up to 100 rows grouped by order; no later page is ever requested.
	 */
	private void getTaskList() {
		HttpParams params = ApiHttpClient.getParams();
		params.put("page", 1);
		params.put("rows", 100);
		params.put("userId", StruckConfig.getUserUid());
		params.put("nowTask", 1);
		params.put("roleId", "hz");
		params.put("group", "orderId");
		
		String url = StruckConfig.getUrlHost() + "struck2/taskManageController/doNotNeedSession_datagrid.action?";
		
		ApiHttpClient.post(url, params, new HttpCallBack() {
			
			@Override
			public void onPreStart() {
				// onSuccess never hides this dialog itself; closing it is left to onFinish.
				showWaitDialog("...正在获取...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				TLog.log(String.format("url:%s\nt:%s", url, t));
				// Cleared before parsing. If parsing throws partway, the rows added so far stay
				// and the rest are dropped.
				if(aList.size()>0)aList.clear();
				try {
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					StringBuilder sb = new StringBuilder();
					// A total of 0 skips the rows array entirely and leaves an empty list.
					if(total > 0){
						JSONArray arr = json.getJSONArray("rows");
						for(int i = 0; i< arr.length(); i++){
							JSONObject obj = arr.getJSONObject(i);
							String orderId = obj.getString("orderId");
							String loadingPlace = obj.getString("loadingPlace");
							String returnPlace = obj.getString("returnPlace");
							String useCarNum = obj.getString("useCarNum");
							String arriveTime = obj.getString("arriveTime");
							String carid = obj.getString("carId");
							
							String carBrand = obj.getString("carBrand");
							String cname = obj.getString("cname");
							// Builds one HTML snippet per row for Html.fromHtml in the adapter.
							// The font tags color each value, and the nbsp and br tags put two
							// values on the first and last lines. For example, orderId A1 and
							// useCarNum 2 show side by side on the first line.
							sb.append(String.format("单号:<font size=\"3\" color=\"blue\">%s</font>&nbsp;&nbsp;&nbsp;", orderId));
							sb.append(String.format("车辆数:<font size=\"3\" color=\"blue\">%s</font><br>", useCarNum));
							sb.append(String.format("装货地:<font size=\"3\" color=\"blue\">%s</font><br>", loadingPlace));
							sb.append(String.format("还柜地点:<font size=\"3\" color=\"blue\">%s</font><br>", returnPlace));
							sb.append(String.format("车主:<font size=\"3\" color=\"blue\">%s</font>&nbsp;&nbsp;&nbsp;", cname));
							sb.append(String.format("车牌号:<font size=\"3\" color=\"blue\">%s</font>", carBrand));
							
							// The loop index is stored as type. sb is emptied after each row so
							// the next row's HTML starts fresh.
							aList.add(new RecycleItem(i, orderId, loadingPlace, returnPlace, useCarNum, arriveTime, carid, sb.toString()));
							sb.delete(0, sb.length());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Event 115 carries the number of loaded orders as a string.
				BaseEvent event = new BaseEvent(115, String.valueOf(aList.size()));
				// Posted after every successful response, even when parsing failed, so listeners
				// get the current count, possibly 0. This fragment receives it too but ignores
				// type 115.
				EventBus.getDefault().post(event);
				// aList is the same object the adapter already holds, so this call mainly serves
				// to trigger notifyDataSetChanged.
				myAdapter.setList(aList);
				fresh.setRefreshing(false);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				TLog.log(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();
				// On failure the previous rows are kept and redrawn, since aList is only cleared
				// in onSuccess.
				myAdapter.setList(aList);
				fresh.setRefreshing(false);
			}

			@Override
			public void onFinish() {
				// Closes the wait dialog and stops the refresh spinner after the request ends.
				hideWaitDialog();
				fresh.setRefreshing(false);
			}
			
		});
	}
	
	/**
	 * One list row holding the raw order fields used for navigation and the prebuilt HTML in
	 * datastr used for display. publishCarCount holds the response's useCarNum string and decides,
	 * on click, which screen opens.
	 */
	private class RecycleItem{   
        public int type;  
          
        public String orderId;  
        public String loadingPlace;
        public String returnPlace;
        public String publishCarCount;
        public String arriveTime;
          
        public String datastr;
        public String carid;
          
        public RecycleItem(int type, String orderId, String loadingPlace, String returnPlace,  
               String publishCarCount, String arriveTime, String carid, String datastr) {  
            this.type = type;  
            this.orderId = orderId;  
            this.loadingPlace = loadingPlace;
            this.returnPlace = returnPlace;
            this.publishCarCount = publishCarCount;  
            this.arriveTime = arriveTime;   
            this.carid = carid;  
            this.datastr = datastr;  
        }  
    }
	
	/**
	 * Renders RecycleItem rows. It holds the list by reference, so changes made to aList appear
	 * after notifyDataSetChanged.
	 */
	private class UnderwayAdapter extends RecyclerView.Adapter<UnderwayAdapter.ViewHolder>{
		private List<RecycleItem> list;
		
		public UnderwayAdapter(List<RecycleItem> list){
			this.list = list;
		}
		
		public void setList(List<RecycleItem> list){
        	this.list = list;
        	notifyDataSetChanged();
        }
		
		@Override
        public int getItemCount() {  
            return list.size();  
        }
		
		@Override
        public void onBindViewHolder(ViewHolder holder, final int position) {  
			// Listeners are recreated on every bind so each one captures the current row's bean.
			// position is captured as it was at bind time.
			final RecycleItem bean = list.get(position);
			holder.content_text.setText(Html.fromHtml(bean.datastr));  
            holder.location_ima.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getCarId(bean.orderId);//跳到路线界面
				}
			});
            holder.send_ima.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes the fixed carid "-1" rather than the row's carid, unlike the item
					// click path.
					Intent intent = new Intent(getContext(), ChatInfoActivity.class);
					intent.putExtra("chatrange", 1);
					intent.putExtra("orderId", bean.orderId);
					intent.putExtra("roleid", "hz");
					intent.putExtra("carid", "-1");
					startActivity(intent);
				}
			});
            holder.phone_ima.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getPhone(bean.orderId);
				}
			});
            
			OnClickListener view_listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The fragment sets listener in onActivityCreated before attaching the
					// adapter, so a null listener only occurs if the adapter is used without that
					// step.
					if (listener != null) {
						listener.onItemClick(v, position, bean);
					} 
				}
			};
			
			holder.itemView.setOnClickListener(view_listener);
        }
		
		private OnRecycleViewItemClickListener listener;
 
        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			// Inflated with attachToRoot false so RecyclerView attaches the view itself while the
			// parent's layout params still apply.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.underway_list_item, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}
		
		private class ViewHolder extends RecyclerView.ViewHolder{
			public LinearLayout under_line;
			public TextView content_text;
			public ImageView location_ima;
			public ImageView send_ima;
			public ImageView phone_ima;
			
			public ViewHolder(View itemView) {
				super(itemView);
				
				under_line = (LinearLayout) itemView.findViewById(R.id.under_line);
				content_text = (TextView) itemView.findViewById(R.id.content_text);
				location_ima = (ImageView) itemView.findViewById(R.id.location_ima);
				send_ima = (ImageView) itemView.findViewById(R.id.send_ima);
				phone_ima = (ImageView) itemView.findViewById(R.id.phone_ima);
			}
			
		}
		
	}
	
	/**
	 * Rows whose useCarNum parses above 1 open UnderwayActivity for the whole order. Otherwise
	 * TaskStepActivity opens directly for the single car, with the row's place and time details.
	 * For example, "3" goes to UnderwayActivity, while "1" or "0" goes to TaskStepActivity.
	 */
	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {

		@Override
		public void onItemClick(View v, int position, Object object) {
			RecycleItem bean = (RecycleItem)object;
			if(Integer.parseInt(bean.publishCarCount) > 1){	
				Intent intent = new Intent(getContext(), UnderwayActivity.class);
				intent.putExtra("orderId", bean.orderId);
				intent.putExtra("roleid", "hz");
				intent.putExtra("nowtask", 1);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getContext(), TaskStepActivity.class);
				intent.putExtra("orderId", bean.orderId);
				intent.putExtra("carid", bean.carid);
				intent.putExtra("roleid", "hz");
				intent.putExtra("arriveTime", bean.arriveTime);
				intent.putExtra("loadingPlace", bean.loadingPlace);
				intent.putExtra("returnPlace", bean.returnPlace);
				startActivity(intent);
			}
			
		}
		
    };
	
	/**
	 * Fetches the contacts for one order and shows them in a picker that opens the dialer.
	 */
	private void getPhone(String id) {
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", id);
		
		String url = StruckConfig.getUrlHost() + "struck2/taskManageController/doNotNeedSession_phones.action?";
		
		ApiHttpClient.post(url, params, new HttpCallBack() {
			
			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取联系人...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				TLog.log(String.format("url:%s\nt:%s", url, t));
				
				// Clearing here drops any car entries left by getCarId, so the picker only lists
				// this response's contacts.
				if(list.size()>0)list.clear();
				try{
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					if(total>0) {
						JSONArray arr = json.getJSONArray("rows");
						for(int i = 0; i< arr.length(); i++){
							JSONObject obj = arr.getJSONObject(i);
							String flag = obj.getString("flag");
							String carBrand = obj.getString("carBrand");
							String mobile = obj.getString("mobile");
							
							// Android's JSONObject.getString turns a JSON null into the text
							// "null", hence the string comparison alongside the empty check.
							if(!TextUtils.isEmpty(mobile) && !mobile.equals("null")){
								list.add(new PhoneInfo(flag, mobile,carBrand));
							}
						}
						// Shown whenever total is above 0, even if every mobile was filtered out,
						// in which case the dialog has no items.
						showDialog();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					// A toast appears only for a parse error; HTTP failures are only logged.
					Toast.makeText(getActivity(), "获取联系人失败", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				TLog.log(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();
			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}
			 
		 });
	}
	
	/**
	 * Queries the same datagrid endpoint grouped by car for one order, then lets the user pick
	 * which car's route to open.
	 */
	private void getCarId(String orderId) {
		HttpParams params = ApiHttpClient.getParams();
		params.put("orderId", orderId);
		params.put("group", "carId");
		
		
		String url = StruckConfig.getUrlHost() + "struck2/taskManageController/doNotNeedSession_datagrid.action?";
		
		ApiHttpClient.post(url, params, new HttpCallBack() {
			
			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取车辆信息...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				TLog.log(String.format("url:%s\nt:%s", url, t));
				
				if(list.size()>0)list.clear();
				try{
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					
					if(total>0) {
						JSONArray arr = json.getJSONArray("rows");
						for(int i = 0; i< arr.length(); i++){
							JSONObject obj = arr.getJSONObject(i);
							String carBrand = obj.getString("carBrand");
							String carId = obj.getString("carId");
							String orderId = obj.getString("orderId");
							
							// Same "null" text check as in getPhone, applied to carId, since carId
							// becomes the route screen's extra.
							if(!TextUtils.isEmpty(carId) && !carId.equals("null")){
								list.add(new PhoneInfo(orderId, carId,carBrand));
							}
						}
						// As in getPhone, the picker opens whenever total is above 0, even if
						// every entry was skipped.
						showDialog1();
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				TLog.log(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();
			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}
			 
		 });
	}
	
	private void showDialog1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.dialog_bg);
		builder.setTitle("选择查看车辆");
		
		// One label per entry, in list order, so the dialog's which index maps straight back to
		// list.
		String[] cities = new String[list.size()];
		for(int i = 0;i < list.size();i++){
			cities[i] = "车牌号:"+list.get(i).getCarBrand();
		}
			
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// PhoneInfo here holds orderId in flag and carId in mobile
				Intent intent = new Intent(getContext(), DriverRouteActivity.class);
				intent.putExtra("orderId", list.get(which).getFlag());
				intent.putExtra("carId", list.get(which).getMobile());
				startActivity(intent);
				
				// The dialog is dismissed after startActivity, so the picker closes once the route
				// screen has been requested.
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.dialog_bg);
		builder.setTitle("选择拨打对象");
		
		// Each label reads carBrand--flag--mobile; for example, brand B, flag F and mobile 123
		// show as B--F--123.
		String[] cities = new String[list.size()];
		for(int i = 0;i < list.size();i++){
			cities[i] = list.get(i).getCarBrand()+"--"+list.get(i).getFlag()+"--"+list.get(i).getMobile();
		}
		
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call, so no call permission is needed.
				Intent intent=new Intent(Intent.ACTION_DIAL);  
				// The number is trimmed so stray spaces from the response do not end up in the
				// tel: URI.
				intent.setData(Uri.parse("tel:" + list.get(which).getMobile().toString().trim() ));  
				startActivity(intent);
				
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * While a dialog is visible, only its message changes, so overlapping requests share one
	 * dialog. Otherwise a new dialog is shown and replaces the field.
	 */
	public void showWaitDialog(String message){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.setMessage(message);
		}else{
			progressDialog = ProgressDialog.show(getActivity(), null, message);
		}
	}
	
	/**
	 * Does nothing when no dialog exists or it is already closed, so calling it from both
	 * onFailure and onFinish has no further effect.
	 */
	public void hideWaitDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
}
