/*
 * Shows the ratings and comments left for one user, whose id arrives in the fragment arguments
 * under "hzUserId", in a pull-to-refresh list. Once the activity is created, the adapter is bound
 * to the shared aList and getTaskList posts the id to the evaluation endpoint; the same call runs
 * again on each swipe. Each response replaces aList's contents with one RecycleItem per row (text,
 * time, score), and the adapter then redraws from that list. A progress dialog is shown when a
 * request starts and hidden, along with the refresh spinner, when it finishes or fails.
 */
package com.mitara.app.struck2.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 
 * @Description 来自司机的评论信息
 * 
 */
public class FromSjFragment extends Fragment implements View.OnClickListener {
	private RecyclerView myListView;
	private FromSjAdapter myAdapter;
	private ProgressDialog progressDialog = null;
	private String hzUserId;
	/**
	 * Backing list for the adapter. The adapter holds this same instance, so getTaskList clears
	 * and refills it in place and then asks setList for a redraw.
	 */
	private List<RecycleItem> aList = new ArrayList<RecycleItem>();
	private RecViewLinearLayoutManager layoutManager;
	private SwipeRefreshLayout fresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Arguments must be set with a "hzUserId" entry before the fragment is created; that id is
		// sent as byEvaluationId on every fetch.
		Bundle b = getArguments();
		hzUserId=b.getString("hzUserId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fromcz, null);
		myListView = (RecyclerView) view.findViewById(R.id.cz_list);
		fresh=(SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		layoutManager = new RecViewLinearLayoutManager(getActivity());
		myListView.setLayoutManager(layoutManager);
		fresh.setColorSchemeResources(android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is built here because onCreateView has already found myListView; it must
		// exist before initView issues the first request, so the response has an adapter to
		// notify.
		myAdapter=new FromSjAdapter(aList);
		myAdapter.setOnItemClickListener(recyleItemListener);
		myListView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
		myListView.setAdapter(myAdapter);
		initView();
	}

	/**
	 * Loads once right away, then reloads on every swipe, with both going through the same
	 * getTaskList path.
	 */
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

	/**
	 * Posts byEvaluationId together with memo=3 to the evaluation datagrid endpoint; the callback
	 * rebuilds aList and stops the refresh spinner.
	 */
	private void getTaskList() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "evaluateController/doNotNeedSession_datagridByDriver.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("byEvaluationId", hzUserId);
		params.put("memo", 3);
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
				// Old rows are dropped before parsing. A response with total 0 leaves the list
				// empty, and a parse error midway leaves only the rows added before it.
				if (aList.size()>0) {
					aList.clear();
				}
				try {
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					// Rows are read only when total is positive; for example, total 2 with two
					// rows gives two items in server order. Each row needs text, occurtime and
					// score, or the getter throws and the loop stops at that row.
					if (total > 0) {
						JSONArray arr = json.getJSONArray("rows");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							String text = obj.getString("text");
							String occurtime = obj.getString("occurtime");
							int score = obj.getInt("score");
							aList.add(new RecycleItem(text, occurtime,score));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try, so the list is redrawn even when parsing threw.
				myAdapter.setList(aList);
				fresh.setRefreshing(false);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();
				fresh.setRefreshing(false);
			}

			// Also hides the dialog and the spinner. Each hide first checks the current state, so
			// running after onSuccess or onFailure does no harm.
			@Override
			public void onFinish() {
				hideWaitDialog();
				fresh.setRefreshing(false);
			}
		});
	}

	/**
	 * Reuses a dialog that is already showing and only changes its text, so overlapping requests
	 * do not stack dialogs.
	 */
	public void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(getActivity(), null, message);
		}
	}

	/**
	 * Does nothing when no dialog was ever created or it is already dismissed.
	 */
	public void hideWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * One parsed row: the comment text, occurtime as a millisecond timestamp string, and an
	 * integer score for the rating bar.
	 */
	private class RecycleItem {
		private String text;
		private String occurtime;
		private int score;

		public RecycleItem(String text, String occurtime,int score) {
			this.text = text;
			this.occurtime = occurtime;
			this.score=score;
		}
	}
	
	private OnRecycleViewItemClickListener recyleItemListener=new OnRecycleViewItemClickListener() {
		
		@Override
		public void onItemClick(View v, int position, Object object) {
			RecycleItem item=(RecycleItem) object;
		}
	};

	/**
	 * Reads from whichever list it was last given. Item clicks go to the optional listener with
	 * the row's position and RecycleItem.
	 */
	private class FromSjAdapter extends
			RecyclerView.Adapter<FromSjAdapter.ViewHolder> {
		private List<RecycleItem> list;
		private OnRecycleViewItemClickListener listener;

		public FromSjAdapter(List<RecycleItem> list) {
			this.list = list;
		}

		/**
		 * Swaps the list reference and redraws every row. Because the fragment passes aList back,
		 * the reference stays the same and only the redraw matters.
		 */
		public void setList(List<RecycleItem> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final RecycleItem bean = list.get(position);
			// A new formatter is made on each bind and formats in the device's default time zone.
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			String mTime = bean.occurtime;
			String d="";
			// An empty occurtime leaves the time blank. Otherwise the string is parsed as a
			// decimal long of epoch milliseconds and formatted, so it must hold only such a
			// number.
			if (!TextUtils.isEmpty(mTime) && !mTime.equals("")) {
				Long time = new Long(mTime);
				d = format.format(time);
			}
			
			holder.mTime.setText(d);
			holder.mContent.setText(bean.text);
			// The integer score is used directly as the number of stars.
			holder.mRatingBar.setRating(bean.score);

			// Captures this bind's position and item, so a click reports the row as it was when
			// last bound.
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

		public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
			this.listener = listener;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			// Inflated against the parent without attaching, so the row's layout params come from
			// the RecyclerView.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.from_cz_list, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView mTime;
			public TextView mContent;
			public RatingBar mRatingBar;

			public ViewHolder(View itemView) {
				super(itemView);
				mTime = (TextView) itemView.findViewById(R.id.time);
				mRatingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
				mContent = (TextView) itemView.findViewById(R.id.content);
			}
		}
	}

}
