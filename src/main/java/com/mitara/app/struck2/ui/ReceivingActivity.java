/*
 * Lists the orders offered to the current user and lets them accept or reject each one.
 * getOrderList posts the user id to the server and rebuilds the shared mList from the JSON reply.
 * It then hands that list to a RecyclerView adapter and posts a type-114 EventBus event carrying
 * the row count. Each row's accept and reject buttons confirm through a dialog and then call
 * MsgCope with handleflag "1" or "0". When MsgCope succeeds, the row is removed and the count is
 * posted again. Tapping a row opens HuozuXiadanActivity for that order.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.ReceiveInfo;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.TLog;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ReceivingActivity extends BaseActivity
{
	private TextView mTop_title;
	private LinearLayout top_left;
	private RecyclerView myListView;
	private ReceivingAdapter myAdapter;
	private SwipeRefreshLayout fresh;
	private RecViewLinearLayoutManager layoutManager;

	/**
	 * Both the activity and the adapter hold this same list object, since the adapter receives the
	 * reference both in its constructor and in setList. Any change made here is therefore visible
	 * to the adapter once it is notified.
	 */
	private ArrayList<ReceiveInfo> mList = new ArrayList<ReceiveInfo>();

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_receiving;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_left:
			finish();
			break;
		}
	}

	@Override
	public void initView()
	{
		mTop_title = (TextView) findViewById(R.id.top_title);
		top_left = (LinearLayout) findViewById(R.id.top_left);
		myListView = (RecyclerView) this.findViewById(R.id.recive_list);
		fresh = (SwipeRefreshLayout) this.findViewById(R.id.swiperefresh);

		layoutManager = new RecViewLinearLayoutManager(this);
		myListView.setLayoutManager(layoutManager);
		myAdapter = new ReceivingAdapter(mList);
		myAdapter.setOnItemClickListener(recyleItemListener);
		myListView.addItemDecoration(new DividerItemDecoration(this, null));
		myListView.setAdapter(myAdapter);

		top_left.setOnClickListener(this);
		mTop_title.setText("抢单");
		fresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// The first load starts here, from initView. Later loads come from pull-to-refresh, which
		// initData sets up.
		changview();
	}

	private void changview()
	{
		getOrderList();
	}

	@Override
	public void initData()
	{
		// Pulling to refresh runs the same request again and replaces the whole list.
		fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				getOrderList();
			}
		});
	}

	private void getOrderList()
	{
		final String url = StruckConfig.getUrlHost() + "app/back/doNotNeedSession_messages.action?";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		params.put("userid", userid);
		ApiHttpClient.post(url, params, new HttpCallBack()
		{
			@Override
			public void onPreStart()
			{
				showWaitDialog("...正在获取...");

			}

			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);
				TLog.log(String.format("url:%s\nt:%s", url, t));

				// The old rows are dropped before parsing, so each successful reply replaces the
				// list instead of appending to it.
				if (mList.size() > 0)
				{
					mList.clear();
				}

				try
				{
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					// When success is false, the list stays empty, the adapter shows no rows and
					// no 114 event is posted.
					if (success)
					{
						JSONArray arr = json.getJSONArray("obj");
						for (int i = 0; i < arr.length(); i++)
						{
							JSONObject obj = arr.getJSONObject(i);
							String orderId = obj.getString("orderId");
							String loadingPlace = obj.getString("loadingPlace");
							String returnPlace = obj.getString("returnPlace");
							String goodWeight = obj.getString("goodWeight");
							String bingoMoney = obj.getString("bingoMoney");
							String arriveTime = obj.getString("arriveTime");
							String carId = obj.getString("carId");
							String messagetype = obj.getString("messagetype");
							String messageno = obj.getString("messageno");
							// The row's car label comes from the "carBrand" key, and bingorights
							// comes from "execpId". The reject button checks bingorights for the
							// value "1".
							String execpName = obj.getString("carBrand");
							int baoGuanModel = obj.getInt("baoGuanModel");
							String bingorights = obj.getString("execpId");
							// The user id is read again from StruckConfig, and bingoMoney is
							// parsed to a double. The remaining six constructor arguments are
							// fixed empty strings and zero.
							mList.add(new ReceiveInfo(StruckConfig.getUserUid(), messagetype, messageno, carId,
									orderId, loadingPlace, returnPlace, goodWeight, Double.parseDouble(bingoMoney), arriveTime, execpName,
									baoGuanModel, bingorights, "", "", "", 0, ""));

						}

						// 114: number of orders waiting to be received
						BaseEvent event = new BaseEvent(114, mList.size() + "");
						EventBus.getDefault().post(event);

					}
				} catch (JSONException e)
				{

					// Rows parsed before the failing entry stay in mList, and the 114 event
					// reports that partial count.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "获取数据失败!", Toast.LENGTH_LONG).show();
					EventBus.getDefault().post(new BaseEvent(114, mList.size() + ""));
				}
				// Passes the same list back and calls notifyDataSetChanged so the RecyclerView
				// redraws.
				myAdapter.setList(mList);
				fresh.setRefreshing(false);
			}

			@Override
			public void onFailure(int errorNo, String strMsg)
			{
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				TLog.log(String.format("url:%s\nt:%s", url, msg));
				// On a network failure the list is not cleared, so the rows from the previous load
				// stay on screen.
				hideWaitDialog();
				myAdapter.setList(mList);
				fresh.setRefreshing(false);
			}

			@Override
			public void onFinish()
			{
				hideWaitDialog();
				fresh.setRefreshing(false);
			}

		});

	}

	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener()
	{

		@Override
		public void onItemClick(View v, int position, Object object)
		{
			// The adapter passes the row's ReceiveInfo as object. The order is opened with action
			// 5 and its orderId.
			ReceiveInfo bean = (ReceiveInfo) object;
			Intent intent = new Intent(ReceivingActivity.this, HuozuXiadanActivity.class);
			intent.putExtra("action", 5);
			intent.putExtra("orderId", bean.getOrderId());
			startActivity(intent);
		}
	};

	private class ReceivingAdapter extends RecyclerView.Adapter<ReceivingAdapter.ViewHolder>
	{
		private OnRecycleViewItemClickListener listener;
		private ArrayList<ReceiveInfo> list;

		/**
		 * Replacing the list always triggers a full redraw through notifyDataSetChanged.
		 */
		public void setList(ArrayList<ReceiveInfo> list)
		{
			this.list = list;
			notifyDataSetChanged();
		}

		public ReceivingAdapter(ArrayList<ReceiveInfo> list)
		{
			this.list = list;
		}

		@Override
		public int getItemCount()
		{
			return list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position)
		{
			final ReceiveInfo bean = list.get(position);
			holder.mTime_text.setVisibility(View.GONE);

			int baoGuanModel = list.get(position).getBaoGuanModel();
			String str = "";
			// A baoGuanModel of 0 shows "清关", and any other value shows "转关".
			if (baoGuanModel == 0)
			{
				str = "清关";
			} else
			{
				str = "转关";
			}
			holder.mWater_order_text.setText("单号:" + list.get(position).getOrderId() + "   报关类型:" + str);
			String place = list.get(position).getLoadingPlace();
			// Only the last "/"-separated part of the loading place is shown: "A/B/C" shows "C".
			// "ABC" has no separator and is shown whole, and "A/" splits to a single element, so
			// it is also shown unchanged.
			String[] arr = place.split("/");
			String strs = place;
			if (arr.length > 1)
			{
				strs = arr[arr.length - 1];
			}

			holder.mOrder_text.setText("路线:" + strs + "-------" + list.get(position).returnPlace);
			holder.mOwners_text.setText("到场时间:" + list.get(position).getArriveTime());
			holder.mCarnum_text.setText("货重:" + list.get(position).getGoodWeight() + "   车牌号:"
					+ list.get(position).getExecpName());
			holder.mMoney_text.setText("价格:" + list.get(position).getBingoMoney());

			holder.cancel_btn.setText("拒绝");
			holder.cancel_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The reject dialog opens only when bingorights equals "1"; otherwise a toast
					// is shown and nothing is sent.
					if (list.get(position).getBingorights().equals("1"))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(ReceivingActivity.this);
						builder.setIcon(R.drawable.dialog_bg);
						builder.setTitle("温馨提示!");
						builder.setMessage("确定放弃该定单？");

						builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								int messagetype = Integer.parseInt(list.get(position).getMessagetype());
								String messageno = list.get(position).getMessageno();
								String carId = list.get(position).getCarId();
								String orderId = list.get(position).getOrderId();
								// Rejecting sends handleflag "0" with the row's message type,
								// message number, car and order.
								MsgCope(position, messagetype, messageno, StruckConfig.getUserUid(), carId, "0",
										orderId);
								dialog.dismiss();
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
						builder.show();
					} else
					{
						Toast.makeText(getApplicationContext(), "您的权限不够,暂不能操作该单!", Toast.LENGTH_LONG).show();
					}
				}
			});
			holder.mCancel_bt.setText("接单");

			holder.mCancel_bt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(ReceivingActivity.this);
					builder.setIcon(R.drawable.dialog_bg);
					builder.setTitle("温馨提示!");
					builder.setMessage("确定接单？");

					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							int messagetype = Integer.parseInt(list.get(position).getMessagetype());
							String messageno = list.get(position).getMessageno();
							String carId = list.get(position).getCarId();
							String orderId = list.get(position).getOrderId();
							// Accepting sends handleflag "1"; apart from that flag, the request is
							// identical to a rejection.
							MsgCope(position, messagetype, messageno, StruckConfig.getUserUid(), carId, "1", orderId);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					builder.show();

				}
			});

			View.OnClickListener view_listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Row taps do nothing until setOnItemClickListener has been called; initView
					// sets it before the adapter is attached.
					if (listener != null)
					{
						listener.onItemClick(v, position, bean);
					}
				}

			};

			holder.itemView.setOnClickListener(view_listener);

		}

		public void setOnItemClickListener(OnRecycleViewItemClickListener listener)
		{
			this.listener = listener;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
		{
			// Inflating with attachToRoot false lets the RecyclerView attach the row itself and
			// still apply the parent's layout parameters.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spend_list_item, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		private class ViewHolder extends RecyclerView.ViewHolder
		{
			public TextView mTime_text;
			public TextView mWater_order_text;
			public TextView mOrder_text;
			public TextView mOwners_text;
			public TextView mCarnum_text;
			public TextView mMoney_text;
			public Button mCancel_bt;
			public Button cancel_btn;

			public ViewHolder(View itemView)
			{
				super(itemView);
				mTime_text = (TextView) itemView.findViewById(R.id.time_text);
				mWater_order_text = (TextView) itemView.findViewById(R.id.water_order_text);
				mOrder_text = (TextView) itemView.findViewById(R.id.order_text);
				mOwners_text = (TextView) itemView.findViewById(R.id.owners_text);
				mCarnum_text = (TextView) itemView.findViewById(R.id.carnum_text);
				mMoney_text = (TextView) itemView.findViewById(R.id.money_text);
				mCancel_bt = (Button) itemView.findViewById(R.id.cancel_bt);
				cancel_btn = (Button) itemView.findViewById(R.id.cancel_btn);

			}
		}
	}

	/**
	 * Sends the accept or reject decision as a GET request. Both decisions show the same wait
	 * dialog, and both remove the row at position when the server reports success. The position is
	 * the one captured when the row was bound.
	 */
	public void MsgCope(final int position, final int messagetype, final String messageno, final String userid,
			final String carId, final String handleflag, final String orderId)
	{
		final String url = StruckConfig.getUrlHost() + "app/back/doNotNeedSession_cope.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("messageno", messageno);
		params.put("userid", userid);
		params.put("carId", carId);
		params.put("messagetype", messagetype);
		params.put("handleflag", handleflag);
		params.put("orderId", orderId);
		ApiHttpClient.get(url, params, new HttpCallBack()
		{
			@Override
			public void onPreStart()
			{
				showWaitDialog("...正在接单...");
			}

			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);
				TLog.log(String.format("url:%s\nt:%s", url, t));
				try
				{
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = "";
					// When the server reports a failure, its own "msg" text is shown and the list
					// is left unchanged.
					if (!success)
					{
						msg = json.getString("msg");
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
					} else
					{
						Toast.makeText(getApplicationContext(), "接单成功!", Toast.LENGTH_LONG).show();
						// Removing the row here and calling setList keeps the list and the screen
						// in step. Reposting 114 updates listeners with the new count, for example
						// from 4 to 3.
						mList.remove(position);
						myAdapter.setList(mList);
						BaseEvent event = new BaseEvent(114, mList.size() + "");
						EventBus.getDefault().post(event);
					}
				} catch (JSONException e)
				{

					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg)
			{
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				TLog.log(String.format("url:%s\nt:%s", url, msg));
				// Transport errors show the error number and message to the user as well as
				// logging them.
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinish()
			{
				hideWaitDialog();
			}
		});

	}
}
