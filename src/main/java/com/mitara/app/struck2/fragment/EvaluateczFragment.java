/*
 * Loads, for one order and car, the parties the user can rate, shows them in a swipe-to-refresh
 * list, and opens a rating or a view-rating screen for each row. Arguments read in onCreate feed
 * the request, and onCreateView must have bound the views before onActivityCreated registers on
 * EventBus, builds the adapter and makes the first load. Swipes and a type-127 event reload the
 * list. After each load that parses fully, jisuan may post event type 138, depending on how many
 * rows are rated, on the isRed argument and on the check flag.
 */
package com.mitara.app.struck2.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.Evaluate;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.ui.DoEvaluateActivity;
import com.mitara.app.struck2.ui.LookEvaluateActivity;
import com.mitara.app.struck2.widget.CircleImageView;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class EvaluateczFragment extends Fragment implements
		View.OnClickListener {
	private SwipeRefreshLayout fresh;
	private RecyclerView myListView;
	private RecViewLinearLayoutManager layoutManager;
	private CzAdapter myAdapter;
	/**
	 * The adapter is given this same instance, and setList passes it back, so clearing and filling
	 * it here changes the adapter's data directly; the screen only updates once setList calls
	 * notifyDataSetChanged.
	 */
	private List<Evaluate> aList = new ArrayList<>();
	
	private ProgressDialog progressDialog = null;
	private String orderId,isRed;
	private int index;
	private String carId;
	/**
	 * Starts at -1 and becomes 1 only when a type-127 event carries "1"; nothing here resets it,
	 * so it stays 1 for the rest of the fragment's life.
	 */
	private int check = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null when the fragment was created without a Bundle, so all four reads
		// need one to have been set.
		orderId = getArguments().getString("orderId");
		index = getArguments().getInt("where");
		carId = getArguments().getString("carId");
		isRed = getArguments().getString("isRed");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_evaluatecz, null);
		myListView = (RecyclerView) view.findViewById(R.id.cz_list);
		fresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		layoutManager = new RecViewLinearLayoutManager(getActivity());
		myListView.setLayoutManager(layoutManager);
		
				fresh.setColorSchemeResources(android.R.color.holo_orange_light,
						android.R.color.holo_red_light);
		return view;
	}


	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
		@Override
		public void onItemClick(View v, int position, Object object) {
			Evaluate evaluate = (Evaluate) object;
		}
	};


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// EventBus throws if the same subscriber registers twice, and onActivityCreated can run
		// again for the same instance, so registration is checked first.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		myAdapter = new CzAdapter(aList);
		myAdapter.setOnItemClickListener(recyleItemListener);
		myListView.addItemDecoration(new DividerItemDecoration(getActivity(),
				null));
		myListView.setAdapter(myAdapter);
		// Loads once at once, then lets each swipe repeat the same request.
		initView();
	}
	private void initView() {
		getTaskList();
		fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getTaskList();
				}
		});
	}

	@Override
	public void onClick(View v) {

	}


	private void getTaskList() {

		final String url = StruckConfig.getUrlHostPrefix()
				+ "evaluateController/doNotNeedSession_getChezheByHuoZhuEvaluate.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("orderId",orderId);
		params.put("carId", carId);
		// "q" is sent with the same carId value as "carId".
		params.put("q",carId);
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
				// Emptied before parsing so that a reload replaces the rows instead of adding to
				// them.
				if (aList.size() > 0) {
					aList.clear();
				}
				try {
					JSONObject json = new JSONObject(t);
					// Rows under "dg" become type-1 entries and rows under "dg1" type-2 entries;
					// each block is read only when its "total" is above zero. A missing key throws
					// JSONException, which leaves the list holding whatever rows were added before
					// it and skips jisuan.
					JSONObject bg = json.getJSONObject("dg");
					if (bg.getInt("total") > 0) {
						JSONArray arr = bg.getJSONArray("rows");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							String realName = obj.getString("realName");
							String czUserId = obj.getString("userId");
							// This local orderId shadows the field, so each row keeps the order id
							// the server sent for it.
							String orderId = obj.getString("orderId");
							String avg = obj.getString("avg");
							String orders = obj.getString("orders");
							boolean hasEvaluate = obj.getBoolean("hasEvaluate");
								aList.add(new Evaluate(1, realName, czUserId,
										orderId, avg, orders, hasEvaluate));
						}
					}
					 bg = json.getJSONObject("dg1");
					if (bg.getInt("total") > 0) {
						JSONArray arr = bg.getJSONArray("rows");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							String sname = obj.getString("sname");
							String sjUserId = obj.getString("userId");
							String orderId = obj.getString("orderId");
							String avg = obj.getString("avg");
							String orders = obj.getString("orders");
							boolean hasEvaluate = obj.getBoolean("hasEvaluate");
							aList.add(new Evaluate(2, sname, sjUserId,
									orderId, avg, orders, hasEvaluate));
						}
					}
					// Only reached when both blocks parse without error.
					jisuan();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs even after a parse error, so the list shows any rows that were added before
				// the failure.
				myAdapter.setList(aList);
				fresh.setRefreshing(false);
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				// onFinish also hides the dialog; hideWaitDialog checks isShowing, so the second
				// call does nothing.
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
	// Posts event 138 once every listed party has been evaluated
	private void jisuan(){
		// Starts true, so an empty list counts as fully rated; one row with hasEvaluate false
		// turns it false, for example rows true, false give false and nothing is posted.
		boolean ishongbao = true;
		for(int i = 0 ;i<aList.size();i++){
			if(aList.get(i).isHasEvaluate()==false){
				ishongbao = false;
			}
		}
		// Both branches post the same type-138 event with an empty message: the first when isRed
		// is "0", the second when isRed is anything else but a type-127 event with "1" has set
		// check to 1.
		if(ishongbao == true&&"0".equals(isRed)){
			BaseEvent event = new BaseEvent(138,"");
			EventBus.getDefault().post(event);
		}else if(ishongbao==true&&check==1){
			BaseEvent event = new BaseEvent(138,"");
			EventBus.getDefault().post(event);
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event){
		int type = event.getType();
		String msg = event.getMsg();
		// Type 127 triggers a reload; with message "1" it also sets check, so the jisuan that
		// follows that reload can post 138 even when isRed is not "0".
		if(type==127){
			if("1".equals(msg)){
				check = 1;
			}
			getTaskList();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering in onDestroy rather than onDestroyView keeps the subscription for the
		// whole fragment lifetime, matching the register in onActivityCreated.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
	private class CzAdapter extends
			RecyclerView.Adapter<CzAdapter.ViewHolder> {

		private List<Evaluate> list;
		private OnRecycleViewItemClickListener listener;

		public CzAdapter(List<Evaluate> list) {
			this.list = list;
		}

		public void setList(List<Evaluate> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			public CircleImageView mUserPhoto;
			public TextView mText_v;
			public TextView mText_fen;
			public RatingBar mRatingBar1;
			public TextView mText_num;
			public TextView mText_now;

			public ViewHolder(View itemView) {
				super(itemView);
				mUserPhoto = (CircleImageView) itemView
						.findViewById(R.id.userPhoto);
				mText_v = (TextView) itemView.findViewById(R.id.text_v);
				mText_fen = (TextView) itemView.findViewById(R.id.text_fen);
				mText_num = (TextView) itemView.findViewById(R.id.text_num);
				mText_now = (TextView) itemView.findViewById(R.id.text_now);
				mRatingBar1 = (RatingBar) itemView.findViewById(R.id.ratingBar1);

			}

		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {

			final Evaluate bean = list.get(position);
			// Type 1 gets one role suffix after the name and every other type gets the other; the
			// score, stars and order count are filled the same way in both branches.
			if (bean.getType() == 1) {
				holder.mText_v.setText(bean.getRealName()+"车主");
				holder.mText_fen.setText(bean.getAvg());
				// avg must be a numeric string: Float.parseFloat throws NumberFormatException for
				// text and NullPointerException for null.
				holder.mRatingBar1.setRating(Float.parseFloat(bean.getAvg()));
				holder.mText_num.setText(bean.getOrders()+"单");

			} else {
				holder.mText_v.setText(bean.getRealName()+"司机");
				holder.mText_fen.setText(bean.getAvg());
				holder.mRatingBar1.setRating(Float.parseFloat(bean.getAvg()));
				holder.mText_num.setText(bean.getOrders()+"单");

			}
			// hasEvaluate picks both the label and the target screen, LookEvaluateActivity for
			// rated rows and DoEvaluateActivity for the rest. The extras are the same in all four
			// cases except roleId, which is "cz" for type 1 and "sj" otherwise. byEvaluationId
			// uses getCzUserId for both types, because the type-2 user id was passed in the same
			// constructor position.
			if (bean.isHasEvaluate()) {
				holder.mText_now.setText("查看评价");
				holder.mText_now.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (bean.getType() == 1) {
							Intent it = new Intent(getActivity(),LookEvaluateActivity.class);
							it.putExtra("roleId", "cz");
							it.putExtra("role", "hz");
							it.putExtra("carId",carId);
							it.putExtra("orderId",bean.getOrderId());
							it.putExtra("byEvaluationId",bean.getCzUserId());
							it.putExtra("orders",bean.getOrders());
							it.putExtra("name",bean.getRealName());
							it.putExtra("avg",bean.getAvg());
							startActivity(it);
						}else{
							Intent it = new Intent(getActivity(),LookEvaluateActivity.class);
							it.putExtra("roleId", "sj");
							it.putExtra("role", "hz");
							it.putExtra("carId",carId);
							it.putExtra("orderId",bean.getOrderId());
							it.putExtra("byEvaluationId",bean.getCzUserId());
							it.putExtra("orders",bean.getOrders());
							it.putExtra("name",bean.getRealName());
							it.putExtra("avg",bean.getAvg());
							startActivity(it);
						}

					}
				});
			}else {
				holder.mText_now.setText("立即评价");
				holder.mText_now.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (bean.getType() == 1) {
							Intent it = new Intent(getActivity(),DoEvaluateActivity.class);
							it.putExtra("roleId", "cz");
							it.putExtra("role", "hz");
							it.putExtra("carId",carId);
							it.putExtra("orderId",bean.getOrderId());
							it.putExtra("byEvaluationId",bean.getCzUserId());
							it.putExtra("orders",bean.getOrders());
							it.putExtra("name",bean.getRealName());
							it.putExtra("avg",bean.getAvg());
							startActivity(it);
						}
						else{

							Intent it = new Intent(getActivity(),DoEvaluateActivity.class);
							it.putExtra("roleId", "sj");
							it.putExtra("role", "hz");
							it.putExtra("carId",carId);
							it.putExtra("orderId",bean.getOrderId());
							it.putExtra("byEvaluationId",bean.getCzUserId());
							it.putExtra("orders",bean.getOrders());
							it.putExtra("name",bean.getRealName());
							it.putExtra("avg",bean.getAvg());
							startActivity(it);
						}

					}
				});
			}

			// position is captured at bind time, so the item listener receives the index the row
			// had when it was last bound.
			final View.OnClickListener view_listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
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
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			// Inflating against the parent with attachToRoot false gives the row the
			// RecyclerView's layout params without adding it; RecyclerView attaches it itself.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.evaluate_list_item, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}
	}

	public void showWaitDialog(String message) {
		// A dialog that is still showing is reused and given the new text, so repeated loads never
		// stack dialogs.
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
}
