/*
 * Popup for picking a business type from two linked wheels: a first-level wheel over strType1 and
 * a second-level wheel whose list depends on the first. A shared scroll listener refreshes the
 * second wheel when the first stops, then writes the chosen "first-second" text into textView300
 * and a 1-based "i,j" index pair into its tag. Callers read the result through getTypeYewuStr and
 * getTypeYewuTag, and can replace the click handlers with setViewListener. getBusinessType
 * requests business types over HTTP and walks the returned rows.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.wheelview.OnWheelScrollListener;
import com.mitara.app.struck2.wheelview.WheelView;
import com.mitara.app.struck2.wheelview.adapter.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 选择业务类型
 */
public class SelectTypeYewu extends PopupWindow {
	private View viewRoot;

	/**
	 * Used to inflate the layout and to build wheel adapters, including inside the scroll
	 * listener.
	 */
	private Context ctx;
	private TextView textView100;
	private TextView textView200;
	private TextView textView300;// 显示当前选择的业务类型

	public SelectTypeYewu(Activity ctx) {
		super(ctx);
		this.ctx = ctx;

		// Field initializers such as strType1, scrollListener and view_listener run after
		// super(ctx) and before this line, so initView can already use them.
		initView();
	}

	/**
	 * 设置按钮的点击回调
	 * 
	 * @param viewListener
	 */
	public void setViewListener(OnClickListener viewListener) {
		// Replaces the listeners that initView put on textView100 and textView200, and adds one to
		// textView300, which initView leaves without a listener.
		this.textView100.setOnClickListener(viewListener);
		this.textView200.setOnClickListener(viewListener);
		this.textView300.setOnClickListener(viewListener);
	}

	/**
	 * 返回当前选取的类型
	 * @return
	 */
	public String getTypeYewuStr() {
		return textView300.getText().toString();
	}

	/**
	 * 返回当前选取类型的序号,形如"1,1",没有时返回空串
	 * @return
	 */
	public String getTypeYewuTag() {
		// The tag is set as a String in initView and in the scroll listener; the null check covers
		// a view that has no tag.
		Object obj =textView300.getTag();
		return obj == null?"":obj.toString();
	}

