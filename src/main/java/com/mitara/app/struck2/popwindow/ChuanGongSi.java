/*
 * Loads a list of companies from the server and shows them in a full-width popup, one row per JSON
 * object. The constructor inflates the layout, attaches an adapter over an empty list, configures
 * the popup and then starts the request, so the rows fill in asynchronously after construction.
 * The HTTP callback gives the adapter a new list of per-row JSON strings. A single tip view
 * reports the loading, empty, parse-error and request-failure states. Taps on rows go through the
 * adapter to a listener the caller supplies, which receives the row position and that row's raw
 * JSON string.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.remote.gen.kuaidiGongsi;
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
 * 选择船公司
 */
public class ChuanGongSi extends PopupWindow {

	private View viewRoot;
	private TextView textView500;
	private RecyclerView recyclerview;
	RecViewLinearLayoutManager layoutManager;
	/**
	 * Created once in the constructor; later loads replace the list inside it, never the adapter
	 * itself.
	 */
	StRecycleAdapter mAdapter;
	/**
	 * Shared status line: it shows a message while loading, on an empty result and on errors, and
	 * is hidden once rows arrive.
	 */
	private TextView textView_tip;

	public ChuanGongSi(Activity ctx) {
		super(ctx);

		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		viewRoot = inflater.inflate(R.layout.popwindow_chuangongsi, null);

		textView500 = (TextView) viewRoot.findViewById(R.id.textView500);
		textView_tip=(TextView)viewRoot.findViewById(R.id.textView_tip);
		recyclerview=(RecyclerView)viewRoot.findViewById(R.id.recyclerview);
		// Starts empty so getItemCount returns 0 until the request delivers rows.
		CopyOnWriteArrayList<String> datas=new CopyOnWriteArrayList<String>();
		layoutManager = new RecViewLinearLayoutManager(ctx);
		recyclerview.setLayoutManager(layoutManager);
		mAdapter = new StRecycleAdapter(datas);
		recyclerview.addItemDecoration(new DividerItemDecoration(ctx, null));
		recyclerview.setAdapter(mAdapter);
		
		this.setContentView(viewRoot);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Translucent black backdrop; the alpha byte 0xb0 is 176 of 255, about 69% opacity.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		textView500.setOnClickListener(view_listener);
		// The request runs on every construction; nothing in this class reloads it later.
		getCuanGongsiList();
	}

	/**
	 * Default handler: the textView500 view dismisses the popup, and any other view it is attached
	 * to only has its text logged.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.textView500) {
				ChuanGongSi.this.dismiss();
			} else {
				TextView tv=(TextView)v;
				Logger.d(tv.getText().toString());
			}
		}
	};

	/**
	 * Replaces the default handler on textView500, so the supplied listener must dismiss the popup
	 * itself if that is wanted.
	 */
	public void setViewListener(View.OnClickListener viewListener) {
		textView500.setOnClickListener(viewListener);
	}
		
	/**
	 * Forwards to the adapter; it may be called before or after the rows load because the adapter
	 * checks for a listener at click time.
	 */
	public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener viewListener) {
		this.mAdapter.setOnItemClickListener(viewListener); 
	}

	/**
	 * Posts the current user id to the company list endpoint; the reply is read as a JSON object
	 * whose rows array holds one object per company.
	 */
	private void getCuanGongsiList() {
		final String url=StruckConfig.getUrlHostPrefix()+"shipCompanyController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		params.put("userId", userid);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			
			@Override
			public void onPreStart() {
				setTip(true,"正在加载...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					// A missing rows key or a row that is not an object throws JSONException and
					// ends in the failure tip below.
					JSONArray rows = new JSONObject(t).getJSONArray("rows");
					if(rows.length()>0){
						// Builds a new list instead of changing the current one, then hands it to
						// setList, which redraws every row.
						CopyOnWriteArrayList<String> dataList=new CopyOnWriteArrayList<String>();
						int len=rows.length();
						for(int i=0;i<len;i++){
							JSONObject obj=rows.getJSONObject(i);
							// Each row is kept as its serialized JSON string; the adapter parses
							// it again on every bind and passes the raw string to click listeners.
							String objStr=obj.toString();
							Logger.d(i+"/"+len+"-json="+objStr);
							dataList.add(objStr);
						}
						mAdapter.setList(dataList);
						setTip(false,null);
					}else{
						// An empty rows array keeps whatever list was shown before and only
						// displays the empty message.
						setTip(true,"还没有添加船公司.");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					setTip(true,"加载失败.");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg=String.format("errorNo:%s\n%s", errorNo,strMsg);
				Logger.d(String.format("url:%s\nt:%s", url,msg));
				// Only the server message is shown to the user; the error number goes to the log.
				setTip(true,strMsg);
			}
		});
	}
	
	/**
	 * Text is set only when showing, so hiding leaves the previous message in the view.
	 */
	private void setTip(boolean isShow,String text){
		this.textView_tip.setVisibility(isShow?View.VISIBLE:View.GONE);
		if(isShow){
			this.textView_tip.setText(text);
		}
	}
	
	
	/**
	 * Adapter over the JSON-string rows; each bind turns one string into a kuaidiGongsi through
	 * the app's shared Gson and shows its Chinese full name.
	 */
	public class StRecycleAdapter extends
			RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

		private CopyOnWriteArrayList<String> list;

		private OnRecycleViewItemClickListener listener;

		public StRecycleAdapter(CopyOnWriteArrayList<String> list) {
			this.list = list;
		}

		/**
		 * Swaps in the caller's list by reference and redraws all rows.
		 */
		public void setList(CopyOnWriteArrayList<String> list) {
			this.list = list;
			this.notifyDataSetChanged();
		}

		public CopyOnWriteArrayList<String> getList() {
			return this.list;
		}

		@Override
		public int getItemCount() {
			return this.list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			// Parsing happens on every bind, so scrolling parses rows again as holders are reused.
			final String dataStr = list.get(position);
			kuaidiGongsi jsonBean=AppContext.getGson().fromJson(dataStr, kuaidiGongsi.class);
			holder.textView_title.setText(jsonBean.getChineseFullName());
			
			// A new listener per bind captures this row's position and string, so a recycled
			// holder reports the row it currently shows.
			View.OnClickListener view_listener=new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(v, position, dataStr);
					}
				}
			};
			// Set on both the item view and the title so a tap on either reaches the caller.
			holder.itemView.setOnClickListener(view_listener);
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

		/**
		 * Holds the item's child views, looked up once when the holder is created.
		 */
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
