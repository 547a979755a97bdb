/*
 * Popup that lists courier-company rows fetched from the server and passes the row the user picks
 * to a listener supplied by the caller. The constructor inflates the layout, wires a RecyclerView
 * to an adapter over an empty list and configures the window, and only then starts the request, so
 * the callbacks find the adapter and tip view ready. A successful response replaces the adapter's
 * list with one compact JSON string per row, and setTip shows loading, empty or failure text or
 * hides the tip once rows arrive. A click on a row passes its view, position and JSON string to
 * the listener.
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
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class KuaidiGongSi extends PopupWindow {

	private View viewRoot;
	private TextView textView500;
	private TextView textView_title;
	private TextView textView_tip;
	private RecyclerView recyclerview;
	RecViewLinearLayoutManager layoutManager;
	StRecycleAdapter mAdapter;

	public KuaidiGongSi(Activity context) {
		super(context);
		// The layout is inflated with a null root, so the size set on its root element is not
		// used; the popup size comes from setWidth and setHeight below.
		viewRoot = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwindow_chuangongsi, null);
		textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
		textView_title = (TextView) viewRoot.findViewById(R.id.textView_title);
		textView_tip = (TextView) viewRoot.findViewById(R.id.textView_tip);
		recyclerview = (RecyclerView) viewRoot.findViewById(R.id.recyclerview);
		// The adapter starts on this empty list, so getItemCount is zero and no rows are drawn
		// until a response calls setList.
		CopyOnWriteArrayList<String> datas = new CopyOnWriteArrayList<String>();
		layoutManager = new RecViewLinearLayoutManager(context);
		recyclerview.setLayoutManager(layoutManager);
		mAdapter = new StRecycleAdapter(datas);
		recyclerview.addItemDecoration(new DividerItemDecoration(context, null));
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

		textView_title.setText("请选择快递公司");
		// This text stays until a request callback calls setTip; onPreStart replaces it with its
		// own loading text.
		textView_tip.setText("正在加载快递公司");

		// No setter replaces this handler here, so tapping textView500 always dismisses the popup.
		textView500.setOnClickListener(view_listener);
		// This call comes last because its callbacks write to mAdapter and textView_tip, which
		// must be assigned first.
		getKuaidiGongsiList();
	}

	/**
	 * This can be called at any time after construction: the adapter reads the listener only when
	 * a row is clicked, so rows bound before this call still report to it.
	 */
	public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener recycleViewItemClick_listener) {
		mAdapter.setOnItemClickListener(recycleViewItemClick_listener);
	}

	View.OnClickListener view_listener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.textView500) {
				dismiss();
			}
		}
	};

	private void getKuaidiGongsiList() {
		final String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_express.action";

		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		params.put("userId", userid);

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
				JSONObject json;

				try {
					// Rows come from the "obj" array. A missing key or a malformed body throws
					// into the catch, leaving the list unchanged; the tip reports the failure.
					json = new JSONObject(t);
					JSONArray rows = json.getJSONArray("obj");
					// Example: {"obj":[{"simplename":"A"},{"simplename":"B"}]} builds a two-item
					// list, shows rows A and B and hides the tip, while {"obj":[]} leaves the
					// previous list in place and shows the empty-list text.
					if (rows.length() > 0) {
						CopyOnWriteArrayList<String> dataList = new CopyOnWriteArrayList<String>();
						int len = rows.length();
						for (int i = 0; i < len; i++) {
							JSONObject obj = rows.getJSONObject(i);
							// Each row is kept as its JSON text and parsed again in
							// onBindViewHolder, so every field the server sent reaches the click
							// listener unchanged.
							String objStr = obj.toString();
							Logger.d(i + "/" + len + "-json=" + objStr);
							dataList.add(objStr);
						}
						mAdapter.setList(dataList);

						setTip(false, null);
					} else {
						setTip(true, "还没有添加快递公司.");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					setTip(true, "加载失败.");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));

				// The server's message is shown in the tip as it is; errorNo goes only to the log.
				setTip(true, strMsg);
			}
		});
	}

	/**
	 * When isShow is false the view becomes GONE and the text argument is ignored, which is why
	 * callers pass null in that case.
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
			return list;
		}

		/**
		 * This replaces the backing list by reference and redraws every row; getList returns that
		 * same live list.
		 */
		public void setList(CopyOnWriteArrayList<String> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			final String dataStr = list.get(position);
			JSONObject json;
			try {
				json = new JSONObject(dataStr);
				// 设置控件的属性
				holder.textView_title.setText(json.optString("simplename"));
				// The title's tag holds the full row JSON, the same string the listener receives.
				holder.textView_title.setTag(dataStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// position and dataStr are captured at bind time, so a click reports the values from
			// this holder's most recent bind.
			View.OnClickListener view_listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.onItemClick(v, position, dataStr);
					}
				}
			};
			holder.itemView.setOnClickListener(view_listener);
			// The handler is set on both the row and its title, so a tap on either reaches the
			// same listener.
			holder.textView_title.setOnClickListener(view_listener);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			// The item view is inflated against the parent without being attached, because
			// RecyclerView adds it itself; every row uses this one layout, whatever the second
			// argument holds.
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