	private void initView() {
		this.viewRoot = ((LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwindow_select_type_yewu, null);
		this.textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
		this.textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
		this.textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
		// 设置PopupWindow的View
		this.setContentView(viewRoot);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 设置动画
		this.setAnimationStyle(R.style.mypopwindow_anim_style);

		// 实例化一个Drawable ，颜色为半透明黑色
		ColorDrawable backgroundDrawable = new ColorDrawable(0xB0000000);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(backgroundDrawable);

		// Seeds the display with the first entry of each list and tag "1,1", so reading the result
		// before any scroll gives "码头集装箱-出口".
		textView300.setText(strType1[0] + "-" + strType11[0]);
		textView300.setTag("1,1");
		// Runs after inflation because it looks up the wheels in viewRoot.
		initDatePicker();

		textView100.setOnClickListener(view_listener);
		textView200.setOnClickListener(view_listener);
	}

	/**
	 * 业务类型数据
	 */
	String[] strType1 = { "码头集装箱", "城际运输" };
	/**
	 * Second-level list used while the first wheel is on index 0; strType12 is used for index 1.
	 */
	String[] strType11 = { "出口", "进口", "内贸卸货",
			"内贸装货" };
	String[] strType12 = { "国内运输", "跨境运输" };
	/**
	 * Both wheels are bound in initDatePicker; the scroll listener reads their current items and
	 * resets type2.
	 */
	private WheelView type1;
	private WheelView type2;
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// 一级类型变化时刷新二级类型列表
			if (wheel.getId() == R.id.type1) {
				// Swapping the adapter and resetting to item 0 keeps the second index in range.
				// For example, with type2 on item 3 of strType11, switching to strType12, which
				// has two entries, would otherwise index past its end below.
				if (wheel.getCurrentItem() == 0) {
					ArrayWheelAdapter<String> arrType2 = new ArrayWheelAdapter<String>(
							ctx, strType11);
					type2.setViewAdapter(arrType2);
					type2.setCurrentItem(0);
				} else if (wheel.getCurrentItem() == 1) {
					ArrayWheelAdapter<String> arrType2 = new ArrayWheelAdapter<String>(
							ctx, strType12);
					type2.setViewAdapter(arrType2);
					type2.setCurrentItem(0);
				}
			} else if (wheel.getId() == R.id.type2) {

			}

			// 更新显示的类型文字和序号
			if (type1.getCurrentItem() == 0) {
				StringBuilder sb = new StringBuilder();
				sb.append(strType1[type1.getCurrentItem()]).append("-")
						.append(strType11[type2.getCurrentItem()]);
				String timeStr = sb.toString();
				textView300.setText(timeStr);
				// The tag holds 1-based indices; for example, items 0 and 2 give the text
				// "码头集装箱-内贸卸货" and the tag "1,3".
				textView300.setTag(String.format("%s,%s",
						type1.getCurrentItem() + 1, type2.getCurrentItem() + 1));
			} else if (type1.getCurrentItem() == 1) {
				StringBuilder sb = new StringBuilder();
				sb.append(strType1[type1.getCurrentItem()]).append("-")
						.append(strType12[type2.getCurrentItem()]);
				String timeStr = sb.toString();
				textView300.setText(timeStr);
				// For example, items 1 and 1 give "城际运输-跨境运输" and the tag "2,2".
				textView300.setTag(String.format("%s,%s",
						type1.getCurrentItem() + 1, type2.getCurrentItem() + 1));
			}
		}
	};

	/**
	 * 初始化业务类型选择控件
	 */
	private void initDatePicker() {
		// Both wheels share scrollListener, and onScrollingFinished tells them apart by view id.
		type1 = (WheelView) viewRoot.findViewById(R.id.type1);
		ArrayWheelAdapter<String> arrType1 = new ArrayWheelAdapter<String>(ctx,
				strType1);
		type1.setViewAdapter(arrType1);
		type1.addScrollingListener(scrollListener);

		type2 = (WheelView) viewRoot.findViewById(R.id.type2);
		ArrayWheelAdapter<String> arrType2 = new ArrayWheelAdapter<String>(ctx,
				strType11);
		// type2 starts on strType11, matching the text and tag seeded in initView.
		type2.setViewAdapter(arrType2);
		type2.addScrollingListener(scrollListener);
	}
	
	private void getBusinessType(){
		// Endpoint under the host prefix from StruckConfig; the request parameters come from
		// ApiHttpClient.getParams.
		final String url = StruckConfig.getUrlHostPrefix()+"businessTypeController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		
		ApiHttpClient.get(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);
					// getInt and getJSONArray throw JSONException when the key is missing, which
					// lands in the catch and ends parsing; a total of 0 or less skips the rows.
					int total = json.getInt("total");
					if (total > 0) {
						JSONArray arr = json.getJSONArray("rows");
						int len = arr.length();
						for (int i = 0; i < len; i++) {
							JSONObject obj = arr.getJSONObject(i);
							// A row missing any of these five keys throws and stops the loop at
							// that row.
							obj.getString("id");
							obj.getString("name");
							obj.getString("subId");
							obj.getString("subName");
							obj.getString("remark");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Failure only logs the URL, error number and message; the popup state is
				// unchanged.
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * 按钮点击回调
	 */
	OnClickListener view_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks on textView100 and textView200, which initView wires here, reach the else
			// branch and log the view's text.
			int id = v.getId();// 得到当前被点击的组件的ID
			if (id == R.id.textView500) {
				dismiss();
			} else {
				TextView tv = (TextView) v;
				Logger.d(tv.getText().toString());
			}
		}
	};
}
