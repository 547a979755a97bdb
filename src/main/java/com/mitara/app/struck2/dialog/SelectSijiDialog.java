/*
 * Lets the user pick one of their own vehicles and look up a driver by mobile number for it.
 * onCreate posts a request for the user's vehicle list, whose response fills the spinner, and
 * wires a RecyclerView to the shared datas list. Each edit of the text field cancels any running
 * lookup, reads carType and carId from the row behind the selected vehicle, and starts a
 * searchTask. The task's result replaces the contents of datas with at most one driver item.
 * Tapping an item goes to the caller's OnRecycleViewItemClickListener, and getCarId then returns
 * the carId read at the last edit.
 */
package com.mitara.app.struck2.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.remote.gen.FormalCarRegister;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class SelectSijiDialog extends Dialog implements android.view.View.OnClickListener
{
	private Button okBtn;
	private Spinner Sp_CheLiang;
	private View.OnClickListener okBtn_listener = null;
	private OnRecycleViewItemClickListener recycleViewItemClick_listener = null;
	private EditText editText_content;
	Context context;
	private RecyclerView recyclerview;
	/**
	 * Shared by reference with mAdapter; searchTask clears and refills it, then notifies the
	 * adapter.
	 */
	List<RecycleItem> datas;
	RecViewLinearLayoutManager layoutManager;
	StRecycleAdapter mAdapter;
	private ProgressDialog progressDialog = null;
	private ArrayAdapter<String> adapter1;
	/**
	 * Spinner labels, filled in onSuccess in step with rowIndexes, so spinner position n matches
	 * rowIndexes.get(n).
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * For each spinner entry, its index in the raw rows array. Example: rows whose carBrand
	 * lengths are 7, 6 and 7 produce entries for rows 0 and 2, so rowIndexes is [0, 2] and spinner
	 * position 1 maps to row 2.
	 */
	private List<Integer> rowIndexes = new ArrayList<Integer>();
	private searchTask mTask;
	/**
	 * Raw response text of the vehicle request, parsed again on every edit to read the selected
	 * row.
	 */
	private String tCheliang;
	/**
	 * carId of the row selected at the most recent edit; it stays empty until an edit finds a
	 * valid row.
	 */
	private String ____carId = "";
	
	public SelectSijiDialog(Context context)
	{
		super(context, R.style.holostyle);
		this.context = context;
	}
	
	public void setOkBtnListener(View.OnClickListener listener)
	{
		okBtn_listener = listener;
	}
	
	/**
	 * Read only in onCreate, so it has to be set before the dialog is first shown.
	 */
	public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener listener)
	{
		recycleViewItemClick_listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_select_siji);
		
		// The request is asynchronous; its callback fills list and rowIndexes later and then
		// notifies adapter1, which is created just below.
		getMyCeliangList_1();
		
		okBtn = (Button) findViewById(R.id.ok_btn);
		editText_content = (EditText) findViewById(R.id.editText_content);
		Sp_CheLiang = (Spinner) findViewById(R.id.Sp_CheLiang);
		adapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Sp_CheLiang.setAdapter(adapter1);
		okBtn.setTextColor(0xFF1E90FF);
		if (okBtn_listener != null)
		{
			okBtn.setOnClickListener(okBtn_listener);
		}
		else
		{
			okBtn.setOnClickListener(this);
		}
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		datas = new ArrayList<RecycleItem>();
		layoutManager = new RecViewLinearLayoutManager(context);
		recyclerview.setLayoutManager(layoutManager);
		mAdapter = new StRecycleAdapter(datas);
		if (recycleViewItemClick_listener != null)
		{
			mAdapter.setOnItemClickListener(recycleViewItemClick_listener);
		}
		recyclerview.setAdapter(mAdapter);
		
		editText_content.addTextChangedListener(textChangeListener);
	}
	
	/**
	 * Reflects the spinner selection at the time of the last text change, not the current
	 * selection.
	 */
	public String getCarId()
	{
		return this.____carId;
	}

	@Override
	public void onClick(View view)
	{
		dismiss();
	}
	
	TextWatcher textChangeListener = new TextWatcher()
	{
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
			String txt = editText_content.getText().toString();
			// Only a task still RUNNING is cancelled; cancel(true) interrupts its thread, and
			// AsyncTask then calls onCancelled instead of onPostExecute.
			if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				mTask.cancel(true);
			}
			// The spinner position is mapped through rowIndexes to its index in the raw "rows"
			// array, since the brand filter in getMyCeliangList_1 may skip rows.
			int selectIndex = Sp_CheLiang.getSelectedItemPosition();
			// getSelectedItemPosition returns -1 when the spinner has no selection, such as while
			// the vehicle list is still empty, and then no lookup starts.
			if (selectIndex > -1)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(tCheliang);
					JSONArray jsonArray = jsonObject.getJSONArray("rows");
					int rowIndex = rowIndexes.get(selectIndex);
					// Skips a rowIndexes entry that lies beyond the current array; a parse error
					// at any step is only printed and leaves the previous carId in place.
					if (jsonArray.length() > 0 && rowIndex < jsonArray.length())
					{
						JSONObject jsonObject2 = jsonArray.getJSONObject(rowIndex);
						
						String carType = jsonObject2.getString("carType");
						____carId = jsonObject2.getString("carId");
						Logger.d("carid="+____carId);
						mTask = new searchTask();
						mTask.execute(txt, carType);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			
		}
	};
	
	/**
	 * Runs one driver lookup per edit: the query runs off the main thread, and the result is
	 * applied to datas on the main thread.
	 */
	private class searchTask extends AsyncTask<String, Integer, String>
	{
		
		@Override
		protected void onPreExecute()
		{
			Logger.d("onPreExecute() called");
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			String txt = params[0];
			String cartype = params[1];
			String result = null;
			// Input shorter than 11 characters skips the request and returns null. Example: after
			// 10 typed digits, onPostExecute still clears datas, so the list stays empty until the
			// 11th digit.
			if (!isCancelled() && txt.length() >= 11)
			{
				// The text and carType are appended to the query string exactly as given.
				String url = StruckConfig.getUrlHostPrefix() + "formalCarRegisterController/doNotNeedSession_findDriver.action";
				url += "?driverMoblie=" + txt;
				url += "&carType=" + cartype;
				Logger.d(url);
				result = StruckUtils.getURLResponse(url);
			}
			return result;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progresses)
		{
			Logger.d("onProgressUpdate(Progress... progresses) called");
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			if (!isCancelled())
			{
				Logger.d("onPostExecute(Result result) called");
				Logger.d("res:" + result);
				// Old results are dropped before parsing, so the list holds at most one driver,
				// from the latest finished lookup.
				if(datas!=null)
				{
					datas.clear();
				}
				Logger.d("result="+result);
				if (!StringUtils.isEmpty(result))
				{
					try
					{
						JSONObject json = new JSONObject(result);
						// The driver record sits under obj; its JSON text is kept whole as the
						// item's dataStr so the adapter can parse it again at bind time.
						json = json.getJSONObject("obj");
						String objStr = json.toString();
						FormalCarRegister bean = AppContext.getGson().fromJson(objStr, FormalCarRegister.class);
						datas.add(new RecycleItem(0, bean.getDriverName(), objStr));
					}
					catch (JSONException e)
					{
						// On a parse error datas stays empty, and the notify below still runs, so
						// the list shows no driver.
						e.printStackTrace();
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		protected void onCancelled()
		{
			Logger.d("onCancelled() called");
			// datas is left as it was; the notify only redraws it.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Holds the list reference it is given without copying it, so rows added to datas appear after
	 * a notify call.
	 */
	public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder>
	{
		private List<RecycleItem> list;
		private OnRecycleViewItemClickListener listener;
		
		public StRecycleAdapter(List<RecycleItem> list)
		{
			this.list = list;
		}
		
		public void setList(List<RecycleItem> list)
		{
			this.list = list;
			notifyDataSetChanged();
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
		{
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_drawer_menu_item, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}
		
		@Override
		public int getItemCount()
		{
			return list.size();
		}
		
		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position)
		{
			// Each bind parses dataStr again with Gson; the item's title field is not used here.
			final RecycleItem bean = list.get(position);
			
			Gson gson = AppContext.getGson();
			FormalCarRegister jsonBean = gson.fromJson(bean.dataStr, FormalCarRegister.class);
			
			// driverFlag values 1 to 4 each pick a fixed status label, and every other value
			// shares the last label.
			int driverFlag =  jsonBean.getDriverFlag();
			String __s = "";
			{
				if(driverFlag == 1)
				{
					__s = "可使用";
				}
				else if(driverFlag == 2)
				{
					__s = "已绑定";
				}
				else if(driverFlag == 3)
				{
					__s = "未注册";
				}
				else if(driverFlag == 4)
				{
					__s = "准驾不符合";
				}
				else
				{
					__s = "司机当前绑定的车辆任务进行中";
				}
			}
			String s =String.format("%s(%s)", jsonBean.getDriverName(), __s);
			// Only flag 1 shows the driver name with the status in parentheses; every other flag
			// shows the status label alone.
			holder.textView_title.setText(driverFlag==1?s:__s);
			holder.imageView_icon.setVisibility(View.GONE);
			// position and bean are captured at bind time and passed, with the clicked view, to
			// the listener.
			View.OnClickListener view_listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (listener != null)
					{
						listener.onItemClick(view, position, bean);
					}
				}
			};
			holder.itemView.setOnClickListener(view_listener);
		}
		
		public void setOnItemClickListener(OnRecycleViewItemClickListener listener)
		{
			this.listener = listener;
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder
		{
			public LinearLayout linearLayout_c;
			public TextView textView_title;
			public ImageView imageView_icon;
			
			public ViewHolder(View itemView)
			{
				super(itemView);
				linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
				imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
				textView_title = (TextView) itemView.findViewById(R.id.textView_title);
			}
		}
	}
	
	/**
	 * Plain holder for one list row; dataStr carries the driver JSON text read by
	 * onBindViewHolder.
	 */
	public static class RecycleItem
	{
		public int type;
		public String title;
		public String dataStr;
		
		public RecycleItem(int type, String title, String dataStr)
		{
			this.type = type;
			this.title = title;
			this.dataStr = dataStr;
		}
	}
	
	/**
	 * Posts the user id to the vehicle list endpoint through ApiHttpClient. The callback keeps the
	 * raw response in tCheliang and adds each row whose carBrand passes the checks to list, along
	 * with that row's index.
	 */
	private void getMyCeliangList_1()
	{
		String url = StruckConfig.getUrlHostPrefix() + "myCarController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid" + userid);
		params.put("userId", userid);
		
		HttpCallBack callback = new HttpCallBack()
		{
			@Override
			public void onPreStart()
			{
				showWaitDialog("...loading...");
			}
			
			@Override
			public void onSuccess(final String t)
			{
				super.onSuccess(t);
				
				Logger.d(url);
				Logger.json(t);
				tCheliang = t;
				try
				{
					JSONObject jsonObject = new JSONObject(t);
					int total = jsonObject.getInt("total");
					JSONArray jsonArray = jsonObject.getJSONArray("rows");
					// A total of zero leaves the spinner empty, which keeps afterTextChanged from
					// starting lookups.
					if(total>0)
					{
						int len =  jsonArray.length();
						for(int i=0;i<len;i++)
						{
							JSONObject row = jsonArray.getJSONObject(i);
							String carBrand = row.getString("carBrand");
							if(StruckUtils.isEmpty(carBrand))
								continue;
							// only plate numbers of exactly 7 characters are listed
							if(carBrand.length()==7)
							{
								list.add(carBrand);
								rowIndexes.add(i);
							}
						}
					}
					adapter1.notifyDataSetChanged();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg)
			{
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				// If onFinish also runs after a failure, its second hide does nothing, because
				// hideWaitDialog checks isShowing first.
				hideWaitDialog();
			}
			
			@Override
			public void onFinish()
			{
				hideWaitDialog();
			}
		};
		
		ApiHttpClient.post(url, params, callback);
	}
	
	/**
	 * Reuses a dialog that is already showing by changing its message, so overlapping calls do not
	 * stack a second one.
	 */
	public void showWaitDialog(String message)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.setMessage(message);
		}
		else
		{
			progressDialog = ProgressDialog.show(context, null, message);
		}
	}
	
	/**
	 * Does nothing when no wait dialog exists or when it has already closed.
	 */
	public void hideWaitDialog()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}
}
