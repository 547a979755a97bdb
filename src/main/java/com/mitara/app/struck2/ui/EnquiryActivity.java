/*
 * Shows the current user's enquiry list and lets them open, send, delete or add enquiries.
 * initView builds the list over rList, then initData prepares the empty view and calls
 * getEnquiryList, which posts to the server and refills rList from the response. The same reload
 * runs from the retry button and from event type 107. Each row's buttons open EnquirySureActivity,
 * confirm before calling getDeleteEnquiry, or store enquiryId and open SendEnquiryPopupWindow,
 * whose itemsOnClick forwards enquiryId to EnquirySendActivity. count holds the server total and
 * is passed to NewEnquiryActivity.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.popwindow.SendEnquiryPopupWindow;
import com.mitara.app.struck2.widget.EmptyRecyclerView;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class EnquiryActivity extends BaseActivity {
	private LinearLayout mLinearLayout_left;
	private TextView mTextView_title;
	private LinearLayout mLinearLayout_right;
	private LinearLayout mEmpty_view;
	private EmptyRecyclerView mEnquiry_list;
	private TextView mTextView_right;
	private RecViewLinearLayoutManager layoutManager;
	/**
	 * Backing list shared by every adapter this activity creates; getEnquiryList and
	 * getDeleteEnquiry change it in place and then notify the adapter.
	 */
	private ArrayList<EnquiryItem> rList = new ArrayList<>();
	private TextView tv_empty;
	private TextView tv_ok;
	private ImageView iv_empty;
	private EnquiryAdapter mAdapter;
	/**
	 * Request code for NewEnquiryActivity, matched again in onActivityResult.
	 */
	private static final int DOCK_FRESH = 12;
	/**
	 * Server total of enquiries: -1 until the first successful list response sets it from "total",
	 * then lowered by one per confirmed delete.
	 */
	private int count = -1;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_enquiry;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout_left:
			finish();
			break;
		case R.id.linearLayout_right:
		case R.id.textView_right:
			Intent intent = new Intent(this, NewEnquiryActivity.class);
			// count can still be -1 here if the list has not loaded yet or the load failed.
			intent.putExtra("count", count);
			startActivityForResult(intent, DOCK_FRESH);
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		mLinearLayout_left = (LinearLayout) findViewById(R.id.linearLayout_left);
		mTextView_title = (TextView) findViewById(R.id.textView_title);
		mLinearLayout_right = (LinearLayout) findViewById(R.id.linearLayout_right);
		mEmpty_view = (LinearLayout) findViewById(R.id.empty_view);
		mEnquiry_list = (EmptyRecyclerView) findViewById(R.id.enquiry_list);
		mTextView_right = (TextView) findViewById(R.id.textView_right);
		mLinearLayout_left.setOnClickListener(this);
		mLinearLayout_right.setOnClickListener(this);
		mTextView_right.setOnClickListener(this);
		mTextView_title.setText("询价单");

		layoutManager = new RecViewLinearLayoutManager(this);
		mEnquiry_list.setLayoutManager(layoutManager);
		mAdapter = new EnquiryAdapter(rList);
		mEnquiry_list.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		// The empty view is looked up first so iv_empty and tv_empty are set before any callback
		// of getEnquiryList writes to them.
		initEmptyView();
		getEnquiryList();
	}

	private View mEmptyView;

	private void initEmptyView() {
		mEmptyView = findViewById(R.id.id_empty_view);
		iv_empty = (ImageView) findViewById(R.id.iv_empty);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		tv_ok = (TextView) findViewById(R.id.tv_ok);

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reloads the whole list from the server.
				getEnquiryList();
			}
		});
		mEnquiry_list.setEmptyView(mEmptyView);

		iv_empty.setBackgroundResource(R.drawable.icon_no_enquiry);
		tv_empty.setText("暂无询价单,点击右上角添加询价单!");
	}

	/**
	 * 接收Type为107的通知事件
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		// Only type 107 triggers a reload; every other event type is ignored.
		switch (event.getType()) {
			case 107:
				getEnquiryList();
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void getEnquiryList() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "askPriceController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		// Asks the server for page 1 with 100 rows.
		params.put("page", 1);
		params.put("rows", 100);
		params.put("userId", StruckConfig.getUserUid());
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
				try {
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					// The server total is kept even when no rows follow, so a total of 0 makes
					// count 0.
					count = total;
					Log.i("tttt","count="+count);
					// rList is always cleared, and refilled only when total > 0.
					rList.clear();
					if (total > 0) {

						if(rList!= null){
							rList.clear();
						}
						
						JSONArray jArray = json.getJSONArray("rows");
						
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject o = jArray.getJSONObject(i);
							EnquiryItem bean = new EnquiryItem();
							// Both name and quotationId take the server's quotationId. The row
							// text and the key that getDeleteEnquiry matches against are therefore
							// that id.
							bean.setName(o.getString("quotationId"));
							bean.setQuotationId(o.getString("quotationId"));
							rList.add(bean);
						}

					}
					// A new adapter is built over the same rList each time, so the adapter and the
					// activity keep sharing one list.
					mAdapter = new EnquiryAdapter(rList);
					mEnquiry_list.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Error -1 with a message is split by its prefix: a SocketTimeoutException shows
				// the timeout image, anything else the network-error image. A null message leaves
				// the empty view unchanged. Other error codes change only the text and keep the
				// previous image.
				if (errorNo == -1) {
					if (strMsg != null) {
						if (strMsg.startsWith("java.net.SocketTimeoutException")) {
							iv_empty.setBackgroundResource(R.drawable.icon_timeout);
							tv_empty.setText("请求超时");
						} else {
							iv_empty.setBackgroundResource(R.drawable.icon_network_error);
							tv_empty.setText("网络信号不好");
						}
					}

				} else {
					tv_empty.setText("加载失败");
				}
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				// The wait dialog is also dismissed in onFinish.
				dismissDialog();				
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});

	}

	private void getDeleteEnquiry(final String ids) {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "askPriceController/doNotNeedSession_remove.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		try {
			// The id is sent URL-encoded, but the local match below compares against the raw ids
			// string.
			params.put("quotationId", URLEncoder.encode(ids, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		ApiHttpClient.post(url, params, new HttpCallBack() {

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
					boolean success = json.getBoolean("success");
					if (success) {
						// On success, count drops by one and the first row whose name equals ids
						// is removed. For example, rows A, B, C with count 3, deleting B leaves A,
						// C with count 2.
						count--;
						for (int i = 0; i < rList.size(); i++) {
							if (ids.equals(rList.get(i).getName())) {
								rList.remove(i);
								break;
							}
						}
						mAdapter.notifyDataSetChanged();
						showShortToast("删除成功");
					} else {
						// A false "success" flag and a response without that field both end in the
						// failure toast.
						showShortToast("删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast("删除失败");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showShortToast("删除失败");
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
			}

			@Override
			public void onFinish() {
			}
		});
	}

	public class EnquiryAdapter extends
			RecyclerView.Adapter<EnquiryAdapter.ViewHolder> {

		/**
		 * Same list object as rList, so changes made by the activity show after
		 * notifyDataSetChanged.
		 */
		private List<EnquiryItem> list;
		private OnRecycleViewItemClickListener listener;

		public EnquiryAdapter(List<EnquiryItem> list) {
			this.list = list;
		}

		public void setList(List<EnquiryItem> list) {
			this.list = list;
			this.notifyDataSetChanged();

		}

		public void setSelectedIndex(int index) {

			if (index > getItemCount() - 1 || index < 0) {

				String msg = String.format(
						"index value error, only in(0-%s)", getItemCount() - 1);
				new IndexOutOfBoundsException(msg);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			// bean is final so the click listeners below keep this row's item.
			final EnquiryItem bean = list.get(position);
			holder.enquiry_name.setText(bean.name);
			holder.enquiry_look.setText("查看");
			holder.enquiry_send.setText("发送");
			holder.enquiry_delete.setText("删除");

			holder.enquiry_look.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							EnquirySureActivity.class);
						// The enquiry id is passed under the extra name "idd".
						intent.putExtra("idd", bean.getName());
					startActivity(intent);
				}
			});

			holder.enquiry_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							EnquiryActivity.this);
					builder.setIcon(R.drawable.dialog_bg);
					builder.setTitle("温馨提示!");
					builder.setMessage("确定删除该条询价单？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The row is removed once the server confirms the delete.
									// position is the value captured at bind time.
									// notifyDataSetChanged rebinds every row, so later clicks get
									// fresh positions.
									getDeleteEnquiry(list.get(position)
											.getName());
									dialog.dismiss();
								}
							});

					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
			});
			holder.enquiry_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id is stored on the activity because itemsOnClick reads it later, after
					// the popup button is tapped.
					enquiryId = bean.getQuotationId();
					myWindow = new SendEnquiryPopupWindow(
							EnquiryActivity.this, itemsOnClick);
					// Anchored on the first enquiry_send view found in the activity's hierarchy;
					// placement comes from the bottom-centre gravity.
					myWindow.showAtLocation(
							(View) EnquiryActivity.this
									.findViewById(R.id.enquiry_send),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
			View.OnClickListener view_listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Row clicks are forwarded only when a listener was set through
					// setOnItemClickListener.
					if (listener != null) {
						listener.onItemClick(v, position, bean);
					}
				}
			};
			holder.itemView.setOnClickListener(view_listener);
		}

		public void setOnItemClickListener(
				OnRecycleViewItemClickListener listener) {
			this.listener = listener;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			View view = LayoutInflater
					.from(viewGroup.getContext())
					.inflate(R.layout.enquiry_list_item, viewGroup,
					false);
			ViewHolder holder = new ViewHolder(view);

			return holder;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView enquiry_name;
			public TextView enquiry_look;
			public TextView enquiry_delete;
			public TextView enquiry_send;

			public ViewHolder(View itemView) {
				super(itemView);
				enquiry_name = (TextView) itemView
						.findViewById(R.id.enquiry_name);
				enquiry_look = (TextView) itemView
						.findViewById(R.id.enquiry_look);
				enquiry_delete = (TextView) itemView
						.findViewById(R.id.enquiry_delete);
				enquiry_send = (TextView) itemView
						.findViewById(R.id.enquiry_send);
			}
		}

	}

	/**
	 * List row model: getEnquiryList fills only name and quotationId, while registerId is set only
	 * through the two-argument constructor or its setter.
	 */
	public class EnquiryItem {
		public String name;
		public String registerId;
		public String quotationId;

		public String getQuotationId() {
			return quotationId;
		}

		public void setQuotationId(String quotationId) {
			this.quotationId = quotationId;
		}

		public EnquiryItem(String name, String registerId) {
			this.name = name;
			this.registerId = registerId;
		}

		public EnquiryItem() {
		}

		public String getTitle() {
			return name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getRegisterId() {
			return registerId;
		}

		public void setRegisterId(String registerId) {
			this.registerId = registerId;
		}

	}

	private SendEnquiryPopupWindow myWindow;

	/**
	 * Each popup click dismisses the popup first. btn_phone then opens EnquirySendActivity in
	 * "friend" mode and btn_email in "email" mode, both carrying enquiryId. Any other id only
	 * dismisses.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			myWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_phone:
				Intent intent1 = new Intent(EnquiryActivity.this,
						EnquirySendActivity.class);
				intent1.putExtra("key", "friend");
				intent1.putExtra("enquiryId", enquiryId);
				startActivity(intent1);
				break;
			case R.id.btn_email:
				Intent intent2 = new Intent(EnquiryActivity.this,
						EnquirySendActivity.class);
				intent2.putExtra("key", "email");
				intent2.putExtra("enquiryId", enquiryId);
				startActivity(intent2);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Empty until a row's Send button stores that row's quotationId.
	 */
	private String enquiryId = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

		switch (requestCode) {
			case DOCK_FRESH:
				if (data != null) {
					// 得到新Activity 关闭后返回的数据
					Bundle b = data.getExtras();
					String result = b.getString("key");
					if (!TextUtils.isEmpty(result)) {
					}
				}
				break;

			default:
				break;
		}
	}
}
