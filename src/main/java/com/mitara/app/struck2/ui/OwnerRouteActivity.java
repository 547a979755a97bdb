/*
 * Shows the routes a vehicle owner has set up for one of their cars and lets them open a route or
 * add a new one. initData loads the user's cars into the spinner. Picking a car stores its id and
 * type id and fetches that car's routes, which are parsed into OwnerItem objects and shown by
 * OwnerAdapter; an empty view takes the list's place when there are none. Tapping a row or the
 * title-bar add control starts NewOwnerRouteActivity with act 1 or 0, and a "fresh" result reloads
 * the current car's routes. carId, carTypeIds and rList are shared by the spinner listener, the
 * click handlers and the network callbacks.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.adapter.TypeAdapter2;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.CarType1;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.EmptyRecyclerView;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class OwnerRouteActivity extends BaseActivity {

	private LinearLayout mLinearLayout_left, mLinearLayout_right;
	private TextView mTextView_title, mTextView_right;

	private EmptyRecyclerView mOwner_list;
	private OwnerAdapter mAdapter;
	/**
	 * One list instance is given to the adapter at construction and passed back through setList,
	 * so clearing and refilling it in getRouteList changes what the list shows.
	 */
	private ArrayList<OwnerItem> rList = new ArrayList<OwnerItem>();
	private RecViewLinearLayoutManager layoutManager;

	// 下拉列表使用
	private Spinner mDock_car_type;
	private TypeAdapter2 myAdapter;
	/**
	 * Backs the spinner's TypeAdapter2. Spinner positions index straight into this list in
	 * onItemSelected, so its contents and the adapter must change together.
	 */
	private ArrayList<CarType1> myCar = new ArrayList<CarType1>();

	/**
	 * Holds the server's carId text for the chosen car. It stays empty until a car is picked, and
	 * onClick also rejects the literal text "null".
	 */
	private String carId = "";
	private String carTypeIds; // 从后台获取的车类型id
	private int cartype = 1; // 车类型id, 默认值为1
	
	//空情况下所需布局
	private View mEmptyView; // 默认空图布局
	private ImageView iv_empty;
	private TextView tv_empty, tv_ok;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_owner_route;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout_left:
			finish();
			break;
		case R.id.linearLayout_right:
		// The whole right-side layout and its text both act as the add-route button.
		case R.id.textView_right:
			// 判断车辆信息是否为空
			if (!TextUtils.isEmpty(carId) && !carId.equals("null")) {
				// Without a usable type id, cartype falls back to the default 1.
				if (!TextUtils.isEmpty(carTypeIds) && !carTypeIds.equals("null"))
					cartype = Integer.parseInt(carTypeIds);
				else
					cartype = 1;
				Intent intent = new Intent(this, NewOwnerRouteActivity.class);
				intent.putExtra("act", 0);
				// carId passed the empty and "null" checks above, but parseInt still needs it to
				// be numeric text.
				intent.putExtra("carId", Integer.parseInt(carId));
				intent.putExtra("carTypeId", cartype);
				// The FRESH_VIEW request code makes onActivityResult reload the routes when the
				// new-route screen finishes.
				startActivityForResult(intent, FRESH_VIEW);
			} else {
				Toast.makeText(getApplicationContext(), "请选择车辆",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void initView() {
		mLinearLayout_left = (LinearLayout) findViewById(R.id.linearLayout_left);
		mTextView_title = (TextView) findViewById(R.id.textView_title);
		mLinearLayout_right = (LinearLayout) findViewById(R.id.linearLayout_right);
		mTextView_right = (TextView) findViewById(R.id.textView_right);

		mOwner_list = (EmptyRecyclerView) findViewById(R.id.owner_list);
		// 下拉列表spinner
		mDock_car_type = (Spinner) findViewById(R.id.dock_car_type);

		mLinearLayout_left.setOnClickListener(this);
		mLinearLayout_right.setOnClickListener(this);
		mTextView_right.setOnClickListener(this);

		mTextView_title.setText("我的线路");

		layoutManager = new RecViewLinearLayoutManager(this);
		mOwner_list.setLayoutManager(layoutManager);
		mOwner_list.addItemDecoration(new DividerItemDecoration(this, null));
		mAdapter = new OwnerAdapter(rList);
		// The item listener is set before the adapter is attached, so rows bound from then on can
		// forward clicks.
		mAdapter.setOnItemClickListener(recyleItemListener);
		mOwner_list.setAdapter(mAdapter);
		// The spinner starts with the still-empty myCar list; getMyCar fills it later.
		spinner();
	}

	// 下拉框的填充
	private void spinner() {
		myAdapter = new TypeAdapter2(getApplicationContext(), myCar);
		mDock_car_type.setAdapter(myAdapter);
		spinnerListener();
	}

	private void spinnerListener() {
		mDock_car_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each selection replaces both carId and carTypeIds before fetching, so the add
				// button and row clicks always use the car currently shown.
				carId = myCar.get(position).getId();
				carTypeIds = myCar.get(position).getCarTypeId();
				getRouteList(carId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	@Override
	public void initData() {
		// The empty-view widgets must exist before getMyCar runs, because its failure handler
		// writes into iv_empty and tv_empty.
		initEmptyView();
		getMyCar();
	}
	
	private void initEmptyView(){
		mEmptyView = findViewById(R.id.id_empty_view);
		iv_empty = (ImageView) findViewById(R.id.iv_empty);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		
		// The retry button reloads the car list while none is loaded; otherwise it reloads the
		// routes of the selected car.
		tv_ok.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				if (myCar.isEmpty() || TextUtils.isEmpty(carId))
					getMyCar();
				else
					getRouteList(carId);
			}
		});
		
		// EmptyRecyclerView swaps to this view whenever the adapter has no items, including after
		// a failed or zero-row route fetch.
		mOwner_list.setEmptyView(mEmptyView);
		iv_empty.setBackgroundResource(R.drawable.icon_no_route);
		tv_empty.setText("暂无线路,点击右上角添加线路!");
	}
	
	/**
	 * Request code shared by the add and edit launches.
	 */
	private static final int FRESH_VIEW = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case FRESH_VIEW:
			if (data != null) {
				// Only a result whose FRESH extra equals "fresh" reloads. Returning with no data,
				// for example by going back, leaves the list as it is.
				if (data.getExtras().getString("FRESH").equals("fresh")) {
					getRouteList(carId);
				}
			}
			break;
		default:
			break;
		}
	}

	// 车主的list
	public class OwnerItem {
		public String startAddress; // 起始地点
		public String endAddress; // 目的地点
		public String ids; // id
		public String yewuName; // 业务类型
		/**
		 * Maps the server's boolean: 0 is shown as an included route, 1 as an excluded one.
		 */
		public int excludeflag; // 排除标记
		/**
		 * Not set by the constructor; getRouteList fills it after each item is built, and row
		 * clicks pass it on.
		 */
		public int carTypeId; // 车类型id

		public OwnerItem(String startAddress, String endAddress, String ids,
				String yewuName, int excludeflag) {
			this.startAddress = startAddress;
			this.endAddress = endAddress;
			this.ids = ids;
			this.yewuName = yewuName;
			this.excludeflag = excludeflag;
		}

		public String getStartAddress() {
			return startAddress;
		}

		public void setStartAddress(String startAddress) {
			this.startAddress = startAddress;
		}

		public String getEndAddress() {
			return endAddress;
		}

		public void setEndAddress(String endAddress) {
			this.endAddress = endAddress;
		}

		public String getIds() {
			return ids;
		}

		public void setIds(String ids) {
			this.ids = ids;
		}

		public String getYewuName() {
			return yewuName;
		}

		public void setYewuName(String yewuName) {
			this.yewuName = yewuName;
		}

		public int getExcludeflag() {
			return excludeflag;
		}

		public void setExcludeflag(int excludeflag) {
			this.excludeflag = excludeflag;
		}
	}

	public class OwnerAdapter extends
			RecyclerView.Adapter<OwnerAdapter.ViewHolder> {
		private ArrayList<OwnerItem> list;
		private OnRecycleViewItemClickListener listener;

		public OwnerAdapter(ArrayList<OwnerItem> list) {
			this.list = list;
		}

		/**
		 * Replaces the reference and redraws every row. getRouteList passes the same rList it
		 * already holds, so in practice this only triggers a refresh.
		 */
		public void setList(ArrayList<OwnerItem> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		public void setSelectedIndex(int index) {
			if (index > getItemCount() - 1 || index < 0) {
				String msg = String.format("index value error, only in(0-%s)",
						getItemCount() - 1);
				new IndexOutOfBoundsException(msg);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			final OwnerItem bean = list.get(position);
			holder.startAddress.setText("常驻地址:" + bean.startAddress);
			holder.endAddress.setText("装货地址:" + bean.endAddress);
			String str = "";
			// Example: a row parsed with excludeflag true has 1 here and shows 排除此线路 in the
			// wait_pay colour.
			if (bean.excludeflag == 0) {
				str = "包含此线路";
				holder.excludeflag_type.setTextColor(getResources().getColor(R.color.task_pay));
			} else {
				str = "排除此线路";
				holder.excludeflag_type.setTextColor(getResources().getColor(R.color.wait_pay));
			}
			holder.excludeflag_type.setText(str);

			holder.business_type.setText("业务类型:" + bean.yewuName);
			// The click handler captures this bind's position and bean, but it reads the adapter's
			// listener only at click time, so a listener set later still takes effect.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (OwnerAdapter.this.listener != null)
						OwnerAdapter.this.listener.onItemClick(v, position,
								bean);
				}
			};
			holder.itemView.setOnClickListener(listener);

		}

		public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
			this.listener = listener;
		}

		@Override
		public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int position) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.owner_route_item, viewGroup, false);
			final ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView enquiry_delete;
			public TextView startAddress, endAddress; // 起始地点，目的地点
			public Button delete_owner; // 删除按钮
			public TextView business_type, excludeflag_type; // 业务类型，排除标记

			public ViewHolder(final View itemView) {
				super(itemView);
				startAddress = (TextView) itemView
						.findViewById(R.id.startAddress);
				endAddress = (TextView) itemView.findViewById(R.id.endAddress);
				delete_owner = (Button) itemView
						.findViewById(R.id.delete_owner);
				business_type = (TextView) itemView
						.findViewById(R.id.business_type);
				excludeflag_type = (TextView) itemView
						.findViewById(R.id.excludeflag_type);
			}
		}
	}

	/**
	 * Rows open the edit screen with act 1. They pass the route's pkId as ids and the route's own
	 * carTypeId, not the spinner car's type.
	 */
	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {

		@Override
		public void onItemClick(View v, int position, Object object) {
			OwnerItem bean = (OwnerItem) object;
			Intent intent = new Intent(OwnerRouteActivity.this,
					NewOwnerRouteActivity.class);
			intent.putExtra("ids", bean.ids);
			intent.putExtra("act", 1);
			// Rows only exist after a car was selected, so carId is already set from the spinner
			// when this runs.
			intent.putExtra("carId", Integer.parseInt(carId));
			intent.putExtra("carTypeId", bean.carTypeId);
			startActivityForResult(intent, FRESH_VIEW);
		}
	};

	/**
	 * 获取所选车辆的线路列表
	 */
	private void getRouteList(String id) {
		// Posts the selected car id together with the logged-in user's id. The response is
		// expected to carry total and a rows array.
		final String url = StruckConfig.getUrlHostPrefix()
				+ "carServiceLineController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("carId", id);
		params.put("userId", StruckConfig.getUserUid());
		ApiHttpClient.post(url, params, new HttpCallBack() {
			public void onPreStart() {
				// The wait dialog shown here is closed in onFinish, and onFailure closes it too.
				showWaitDialog("...正在获取...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;
				try {
					json = new JSONObject(t);
					// A missing total throws before the list is cleared; the catch below still
					// clears it, so a bad response shows the empty view.
					int total = json.getInt("total");

					// The list is emptied before parsing, so total 0 leaves it empty and the empty
					// view appears. If parsing fails, the list is emptied as well.
					if (rList != null)
						rList.clear();
					if (total > 0) {
						JSONArray jArray = json.getJSONArray("rows");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject o = jArray.getJSONObject(i);
							String departurecode = o
									.getString("departurecode");
							String destinationcode = o
									.getString("destinationcode");
							String ids = o.getString("pkId");
							String yewuName = o.getString("yewuName");
							int excludeflag = o.getBoolean("excludeflag") ? 1
									: 0;
							OwnerItem ot = new OwnerItem(departurecode,
									destinationcode, ids, yewuName, excludeflag);
							// getInt throws if carTypeId is absent or not numeric. That aborts the
							// loop, and the catch then empties the list, including rows already
							// added.
							ot.carTypeId = o.getInt("carTypeId");
							rList.add(ot);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					rList.clear();
				}
				// Runs after both a good parse and a parse failure, so the list is always redrawn
				// from rList's final state.
				mAdapter.setList(rList);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
				// A transport failure leaves rList untouched, so the previous car's routes stay on
				// screen.
				mAdapter.setList(rList);
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * 获取用户的车辆信息 走的登录成功返回的usrId
	 */
	private void getMyCar() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "formalCarRegisterController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		// This endpoint takes the user's uid under the key "id", not "userId" as the route
		// endpoint does.
		params.put("id", StruckConfig.getUserUid());
		ApiHttpClient.post(url, params, new HttpCallBack() {
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;
				try {
					json = new JSONObject(t);
					int total = json.getInt("total");
					// When total is 0, myCar is not cleared, so previously loaded cars and the
					// current carId remain.
					if (total > 0) {
						if (myCar != null) {
							myCar.clear();
						}

						JSONArray jArray = json.getJSONArray("rows");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject o = jArray.getJSONObject(i);
							String name = o.getString("carBrand");
							String id = o.getString("carId");
							String carTypeId = o.getString("carType");
							myCar.add(new CarType1(name, id, carTypeId));
						}
						// Redraws the spinner from the refilled myCar list.
						myAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Error number -1 is split by message text. A message starting with the
				// socket-timeout class name shows the timeout image; any other non-null message
				// shows the network-error image; a null message leaves the empty view as it was.
				// Other error numbers change only the text and keep the current image.
				if (errorNo == -1) {
					if (strMsg != null) {
						if (strMsg.startsWith("java.net.SocketTimeoutException")) {
							iv_empty.setBackgroundResource(R.drawable.icon_timeout);
							tv_empty.setText("请求超时");
						} else {
							iv_empty.setBackgroundResource(R.drawable.icon_network_error);
							tv_empty.setText("网络信号不好");
						} 
					}
				} else {
					tv_empty.setText("加载失败");
				}
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
			}

			@Override
			public void onFinish() {
				
			}
		});
	}
}
