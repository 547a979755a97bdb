/*
 * Popup that lists the current user's vehicles and passes the chosen one to a listener. initView
 * wires a RecyclerView to an adapter over an empty list, configures the window and then sends a
 * GET request for the user's cars; the callbacks fill the adapter and drive the tip view, so they
 * need initView to have set both first. From the response's "rows" array, only entries with a
 * non-empty "carBrand" are kept, each as a JSON string, and that brand is the text shown on each
 * row. A click passes the view, position and the row's JSON to the listener set through
 * setRecycleViewItemClickListener.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class MyCars extends PopupWindow {

	public static final int codeLevel_MATOU = 5;
	public static final int codeLevel_GUANCHANG = 6;// 关厂

	private View viewRoot;
	private TextView textView500;
	private TextView textView_tip;
	private TextView textView_title;

	private RecyclerView recyclerview;
	RecViewLinearLayoutManager layoutManager;
	StRecycleAdapter mAdapter;

	public MyCars(Activity context) {
		super(context);
		this.viewRoot = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwindow_chuangongsi, null);
		// initView runs after viewRoot is assigned, because it looks up every view inside that
		// root.
		initView(context);
	}

	/**
	 * This replaces the dismissing handler set in initView, so textView500 then closes the popup
	 * only if the given listener calls dismiss.
	 */
	public void setViewListener(View.OnClickListener viewListener) {
		this.textView500.setOnClickListener(viewListener);
	}

	/**
	 * The adapter reads the listener only when a row is clicked, so this works before or after
	 * loading.
	 */
	public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener recycleViewItemClick_listener) {
		mAdapter.setOnItemClickListener(recycleViewItemClick_listener);
	}

	private void initView(Activity context) {
		textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
		textView_tip = (TextView) viewRoot.findViewById(R.id.textView_tip);
		textView_title = (TextView) viewRoot.findViewById(R.id.textView_title);

		recyclerview = (RecyclerView) viewRoot.findViewById(R.id.recyclerview);
		CopyOnWriteArrayList<String> datas = new CopyOnWriteArrayList<String>();
		layoutManager = new RecViewLinearLayoutManager(context);
		recyclerview.setLayoutManager(layoutManager);
		mAdapter = new StRecycleAdapter(datas);
		recyclerview.addItemDecoration(new DividerItemDecoration(context, null));
		// The adapter starts on an empty list, so no rows appear until a response calls setList.
		recyclerview.setAdapter(mAdapter);

		// 导入布局
		this.setContentView(viewRoot);
		// 设置弹出窗口的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗口的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口可获得焦点
		this.setFocusable(true);
		// 设置弹出窗口动画
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗口的背景
		this.setBackgroundDrawable(dw);

		textView_title.setText("选择车辆");

		textView500.setOnClickListener(view_listener);
		// The request starts only after mAdapter and textView_tip are assigned, because its
		// callbacks use both.
		getCarList();
	}

	View.OnClickListener view_listener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.textView500) {
				dismiss();
			} else {
				// In this class the listener is attached only to textView500, which takes the
				// dismiss branch above.
				TextView tv = (TextView) v;
				Logger.d(tv.getText().toString());
			}
		}
	};

	/**
	 * 获取车辆列表
	 */
	private void getCarList() {
		final String url = StruckConfig.getUrlHostPrefix() + "myCarController/doNotNeedSession_datagrid.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid" + userid);
		// The same user id is sent twice, once as "userId" and once as "id".
		params.put("userId", userid);
		params.put("id", userid);

		ApiHttpClient.get(url, params, new HttpCallBack() {

			@Override
			public void onPreStart() {
				setTip(true, "正在加载...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;

				try {
					json = new JSONObject(t);
					JSONArray rows = json.getJSONArray("rows");
					// Example: rows [{"carBrand":"X"},{"carBrand":""}] keep only the first, so one
					// row shows "X" and the tip hides; if neither row has a brand, no rows are
					// kept.
					if (rows.length() > 0) {
						CopyOnWriteArrayList<String> dataList = new CopyOnWriteArrayList<String>();
						int len = rows.length();
						for (int i = 0; i < len; i++) {
							JSONObject obj = rows.getJSONObject(i);
							String objStr = obj.toString();
							Logger.d(i + "/" + len + "-json=" + objStr);

							// optString gives an empty string when a row has no "carBrand" key,
							// so that row is skipped below.
							String __carBrand = obj.optString("carBrand");
							// 只保留填写了品牌的车辆
							if (!StruckUtils.isEmpty(__carBrand)) {
								dataList.add(objStr);
							}
						}
						// Rows without a brand are dropped. This list can therefore be empty even
						// when the server returned rows, and the empty tip is shown in that case.
						mAdapter.setList(dataList);

						setTip(dataList.isEmpty(), "还没有添加码头.");
					} else {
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

				// On a transport failure the fixed failure text is always shown; errorNo and the
				// server's message go only to the log.
				setTip(true, "获取数据失败");
			}
		});
	}

	/**
	 * When isShow is false the tip becomes GONE and text is ignored.
	 */
	private void setTip(boolean isShow, String text) {
		textView_tip.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if (isShow) {
			textView_tip.setText(text);
		}
	}

	public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
		private CopyOnWriteArrayList<String> list;
		private OnRecycleViewItemClickListener listener;

		public StRecycleAdapter(CopyOnWriteArrayList<String> list) {
			this.list = list;
		}

		public CopyOnWriteArrayList<String> getList() {
			return this.list;
		}

		/**
		 * This swaps the list by reference and redraws every row; getList returns the same live
		 * list.
		 */
		public void setList(CopyOnWriteArrayList<String> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return this.list.size();
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			final String dataStr = this.list.get(position);
			JSONObject json;

			try {
				json = new JSONObject(dataStr);
				// The tag is set before the text, so the title holds the row JSON even when
				// "carBrand" is missing; if parsing fails, neither is set and the handler is still
				// attached below.
				holder.textView_title.setTag(dataStr);
				// Rows loaded by getCarList passed the brand filter, so for them this text is
				// never empty.
				holder.textView_title.setText(json.optString("carBrand"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// position and dataStr are captured at bind time, so a click reports this holder's
			// most recent bind.
			View.OnClickListener view_listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.onItemClick(v, position, dataStr);
					}
				}
			};
			holder.itemView.setOnClickListener(view_listener);
			// The row and its title share the handler, so a tap on either reaches the listener.
			holder.textView_title.setOnClickListener(view_listener);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			// The item view is inflated without being attached, because RecyclerView attaches it
			// itself; every row uses this layout.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_chuan_gongsi_item, viewGroup,
					false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
			this.listener = listener;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public FrameLayout frameLayout_c;
			public TextView textView_title;

			public ViewHolder(View itemView) {
				super(itemView);
				frameLayout_c = (FrameLayout) itemView.findViewById(R.id.frameLayout_c);
				textView_title = (TextView) itemView.findViewById(R.id.textView_title);
			}
		}
	}
}
