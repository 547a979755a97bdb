/*
 * Shows the current user's signed vehicles in a RecyclerView and lets the user give up a signing.
 * onCreateView sets up the list with a spacing decoration and an adapter that shares rList, then
 * posts a request whose JSON rows refill rList. Each row's "放弃签约" button opens a yes/no dialog.
 * Confirming posts the give-up request; on success the row is removed and the whole list is
 * fetched again. The progress dialog and toast helpers at the end are called by these request
 * callbacks.
 */
package com.mitara.app.struck2.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class AuditFragment  extends Fragment  implements View.OnClickListener{
	private RecyclerView mRoute_list;
	private RouteAdapter mAdapter;
	private static final int FRESH_LIST = 1;
	private static final int FRESH_ARRLIST = 2;
	private ProgressDialog progressDialog = null;
	protected Handler mHandler;
	private RecViewLinearLayoutManager layoutManager;
	/**
	 * The adapter holds this same list object, so the callbacks change it in place and then call
	 * notifyDataSetChanged instead of passing the adapter a new list.
	 */
	private ArrayList<RecycleItem> rList = new ArrayList<AuditFragment.RecycleItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.fragment_audit, container,false);
		mRoute_list = (RecyclerView) view.findViewById(R.id.route_list);		
		int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.list_item);
		mRoute_list.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

		layoutManager = new RecViewLinearLayoutManager(getActivity());
		mRoute_list.setLayoutManager(layoutManager);

		mAdapter = new RouteAdapter(rList);
		mRoute_list.setAdapter(mAdapter);
		// The request is asynchronous, so the list is empty until onSuccess fills it.
		getMyContractList();
		return view;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Closes the host activity when the top_left view is clicked.
		case R.id.top_left:
			getActivity().finish();
			break;		
		}
	}

	/**
	 * 获取
	 * 我的签约车辆列表
	 * doNotNeedSession_datagrid
	 */
	private void getMyContractList(){
		// Asks for the current user's vehicles with a fixed signStatus of 2. The dialog shown in
		// onPreStart is closed in onFailure or onFinish.
		final String url = StruckConfig.getUrlHostPrefix()+"formalCarRegisterController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		params.put("id", userid);
		params.put("signStatus", 2);
		ApiHttpClient.post(url,params,new HttpCallBack(){
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;
				try {
					// The list is cleared before parsing. A malformed response therefore leaves an
					// empty list, and the catch branch still shows it.
					if(rList!=null){
						rList.clear();
					}
					json = new JSONObject(t);
					int total = json.getInt("total");
					JSONArray rows = json.getJSONArray("rows");
					// Rows are read only when total is positive, so total 0 shows an empty list.
					// The loop runs to rows.length(), not to total.
					if(total>0){					
						for(int i=0;i<rows.length();i++){
							JSONObject obj = rows.getJSONObject(i);
							// getString throws if a row lacks carBrand or carId. That stops the
							// loop, but rows already added stay and the catch branch shows them.
							String carBrand = obj.getString("carBrand");
							String carId = obj.getString("carId");
							rList.add(new RecycleItem(carBrand, carId));
						}
					}
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					mAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s",
						errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				// hideWaitDialog checks isShowing, so calling it again from onFinish does nothing.
				dismissDialog();
			}
			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * 放弃一辆车的签约
	 * doNotNeedSession_giveUpSign
	 * @param carId
	 * @param position
	 */
	private void deleteRoute(String carId, final int position) {
		// Sends the car id and user id. Nothing is shown while this request runs.
		final String url = StruckConfig.getUrlHostPrefix()+"formalCarRegisterController/doNotNeedSession_giveUpSign.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		params.put("carId", carId);
		params.put("userid", userid);
		ApiHttpClient.post(url,params,new HttpCallBack(){
			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;
				try {
					json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					// A response with success false is ignored without any message. On success the
					// row at position is removed at once, and then getMyContractList reloads the
					// whole list from the server.
					if(success){
						showShortToast("放弃成功");
						rList.remove(position);
						mAdapter.notifyDataSetChanged();
						getMyContractList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s",
						errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
			}
			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * 数据载体
	 * 
	 */
	public class RecycleItem {
		public String carBrand;
		public String carId;

		public RecycleItem(String carBrand, String carId) {
			this.carBrand = carBrand;
			this.carId = carId;
		}
	}

	/**
	 * recyclerview
	 * Adapter 继承
	 *
	 */
	public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder>{

		private List<RecycleItem> list;
		private OnRecycleViewItemClickListener listener;

		public RouteAdapter(List<RecycleItem> list) {
			this.list = list;
		}

		public void setList(List<RecycleItem> list){
			this.list=list;
			notifyDataSetChanged();

		}

		public void setSelectedIndex(int index) {
			if (index > getItemCount() - 1 || index < 0) {
				String message = String.format("index value error, only in(0-%s)", getItemCount() - 1);
				new IndexOutOfBoundsException(message);
			}			
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder,int position) {
			// position is captured for this binding and passed to deleteRoute as the index to
			// remove.
			final RecycleItem bean = list.get(position);
			holder. route_name.setText(bean.carBrand);
			// The button text, colour and click handler are set again on every bind because view
			// holders are reused for other rows.
			holder.route_delete.setText("放弃签约");
			holder.route_delete.setTextColor(getResources().getColor(R.color.red));
			holder.route_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {		
					DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteRoute(bean.carId,position);
						}
					};		
					String title = "放弃签约";
					String message = String.format("真的要放弃[%s]的签约吗?", bean.carBrand);
					String positiveText = "是";
					String negativeText = "否";
					// The five-argument overload gives "否" an empty listener, so that button only
					// closes the dialog.
					showConfirmDialog(title,message, positiveText, negativeText, positiveListener);
				}
			});
		}

		public void setOnItemClickListener(OnRecycleViewItemClickListener listener){
			this.listener = listener;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.route_list_item, viewGroup, false);

			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView  route_name;
			public TextView  route_delete;

			public ViewHolder(View itemView) {
				super(itemView);
				route_name = (TextView) itemView.findViewById(R.id.route_name);
				route_delete = (TextView) itemView.findViewById(R.id.route_delete);
			}
		}

	}

	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

			// Bottom margin for every item, top margin only for the first one
			outRect.bottom = space;

			// Only the first child gets a top margin, so the gap between two items is one space.
			// For example, with space = 10 px the first item gets 10 above and 10 below, and every
			// other item gets 10 below only.
			if (parent.getChildPosition(view) == 0) {
				outRect.top = space;
			}
		}
	}

	//-------------------progress dialog 加载-------------------
	public void hideWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	protected void dismissDialog(final String message) {
		dismissDialog(message, 800);
	}

	protected void dismissDialog() {
		hideWaitDialog();
	}

	/**
	 * postDelayed takes milliseconds, so the one-argument form keeps the message up for 800 ms
	 * before hiding the dialog.
	 */
	protected void dismissDialog(final String message, final int delayTicks) {
		if (!StringUtils.isEmpty(message))
			showWaitDialog(message);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				hideWaitDialog();
			}
		}, delayTicks);
	}

	public void showWaitDialog() {
		String message = getResources().getString(R.string.loading);
		showWaitDialog(message);
	}

	public void showWaitDialog(final String message) {
		if (getActivity() == null) {
			return;
		}
		// A dialog that is already showing gets the new message instead of a second dialog being
		// stacked on top of it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(getActivity(), null, message);
		}
	}
	//----------确定信息-------------
	protected void showConfirmInformation(String title, String message) {

		// With no title, a leading newline is added to the message.
		if(title == null) message = "\n"+ message;

		new AlertDialog.Builder(getActivity())
		.setMessage(message)
		.setTitle(title)
		.setPositiveButton("OK", null)
		.show();
	}

	protected void showConfirmInformation(String message) {
		showConfirmInformation(null, message);
	}

	protected void showShortToast(final String message) {
		// Network callbacks can arrive after the fragment has been detached, when getActivity()
		// returns null; in that case the toast is skipped.
		if (getActivity() == null) {
			return;
		}
		Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	protected void showConfirmDialog(String title, String message, String positiveText, String negativeText,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener ) {

		new AlertDialog.Builder(getActivity())
		.setMessage(message)
		.setTitle(title)
		.setPositiveButton(positiveText, positiveListener)
		.setNegativeButton(negativeText, negativeListener)
		.show();
	}

	protected void showConfirmDialog(String title, String message, String positiveText, String negativeText,
			DialogInterface.OnClickListener positiveListener ) {
		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		showConfirmDialog(title, message, positiveText, negativeText, positiveListener, negativeListener);
	}
}
