/*
 * Shows a wallet screen with two tabs, one for funds and one for credit, each with three labelled
 * figures and a list of action items. initView builds the fund item list and wires the listeners,
 * and initData then posts to the fund endpoint. That callback fills the figure views and caches
 * infofee and drawbalance for later item clicks. Tapping a tab header runs selectTab, which
 * restyles both headers, rebuilds the shared item list through loadData2View and fetches that
 * tab's figures. Event-bus messages trigger a fresh fetch, and item clicks branch on each item's
 * integer type to open the matching screen.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.dialog.ApplyCreditDialog;
import com.mitara.app.struck2.interf.DrawerMenuCallBack;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class MyWalletActivity extends BaseActivity {
	/**
	 * textView_bzj is the fund tab header and textView_xyzh the credit tab header; the selected
	 * flag of textView_xyzh decides which endpoint a reload uses.
	 */
	private TextView textView_bzj, textView_xyzh;
	private LinearLayout linearLayout_l, linearLayout_r;
	/**
	 * textView_total, textView3 and textView5 are labels paired with the three value views below;
	 * both endpoint callbacks write into the same value views, so the screen shows whichever
	 * response arrived last.
	 */
	private TextView textView_total, textView3, textView5;
	private TextView textView_drawbalance, textView_balance, textView_freezebalance;
	private RecyclerView recyclerview;

	StRecycleAdapter mAdapter;
	/**
	 * The adapter's constructor stores this same list object, so clearing and refilling it, then
	 * calling notifyDataSetChanged, updates the rows without a new adapter.
	 */
	List<RecycleItem> datas;
	RecViewLinearLayoutManager layoutManager;
	/**
	 * Read from the "roleId" extra; the value "cz" adds the type-3 item to the fund tab, and the
	 * value is forwarded to MyBillActivity.
	 */
	private String roleId;
	/**
	 * Both start as "0" and hold that until a fund response arrives; afterwards they hold the raw
	 * strings from the first returned row.
	 */
	private String infofee = "0";
	private String drawbalance = "0";
	private DrawerMenuCallBack mCallBack;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mywallet;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			roleId = bd.getString("roleId");
		}

		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_bzj = (TextView) findViewById(R.id.textView_bzj);
		textView_xyzh = (TextView) findViewById(R.id.textView_xyzh);

		textView_total = (TextView) findViewById(R.id.textView_total);
		textView_drawbalance = (TextView) findViewById(R.id.textView_drawbalance);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView_balance = (TextView) findViewById(R.id.textView_balance);
		textView5 = (TextView) findViewById(R.id.textView5);
		textView_freezebalance = (TextView) findViewById(R.id.textView_freezebalance);

		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

		// Types 1 to 4 belong to the fund tab; this list must stay the same as the one in
		// loadData2View case 0, because it is shown before any tab is tapped.
		datas = new ArrayList<>();

		datas.add(new RecycleItem(1, R.drawable.icon_bzj_cz, "充值"));

		datas.add(new RecycleItem(2, R.drawable.icon_bzj_tx2, "提现&nbsp;&nbsp;<font color=\"#CCCCCC\"></font>"));

		// The type-3 item exists only when roleId is "cz", so its click branch is unreachable for
		// other roles.
		if (roleId.equals("cz")) {
			datas.add(new RecycleItem(3, R.drawable.icon_bzj_tqtx, "提前提现&nbsp;&nbsp;<font color=\"#CCCCCC\"></font>"));

		}
		datas.add(new RecycleItem(4, R.drawable.icon_bzj_bdyhk, "卡片管理"));

		layoutManager = new RecViewLinearLayoutManager(this);
		recyclerview.setLayoutManager(layoutManager);
		mAdapter = new StRecycleAdapter(datas);
		mAdapter.setOnItemClickListener(recyleItemListener);
		recyclerview.setAdapter(mAdapter);

		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
		textView_bzj.setOnClickListener(view_listener);
		textView_xyzh.setOnClickListener(view_listener);

	}

	@Override
	public void initData() {

		// No tab header is selected yet, so this first load and any later reloadSelectedTab call
		// both go to the fund endpoint.
		fUserFund();
	}

	/**
	 * Only types 900, 170 and 172 cause a reload; any other type is just logged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent e) {// event

		int type = e.getType();
		Logger.d("onEventMainThread:%d", type);
		// All three event types reload the figures of the selected tab.
		if (type == 900) {
			reloadSelectedTab();
		} else if (type == 170) {
			reloadSelectedTab();
		} else if (type == 172) {

			reloadSelectedTab();
		}

	}

	/**
	 * selectTab leaves exactly one header selected for index 0 or 1; before any tab tap neither is
	 * selected, so this falls back to the fund figures.
	 */
	private void reloadSelectedTab() {
		if (textView_xyzh.isSelected()) {
			fUserCredit();
		} else {
			fUserFund();
		}
	}

	/**
	 * Only the tag MSG__PAY_OK_RELOAD reloads, and it always fetches fund figures, even while the
	 * credit tab is showing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStringEventMainThread(String tag) {// event
		Logger.d("onEventMainThread:%s", tag);
		if (tag.equals("MSG__PAY_OK_RELOAD")) {
			fUserFund();
		}

	}

	/**
	 * One listener serves the back area, the bill area and both tab headers, dispatching on the
	 * view id.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int viewid = v.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			case R.id.linearLayout_r:
				// This activity's two subscribers take BaseEvent and String, so neither receives
				// this Integer post.
				EventBus.getDefault().post(123456);

				Intent intent = new Intent(MyWalletActivity.this, MyBillActivity.class);
				intent.putExtra("roleId", roleId);

				startActivity(intent);
				break;
			case R.id.textView_bzj:
				selectTab(0);
				break;
			case R.id.textView_xyzh:
				selectTab(1);
				break;
			}

		}
	};
	/**
	 * Request code for the type-3 item's screen, started with startActivityForResult.
	 */
	private static final int BACK_FRESH = 112;

	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
		@Override
		public void onItemClick(View v, int position, Object object) {//// 点击事件
			RecycleItem bean = (RecycleItem) object;
			Logger.d(bean.type + bean.title);
			if (bean.type == 1) {

				// The role names are comma-separated. For example "a,b" gives two names, each
				// checked with indexOf, and any name containing the marker shows a toast and
				// returns before the intent is built.
				String[] names = StruckConfig.getRollName().split(",");

				for (int i = 0; i < names.length; i++) {
					if (names[i].indexOf("子账号") > -1) {
						Toast.makeText(getApplicationContext(), "子账户不支持该功能", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				Intent intent = new Intent(MyWalletActivity.this, RechargeActivity.class);
				// The action constant separates deposit recharge here from credit recharge in the
				// type-11 branch, which passes ACTION_CREDIT.
				intent.putExtra("action", RechargeActivity.ACTION_DEPOSIT);
				intent.putExtra("subject", "充值");
				intent.putExtra("des", "保证金充值");
				startActivity(intent);
			}

			else if (bean.type == 2) {
				Intent intent = new Intent(MyWalletActivity.this, CashMoneyActivity.class);

				// Passes the cached drawbalance from the last fund response, or "0" if none has
				// arrived.
				intent.putExtra("money", drawbalance);

				startActivity(intent);

			} else if (bean.type == 3) {

				Intent intent = new Intent(MyWalletActivity.this, EssayMoneyActivity.class);
				// Reads the displayed text, not the cached field. The credit callback writes
				// "￥%.2f" into this same view, so when the sign is present substring(1) drops the
				// first character: "￥12.50" becomes "12.50". Fund values pass through unchanged.
				String kequ = textView_drawbalance.getText().toString();
				String kqqus;
				if (kequ.contains("￥")) {
					kqqus = kequ.substring(1);
				} else {
					kqqus = kequ;
				}
				// keyong receives the text of textView_freezebalance, which the fund callback
				// fills from the usablebalance field.
				intent.putExtra("keyong", textView_freezebalance.getText().toString());

				intent.putExtra("kequ", kqqus);
				intent.putExtra("infofee", infofee);

				startActivityForResult(intent, BACK_FRESH);
			} else if (bean.type == 4) {
				Intent intent = new Intent(MyWalletActivity.this, BindBankCardAllActivity.class);

				startActivity(intent);
			}

			else if (bean.type == 11) {

				// Same role-name check as the type-1 branch, so both recharge paths are blocked
				// for the same accounts.
				String[] names = StruckConfig.getRollName().split(",");

				for (int i = 0; i < names.length; i++) {
					if (names[i].indexOf("子账号") > -1) {
						Toast.makeText(getApplicationContext(), "子账户不支持该功能", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Intent intent = new Intent(MyWalletActivity.this, RechargeActivity.class);
				intent.putExtra("action", RechargeActivity.ACTION_CREDIT);
				intent.putExtra("subject", "充值");
				intent.putExtra("des", "信用金充值");
				startActivity(intent);
			} else if (bean.type == 12) {

				Intent intent = new Intent(MyWalletActivity.this, XianXiaHuankuanActivity.class);
				intent.putExtra("orderId", "");
				intent.putExtra("bingoMoney", 0.01d);
				intent.putExtra("carId", "123342");
				intent.putExtra("cezuid", "34242424");

				startActivity(intent);
			} else if (bean.type == 13) {

				// Selection index 0 opens ApplyCreditActivity1 and 1 opens ApplyCreditActivity2;
				// any other index only dismisses the dialog.
				final ApplyCreditDialog dialog = new ApplyCreditDialog(MyWalletActivity.this);

				dialog.setOkListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog.getSelectIndex() == 0) {
							Intent intent = new Intent(MyWalletActivity.this, ApplyCreditActivity1.class);
							intent.putExtra("orderId", "");
							intent.putExtra("bingoMoney", 0.01d);
							intent.putExtra("carId", "123342");
							intent.putExtra("cezuid", "34242424");

							startActivity(intent);
						} else if (dialog.getSelectIndex() == 1) {
							Intent intent = new Intent(MyWalletActivity.this, ApplyCreditActivity2.class);
							intent.putExtra("orderId", "");
							intent.putExtra("bingoMoney", 0.01d);
							intent.putExtra("carId", "123342");
							intent.putExtra("cezuid", "34242424");

							startActivity(intent);
						}
						dialog.dismiss();
					}
				});

				dialog.show();
			} else {
				// Reached for any item type that none of the branches above handles.
				showConfirmInformation("功能完善中...");
			}

		}
	};

	/**
	 * Both headers are first reset to unselected, with the header colour background and white
	 * text, and then the chosen one is inverted. An index other than 0 or 1 leaves both
	 * unselected, so reloads fall back to fund. loadData2View runs before the fetch, so the labels
	 * and items switch at once while the request is in flight.
	 */
	private void selectTab(int index) {
		textView_bzj.setSelected(false);
		textView_xyzh.setSelected(false);

		textView_bzj.setBackgroundResource(R.color.main_top_bg);
		textView_bzj.setTextColor(getResources().getColor(R.color.white));
		textView_xyzh.setBackgroundResource(R.color.main_top_bg);
		textView_xyzh.setTextColor(getResources().getColor(R.color.white));

		switch (index) {
		case 0:
			textView_bzj.setBackgroundResource(R.color.white);
			textView_bzj.setTextColor(getResources().getColor(R.color.main_top_bg));
			textView_bzj.setSelected(true);
			loadData2View(index);
			fUserFund();

			break;
		case 1:
			textView_xyzh.setBackgroundResource(R.color.white);
			textView_xyzh.setTextColor(getResources().getColor(R.color.main_top_bg));
			textView_xyzh.setSelected(true);
			loadData2View(index);
			fUserCredit();
			break;
		default:
			break;
		}
	}

	/**
	 * Swaps the three labels and the item set for a tab. In case 1, the textView5 label set here
	 * is replaced by a different label when the credit callback succeeds.
	 */
	private void loadData2View(int index) {
		switch (index) {
		case 0:
			textView_total.setText("可取金额 (元)");

			textView3.setText("待结算余额 (元)");

			textView5.setText("待结算油卡 (元)");

			// The list is cleared before refilling, so repeated tab taps never add duplicate
			// items.
			datas.clear();
			datas.add(new RecycleItem(1, R.drawable.icon_bzj_cz, "充值"));

			datas.add(new RecycleItem(2, R.drawable.icon_bzj_tx2, "提现&nbsp;&nbsp;<font color=\"#CCCCCC\"></font>"));
			if (roleId.equals("cz")) {
				datas.add(new RecycleItem(3, R.drawable.icon_bzj_tqtx, "提前提现&nbsp;&nbsp;<font color=\"#CCCCCC\"></font>"));

			}

			datas.add(new RecycleItem(4, R.drawable.icon_bzj_bdyhk, "卡片管理"));
			mAdapter.notifyDataSetChanged();

			break;
		case 1:
			textView_total.setText("信用额度 (元)");

			textView3.setText("可用额度 (元)");

			textView5.setText("结算日");

			datas.clear();
			datas.add(new RecycleItem(11, R.drawable.icon_xshkk, "线上还款"));

			datas.add(new RecycleItem(12, R.drawable.icon_xxhkk, "线下还款"));
			datas.add(new RecycleItem(13, R.drawable.icon_sqxyeddd, "申请信用额度"));

			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Posts userId to the fund endpoint; the wait dialog shown in onPreStart is hidden again in
	 * onFinish.
	 */
	private void fUserFund() {
		String url = StruckConfig.getUrlHostPrefix() + "fUserFundController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		Logger.d("userid=" + userid);
		params.put("userId", userid);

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
					JSONObject jsono = new JSONObject(t);
					// getJSONArray throws when "rows" is absent; the catch only prints the trace,
					// so the views keep their previous values. Only the first row is used, and an
					// empty array gives the no-data toast instead.
					JSONArray rows = jsono.getJSONArray("rows");
					if (rows.length() > 0) {
						JSONObject obj = rows.getJSONObject(0);
						// optString returns an empty string for an absent key, so a missing field
						// shows blank and is cached as "" rather than "0".
						infofee = obj.optString("infofee");
						drawbalance = obj.optString("drawbalance");

						// The labels are rewritten so they match the fund values, even if the
						// credit tab had set different ones.
						textView_total.setText("可取金额 (元)");
						textView_drawbalance.setText(drawbalance);

						textView3.setText("待结算余额 (元)");
						textView_balance.setText(obj.optString("balance"));

						textView5.setText("待结算油卡 (元)");
						textView_freezebalance.setText(obj.optString("usablebalance"));
					} else {
						showShortToast("没有数据!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Logs the error number and message with the URL; the dialog is hidden here and
				// again in onFinish.
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();

			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}

		});
	}

	/**
	 * Same request shape as fUserFund, but against the credit endpoint and with numeric parsing of
	 * the row.
	 */
	private void fUserCredit() {
		String url = StruckConfig.getUrlHostPrefix() + "fUserCreditController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();

		Logger.d("userid=" + userid);
		params.put("userId", userid);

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
					JSONObject jsono = new JSONObject(t);
					JSONArray rows = jsono.getJSONArray("rows");
					if (rows.length() > 0) {
						JSONObject obj = rows.getJSONObject(0);

						// getDouble throws JSONException when a key is absent or not numeric.
						// All three are read first, so the catch leaves every view as it was.
						double credit = obj.getDouble("credit");
						double usableCredit = obj.getDouble("usableCredit");
						double freezeCredit = obj.getDouble("freezeCredit");

						textView_total.setText("信用额度 (元)");
						// Two decimals are always shown: a credit of 1500 displays "￥1500.00", and
						// a usableCredit of 250.5 displays "250.50".
						textView_drawbalance.setText(String.format("￥%.2f", credit));
						textView3.setText("可用额度 (元)");

						textView_balance.setText(String.format("%.2f", usableCredit));

						textView5.setText("冻结金额");
						textView_freezebalance.setText(String.format("%.2f", freezeCredit));

					} else {
						showShortToast("没有数据!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unlike the fund callback, a parse failure here also tells the user through a
					// toast.
					showShortToast("数据解析失败!");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				hideWaitDialog();

			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}

		});
	}

	/**
	 * Binds RecycleItem rows and forwards each row click, with its position and item, to the one
	 * registered listener.
	 */
	public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

		private List<RecycleItem> list;
		private OnRecycleViewItemClickListener listener;

		public StRecycleAdapter(List<RecycleItem> list) {
			this.list = list;
		}

		/**
		 * Replaces the backing list reference and redraws all rows at once.
		 */
		public void setList(List<RecycleItem> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// The count is read live from the list, so any change to it must be followed by a
			// notify call before the next layout.
			return list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final RecycleItem bean = list.get(position);
			holder.imageView_icon.setBackgroundResource(bean.drawableId);
			// Titles are HTML, so the &nbsp; entities in items 2 and 3 render as spaces.
			holder.textView_title.setText(Html.fromHtml(bean.title));

			// A new listener is made on each bind, capturing that row's position and item. The
			// listener field is read at click time, so one set after binding still gets clicks,
			// and a null listener makes clicks do nothing.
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

		/**
		 * 设置回调监听
		 */
		public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
			this.listener = listener;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			// The int argument is not used, so every row inflates the same view_mywallet_item
			// layout.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_mywallet_item, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		/**
		 * Caches the child views looked up once per inflated row, so binding does not repeat
		 * findViewById.
		 */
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
	 * type selects the click behaviour, drawableId the row icon, and title is HTML text; items
	 * built with the three-argument constructor get bg_drawableid 0.
	 */
	public class RecycleItem {
		public int type;
		public int drawableId;
		public int bg_drawableid;
		public String title;

		private RecycleItem(int _type, int _drawableId, int _bg_drawableid, String _title) {
			this.type = _type;
			this.drawableId = _drawableId;
			this.bg_drawableid = _bg_drawableid;
			this.title = _title;

		}

		public RecycleItem(int _type, int _drawableId, String _text) {
			// Delegates to the private constructor, passing 0 for the background drawable.
			this(_type, _drawableId, 0, _text);
		}

	}
}
