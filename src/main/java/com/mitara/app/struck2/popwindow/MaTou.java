/*
 * Popup that lists address-code rows of one level chosen by the caller and passes the picked row
 * to a listener. The constructor stores the title and level before calling initView, because
 * initView writes that title and starts the request that sends the level. initView wires a
 * RecyclerView to an adapter over an empty list, configures the window and sends the request. A
 * successful response replaces the list with one JSON string per entry of "rows", and setTip
 * reflects the loading, empty or failure state. Rows are mapped to AddressCode with Gson when
 * bound, and a click passes the view, position and row JSON to the listener.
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
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.remote.AddressCode;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 码头
 *
 */
public class MaTou extends PopupWindow {

	/**
	 * A caller may pass one of these values as the constructor's level; it is sent unchanged as
	 * the "codeLevel" request parameter.
	 */
	public static final int codeLevel_MATOU = 5;
	public static final int codeLevel_GUANCHANG = 6;// 关厂

	private View viewRoot;
	private TextView textView500;
	private TextView textView_tip;
	private TextView textView_title;
	private String title;
	private int codeLevel;

	private RecyclerView recyclerview;
	RecViewLinearLayoutManager layoutManager;
	StRecycleAdapter mAdapter;

	/**
	 * title and codeLevel must be assigned before initView, which reads both. If initView ran
	 * first, the popup would show no title and the request would send the field's default level of
	 * 0.
	 */
	public MaTou(Activity context, String __title, int __codeLevel) {
		super(context);
		title = __title;
		codeLevel = __codeLevel;
		viewRoot = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwindow_chuangongsi, null);
		initView(context);
	}

	/**
	 * This replaces the dismissing handler set in initView, so from then on textView500 closes the
	 * popup only if the given listener calls dismiss.
	 */
	public void setViewListener(View.OnClickListener viewListener) {
		this.textView500.setOnClickListener(viewListener);
	}

	/**
	 * The adapter reads the listener only at click time, so this may be called before or after the
	 * rows load.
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
		// The adapter starts on an empty list, so nothing is drawn until a response calls setList.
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

		// This is the constructor argument, set before the request starts.
		textView_title.setText(title);

		textView500.setOnClickListener(view_listener);
		// Started last, because its callbacks use mAdapter and textView_tip.
		getCuanGongsiList();
	}

	/**
	 * In this class the listener is set only on textView500, which takes the dismiss branch; the
	 * else branch logs the text of any other TextView it is attached to.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.textView500) {
				dismiss();
			} else {
				TextView tv = (TextView) v;
				Logger.d(tv.getText().toString());
			}
		}
	};

	private void getCuanGongsiList() {
		final String url = StruckConfig.getUrlHostPrefix() + "addressCodeController/doNotNeedSession_datagrid.action";

		HttpParams params = ApiHttpClient.getParams();
		// The caller's level is sent as it is; for example, building the popup with
		// codeLevel_MATOU sends codeLevel=5.
		params.put("codeLevel", codeLevel);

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
					json = new JSONObject(t);
					// Rows come from the "rows" array. A missing key or a body that is not JSON
					// throws into the catch, so the list stays as it was and a failure tip is
					// shown.
					JSONArray rows = json.getJSONArray("rows");
					// Example: {"rows":[{},{},{}]} produces three list items and hides the tip; an
					// empty array keeps the previous list and shows the empty-list text.
					if (rows.length() > 0) {
						CopyOnWriteArrayList<String> dataList = new CopyOnWriteArrayList<String>();
						int len = rows.length();
						for (int i = 0; i < len; i++) {
							JSONObject obj = rows.getJSONObject(i);
							String objStr = obj.toString();
							Logger.d(i + "/" + len + "-json=" + objStr);
							// The row is stored as its JSON text and mapped again on every bind.
							dataList.add(objStr);
						}
						mAdapter.setList(dataList);

						setTip(false, null);
					} else {
						setTip(true, "还没有添加码头.");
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
	 * When isShow is false the tip becomes GONE and text is ignored, so callers pass null.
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
		 * This swaps the list by reference and redraws all rows; getList returns the same live
		 * list.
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
			// Gson maps the row onto AddressCode. The call is not inside a try, so a row Gson
			// cannot parse throws out of binding instead of being skipped.
			AddressCode jsonBean = AppContext.getGson().fromJson(dataStr, AddressCode.class);

			// The row JSON is not stored as a tag here; it reaches callers only through the click
			// listener.
			holder.textView_title.setText(jsonBean.getAddrsName());

			// position and dataStr are fixed at bind time, so a click reports this holder's most
			// recent bind.
			View.OnClickListener view_listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.onItemClick(v, position, dataStr);
					}
				}
			};
			holder.itemView.setOnClickListener(view_listener);
			// Both the row and its title carry the handler, so a tap on either reaches the
			// listener.
			holder.textView_title.setOnClickListener(view_listener);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			// The item view is inflated without being attached, because RecyclerView attaches it;
			// all rows share this layout.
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
