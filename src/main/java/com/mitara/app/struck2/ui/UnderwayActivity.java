/*
 * Shows the vehicles under one order as a list fetched from the server, with route, chat and phone
 * actions on each row, and opens task steps when a row is tapped. initView reads orderId, roleid
 * and nowtask from the launching Intent and wires the RecyclerView to a ViewAdapter over aList.
 * initData then calls getTaskList, which refills aList in place from the JSON response and calls
 * setList to redraw. The phone icon on a row calls getPhone, which refills the shared PhoneInfo
 * list and calls showDialog. showDialog builds a dial chooser from that same list.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.PhoneInfo;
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

/**
 * 我的订单(车辆)列表
 */
public class UnderwayActivity extends BaseActivity{
	private TextView mTop_title;
	private LinearLayout top_left;
	private RecyclerView myListView;
	private ViewAdapter myAdapter;
	private RecViewLinearLayoutManager layoutManager;
	/**
	 * Same instance is handed to the adapter in initView and refilled in place by getTaskList, so
	 * the activity and adapter always see one list.
	 */
	private List<RecycleItem> aList=new ArrayList<RecycleItem>();
	/**
	 * Stays empty only when the Intent has no extras at all; if extras exist but lack the key,
	 * Bundle.getString yields null and that is sent as the parameter.
	 */
	private String orderId="";
	private String roleid="";
	/**
	 * -1 only when there are no extras; Bundle.getInt returns 0 for a missing key.
	 */
	private int nowtask=-1;
	/**
	 * Holds the contacts of the last getPhone response; showDialog and its item handler both index
	 * into it, so it must not change while the dialog is open.
	 */
	private ArrayList<PhoneInfo> list = new ArrayList<PhoneInfo>();  
	@Override
	public int getLayoutId() {
		return R.layout.activity_underway;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void initView() {
		Bundle b = getIntent().getExtras();  
		if(b!=null){
			orderId=b.getString("orderId");
			roleid=b.getString("roleid");
			nowtask=b.getInt("nowtask");
		}
		mTop_title=(TextView)findViewById(R.id.top_title);
		top_left=(LinearLayout)findViewById(R.id.top_left);
		myListView=(RecyclerView)findViewById(R.id.underway_list);
		//给RecyclerView对象添加布局管理器LayoutManager
        layoutManager=new RecViewLinearLayoutManager(this);
        myListView.setLayoutManager(layoutManager);
        //给RecyclerView对象添加适配器Adapter
        myAdapter=new ViewAdapter(aList);
        myAdapter.setOnItemClickListener(recyleItemListener);
		//默认添加分割线
        myListView.addItemDecoration(new DividerItemDecoration(this, null));
        myListView.setAdapter(myAdapter);
		
		mTop_title.setText("我的订单(车辆)");
		top_left.setOnClickListener(this);
	}
	@Override
	public void initData() {
		// The one request made on start; nothing in this class reloads the list later.
		getTaskList();
	}
	/***
	 * 
	 * 功能描述：获取任务列表
	 */
	private void getTaskList(){
        HttpParams params = ApiHttpClient.getParams();
        // Only page 1 with up to 100 rows is requested, so any rows past the 100th are never
        // shown.
        params.put("page", 1);
        params.put("rows", 100);
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("roleId", roleid);
        params.put("group","carid");
        final String url=StruckConfig.getUrlHost() + "app/taskManageController/doNotNeedSession_datagrid.action?";
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在获取...");
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                TLog.log(String.format("url:%s\nt:%s", url, t));
    			// Cleared before parsing, so a repeated response replaces rows instead of
    			// appending duplicates.
    			if(aList.size()>0){
    				aList.clear();
    			}
                //解析数据
    			int total;
    			try {
    				JSONObject json=new JSONObject(t);
    				// A missing "total" throws into the catch, leaving aList empty; a total of 0
    				// skips reading "rows" altogether.
    				total = json.getInt("total");
	    			StringBuilder sb = new StringBuilder();
	    			if(total>0){
	    				JSONArray arr=json.getJSONArray("rows");
	    				for(int i=0;i<arr.length();i++){
	    					JSONObject obj =arr.getJSONObject(i);
	    					// getString throws if any key is absent, which ends the loop; rows
	    					// added before the bad one stay in the list. The local orderId hides
	    					// the field of the same name.
	    					String orderId = obj.getString("orderId");
	    					String loadingPlace = obj.getString("loadingPlace");
	    					String returnPlace  = obj.getString("returnPlace");
	    					String useCarNum = obj.getString("useCarNum");
	    					String arriveTime  = obj.getString("arriveTime");
	    					String carBrand = obj.getString("carBrand");
	    					String cname = obj.getString("cname");
	    					String carid = obj.getString("carid");
	    	                // Builds the HTML shown in the row, e.g. order number then a line
	    	                // break, owner name, three non-breaking spaces, then plate, later
	    	                // rendered by Html.fromHtml in onBindViewHolder.
	    	                sb.append(String.format("单号:<font size=\"3\" color=\"black\">%s</font><br>", orderId));
	    	                sb.append(String.format("车主:<font size=\"3\" color=\"black\">%s</font>&nbsp;&nbsp;&nbsp;", cname));
	    	                sb.append(String.format("车牌号:<font size=\"3\" color=\"black\">%s</font>", carBrand));
	    					aList.add(new RecycleItem(orderId, loadingPlace, returnPlace,useCarNum,arriveTime,carid,cname,carBrand,sb.toString()));
	                        // Emptied so the next row's HTML does not start with this row's text.
	                        sb.delete(0,sb.length());
	    				}			
	    			}
				} catch (JSONException e) {
					e.printStackTrace();
				}		
                // Runs even after a parse error, so the list is redrawn with whatever rows were
                // collected.
                myAdapter.setList(aList);
            }
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				TLog.log(String.format("url:%s\nt:%s", url, msg));
				// The wait dialog is dismissed here and again in onFinish.
				showShortToast(msg);
				dismissDialog();
            }
			@Override
			public void onFinish() {
				dismissDialog();
			};
        });
    }
	/***
	 * 
	 * 功能描述：获取订单联系人电话
	 */
	private void getPhone(String id){
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", id);
        final String url=StruckConfig.getUrlHost() + "app/taskManageController/doNotNeedSession_phones.action?";
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在获取联系人...");
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                TLog.log(String.format("url:%s\nt:%s", url, t));
    			if(list.size()>0){
    				list.clear();
    			}
                //解析数据
    			int total;
    			try {
    				JSONObject json=new JSONObject(t);
    				total = json.getInt("total");
	    			if(total>0){
	    				JSONArray arr=json.getJSONArray("rows");
	    				for(int i=0;i<arr.length();i++){
	    					JSONObject obj =arr.getJSONObject(i);
	    					String flag=obj.getString("flag");
	    					String carBrand=obj.getString("carBrand");
	    					String mobile = obj.getString("mobile");
	    					// Skips empty numbers and the text "null", which org.json getString
	    					// returns for a JSON null value.
	    					if(!TextUtils.isEmpty(mobile)&& !mobile.equals("null")){
	    						list.add(new PhoneInfo(flag, mobile, carBrand));
	    					}
	    				}
	    				// Shown whenever total is positive, even if every number was filtered out,
	    				// which leaves a dialog with only the cancel button.
	    				showDialog();
	    			}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}			
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                TLog.log(String.format("url:%s\nt:%s", url,msg));
				// Unlike getTaskList, a failure here only logs and shows no toast.
				hideWaitDialog();
            }
			@Override
			public void onFinish() {
				hideWaitDialog();
			};
        });
    }
	/***
	 * 
	 * 功能描述：RecyclerView适配器，装载列表数据
	 */
	private class ViewAdapter extends RecyclerView.Adapter<ViewAdapter.ViewHolder>{
		private List<RecycleItem> list;
		private OnRecycleViewItemClickListener listener;
	    public ViewAdapter(List<RecycleItem> list){
	         this.list=list;        
	    }
		/**
		 * getTaskList passes the same aList it already holds, so in practice this call just
		 * triggers notifyDataSetChanged.
		 */
		public void setList(List<RecycleItem> list) {
			this.list = list;
			notifyDataSetChanged();
		}
		@Override
		public int getItemCount() {
			return this.list.size();
		}
		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			final RecycleItem bean = list.get(position);
			// stars carries the HTML summary built in getTaskList.
			holder.content_text.setText(Html.fromHtml(bean.stars));
			holder.cancel_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			// Listeners are set again on every bind because holders are recycled; each closure
			// captures the bean of the row being bound.
			holder.location_ima.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The route screen is given this row's orderId and carid.
					Intent inte=new Intent(UnderwayActivity.this,DriverRouteActivity.class);
					inte.putExtra("orderId", bean.orderId);
					inte.putExtra("carId", bean.carid);
					startActivity(inte);
				}
			});
			holder.send_ima.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent inte = new Intent(UnderwayActivity.this, ChatInfoActivity.class);

					inte.putExtra("chatrange", 1);
					inte.putExtra("orderId", bean.orderId);
					// The role sent to the chat screen is the fixed value "hz", not the roleid
					// field.
					inte.putExtra("roleid", "hz");
					inte.putExtra("carid", bean.carid);
					startActivity(inte);	
					}
			});
			holder.phone_ima.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {	
					// Looks up contacts for this row's orderId; the result arrives asynchronously
					// and opens the chooser from onSuccess.
					getPhone(bean.orderId);
				}
			});
			View.OnClickListener view_listener=new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						// position is the one captured at bind time; the listener is
						// recyleItemListener, set in initView before the adapter is attached.
						listener.onItemClick(v, position, bean);
					}
				}
			};
		holder.itemView.setOnClickListener(view_listener);

		}
		public void setOnItemClickListener(
				OnRecycleViewItemClickListener listener) {
			this.listener=listener;
		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// attachToRoot is false because the RecyclerView attaches the row view itself.
			View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.underway_list_item, viewGroup,false);
			ViewHolder holder=new ViewHolder(view);
			return holder;
		}
		private class ViewHolder extends RecyclerView.ViewHolder{
			public TextView content_text;
			public ImageView location_ima;
			public ImageView send_ima;
			public ImageView phone_ima;
			public Button cancel_bt;
			public ViewHolder(View itemView) {
				super(itemView);
				content_text = (TextView) itemView.findViewById(R.id.content_text);
				location_ima = (ImageView)itemView.findViewById(R.id.location_ima);
				send_ima = (ImageView)itemView.findViewById(R.id.send_ima);
				phone_ima = (ImageView)itemView.findViewById(R.id.phone_ima);
				cancel_bt=(Button)itemView.findViewById(R.id.cancel_bt);
			}
		}
	}
	/****
	 * 
	 * 功能描述：Item点击监听事件
	 */
	private OnRecycleViewItemClickListener recyleItemListener =new OnRecycleViewItemClickListener() {
		
		@Override
		public void onItemClick(View v, int position, Object object) {
			// object is the RecycleItem that onBindViewHolder passes with the click.
			final RecycleItem bean = (RecycleItem) object;
				Intent intent=new Intent(UnderwayActivity.this,TaskStepActivity.class);
				// Sends the activity's orderId from the launching Intent, not bean.orderId,
				// together with the row's own times, places and carid.
				intent.putExtra("orderId", orderId);
				intent.putExtra("arriveTime", bean.arriveTime);
				intent.putExtra("loadingPlace", bean.loadingPlace);
				intent.putExtra("returnPlace", bean.returnPlace);
				intent.putExtra("carid", bean.carid);
				intent.putExtra("roleid", roleid);
				startActivity(intent);
		}
	};
	/**
	 * 
	 * 功能描述：item内容
	 */
	private class RecycleItem{
		/**
		 * All fields except stars are copied as-is from one JSON row; stars is the HTML summary
		 * shown in the list.
		 */
		String orderId,loadingPlace,returnPlace,useCarNum,arriveTime,carid,cname,carBrand,stars;

		public RecycleItem(String orderId, String loadingPlace, String returnPlace,
				String useCarNum, String arriveTime,String carid,String cname,String carBrand,
				String stars) {
			this.orderId=orderId;
			this.loadingPlace=loadingPlace;
			this.returnPlace=returnPlace;
			this.useCarNum=useCarNum;
			this.arriveTime=arriveTime;
			this.carid=carid;
			this.cname=cname;
			this.carBrand=carBrand;
			this.stars=stars;
		}
		
	}
	/**
	 * 
	 * 功能描述：生成弹出对话框
	 */
	private void showDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.dialog_bg);
		builder.setTitle("选择拨打对象");
		// Each label is carBrand, flag and mobile joined by "--", e.g. "A--B--123", in the same
		// order as list.
		String[] cities =new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			 cities[i]=list.get(i).getCarBrand()+"--"+list.get(i).getFlag()+"--"+list.get(i).getMobile();
		}
		builder.setItems(cities, new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int which) {
	    		Intent phoneIntent = new Intent("android.intent.action.DIAL");
				// which indexes cities, which was filled in list order, so it picks the matching
				// PhoneInfo; ACTION_DIAL only opens the dialer with the number and does not place
				// the call.
				phoneIntent.setData(Uri.parse("tel:" + list.get(which).getMobile().toString().trim()));
				startActivity(phoneIntent);
				dialog.dismiss();
			}
	    });
		//取消按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// show()方法内部先调用create()创建对话框再显示
		builder.show();
	}
}
