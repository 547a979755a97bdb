/*
 * Lists stored push-bind results from the local KJDB database in a RecyclerView, newest first.
 * initView reads every row once and hands the list to an inner adapter, which shows each row's
 * receive time and context on two lines. Tapping a row only logs those two values through the item
 * listener, and the top-left area closes the screen. Nothing reloads the list later, so rows
 * stored while the screen is open appear only after it is reopened.
 */
package com.mitara.app.struck2.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.db.BaiduPushBindResult;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.TLog;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class BaiduBindResultListActivity extends BaseActivity {

	private LinearLayout linearLayout_l;
	private RecyclerView recyclerview;
	StRecycleAdapter mAdapter;
	RecViewLinearLayoutManager layoutManager;
	@Override
	protected int getLayoutId()
	{
		// initView expects this layout to contain linearLayout_l and recyclerview, since it casts
		// both lookups.
		return R.layout.activity_setting;
	}

	/**
	 * Empty: the back control uses view_listener below instead of this activity-level handler.
	 */
	@Override
	public void onClick(View v) {
	}

	View.OnClickListener view_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initView()
	{
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);


		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

		KJDB kjdb = KJDB.create(BaiduBindResultListActivity.this);
		// The where clause "1=1" matches all rows, and "id desc" puts the highest id first; the
		// query runs before the list is attached.
		List<BaiduPushBindResult> datas = kjdb.findAllByWhere(BaiduPushBindResult.class, "1=1", "id desc");


		layoutManager = new RecViewLinearLayoutManager(this);
		recyclerview.setLayoutManager(layoutManager);
		mAdapter = new StRecycleAdapter(datas);
		mAdapter.setOnItemClickListener(recyleItemListener);
		recyclerview.addItemDecoration(new DividerItemDecoration(this, null));
		recyclerview.setAdapter(mAdapter);


		linearLayout_l.setOnClickListener(view_listener);

	}


	
	public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

		/**
		 * Holds the list object passed in from initView; setList swaps it and redraws every row.
		 */
		private List<BaiduPushBindResult> list;
		private OnRecycleViewItemClickListener listener;

		public StRecycleAdapter(List<BaiduPushBindResult> list) {
			super();
			this.list = list;
		}

		public void setList(List<BaiduPushBindResult> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {


			final BaiduPushBindResult bean = list.get(position);
			holder.textView_title.setText(String.format("%s\n%s", bean.getRecetimeText(), bean.getContext()));
			// The icon from the reused menu-item layout is hidden for every row.
			holder.imageView_icon.setVisibility(View.GONE);
			// The listener captures this bind's position and bean, so a click reports the row as
			// it was when bound; with no listener set, clicks do nothing.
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
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup,
				int position) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.view_drawer_menu_item, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}



		public class ViewHolder extends RecyclerView.ViewHolder {
			
			public LinearLayout linearLayout_c;
			public ImageView imageView_icon;
			public TextView textView_title;

			public ViewHolder(View itemView) {
				super(itemView);
				linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
				imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
				textView_title = (TextView) itemView.findViewById(R.id.textView_title);
			}

		}
	}

	/**
	 * Casts the clicked object back to the row type the adapter passed in and writes its time and
	 * context to the log.
	 */
	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {

		@Override
		public void onItemClick(View v, int position, Object object) {

			BaiduPushBindResult bean = (BaiduPushBindResult)object;
			TLog.log(String.format("%s:%s",bean.getRecetimeText(),bean.getContext()));
		}
	};




	@Override
	public void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
