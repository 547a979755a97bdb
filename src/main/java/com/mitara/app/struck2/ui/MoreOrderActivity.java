/*
 * Lists up to 100 locally stored push messages of type -1 as accepted orders. initView sets up the
 * RecyclerView and the back button. initData then attaches MoreOrderAdapter, backed at first by
 * the empty aList, and calls getRollInfo. getRollInfo reads the messages through the greenDAO
 * session, turns each message's embedded JSON into a RollInfo, and hands the resulting mList to
 * the adapter. The adapter binds time, name, route and price for each row and passes row taps to
 * recyleItemListener.
 */
package com.mitara.app.struck2.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.RollInfo;
import com.mitara.app.struck2.db.PushMsg;
import com.mitara.app.struck2.db.PushMsgDao;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreOrderActivity extends BaseActivity {
	private RecyclerView myListView;

	private MoreOrderAdapter myAdapter;
	private RecViewLinearLayoutManager layoutManager;
	private TextView mTop_title;
	private LinearLayout top_left;
	private List<RollInfo> aList = new ArrayList<RollInfo>();
	private List<RollInfo> mList = new ArrayList<RollInfo>();

	private List<PushMsg> pushMsgList = new ArrayList<PushMsg>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_more_order;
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
		myListView = (RecyclerView) findViewById(R.id.roll_list);
		mTop_title = (TextView) findViewById(R.id.top_title);
		top_left = (LinearLayout) findViewById(R.id.top_left);
		layoutManager = new RecViewLinearLayoutManager(getApplicationContext());
		myListView.setLayoutManager(layoutManager);
		top_left.setOnClickListener(this);
		mTop_title.setText("接单详情");
	}

	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {

		@Override
		public void onItemClick(View v, int position, Object object) {
			RollInfo info = (RollInfo) object;
		}
	};

	@Override
	public void initData() {

		myAdapter = new MoreOrderAdapter(aList);

		myAdapter.setOnItemClickListener(recyleItemListener);

		myListView.addItemDecoration(new DividerItemDecoration(this, null));
		myListView.setAdapter(myAdapter);
		getRollInfo();
	}

	private void getRollInfo() {
		if (pushMsgList != null) {
			pushMsgList.clear();
		}
		// Clears the session's cached entities so the query below builds its PushMsg objects from
		// the rows as currently stored.
		AppContext.getInstance().getDaoSession().clear();
		PushMsgDao mPushMsgDao = AppContext.getInstance().getDaoSession()
				.getPushMsgDao();
		// Keeps only rows whose Messagetype is -1, newest first by Id, at most 100 of them.
		pushMsgList = mPushMsgDao
				.queryBuilder()
				.where(PushMsgDao.Properties.Messagetype.eq(-1))
				.orderDesc(PushMsgDao.Properties.Id).limit(100).list();
		// With no matching rows, mList and the adapter are left alone, so the list keeps whatever
		// it showed before (the empty aList on first load).
		if (pushMsgList.size() > 0) {
			if (mList != null) {
				mList.clear();
			}
			for (PushMsg b : pushMsgList) {
				String contenx_b = b.getContext();
				String contens = "";
				// The context value only acts as a gate. The payload itself is the "contentx"
				// string inside the bundle_extra JSON, and optString yields "" when that key is
				// absent.
				if (!TextUtils.isEmpty(contenx_b)) {
					try {
						contens = new JSONObject(b.getBundle_extra())
								.optString("contentx");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				// When contens is still "" or lacks any of the five keys, the constructor or
				// getString throws and the empty catch skips that message. A row appears only when
				// every key is present.
				try {
					JSONObject json = new JSONObject(contens);
					String arriveTime = json.getString("bbsTime");
					String loadingPlace = json.getString("loadingPlace");
					String name = json.getString("name");
					String returnPlace = json.getString("returnPlace");
					String price = json.getString("price");

					mList.add(new RollInfo(arriveTime, loadingPlace, name,
							returnPlace, price));
				} catch (Exception e) {
				}
			}
			// The adapter now holds this same mList object, so the next clear() of mList also
			// empties the adapter's data.
			myAdapter.setList(mList);
		}
	}

	/**
	 * Keeps a reference to the list it is given rather than a copy. setList swaps that reference
	 * and redraws every row.
	 */
	private class MoreOrderAdapter extends
			RecyclerView.Adapter<MoreOrderAdapter.ViewHolder> {

		private List<RollInfo> list;

		private OnRecycleViewItemClickListener listener;

		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView time_text;
			public TextView name_text;
			public TextView address_text;
			public TextView price_text;
			public TextView content_text;

			public ViewHolder(View itemView) {
				super(itemView);
				time_text = (TextView) itemView.findViewById(R.id.time_text);
				name_text = (TextView) itemView.findViewById(R.id.name_text);
				address_text = (TextView) itemView
						.findViewById(R.id.address_text);
				price_text = (TextView) itemView.findViewById(R.id.price_text);
				content_text = (TextView) itemView
						.findViewById(R.id.content_text);
			}
		}

		public MoreOrderAdapter(List<RollInfo> list) {
			super();
			this.list = list;

		}

		public void setList(List<RollInfo> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			// A new formatter is built on each bind. Order time must be a decimal count of epoch
			// milliseconds, which is shown as yyyy-MM-dd HH:mm. Empty or the literal "null" leaves
			// the time blank.
			final RollInfo bean = list.get(position);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm",
					Locale.CHINA);

			String d = "";
			if (!TextUtils.isEmpty(bean.getOrderTime())
					&& !bean.getOrderTime().equals("null")) {
				Long time = new Long(bean.getOrderTime());
				d = formatter.format(time);
			}
			holder.time_text.setText(d);
			holder.name_text.setText(bean.getName());
			holder.address_text.setText(bean.getReturnPlace() + "-->"
					+ bean.getLoadingPlace());

			// Keeps only the integer part of the price: "120.50" splits to "120" and shows "￥120".
			// Empty, "null" or zero leaves pm at -1 or 0, and "￥***" is shown instead.
			String[] strs = bean.getPrice().split("[.]");
			int pm = -1;
			String money = strs[0];
			if (!TextUtils.isEmpty(money) && !money.equals("null")) {

				pm = Integer.parseInt(money);
			}
			if (pm <= 0) {
				holder.price_text.setText("￥***");
			} else {
				holder.price_text.setText("￥" + strs[0]);
			}
			holder.content_text.setText("抢单成功");
			// A fresh listener is made on each bind and captures the bound position and bean. The
			// item listener receives the bean as the click's object.
			View.OnClickListener view_listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(v, position, bean);
					}
				}

			};
			holder.itemView.setOnClickListener(view_listener);
		}

		public void setOnItemClickListener(
				OnRecycleViewItemClickListener listener) {
			this.listener = listener;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

			// Inflated with attachToRoot false, because RecyclerView attaches the row itself.
			View view = LayoutInflater.from(
					viewGroup.getContext()).inflate(
					R.layout.main_roll_list_item, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}
	}
}
