/*
 * Same pop-up flow as OilStation, with different request parameters. The constructor stores the
 * filter arguments and builds the window, then initView starts the request at once. On success,
 * each element of the "obj" array is kept as JSON text and swapped into StRecycleAdapter. Rows
 * show that element's "name" and report its position and string to the item listener, while setTip
 * reflects loading, empty and error states.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class OilStationFirm extends PopupWindow {
	private View viewRoot;
	private TextView textView_title, textView500;
	private RecyclerView recyclerview;
	private TextView textView_tip;
	public static final int codeLevel_GUANCHANG = 6;
	public static final int codeLevel_MATOU = 5;
	StRecycleAdapter mAdapter;
	RecViewLinearLayoutManager layoutManager;
	/**
	 * Default handler: dismisses when the close view is clicked, otherwise treats the view as a
	 * TextView and logs its text.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.textView500) {
				dismiss();
			} else {
				TextView tv = (TextView) v;
				Logger.d(tv.getText().toString());
			}

		}
	};

	/**
	 * Overrides the default handler on the close view, so dismissing becomes the new listener's
	 * job.
	 */
	public void setViewListener(View.OnClickListener viewListener) {
		textView500.setOnClickListener(viewListener);
	}

	/**
	 * Safe to call after construction because initView creates the adapter; null turns row taps
	 * into no-ops.
	 */
	public void setRecycleViewItemClickListener(
			OnRecycleViewItemClickListener recycleViewItemClick_listener) {
		mAdapter.setOnItemClickListener(recycleViewItemClick_listener);
	}

	/**
	 * Only getCarList reads these, when deciding which parameters to post.
	 */
	private String myname = "";
	private int islode = -1;

	public OilStationFirm(Activity context, String names, int islode) {
		super(context);
		myname = names;
		this.islode = islode;
		// A null parent is fine here since setContentView attaches the view to the popup.
		viewRoot = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwindow_chuangongsi, null);

		initView(context);

	}

	private void initView(Activity context) {
		textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
		textView_tip = (TextView) viewRoot.findViewById(R.id.textView_tip);
		textView_title = (TextView) viewRoot.findViewById(R.id.textView_title);
		recyclerview = (RecyclerView) viewRoot.findViewById(R.id.recyclerview);
		CopyOnWriteArrayList<String> datas = new CopyOnWriteArrayList<>();
		
		layoutManager = new RecViewLinearLayoutManager(context);
		recyclerview.setLayoutManager(layoutManager);
		mAdapter = new StRecycleAdapter(datas);
		
		recyclerview.addItemDecoration(new DividerItemDecoration(context, null));
		
		recyclerview.setAdapter(mAdapter);
		// set content view
		setContentView(viewRoot);
		// width match parent
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// height content
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// set focus able
		setFocusable(true);

		// popwindow animation style
		setAnimationStyle(R.style.mypopwindow_anim_style);
		// color background
		ColorDrawable dw = new ColorDrawable(0xb0000000);

		// Semi-transparent black, alpha 0xb0.
		setBackgroundDrawable(dw);
		 textView_title.setText("选择加油站");
		textView500.setOnClickListener(view_listener);
		// The request is issued during construction and completes asynchronously.
		getCarList();
	}

	/**
	 * 获取加油站列表
	 */
	private void getCarList() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "credit/doNotNeedSession_bankOilInfos.action";
		// Example: islode 1 with names "Y" posts type=2 and gasName=Y, and any other islode posts
		// only name=2.
		HttpParams params = ApiHttpClient.getParams();
		if (islode == 1) {
			params.put("type", "2");
			params.put("gasName", myname);
		} else {
			params.put("name", "2");	
		}

		

		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				setTip(true, "正在加载...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					// A missing or non-array "obj" throws JSONException, handled below by showing
					// the failure tip.
					JSONArray rows = jsonObject.getJSONArray("obj");
					if (rows.length() > 0) {
						// Collected in a new list so that an exception partway through the loop
						// never reaches the adapter.
						CopyOnWriteArrayList<String> dataList = new CopyOnWriteArrayList<>();
						final int len = rows.length();
						JSONObject obj = null;
						for (int i = 0; i < len; i++) {
							obj = rows.getJSONObject(i);

							String objStr = obj.toString();
							Logger.d(i + "/" + len + "-json=" + objStr);
							dataList.add(objStr);
						}
						mAdapter.setList(dataList);
						setTip(false, null);
					} else {
						// Empty result: the adapter's existing list, empty at first, stays in
						// place and only the tip is shown.
						setTip(true, "还没有添加码头.");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					setTip(true, "获取数据失败");
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				setTip(true, "获取数据失败");
			}
		});
	}

	/**
	 * Text is set only when showing; hiding keeps the stale text, which is invisible.
	 */
	private void setTip(boolean isShow, String text) {
		textView_tip.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if (isShow) {
			textView_tip.setText(text);
		}
	}

	/**
	 * View Adapter For Recycler view
	 */
	public class StRecycleAdapter extends
			RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
		/**
		 * setList swaps this reference whole; getList exposes the same live list.
		 */
		private CopyOnWriteArrayList<String> list;
		private OnRecycleViewItemClickListener listener;

		public StRecycleAdapter(CopyOnWriteArrayList<String> list) {
			this.list = list;
		}

		public CopyOnWriteArrayList<String> getList() {
			return list;
		}

		public void setList(CopyOnWriteArrayList<String> list) {
			this.list = list;
			// Notifies a full data change since size and content can both differ.
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {

			// Each bind reparses the stored text. Without "name" the title shows "", and on a
			// parse error a recycled holder keeps its old text and tag.
			final String dataStr = list.get(position);
			try {
				JSONObject jsonBean = new JSONObject(dataStr);
				holder.textView_title.setTag(dataStr);
				holder.textView_title.setText(jsonBean.optString("name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Closes over the position and JSON string from this bind; the null check runs at
			// click time.
			View.OnClickListener view_listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onItemClick(v, position, dataStr);
				}
			};

			holder.itemView.setOnClickListener(view_listener);
			// Both the row and its title report the same item when tapped.
			holder.textView_title.setOnClickListener(view_listener);

		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.view_chuan_gongsi_item, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
			this.listener = listener;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			public TextView textView_title;
			public FrameLayout frameLayout_c;

			public ViewHolder(View itemView) {
				super(itemView);
				frameLayout_c = (FrameLayout) itemView
						.findViewById(R.id.frameLayout_c);
				textView_title = (TextView) itemView
						.findViewById(R.id.textView_title);
			}
		}
	}


}
