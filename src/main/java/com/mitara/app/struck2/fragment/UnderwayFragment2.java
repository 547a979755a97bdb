/*
 * Shows the current tasks of the "sj" role as a swipe-to-refresh list and lets the user act on
 * each task. getTaskList posts to the task endpoint, rebuilds the shared aList from the JSON rows
 * and hands it to UnderwayAdapter. Each row can open TaskStepActivity, LocationActivity or
 * ChatInfoActivity, or call getPhone, which fills the phone list and then shows a picker that
 * opens the dialer. A progress dialog covers each request. onCreateView must run before
 * onActivityCreated, because the list view and refresh layout it sets are used there and by every
 * later load.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.PhoneInfo;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.ui.ChatInfoActivity;
import com.mitara.app.struck2.ui.LocationActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;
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

public class UnderwayFragment2 extends Fragment implements View.OnClickListener {
	// 任务列表接口
	private static final String TASKLIST_URL = "app/taskManageController/doNotNeedSession_datagrid.action?";
	// 联系人接口
	private static final String PHONES_URL = "app/taskManageController/doNotNeedSession_phones.action?";

	private SwipeRefreshLayout fresh;
	private RecViewLinearLayoutManager layoutManager;
	private RecyclerView myListView;
	private UnderwayAdapter myAdapter;
	/**
	 * Passed by reference into UnderwayAdapter in onActivityCreated, so clearing and adding here
	 * changes the adapter's rows directly; setList then only triggers a redraw.
	 */
	private List<RecycleItem> aList = new ArrayList<RecycleItem>();
	// dialog
	private ProgressDialog progressDialog = null;
	
	// 查询号码手机集合
	private ArrayList<PhoneInfo> list = new ArrayList<PhoneInfo>();
	
	// RecycleView OnItemClickListener
	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {

		@Override
		public void onItemClick(View v, int position, Object object) {
	        // The adapter passes the bound RecycleItem as the object, so the extras come from that
	        // row's parsed fields; roleid is always "sj".
	        RecycleItem bean = (RecycleItem) object;
	        Intent intent = new Intent(getContext(), TaskStepActivity.class);
	        intent.putExtra("roleid", "sj");
	        intent.putExtra("orderId", bean.danhao);
	        intent.putExtra("carid", bean.carid);
	        intent.putExtra("arriveTime", bean.arriveTime);
	        intent.putExtra("loadingPlace", bean.loadingPlace);
	        intent.putExtra("returnPlace", bean.returnPlace);
	        startActivity(intent);
		}
		
	};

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
		layoutManager = new RecViewLinearLayoutManager(getActivity());
		myListView.setLayoutManager(layoutManager);
		fresh.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
		return view;
	}
	
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		// The adapter wraps aList itself, not a copy, so loads started later update it in place.
		myAdapter = new UnderwayAdapter(aList);
        myAdapter.setOnItemClickListener(recyleItemListener);
        // 添加分割线
        myListView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        myListView.setAdapter(myAdapter);
        // Starts the first load only after the adapter is attached, so its success callback always
        // finds myAdapter set.
        initView();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	// EventBus  MainThread
	public void onEventMainThread(BaseEvent event) {
        int i = event.getType();
		event.getMsg();
		
		switch (i) {
		case 113: // 刷新任务列表
			getTaskList();
			break;
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	// 设置依赖控件
	private void initView() {
		getTaskList();
		
		fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getTaskList();
			}
			
		});
	}
	
	// 网络请求任务列表
	private void getTaskList() {
		// Always asks for page 1 with at most 100 rows, so tasks past the hundredth are not shown.
		HttpParams params = ApiHttpClient.getParams();
		params.put("page", 1);
		params.put("rows", 100);
		params.put("userId", StruckConfig.getUserUid());
		params.put("q", "sj");
		params.put("nowTask", 1);
		params.put("roleId", "sj");
		params.put("group", "orderId");
		ApiHttpClient.post(StruckConfig.getUrlHost() + TASKLIST_URL, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// One builder is reused per row and emptied after each item, so each dataStr holds
				// only its own three lines.
				StringBuilder sb = new StringBuilder();
				// The list is cleared before parsing: when total is 0 the adapter shows no rows,
				// and if parsing fails partway the rows parsed before the failure stay.
				if (aList.size() > 0) {
					aList.clear();
				}
				TLog.log(String.format("url:%s\nt:%s", StruckConfig.getUrlHost() + TASKLIST_URL, t));
				try {
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					// The rows array is read only when total is positive, and the count event is
					// likewise posted only then.
					if (total > 0) {
						JSONArray arr = json.getJSONArray("rows");
						for (int i=0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							String orderId = obj.getString("orderId");
							String carid = obj.getString("carId");  // 车id
							String carBrand = obj.getString("carBrand");  // 车牌
							String cname = obj.getString("cname");  // 车主
							String returnPlace = obj.getString("returnPlace");
							String arriveTime = obj.getString("arriveTime");
							String loadingPlace = obj.getString("loadingPlace");
							// The label is joined into the format string and the value fills %s;
							// for orderId "A1" this gives 单号:<font size="3"
							// color="blue">A1</font><br>, later rendered with Html.fromHtml.
							sb.append(String.format("单号:" + "<font size=\"3\" color=\"blue\">%s</font><br>", orderId));
							sb.append(String.format("车主:" + "<font size=\"3\" color=\"blue\">%s</font><br>", cname));
							sb.append(String.format("车牌:" + "<font size=\"3\" color=\"blue\">%s</font>", carBrand));
							// type stores the row index i from the response array.
							aList.add(new RecycleItem(i, orderId, carid, cname, carBrand, returnPlace, arriveTime, loadingPlace, sb.toString()));
							sb.delete(0, sb.length());
						}
						// 通知任务数量
						BaseEvent event = new BaseEvent(119, aList.size() + "");
						EventBus.getDefault().post(event);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a JSONException, so the list redraws with whatever aList now
				// holds.
				myAdapter.setList(aList);
				fresh.setRefreshing(false);
				
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				TLog.log(String.format("url:%s\nt:%s", StruckConfig.getUrlHost() + TASKLIST_URL, msg));
				// onFinish also hides the dialog; hideWaitDialog checks isShowing, so repeated
				// calls do nothing.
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
	
	// 查询相关联系人
	private void getPhone(String id) {
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", id);
		ApiHttpClient.post(StruckConfig.getUrlHost() + PHONES_URL, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...正在获取联系人...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				TLog.log(String.format("url:%s\nt:%s", StruckConfig.getUrlHost() + PHONES_URL, t));
				if (list.size() > 0) {
					list.clear();
				}
				
				try {
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					if (total > 0) {
						JSONArray arr = json.getJSONArray("rows");
						for (int i=0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							String flag = obj.getString("flag");
							String carBrand = obj.getString("carBrand");
							String mobile = obj.getString("mobile");
							// Numbers that are empty or the literal text "null" are skipped;
							// org.json's getString returns "null" for a JSON null.
							if (!TextUtils.isEmpty(mobile) && !mobile.equals("null")) {
								list.add(new PhoneInfo(flag, mobile, carBrand));
							}
						}
						// The picker opens whenever total is positive, even if every row was
						// filtered out and the list is empty.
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
				TLog.log(String.format("url:%s\nt:%s", StruckConfig.getUrlHost() + PHONES_URL, msg));
				hideWaitDialog();
			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}
			
		});
	}
	
	// dialog
	private void showDialog() {
		// Item labels are built as carBrand--flag--mobile in list order, so the clicked index
		// selects the matching PhoneInfo.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.dialog_bg);
		builder.setTitle("选择拨打对象");
		
		String[] cities = new String[list.size()];
		for (int i=0; i<list.size(); i++) {
			cities[i] = list.get(i).getCarBrand() + "--" + list.get(i).getFlag() + "--" + list.get(i).getMobile();
		}
		builder.setItems(cities, new DialogInterface.OnClickListener() {  
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				Intent intent = new Intent(Intent.ACTION_DIAL);  
				// ACTION_DIAL only fills the dialer with the trimmed number; the user still has to
				// place the call.
				intent.setData(Uri.parse("tel:" + list.get(which).getMobile().toString().trim()));  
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

	// 封装数据 RecycleView数据源
	private class RecycleItem {
		public int type;
		public String danhao;
		public String carid;
		public String chezhu;
		public String chepai;
		public String returnPlace;
		public String arriveTime;
		public String loadingPlace;
		public String dataStr;
		
		public RecycleItem(int type, String danhao, String carid, String chezhu, String chepai,
				String returnPlace, String arriveTime, String loadingPlace, String dataStr) {
			this.type = type;
			this.danhao = danhao;
			this.carid = carid;
			this.chezhu = chezhu;
			this.chepai = chepai;
			this.returnPlace = returnPlace;
			this.arriveTime = arriveTime;
			this.loadingPlace = loadingPlace;
			this.dataStr = dataStr;
		}
		
	}

	/**
	 * Holds the list by reference; setList swaps the reference and redraws every row with
	 * notifyDataSetChanged.
	 */
	private class UnderwayAdapter extends RecyclerView.Adapter<UnderwayAdapter.ViewHolder> {
		private List<RecycleItem> list;
		private OnRecycleViewItemClickListener listener;
		
		public UnderwayAdapter(List<RecycleItem> list) {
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
			// Click listeners are recreated on each bind so they capture this position's bean.
			final RecycleItem bean = list.get(position);
			
			holder.content_text.setText(Html.fromHtml(bean.dataStr));
			
			holder.location_ima.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), LocationActivity.class);
					startActivity(intent);
				}
			});
			holder.send_ima.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), ChatInfoActivity.class);
					intent.putExtra("chatrange", 2);
					intent.putExtra("orderId", bean.danhao);
					// carid must be a decimal integer string here, because Integer.parseInt runs
					// on each send click.
					intent.putExtra("carid", Integer.parseInt(bean.carid));
					intent.putExtra("roleid", "sj");
					startActivity(intent);
				}
			});
			holder.phone_ima.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each phone icon queries the contacts of its own order number.
					getPhone(bean.danhao);
				}
			});
			View.OnClickListener view_listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The whole row forwards to the fragment's listener only if one was set
						// with setOnItemClickListener.
						listener.onItemClick(v, position, bean);
					}
				}
			};
			holder.itemView.setOnClickListener(view_listener);
		}
		
		public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
			this.listener = listener;
		}

		@Override
		public UnderwayAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			// Inflating with the parent but attachToRoot false applies the item layout's params
			// without adding the view; RecyclerView attaches it itself.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.underway_list_item, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		private class ViewHolder extends RecyclerView.ViewHolder {
			public LinearLayout under_line;
			public TextView content_text;
			public ImageView location_ima, send_ima, phone_ima;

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

	// 显示对话框
	public void showWaitDialog(String message) {
		// An existing visible dialog only gets its message replaced, so overlapping requests share
		// one dialog instead of stacking new ones.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			// getActivity must be non-null here, since the dialog is shown in the activity's
			// window.
			progressDialog = ProgressDialog.show(getActivity(), null, message);
		}
	}

	// 隐藏对话框
	public void hideWaitDialog() {
		// The null and isShowing checks let this run both from onFailure and onFinish without
		// error.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
}
