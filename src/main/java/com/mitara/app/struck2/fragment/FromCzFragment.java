/*
 * Fetches the evaluations received by the user named in the hzUserId argument and lists each as a
 * time, a text and a star score. An empty result hides the list and shows a message panel instead.
 * onCreate reads the argument, onCreateView binds the views, and onActivityCreated builds the
 * adapter and makes the first load; each swipe repeats the same POST.
 */
package com.mitara.app.struck2.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class FromCzFragment extends Fragment implements
		View.OnClickListener {
	private SwipeRefreshLayout fresh;
	private RecyclerView myListView;
	private RecViewLinearLayoutManager layoutManager;
	private FromCzAdapter myAdapter;
	/**
	 * The adapter holds this same instance, so the clear and add calls in the callback change its
	 * data, and setList makes it redraw.
	 */
	private List<RecycleItem> aList = new ArrayList<>();
	private String hzUserId;
	private ProgressDialog progressDialog = null;

	private LinearLayout linearLayout_tishi;
	private TextView tishi;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, so the fragment needs a Bundle when it is created.
		hzUserId = getArguments().getString("hzUserId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fromcz, null);
		myListView = (RecyclerView) view.findViewById(R.id.cz_list);
		fresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		linearLayout_tishi = (LinearLayout) view.findViewById(R.id.linearLayout_tishi);
		tishi = (TextView) view.findViewById(R.id.tishi);
		layoutManager = new RecViewLinearLayoutManager(getActivity());
		myListView.setLayoutManager(layoutManager);
		fresh.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		return view;
	}


	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
		@Override
		public void onItemClick(View v, int position, Object object) {
			RecycleItem item = (RecycleItem) object;
		}
	};



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		myAdapter = new FromCzAdapter(aList);
		myAdapter.setOnItemClickListener(recyleItemListener);
		myListView.addItemDecoration(new DividerItemDecoration(getActivity(),
				null));
		myListView.setAdapter(myAdapter);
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
				+ "evaluateController/doNotNeedSession_datagridByOwner.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("byEvaluationId",hzUserId);
		// memo is sent as the integer 3 on every request.
		params.put("memo",3);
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
				Log.d("dongsJson", t);
				// Cleared before parsing so a refresh replaces the old rows.
				if (aList.size() > 0) {
					aList.clear();
				}
				try {
					JSONObject json = new JSONObject(t);
					JSONArray arr = json.getJSONArray("rows");
					// With rows, the SwipeRefreshLayout, which contains the list, is shown and the
					// message panel hidden; with none, the reverse, and the panel gets its text.
					if(arr.length()>0) {
						fresh.setVisibility(View.VISIBLE);
						linearLayout_tishi.setVisibility(View.GONE);
						for(int i = 0;i<arr.length();i++){
							JSONObject obj = arr.getJSONObject(i);
							String text = obj.getString("text");
							String occurtime = obj.getString("occurtime");
							// A row without text, occurtime or score throws JSONException; the
							// rows added before it stay in the list.
							int score = obj.getInt("score");

							aList.add(new RecycleItem(text,occurtime,score));
						}
					}else {
						fresh.setVisibility(View.GONE);
						linearLayout_tishi.setVisibility(View.VISIBLE);
						tishi.setText("暂时没有收到别人的评价");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs after a parse error too, so the adapter always redraws from whatever aList
				// now holds.
				myAdapter.setList(aList);
				fresh.setRefreshing(false);
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				// onFinish repeats both calls; hideWaitDialog's isShowing check makes the repeat
				// harmless.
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
	private class FromCzAdapter extends
			RecyclerView.Adapter<FromCzAdapter.ViewHolder> {

		private List<RecycleItem> list;
		private OnRecycleViewItemClickListener listener;

		public FromCzAdapter(List<RecycleItem> list) {
			this.list = list;
		}

		public void setList(List<RecycleItem> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			public TextView mTime;
			public RatingBar mRatingBar;
			public TextView mContent;

			public ViewHolder(View itemView) {
				super(itemView);
				mTime = (TextView) itemView.findViewById(R.id.time);
				mRatingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
				mContent = (TextView) itemView.findViewById(R.id.content);

			}

		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {

			final RecycleItem bean = list.get(position);
			// A new formatter is built for each bind, and it formats in the device's default time
			// zone.
			SimpleDateFormat simpleFormate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			String mTime = bean.occurtime;
			String d = "";
			// occurtime is read as epoch milliseconds; null or empty leaves the time blank, and
			// any non-numeric text makes new Long throw NumberFormatException.
			// SimpleDateFormat.format accepts the Long as a Number of milliseconds.
			if(!TextUtils.isEmpty(mTime)&&!mTime.equals("")){
				Long time = new Long(mTime);
				d = simpleFormate.format(time);

			}
			holder.mTime.setText(d);
			holder.mContent.setText(bean.text);
			// The int score is widened to float, so 4 shows as four full stars.
			holder.mRatingBar.setRating(bean.score);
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
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.from_cz_list, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}
	}

	public void showWaitDialog(String message) {
		// A dialog that is still showing is reused with the new message, so a second load never
		// opens another.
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

	/**
	 * Holds the three values each list row needs; the fragment and its adapter read the private
	 * fields directly, which Java allows within one outer class.
	 */
	private class RecycleItem {
		private String text;
		private String occurtime;
		private int score;

		public RecycleItem(String text,String occurtime,int score) {
			this.text = text;
			this.occurtime = occurtime;
			this.score = score;
		}
	}
}
