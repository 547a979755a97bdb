/*
 * Lets the user build a carBrand string from two spinners plus a typed suffix, enter an
 * 11-character mobile number, and check whether that carBrand can be signed. Changing either
 * spinner or the suffix rebuilds the combined string. Once it is longer than two characters, it is
 * posted to the datagrid endpoint, and the returned rows fill the RecyclerView suggestion list.
 * Tapping a suggestion writes its suffix back into the edit text and records it in lastCarBrand,
 * so the text change this causes does not search again. The OK button, switched only by
 * setButtonEnabled, posts again with just the user id and opens ContractActivity2 when the
 * matching row has signStatus 0.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ContractActivity extends BaseActivity {

	private LinearLayout top_left;
	private LinearLayout linear1;
	private TextView top_title;
	private TextView textView_des;
	private Spinner spinner_carBrand_1;
	private Spinner spinner_carBrand_2;
	private EditText editText_carBrand_3;
	private EditText editText_signMobile;
	private Button btn_ok;
	private RecyclerView recyclerview;
	/**
	 * Passed by reference to mAdapter and changed in place by searchList, the text watcher, the
	 * search callback and suggestion clicks; each of them calls notifyDataSetChanged afterwards so
	 * the RecyclerView picks up the change.
	 */
	List<RecycleItem> datas;
	StRecycleAdapter mAdapter;
	RecViewLinearLayoutManager layoutManager;
	/**
	 * Set to the full carBrand of the last tapped suggestion and compared with the rebuilt
	 * combined string in textChangeListener.
	 */
	private String lastCarBrand;
	/**
	 * Written by both network callbacks and read only when building the Intent for
	 * ContractActivity2.
	 */
	private String carComIsure;
	private String carId;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_contract;
	}

	/**
	 * Left empty because every click in this screen is routed through view_listener instead.
	 */
	@Override
	public void onClick(View arg0) {
		
	}
	OnClickListener view_listener = new OnClickListener() {
		public void onClick(android.view.View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.btn_ok:
				// The combined value must equal a row's carBrand exactly for checkMyContractList
				// to find a match.
				String inputCarBand = spinner_carBrand_1.getSelectedItem().toString() + spinner_carBrand_2.getSelectedItem().toString() + editText_carBrand_3.getText().toString();
				checkMyContractList(inputCarBand);
				break;
			case R.id.top_left:
				finish();
				break;
			case R.id.linear1:
				Intent intent = new Intent(ContractActivity.this, CotractManageActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void initView() {
		top_left = (LinearLayout) findViewById(R.id.top_left);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		top_title = (TextView) findViewById(R.id.top_title);
		textView_des = (TextView) findViewById(R.id.textView_des);
		spinner_carBrand_1 = (Spinner) findViewById(R.id.spinner_carBrand_1);
		spinner_carBrand_2 = (Spinner) findViewById(R.id.spinner_carBrand_2);
		editText_carBrand_3 = (EditText) findViewById(R.id.editText_carBrand_3);
		editText_signMobile = (EditText) findViewById(R.id.editText_signMobile);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		// The button starts disabled; only setButtonEnabled turns it on.
		btn_ok.setEnabled(false);

		top_title.setText("签约前须知");

		linear1.setOnClickListener(view_listener);
		top_left.setOnClickListener(view_listener);
		btn_ok.setOnClickListener(view_listener);
		
		// Spinner one is filled from StruckUtils.getCacheListValue_cepaiShen.
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, StruckUtils.getCacheListValue_cepaiShen(this));
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_carBrand_1.setAdapter(adapter1);
		
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		datas = new ArrayList<RecycleItem>();

		layoutManager = new RecViewLinearLayoutManager(getApplicationContext());
		recyclerview.setLayoutManager(layoutManager);
		// The adapter holds the same list object as datas, so later in-place edits of datas are
		// what it displays.
		mAdapter = new StRecycleAdapter(datas);
		recyclerview.setAdapter(mAdapter);
		
		editText_carBrand_3.addTextChangedListener(textChangeListener);
		
		editText_signMobile.addTextChangedListener(new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				setButtonEnabled();
			}
		});
		
		// Spinner changes go through searchList, which, unlike textChangeListener, does not check
		// lastCarBrand and so always searches once the text is long enough.
		spinner_carBrand_1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				searchList();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		spinner_carBrand_2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				searchList();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
	}
	
	/**
	 * Searches only when the combined text exceeds two characters. For example, spinners "A" and
	 * "B" with an empty suffix give "AB" (length 2), so suggestions are cleared; typing "1" gives
	 * "AB1" (length 3), which triggers searchData.
	 */
	private void searchList() {
		String txt = spinner_carBrand_1.getSelectedItem().toString() + spinner_carBrand_2.getSelectedItem().toString() + editText_carBrand_3.getText().toString();
		if(txt.length() > 2) {
			searchData(txt);
		}
		else {
			datas.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Attached to the suffix field only. It does not update the OK button; the mobile field's
	 * watcher and the callbacks do that.
	 */
	TextWatcher textChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String txt = spinner_carBrand_1.getSelectedItem().toString() + spinner_carBrand_2.getSelectedItem().toString() + editText_carBrand_3.getText().toString();
			if(txt.length() > 2) {
				// skip the search when the text was just filled in from a picked suggestion
				if(!txt.equals(lastCarBrand)) {
					searchData(txt);
				}
			}
			else {
				datas.clear();
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Posts carBrandVague with signStatus 0 and the user id. Replies are not tied to the request
	 * that caused them: each one clears and rebuilds datas, so whichever reply arrives last
	 * decides the list.
	 */
	private void searchData(final String text) {
		final String url = StruckConfig.getUrlHostPrefix() + "formalCarRegisterController/doNotNeedSession_datagrid.action";
		String userid = StruckConfig.getUserUid();
		HttpParams params = ApiHttpClient.getParams();

		params.put("carBrandVague", text);
		params.put("signStatus", 0);
		params.put("id", userid);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);					
					// Emptied before reading rows, so a reply with an empty rows array removes all
					// suggestions.
					datas.clear();
					JSONArray rows = json.getJSONArray("rows");
					if(rows.length() > 0) {
						int len = rows.length();
						for(int i = 0; i < len; i++) {
							JSONObject obj = rows.getJSONObject(i);
							String objStr = obj.toString();
							// These fields are overwritten on every row, so after the loop they
							// hold the last row's values; checkMyContractList replaces them with the
							// matched row's values before passing them to ContractActivity2.
							carComIsure = obj.getString("carComIsure");
							carId = obj.getString("carId");
							
							Logger.d(carComIsure + "-----------------");
							Logger.d(i + "/" + len + "-json=" + objStr);
							// Each row is kept as its raw JSON text, with the row index as type
							// and a placeholder title; onBindViewHolder parses carBrand back out
							// of dataStr.
							datas.add(new RecycleItem(i, "----", obj.toString()));
						}
						textView_des.setVisibility(View.GONE);
						if(editText_carBrand_3.getText().toString().trim().length() == 5) {
							rows.getJSONObject(0).optString("carBrand");
						}
					}					
					// Re-evaluated here as well, so the button reflects the current inputs after
					// every search reply.
					setButtonEnabled();
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failures are only logged; the suggestion list keeps whatever it last showed.
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
			}
		});
	}

	@Override
	public void initData() {
	
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Enables the button only when the trimmed suffix has at least 5 characters and the mobile
	 * text is exactly 11 characters; the mobile text is not trimmed.
	 */
	private void setButtonEnabled() {
		String txt_editText_carBrand_3 = editText_carBrand_3.getText().toString();
		String txt_editText_signMobile = editText_signMobile.getText().toString();
		if(txt_editText_carBrand_3.trim().length() >= 5 && txt_editText_signMobile.length() == 11) {
			btn_ok.setEnabled(true);
		}
		else {
			btn_ok.setEnabled(false);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// editText_carBrand_3 is cleared just before ContractActivity2 opens, and its watcher does
		// not touch the button, so the button state is recomputed when the user comes back.
		setButtonEnabled();
	}

	/**
	 * A row of suggestion data; only dataStr is read when binding and clicking.
	 */
	public static class RecycleItem {
		public String title;
		public String dataStr;
		public int type;
		public RecycleItem(int _type, String _text, String _dataStr) {
			super();
			this.type = _type;
			this.title = _text;
			this.dataStr = _dataStr;
		}
	}
	
	/**
	 * Non-static, so its click handlers can write the activity's edit text, lastCarBrand and datas
	 * directly.
	 */
	public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
		private List<RecycleItem> list;

		public StRecycleAdapter(List<RecycleItem> list) {
			this.list = list;
		}

		/**
		 * Replaces the adapter's list reference; after this call, changes to datas no longer reach
		 * the adapter.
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
		public void onBindViewHolder(final ViewHolder holder, int position) {
			final RecycleItem bean = list.get(position);
			try {
				// optString returns an empty string when carBrand is absent, so such rows show
				// blank text rather than failing.
				String carBrand = new JSONObject(bean.dataStr).optString("carBrand");
				holder.textView_title.setText(carBrand);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			OnClickListener view_listener = new OnClickListener() {
				public void onClick(View v) {
					try {
						String carBrand = new JSONObject(bean.dataStr).optString("carBrand");
						// Recorded before setText so that the text change fired by setText
						// compares equal and skips a new search.
						lastCarBrand = carBrand;
						// Strips the current spinner prefix. With spinners "A" and "B" and
						// carBrand "AB12345", the field becomes "12345", and the rebuilt string
						// "AB12345" equals lastCarBrand.
						editText_carBrand_3.setText(carBrand.replace(spinner_carBrand_1.getSelectedItem().toString() + spinner_carBrand_2.getSelectedItem().toString(), ""));
						// Clearing the list hides the suggestions once one has been picked.
						datas.clear();
						mAdapter.notifyDataSetChanged();
						setButtonEnabled();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};
			};

			holder.itemView.setOnClickListener(view_listener);

		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_drawer_menu_item, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public LinearLayout linearLayout_c;
			public ImageView imageView_icon;
			public TextView textView_title;

			public ViewHolder(View itemView) {
				super(itemView);
				linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
				imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
				textView_title = (TextView) itemView.findViewById(R.id.textView_title);
			}
		}
	}
	
	/**
	 * Posts with only the user id and scans every returned row for a carBrand equal to
	 * inputCarBand. When several rows match, the last one sets status, carComIsure and carId.
	 * status stays -1 when none match.
	 */
	private void checkMyContractList(final String inputCarBand) {
		final String url = StruckConfig.getUrlHostPrefix() + "formalCarRegisterController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		params.put("id", userid);

		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				
				try {
					JSONArray rows = new JSONObject(t).getJSONArray("rows");
					int total = rows.length();
					int status = -1;
					if(total > 0) {
						for(int i = 0; i < total; i++) {
							JSONObject obj = rows.getJSONObject(i);
							String carBrand = obj.getString("carBrand");
							// Every row must contain carBrand and carId; a missing key throws, the
							// scan ends in the catch, and no message is shown.
							obj.getString("carId");
							if(inputCarBand.equals(carBrand)) {
								int signStatus = obj.getInt("signStatus");
								status = signStatus;
								carComIsure = obj.getString("carComIsure");
								carId = obj.getString("carId");
							}
						}
						// status 0 opens ContractActivity2 with carComIsure, carId and the mobile
						// text. Statuses 1, 2 and -1 each show a confirmation notice: already
						// signed, application under review, or no such plate. Any other value
						// shows nothing.
						if(status == 0) {
							String txt_editText_signMobile = editText_signMobile.getText().toString();
							// Clearing the suffix fires textChangeListener, which refreshes or
							// clears the suggestions for the shortened string.
							editText_carBrand_3.setText("");
							Intent intent1 = new Intent(ContractActivity.this, ContractActivity2.class);
							intent1.putExtra("carComIsure", carComIsure);
							// carComIsure and carId come from the row matched in this loop.
							intent1.putExtra("carId", carId);
							intent1.putExtra("mobile", txt_editText_signMobile);
							startActivity(intent1);
						}
						else if(status == 1){
							showConfirmInformation("此车已签约,无需再次签约!");
						}
						else if(status == 2){
							showConfirmInformation("此车已提交签约申请并已在审核中,请耐心等待结果!");
						}
						else if(status == -1){
							showConfirmInformation("没有此车牌!");
						}
					}
					else {
						showConfirmInformation("没有车辆!");
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				// The wait dialog shown in onPreStart is dismissed here and again in onFinish.
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

}
