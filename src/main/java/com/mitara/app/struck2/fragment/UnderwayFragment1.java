/*
 * Loads the current user's orders from one server action and flattens three JSON arrays (rows,
 * rows2, rows3) into RecycleItem entries of type 0, 1 and 2. A RecyclerView adapter then lays each
 * row out differently by type. Two SwipeRefreshLayouts share the screen: fresh wraps the list and
 * fresh1 wraps the empty or error view, and each response switches between them. Row buttons call
 * getCarId or getPhone, which refill the shared PhoneInfo list and open a picker dialog whose
 * choice starts another activity or the dialer. Reloads come from creation, from either
 * pull-to-refresh, or from an EventBus event of type 112, and loading posts events 117 and 118
 * carrying counts.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.PhoneInfo;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.ui.ChatInfoActivity;
import com.mitara.app.struck2.ui.DriverRouteActivity;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;
import com.mitara.app.struck2.ui.ZhafeiActivity;
import com.mitara.app.struck2.util.ParamMap;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;
import com.mitara.app.struck2.widget.RushBuyCountDownTimerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class UnderwayFragment1 extends Fragment implements View.OnClickListener {

	/**
	 * fresh hosts the order list and fresh1 hosts the empty or error view; getTaskList and its
	 * failure path set which one is visible.
	 */
	private SwipeRefreshLayout fresh,fresh1;
	private RecyclerView myListView;
	/**
	 * Backing list for the adapter; the adapter is built on this same instance and getTaskList
	 * clears and refills it in place, so both always point at one list.
	 */
	private List<RecycleItem> aList = new ArrayList<>();
	private UnderwayAdapter myAdapter;
	/**
	 * Kept between requests so showWaitDialog can update the message of a dialog that is already
	 * showing instead of stacking a second one.
	 */
	private ProgressDialog progressDialog = null;
	private RecViewLinearLayoutManager layoutManager;
	/**
	 * Shared result of getPhone and getCarId; each call clears and refills it, and the picker
	 * dialogs index into it by clicked position. When filled by getCarId the PhoneInfo slots hold
	 * orderId, carId and carBrand rather than a label, a phone and a brand.
	 */
	private ArrayList<PhoneInfo> list = new ArrayList<>();
	private TextView empty_view_text;
	private LinearLayout mTop_layout;
	private ImageView imageView1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_underway, null);
		myListView = (RecyclerView) view.findViewById(R.id.now_list);
		fresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		fresh1 = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh1);
		mTop_layout=(LinearLayout)view.findViewById(R.id.top_layout);
		empty_view_text=(TextView)view.findViewById(R.id.empty_view_text);
		imageView1=(ImageView)view.findViewById(R.id.imageView1);
		// The top layout is hidden for this screen regardless of data.
		mTop_layout.setVisibility(View.GONE);
		layoutManager=new RecViewLinearLayoutManager(getActivity());
		myListView.setLayoutManager(layoutManager);
		// Both refresh layouts get the same spinner colors so the indicator looks the same
		// whichever one is visible.
		fresh.setColorSchemeResources(android.R.color.holo_orange_light,android.R.color.holo_red_light);
		fresh1.setColorSchemeResources(android.R.color.holo_orange_light,android.R.color.holo_red_light);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// EventBus rejects registering the same subscriber twice, so the check keeps a repeated
		// onActivityCreated from failing.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		// The adapter receives aList itself, which is why getTaskList can mutate aList and then
		// just ask the adapter to redraw.
		myAdapter = new UnderwayAdapter(aList);
		myAdapter.setOnItemClickListener(recyleItemListener);
		myListView.setAdapter(myAdapter);
		// Must run after the adapter is set, because the first load ends with myAdapter.setList.
		initView();
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * Delivered on the main thread, so getTaskList's dialog and view updates can start directly
	 * from here.
	 */
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event){
		int type = event.getType(); 
        String msg = event.getMsg();
        // Only type 112 causes a reload; every other event type is ignored by this fragment.
        if(type==112){
        	getTaskList();
        }
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded register in onActivityCreated so the bus drops its reference when
		// the fragment is destroyed.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
	private void initView(){
		// Loads once immediately, then wires both refresh layouts to the same reload.
		getTaskList();
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        	
    		@Override
    		public void onRefresh() {
    			getTaskList();
    		}
    	});
    	// fresh1 gets the same listener so pulling on the empty or error view retries the load
    	// just like pulling on the list.
    	fresh1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        	
    		@Override
    		public void onRefresh() {
    			getTaskList();
    		}
    	});
        
	}
	//获取进行中任务列表
	private void getTaskList() {
		String url = StruckConfig.getUrlHostPrefix()+ "taskManageController/doNotNeedSession_getNowTaskAndDaifuKuan.action";
		HttpParams params = ApiHttpClient.getParams();
		// Only page 1 with 100 rows is requested, and the server is asked to sort by orderId
		// descending; the client re-sorts afterwards anyway.
		params.put("page", 1);
		params.put("rows", 100);
		params.put("userId", StruckConfig.getUserUid());
		params.put("prepayfinsih", 0);
		params.put("finishstatus", 0);
		params.put("roleId", "cz");
		params.put("sort", "orderId");
		params.put("order", "desc");
		// Callback order is onPreStart (show wait dialog), then onSuccess or onFailure, then
		// onFinish, which hides the dialog and stops both spinners.
		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取...");				
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				// The list is emptied before parsing, so after a JSON error the adapter still
				// receives whatever items were added before the error.
				if(aList.size()>0){
					aList.clear();
				}
				try {
					JSONObject json=new JSONObject(t);
					// total gates all three arrays: when it is 0 or less none of rows, rows2 or
					// rows3 is read, even if the server filled them.
					int total=json.getInt("total");
					if(total>0){
						fresh.setVisibility(View.VISIBLE);
						fresh1.setVisibility(View.GONE);
						//这里是进行中订单
						JSONArray arr=json.getJSONArray("rows");
						ParamMap paramMap=new ParamMap();
						// Each entry of rows becomes a type 0 (in progress) item.
						for(int i=0;i<arr.length();i++){
							JSONObject obj=arr.getJSONObject(i);
							String orderId=obj.getString("orderId");
							String carid=obj.getString("carId");
							String hname=obj.getString("hname");
							String sname=obj.getString("sname");
							String carBrand=obj.getString("carBrand");
							String returnPlace=obj.getString("returnPlace");
							String arriveTime=obj.getString("arriveTime");
							String loadingPlace=String.valueOf(obj.getString("loadingPlaceAddr"));
							int useCarNum=obj.getInt("useCarNum");
							String orderTime=obj.getString("orderTime");
							// Orders using more than one car show the first brand followed by
							// "..."; an empty brand or the literal text "null" is left untouched.
							if(useCarNum>1){
								if(!TextUtils.isEmpty(carBrand)&&!carBrand.equals("null")){
									carBrand=carBrand+"...";
								}
							}
			                // For type 0 the siji slot carries sname, dataStr and carconfirmtime
			                // are empty, and allowpaytimes is -1 because no payment deadline
			                // applies.
			                aList.add(new RecycleItem(0,orderId,carid,hname,sname,carBrand,returnPlace,
		                           		arriveTime,loadingPlace,"",useCarNum,"",orderTime,-1));
						}
					//这里是待付款订单
						JSONArray arr1=json.getJSONArray("rows2");
						for(int j=0;j<arr1.length();j++){
							JSONObject obja=arr1.getJSONObject(j);
							String orderId=obja.getString("orderId");
							String carid=obja.getString("carId");
							String arriveTime=obja.getString("arriveTime");
							String loadingPlace=String.valueOf(obja.getString("loadingPlaceAddr"));
							String hname=obja.getString("huozhuName");
							String carBrand=obja.getString("brands");
							String huoZhuPhone=obja.getString("huoZhuPhone");
							int useCarNum=obja.getInt("useCarNum");
							String bingototalmoney=obja.getString("bingoMoney");
							String carconfirmtime=obja.getString("carconfirmtime");
							String orderTime=obja.getString("orderTime");
							// Payment window in minutes, defaulting to 30 when the field is
							// absent.
							int allowpaytimes=obja.optInt("allowpaytimes", 30);
							String returnPlace=obja.getString("returnPlace");
								if(useCarNum>1){
									if(!TextUtils.isEmpty(carBrand)&&!carBrand.equals("null")){
										carBrand=carBrand+"...";
									}
								}
				                 // An awaiting-payment order is kept only while carconfirmtime
				                 // (epoch ms) plus allowpaytimes minutes is still in the future.
				                 // Example: carconfirmtime 1,000,000 and 30 minutes gives
				                 // 1,000,000 + 1,800,000 = 2,800,000, so the item is listed only
				                 // while now is below 2,800,000. Orders with no confirm time are
				                 // dropped.
				                 long time=System.currentTimeMillis();
								//仅保留仍在付款期限内的订单
				                if(!TextUtils.isEmpty(carconfirmtime)&&!carconfirmtime.equals("null")&&Long.parseLong(carconfirmtime)+60000*allowpaytimes>time){
			                    // For type 1 the siji slot carries the cargo owner's phone and
			                    // dataStr carries the amount, which the adapter shows as the
			                    // payment line.
			                    aList.add(new RecycleItem(1,orderId,carid,hname,huoZhuPhone,carBrand,returnPlace,
			                    		arriveTime,loadingPlace,bingototalmoney,
			                    		useCarNum,carconfirmtime,orderTime,allowpaytimes));
				                }
				                
			                  // Posted from inside the rows2 loop with the full rows2 length,
			                  // including rows that the deadline check dropped.
			                  BaseEvent event=new BaseEvent(118,arr1.length()+"");
			                  EventBus.getDefault().post(event);
						}
						
					//这个待装货订单
						JSONArray arl=json.getJSONArray("rows3");
						// Each entry of rows3 becomes a type 2 item with huozhuName as owner, no
						// phone, and useCarNum -1, so the multi-car branches never apply to it.
						for(int i=0;i<arl.length();i++){
							JSONObject obt=arl.getJSONObject(i);
							String orderId=obt.getString("orderId");
							String useCarNum=obt.getString("useCarNum");
							String ourstream=obt.getString("ourstream");
							String orderTime=obt.getString("orderTime");
							String hname=obt.getString("realName");
							String loadingPlace=String.valueOf(obt.getString("loadingPlaceAddr"));
							String returnPlace=obt.getString("returnPlace");
							String arriveTime=obt.getString("arriveTime");
							String huoZhuPhone=obt.getString("cheZhuPhone");
							String carid=obt.getString("carId");
							String bingototalmoney=obt.getString("bingoMoney");
							String billReady=obt.getString("billReady");
							String carBrand=obt.getString("brands");
							String huozhuName=obt.getString("huozhuName");
							
			                aList.add(new RecycleItem(2,orderId,carid,huozhuName,"",carBrand,
			                		returnPlace,arriveTime,loadingPlace,bingototalmoney,-1,"",orderTime,-1));
						}
						// The count sent with event 117 is the combined size of all three kinds
						// after the payment-deadline filter.
						BaseEvent event=new BaseEvent(117,aList.size()+"");
		                EventBus.getDefault().post(event);
					}else{
						// With no orders the list is hidden and the empty view is shown with a "no
						// orders" message.
						fresh.setVisibility(View.GONE);
						fresh1.setVisibility(View.VISIBLE);
						empty_view_text.setText("暂无订单");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//进行一下排序
				Collections.sort(aList, new Comparator<RecycleItem>() {
					// Sorts by order number as strings in descending order, which is
					// lexicographic: "98" ranks above "100" because '9' > '1'. A null order number
					// compares as the text "null".
					public int compare(RecycleItem arg0, RecycleItem arg1) {
			        	 return String.valueOf(arg1.danhao).compareTo(String.valueOf(arg0.danhao));
			        	}
					}
				);
                // aList is already the adapter's list, so this call mainly triggers
                // notifyDataSetChanged after the in-place refill.
                myAdapter.setList(aList);
                fresh.setRefreshing(false);
                fresh1.setRefreshing(false);
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s",
						new Object[] { errorNo, strMsg });
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				// Hides the dialog here as well as in onFinish; hideWaitDialog's isShowing check
				// makes the second call do nothing.
				hideWaitDialog();
				fresh.setRefreshing(false);
				fresh1.setRefreshing(false);
				fresh.setVisibility(View.GONE);
				fresh1.setVisibility(View.VISIBLE);
				// errorNo -1 carries an exception text: a SocketTimeoutException prefix selects
				// the timeout icon and message, and any other text the network-error icon. A -1
				// with a null message changes neither the icon nor the text. Every other code
				// shows a generic load-failed message without changing the icon.
				switch(errorNo){
				case -1:
					if(strMsg!=null){
						if(strMsg.startsWith("java.net.SocketTimeoutException")){
							imageView1.setBackgroundResource(R.drawable.icon_timeout);
							empty_view_text.setText("请求超时");
						}else{
							imageView1.setBackgroundResource(R.drawable.icon_network_error);
							empty_view_text.setText("网络信号不好");
						}
					}
					break;
				default:
					 empty_view_text.setText("加载失败");
					 break;
				 }
				
			}
			@Override
			public void onFinish() {
				hideWaitDialog();
				fresh.setRefreshing(false);
				fresh1.setRefreshing(false);
			}
		});

	}
	//获取联系人电话
	private void getPhone(String id) {
		// Fetches the contacts for one order and offers them in a dial dialog.
		String url =StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_phones.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", id);
		params.put("remarks", "cz");
		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取联系人...");				
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				// Clearing first keeps contacts from a previous order or car list out of the
				// dialog.
				if(list.size()>0){
					list.clear();
				}
				try {
					JSONObject json;
					json = new JSONObject(t);
					int total=json.getInt("total");
					if(total>0){
						JSONArray arr=json.getJSONArray("rows");
						for(int i=0;i<arr.length();i++){
							JSONObject obj=arr.getJSONObject(i);
							String flag=obj.getString("flag");
							String carBrand=obj.getString("carBrand");
							String mobile=obj.getString("mobile");
							// Entries flagged "车主" are skipped, as are entries whose mobile is
							// empty or the literal "null"; only the rest become dial targets.
							if(!flag.equals("车主")){
								if(!TextUtils.isEmpty(mobile)&&!mobile.equals("null")){
									list.add(new PhoneInfo(flag, mobile, carBrand));
								}
							}
						}
						// The dialog opens only if at least one contact remains; otherwise, as
						// with total 0, a short toast says no contact was found.
						if(list.size()>0){
							 showDialog();
						 }else{
							 Toast.makeText(getActivity(),"未获取到相关联系人", Toast.LENGTH_SHORT).show();
						 }
					}else{
						Toast.makeText(getActivity(),"未获取到相关联系人", Toast.LENGTH_SHORT).show();
					}
									
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s",
						new Object[] { errorNo, strMsg });
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();
				
			}
			@Override
			public void onFinish() {
				hideWaitDialog();
			}
		});

	}
	/**
	 * Lists each contact as "flag--brand--mobile". Picking one opens the dialer with that number
	 * prefilled through ACTION_DIAL, which does not place the call itself.
	 */
	private void showDialog(){
		 //创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
       // 设置图标
        builder.setIcon(R.drawable.dialog_bg);
        //设置标题
        builder.setTitle("选择拨打对象");
        
        // Labels are built in list order, so the index passed to onClick maps straight back to the
        // same PhoneInfo in list.
        final String[] cities = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
        	cities[i] = list.get(i).getFlag()+"--"+list.get(i).getCarBrand()+"--"+list.get(i).getMobile();
		}
        builder.setItems(cities, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	Intent intent = new Intent(Intent.ACTION_DIAL);
        		Uri data = Uri.parse("tel:"+list.get(which).getMobile().toString().trim());
        		intent.setData(data);
        		startActivity(intent);
                dialog.dismiss();
            }
            
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	 dialog.dismiss();                
            }
        });	
        builder.show();
	}
	/**
	 * Car picker for the route map: the chosen car's orderId and carId (stored as flag and mobile
	 * by getCarId) plus both places go to DriverRouteActivity.
	 */
	private void showDialog1(String loadingPlace,String returnPlace){
		 //创建对话框
       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      // 设置图标
       builder.setIcon(R.drawable.dialog_bg);
       //设置标题
       builder.setTitle("选择查看车辆");
       
       // Relies on list still holding getCarId's results when the user taps, since the handler
       // reads list by the tapped index.
       final String[] cities = new String[list.size()];
       for (int i = 0; i < list.size(); i++) {
       	cities[i] = "车牌号:"+list.get(i).getCarBrand();
		}
       builder.setItems(cities, new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
    	   		   Intent intent=new Intent(getContext(),DriverRouteActivity.class);
    	   			intent.putExtra("orderId", list.get(which).getFlag());
			   		intent.putExtra("carId", list.get(which).getMobile());
			   		intent.putExtra("carBrand", list.get(which).getCarBrand());
			   		intent.putExtra("loadingPlace", loadingPlace);
	                intent.putExtra("returnPlace", returnPlace);
			   		startActivity(intent);
    	   	 dialog.dismiss();
           }      
       });
       builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
           	dialog.dismiss();                
           }
       });	
       builder.show();
	}
	/**
	 * Car picker for the task steps; TaskStepActivity receives the key "carid" in lower case,
	 * unlike the "carId" key used for the route screen.
	 */
	private void showDialog2(String loadingPlace,String returnPlace,String arriveTime){
		 //创建对话框
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
     // 设置图标
      builder.setIcon(R.drawable.dialog_bg);
      //设置标题
      builder.setTitle("选择做单车辆");
      // As in the other pickers, each label shows only the plate, while orderId and carId travel
      // through the intent.
      final String[] cities = new String[list.size()];
      for (int i = 0; i < list.size(); i++) {
      	cities[i] = "车牌号:"+list.get(i).getCarBrand();
      }
      builder.setItems(cities, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
	   		   Intent intent1=new Intent(getContext(),TaskStepActivity.class);
				intent1.putExtra("orderId", list.get(which).getFlag());
				intent1.putExtra("carid", list.get(which).getMobile());
				intent1.putExtra("roleid", "cz");
				intent1.putExtra("arriveTime", arriveTime);
				intent1.putExtra("loadingPlace", loadingPlace);
                intent1.putExtra("returnPlace", returnPlace);
			   	startActivity(intent1);
	   	    dialog.dismiss();
          }
      });
      builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          	 dialog.dismiss();                
          }
      });	
      builder.show();
	}
	/**
	 * Car picker for chat: starts ChatInfoActivity with chatrange 2, role "cz" and the chosen
	 * car's orderId, carid and plate.
	 */
	private void showDialog3(String loadingPlace,String returnPlace){
		 //创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		// 设置图标
		builder.setIcon(R.drawable.dialog_bg);
		//设置标题
		builder.setTitle("选择发送对象");
		
		final String[] cities = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			cities[i] = "车牌号:"+list.get(i).getCarBrand();
		}
		builder.setItems(cities, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent1=new Intent(getContext(),ChatInfoActivity.class);
				intent1.putExtra("chatrange", 2);
				intent1.putExtra("orderId", list.get(which).getFlag());
				intent1.putExtra("carid", list.get(which).getMobile());
				intent1.putExtra("roleid", "cz");
				intent1.putExtra("carBrand", list.get(which).getCarBrand());
				startActivity(intent1);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});	
		builder.show();
	}
	/**
	 * Car picker for ZhafeiActivity, launched through getContext() with orderId, carId and role
	 * "cz".
	 */
	private void showDialog30(String loadingPlace,String returnPlace){
		 //创建对话框
       AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      // 设置图标
       builder.setIcon(R.drawable.dialog_bg);
       //设置标题
       builder.setTitle("选择发送对象");
       
       final String[] cities = new String[list.size()];
       for (int i = 0; i < list.size(); i++) {
       	cities[i] = "车牌号:"+list.get(i).getCarBrand();
       }
       builder.setItems(cities, new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
   	    	   Intent intent1=new Intent(getContext(),ZhafeiActivity.class);
			   intent1.putExtra("orderId", list.get(which).getFlag());
               intent1.putExtra("carId", list.get(which).getMobile());
               intent1.putExtra("roleid", "cz");
               getContext().startActivity(intent1);
   	    	   dialog.dismiss();
           }
           
          
       });
       builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
           	 dialog.dismiss();                
           }
       });	
       builder.show();
	}
	//获取同一订单下的车牌号信息
	private void getCarId(final String orderId,final String loadingPlace,final String returnPlace,final int dex, final String arriveTime) {
		String url =StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("orderId", orderId);
		params.put("group", "carId");
		params.put("userId", StruckConfig.getUserUid());
		ApiHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取车辆信息...");				
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				// Clears the shared list so the picker shows only cars from this order.
				if(list.size()>0){
					list.clear();
				}
				try {
					JSONObject json;
					json = new JSONObject(t);
					int total=json.getInt("total");
					if(total>0){
						JSONArray arr=json.getJSONArray("rows");
						for(int i=0;i<arr.length();i++){
							JSONObject obj=arr.getJSONObject(i);
							String carBrand=obj.getString("carBrand");
							String carId=obj.getString("carId");
							String orderId=obj.getString("orderId");
							// Only rows with both a real carId and a real plate (not empty, not
							// the literal "null") become choices.
							if(!TextUtils.isEmpty(carId)&&!carId.equals("null")&&!TextUtils.isEmpty(carBrand)&&!carBrand.equals("null")){
								list.add(new PhoneInfo(orderId, carId, carBrand));
							}
						}
						if(list.size()>0){
							// dex 0 opens the route picker, 1 the task-step picker and 30 the
							// Zhafei picker; any other value, such as the 2 sent by the chat
							// button, opens the chat picker.
							if(dex ==0){
							 showDialog1(loadingPlace,returnPlace);
							}else if(dex ==1){
							  showDialog2(loadingPlace,returnPlace,arriveTime);
							}else if(dex ==30){
							  showDialog30(loadingPlace,returnPlace);
							}else{
								showDialog3(loadingPlace,returnPlace);
							}
						 }else{
							 Toast.makeText(getActivity(),"未获取到车辆信息",
										Toast.LENGTH_SHORT).show();
						 }
					}else{
						 Toast.makeText(getActivity(), "未获取到车辆信息", Toast.LENGTH_SHORT).show();
					}
									
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s",
						new Object[] { errorNo, strMsg });
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();
				
			}
			@Override
			public void onFinish() {
				hideWaitDialog();
			}
		});

	}
    /**
     * One list row. type is 0 for in-progress, 1 for awaiting payment and 2 for rows3 orders. siji
     * holds sname for type 0 and a phone for type 1, dataStr holds the amount, and carconfirmtime
     * and allowpaytimes drive the type 1 countdown (allowpaytimes -1 otherwise).
     */
    private class RecycleItem{
		public int type;
		public String danhao;
		public String carid;
		public String huozhu;
		public String siji;
		public String chepai;
		public String returnPlace;
		public String arriveTime;
		public String loadingPlace;
		public String dataStr;
		public int useCarNum;
		public String carconfirmtime;
		public String orderTime;
		public int allowpaytimes;
		public RecycleItem(int type,String danhao,String carid,String huozhu,String siji,
				String chepai,String returnPlace,String arriveTime,String loadingPlace,String dataStr,
				int useCarNum,String carconfirmtime,String orderTime,int allowpaytimes) {
			this.type=type;
			this.danhao=danhao;
			this.carid=carid;
			this.huozhu=huozhu;
			this.siji=siji;
			this.chepai=chepai;
			this.returnPlace=returnPlace;
			this.arriveTime=arriveTime;
			this.loadingPlace=loadingPlace;
			this.dataStr=dataStr;
			this.useCarNum=useCarNum;
			this.carconfirmtime=carconfirmtime;
			this.orderTime=orderTime;
			this.allowpaytimes=allowpaytimes;
		}
	}
	/**
	 * Row tap: only type 0 reacts. A multi-car order asks for a car through getCarId with dex 1,
	 * and a single-car order opens the task steps directly with the row's own carid.
	 */
	private OnRecycleViewItemClickListener recyleItemListener=new OnRecycleViewItemClickListener() {
		
		@Override
		public void onItemClick(View v, int position, Object object) {
			RecycleItem bean=(RecycleItem)object;
			if(bean.type==0){
				if(bean.useCarNum>1){
					getCarId(bean.danhao,bean.loadingPlace,bean.returnPlace,1, bean.arriveTime);
				}else{
					Intent intent1=new Intent(getContext(),TaskStepActivity.class);
					intent1.putExtra("roleid", "cz");
	    			intent1.putExtra("orderId", bean.danhao);
	    			intent1.putExtra("carid", bean.carid);
	    			intent1.putExtra("arriveTime", bean.arriveTime);
	    			intent1.putExtra("loadingPlace", bean.loadingPlace);
	                intent1.putExtra("returnPlace", bean.returnPlace);
	    			startActivity(intent1);
				}
				
			}
		}
	};
	/**
	 * Renders RecycleItem rows, picking texts, colors and visible action bars by item type.
	 */
	private class UnderwayAdapter extends RecyclerView.Adapter<UnderwayAdapter.ViewHolder>{
		private List<RecycleItem> list;
		private OnRecycleViewItemClickListener listener;
		public UnderwayAdapter(List<RecycleItem> list) {
			this.list=list;
		}
		/**
		 * Replaces the reference and redraws everything; in this fragment the argument is the same
		 * aList the adapter already holds.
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
        public void onBindViewHolder(ViewHolder holder,final int position) {
			// Only fields with a real value are written, since the server sends missing values as
			// empty or as the text "null".
			final RecycleItem bean=list.get(position);
			holder.mOrder_id.setText("订单号: "+bean.danhao);
			//订单时间
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			String mTime = bean.orderTime;
			if(!TextUtils.isEmpty(mTime)&&!mTime.equals("null")){
				// orderTime and arriveTime are expected to be decimal epoch milliseconds.
				Long time = new Long(mTime);
				String d = format.format(time);
				holder.mOrder_time.setText(d);

			}
			//装货地址
			String loading=bean.loadingPlace;
			if(!TextUtils.isEmpty(loading)&&!loading.equals("null")){
				holder.mOrder_loading.setText("装货地址: "+loading);
			}
			//还柜地址
			String returns=bean.returnPlace;
			if(!TextUtils.isEmpty(returns)&&!returns.equals("null")){
				holder.mOrder_return.setText("还柜地址: "+returns);
			}
			//到场时间
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			String arrive = bean.arriveTime;
			if(!TextUtils.isEmpty(arrive)&&!arrive.equals("null")){
				Long time = new Long(arrive);
				String d = format1.format(time);
				holder.mOrder_arrivetime.setText("到场时间: "+d);
			}
			
			// In-progress rows show owner and driver, a plate and a "做单步骤" action button, and all
			// four action bars (other fees, chat, phone, map) are shown; the payment line is
			// hidden.
			if(bean.type==0){
				String huozhu=bean.huozhu;
				String si=bean.siji;
				if(!TextUtils.isEmpty(huozhu)&&!huozhu.equals("null")&&!TextUtils.isEmpty(si)&&!si.equals("null")){
					holder.mOrder_owner.setText("货主: "+huozhu+"   司机: "+si);
				}else if(!TextUtils.isEmpty(huozhu)&&!huozhu.equals("null")){
					holder.mOrder_owner.setText("货主: "+huozhu);
				}else if(!TextUtils.isEmpty(si)&&!si.equals("null")){
					holder.mOrder_owner.setText("司机: "+si);
				}
				//车牌号
				String chepai=bean.chepai;
				if(!TextUtils.isEmpty(chepai)&&!chepai.equals("null")){
					holder.mOrder_carband.setText("车牌号: "+chepai);
				}
				holder.mMoney_text.setText("进行中");
				holder.mPay_line.setVisibility(View.GONE);
				holder.mOrder_buzhu.setText("做单步骤");
				holder.mOrder_buzhu.setTextColor(getActivity().getResources().getColor(R.color.owner_under));
				
				holder.linearLayout_qtfy.setVisibility(View.VISIBLE);
				holder.mChant_line.setVisibility(View.VISIBLE);
				holder.mPhone_line.setVisibility(View.VISIBLE);
				holder.mMap_line.setVisibility(View.VISIBLE);
			}else if(bean.type==2){
				String money=bean.dataStr;
				String huozhu=bean.huozhu;
				if(!TextUtils.isEmpty(huozhu)&&!huozhu.equals("null")&&!TextUtils.isEmpty(money)&&!money.equals("null")){
					holder.mOrder_owner.setText("货主: "+huozhu+"   价格: "+money);
				}else if(!TextUtils.isEmpty(huozhu)&&!huozhu.equals("null")){
					holder.mOrder_owner.setText("货主: "+huozhu);
				}else if(!TextUtils.isEmpty(money)&&!money.equals("null")){
					holder.mOrder_owner.setText("价格: ￥"+money);
				}
				//车牌号
				String chepai=bean.chepai;
				if(!TextUtils.isEmpty(chepai)&&!chepai.equals("null")){
					holder.mOrder_carband.setText("车牌号: "+chepai);
				}
				holder.mOrder_buzhu.setText("");
				holder.mMoney_text.setText("已付款");
                holder.mPay_line.setVisibility(View.GONE);
                
                holder.linearLayout_qtfy.setVisibility(View.GONE);
				holder.mChant_line.setVisibility(View.GONE);
				holder.mPhone_line.setVisibility(View.GONE);
				holder.mMap_line.setVisibility(View.GONE);
				
			}else{
				//车牌号
				String chepai=bean.chepai;
				String huozhu=bean.huozhu;
				if(!TextUtils.isEmpty(huozhu)&&!huozhu.equals("null")&&!TextUtils.isEmpty(chepai)&&!chepai.equals("null")){
					holder.mOrder_owner.setText("货主: "+huozhu+"   车牌号: "+chepai);
				}else if(!TextUtils.isEmpty(huozhu)&&!huozhu.equals("null")){
					holder.mOrder_owner.setText("货主: "+huozhu);
				}else if(!TextUtils.isEmpty(chepai)&&!chepai.equals("null")){
					holder.mOrder_owner.setText("车牌号: "+chepai);
				}
				holder.mOrder_buzhu.setTextColor(getActivity().getResources().getColor(R.color.owner_cancel));
				//电话号码
				String phone=bean.siji;
				if(!TextUtils.isEmpty(phone)&&!phone.equals("null")){
					holder.mOrder_carband.setText("电话: "+phone);
				}
				String money=bean.dataStr;
				if(!TextUtils.isEmpty(money)&&!money.equals("null")){
	                holder.mMoney_text.setText("等待货主付款 ￥"+money);
				}else{
	                holder.mMoney_text.setText("等待货主付款");
				}
				holder.mPay_line.setVisibility(View.VISIBLE);
				holder.linearLayout_qtfy.setVisibility(View.GONE);
				holder.mChant_line.setVisibility(View.GONE);
				holder.mPhone_line.setVisibility(View.GONE);
				holder.mMap_line.setVisibility(View.GONE);
				String mTimes = bean.carconfirmtime;
				int allowpaytimes=bean.allowpaytimes;
				if(!TextUtils.isEmpty(mTimes)&&!mTimes.equals("null")){
					// Remaining milliseconds use the same deadline as the filter in getTaskList.
					// Example: confirmed 10 minutes ago with 30 allowed gives 20 × 60000 =
					// 1,200,000 ms on the timer.
					holder.mCountdown_text.setTime(Long.parseLong(mTimes)+60000*allowpaytimes-System.currentTimeMillis());
		        	holder.mCountdown_text.start();
					
				}
			}
			// The action button repeats the row-tap behavior for type 0; for other types it does
			// nothing.
			holder.mOrder_buzhu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(bean.type==0){
						if(bean.useCarNum>1){
							getCarId(bean.danhao,bean.loadingPlace,bean.returnPlace,1, bean.arriveTime);
						}else{
							Intent intent1=new Intent(getContext(),TaskStepActivity.class);
							intent1.putExtra("roleid", "cz");
			    			intent1.putExtra("orderId", bean.danhao);
			    			intent1.putExtra("carid", bean.carid);
			    			intent1.putExtra("arriveTime", bean.arriveTime);
			    			intent1.putExtra("loadingPlace", bean.loadingPlace);
			                intent1.putExtra("returnPlace", bean.returnPlace);
			    			startActivity(intent1);
						}
					}
				}
			});
			// Map opens the route picker (dex 0); arriveTime is not needed for that screen.
			holder.mOrder_map.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getCarId(bean.danhao,bean.loadingPlace,bean.returnPlace,0,"");
				}
			});
			// Opens the order detail screen for this order with action code 5.
			holder.mOrder_detail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getContext(),HuozuXiadanActivity.class);
		    		intent.putExtra("orderId", bean.danhao);
		    		intent.putExtra("action", 5);
		    		startActivity(intent);
				}
			});
			// Other-fees button: car picker leading to ZhafeiActivity (dex 30).
			holder.imageView_qtfy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getCarId(bean.danhao,bean.loadingPlace,bean.returnPlace,30, bean.arriveTime);
				}
			});
			
			// Chat button passes dex 2, which falls to the chat picker in getCarId.
			holder.mSend_ima.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getCarId(bean.danhao,bean.loadingPlace,bean.returnPlace,2, bean.arriveTime);
				}
			});
			// Phone button lists the order's contacts for dialing.
			holder.mPhone_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getPhone(bean.danhao);
				}
			});
			// Forwards a row tap to the listener set through setOnItemClickListener, passing the
			// bound item as the third argument.
			View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if (listener != null) {
                		   listener.onItemClick(v, position , bean);
                		  }
                       }
                   };
                   holder.itemView.setOnClickListener(view_listener);
		}
		public void setOnItemClickListener(OnRecycleViewItemClickListener listener){
            this.listener = listener;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
          // Inflating with the parent but without attaching lets the item keep its layout params
          // from underway_list_item.
          View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.underway_list_item, viewGroup, false);
            ViewHolder holder=new ViewHolder(view);
            return holder;

        }
       /**
        * Caches every view a row uses so onBindViewHolder avoids repeated findViewById calls.
        */
       public class ViewHolder extends RecyclerView.ViewHolder {  
        	public TextView mOrder_id;
        	public TextView mOrder_time;
        	public TextView mMoney_text;
        	public TextView mOrder_loading;
        	public TextView mOrder_detail;
        	public TextView mOrder_return;
        	public TextView mOrder_arrivetime;
        	public TextView mOrder_owner;
        	public TextView mOrder_carband;
        	public TextView mOrder_buzhu;
        	public LinearLayout linearLayout_qtfy;
        	public LinearLayout mChant_line;
        	public ImageView imageView_qtfy;
        	public ImageView mSend_ima;
        	public LinearLayout mPhone_line;
        	public ImageView mPhone_bg;
        	public LinearLayout mMap_line;
        	public ImageView mOrder_map;
        	public LinearLayout mPay_line;
        	public RushBuyCountDownTimerView mCountdown_text;
            public ViewHolder(View itemView) {
                super(itemView);
                mOrder_id=(TextView)itemView.findViewById(R.id.order_id);
                mOrder_time=(TextView)itemView.findViewById(R.id.order_time);
                mMoney_text=(TextView)itemView.findViewById(R.id.money_text);
                mOrder_loading=(TextView)itemView.findViewById(R.id.order_loading);
                mOrder_detail=(TextView)itemView.findViewById(R.id.order_detail);
                mOrder_return=(TextView)itemView.findViewById(R.id.order_return);
                mOrder_arrivetime =(TextView)itemView.findViewById(R.id.order_arrivetime) ;
                mOrder_owner=(TextView)itemView.findViewById(R.id.order_owner);
                mOrder_carband=(TextView)itemView.findViewById(R.id.order_carband);
                mOrder_buzhu=(TextView)itemView.findViewById(R.id.order_buzhu);
                linearLayout_qtfy=(LinearLayout)itemView.findViewById(R.id.linearLayout_qtfy);
                mChant_line=(LinearLayout)itemView.findViewById(R.id.chant_line);
                imageView_qtfy=(ImageView)itemView.findViewById(R.id.imageView_qtfy);
                mSend_ima=(ImageView)itemView.findViewById(R.id.send_ima);
                mPhone_line=(LinearLayout)itemView.findViewById(R.id.phone_line);
                mPhone_bg=(ImageView)itemView.findViewById(R.id.phone_bg);
                mMap_line=(LinearLayout)itemView.findViewById(R.id.map_line);
                mOrder_map=(ImageView)itemView.findViewById(R.id.order_map);
                mPay_line=(LinearLayout)itemView.findViewById(R.id.pay_line);
                mCountdown_text=(RushBuyCountDownTimerView)itemView.findViewById(R.id.countdown_text);
            }  
        	
        }  
	}

	/**
	 * Reuses a visible dialog by changing its message; otherwise creates and shows a new one on
	 * the fragment's activity.
	 */
	public void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(getActivity(), null, message);
		}
	}

	/**
	 * Dismisses only when a dialog exists and is showing, so repeated calls from onFailure and
	 * onFinish do nothing extra.
	 */
	public void hideWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
