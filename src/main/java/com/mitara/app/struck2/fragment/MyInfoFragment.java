/*
 * Shows the signed-in user's header and a menu of rows that each open another screen. The header
 * holds the user name, a role line with the nickname, and an avatar. Views are looked up in
 * onCreateView, then filled and wired to this fragment as click listener in initView once the
 * activity exists. The role line and avatar are filled again from StruckConfig whenever an
 * EventBus event of type 131 arrives. The fragment registers with the default EventBus when its
 * view is built and unregisters only in onDestroy.
 */
package com.mitara.app.struck2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.ui.AboutActivity;
import com.mitara.app.struck2.ui.BoundAccountActivity;
import com.mitara.app.struck2.ui.CarStandardActivity;
import com.mitara.app.struck2.ui.ClauseActivity;
import com.mitara.app.struck2.ui.GoodActivity;
import com.mitara.app.struck2.ui.HelpFeedbackActivity;
import com.mitara.app.struck2.ui.InvoiceManageActivity;
import com.mitara.app.struck2.ui.MyEvaluateActivity;
import com.mitara.app.struck2.ui.MyWalletActivity;
import com.mitara.app.struck2.ui.SettingActivity;
import com.mitara.app.struck2.ui.ShipperMessageActivity;
import com.mitara.app.struck2.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.KJBitmap;

public class MyInfoFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Holds the role label plus the nickname, not the nickname alone; see initView.
	 */
	private TextView mTextView_role;// 角色，nickName
	private TextView mTextView_name;// 用户名，userName
	private CircleImageView mImage;// 头像
	private LinearLayout mMy_evaluate;// 评价
	private LinearLayout mMy_wallet;// 我的钱包
	private LinearLayout mMy_store;// 门店
	private LinearLayout mMy_standard;// 车辆标准
	private LinearLayout mMy_account;// 绑定账户
	private LinearLayout mMy_history;// 历史订单
	private LinearLayout mMy_invoice;// 发票信息
	private LinearLayout linear_basic;// 基础信息
	private LinearLayout mMy_politeness;
	private LinearLayout mMy_praise;// 好评
	private LinearLayout mMy_help;// 帮助与反馈
	private LinearLayout mMy_clause;// 条款信息
	private LinearLayout mMy_about;// 关于
	private LinearLayout mMy_setting;// 设置
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// EventBus throws if a subscriber that is already registered registers again. onCreateView
		// can run more than once per fragment instance, so this check keeps a second view creation
		// from failing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Every field looked up below must exist in fragment_myinfo; a missing id leaves the field
		// null and the setOnClickListener calls in initView then throw.
		View view = inflater.inflate(R.layout.fragment_myinfo, null);
		mTextView_role = (TextView) view.findViewById(R.id.textView_role);
		mTextView_name = (TextView) view.findViewById(R.id.textView_name);
		mImage = (CircleImageView) view.findViewById(R.id.userPhoto);
		mMy_evaluate = (LinearLayout) view.findViewById(R.id.my_evaluate);
		mMy_wallet = (LinearLayout) view.findViewById(R.id.my_wallet);
		mMy_store = (LinearLayout) view.findViewById(R.id.my_store);
		mMy_standard = (LinearLayout) view.findViewById(R.id.my_standard);
		mMy_account = (LinearLayout) view.findViewById(R.id.my_account);
		mMy_history = (LinearLayout) view.findViewById(R.id.my_history);
		mMy_invoice = (LinearLayout) view.findViewById(R.id.my_invoice);
		linear_basic = (LinearLayout) view.findViewById(R.id.linear_basic);
		mMy_politeness = (LinearLayout) view.findViewById(R.id.my_politeness);
		mMy_praise = (LinearLayout) view.findViewById(R.id.my_praise);
		mMy_help = (LinearLayout) view.findViewById(R.id.my_help);
		mMy_clause = (LinearLayout) view.findViewById(R.id.my_clause);
		mMy_about = (LinearLayout) view.findViewById(R.id.my_about);
		mMy_setting = (LinearLayout) view.findViewById(R.id.my_setting);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Filling and wiring the views waits until here so it runs after onCreateView has assigned
		// every field.
		initView();
	}

	/**
	 * Delivered on the main thread, which the TextView and image updates need. Only the role line
	 * and avatar are refreshed; the user name set in initView keeps its value.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		int type = event.getType();
		// Events of any other type are ignored.
		if (type == 131) {
			// An empty value and the literal text "null" both count as no nickname, so a stored
			// "null" shows the bare role label rather than the label followed by "null".
			if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
				mTextView_role.setText("货主:"+StruckConfig.getNickName());
			}else{
				mTextView_role.setText("货主");
			}
			String userPhoto = StruckConfig.getPhotoName();
			// With no usable photo name the avatar is left as it was, either an earlier photo or
			// the layout's default.
			if(!TextUtils.isEmpty(userPhoto)&&!userPhoto.equals("null")){
				KJBitmap kjb = new KJBitmap();
				// The image address is the host prefix joined directly to the stored name with
				// nothing added between them, so any separator must already be part of one of the
				// two values.
				kjb.display(mImage, StruckConfig.getUrlHost()+userPhoto, 70, 70);
			}
		}
	}

	private void initView(){
		// The user name is set only here, so it shows the value stored when the activity was
		// created.
		mTextView_name.setText(StruckConfig.getUserName());
		if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
			mTextView_role.setText("货主:"+StruckConfig.getNickName());
		}else{
			mTextView_role.setText("货主");
		}
		String userPhoto = StruckConfig.getPhotoName();
		if(!TextUtils.isEmpty(userPhoto)&&!userPhoto.equals("null")){
			KJBitmap kjb = new KJBitmap();
			kjb.display(mImage, StruckConfig.getUrlHost()+userPhoto, 70, 70);
		}
		// Every row, including linear_basic below, routes to onClick, which dispatches on the view
		// id.
		mMy_evaluate.setOnClickListener(this);
		mMy_wallet.setOnClickListener(this);
		mMy_store.setOnClickListener(this);
		mMy_standard.setOnClickListener(this);
		mMy_account.setOnClickListener(this);
		mMy_history.setOnClickListener(this);
		mMy_invoice.setOnClickListener(this);
		mMy_politeness.setOnClickListener(this);
		mMy_praise.setOnClickListener(this);
		mMy_help.setOnClickListener(this);
		mMy_clause.setOnClickListener(this);
		mMy_about.setOnClickListener(this);
		mMy_setting.setOnClickListener(this);
		linear_basic.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each case builds an explicit Intent for one screen, and its extras are the only data
		// handed over. Ids without a case of their own reach default and do nothing.
		case R.id.linear_basic:
			// 基础信息
			Intent intent11 = new Intent(getActivity(), ShipperMessageActivity.class);
			// The key spelling differs between screens ("rolid" here, "roleId" for the wallet), so
			// each must match what its receiving screen reads.
			intent11.putExtra("rolid", "hz");
			startActivity(intent11);
			break;
		case R.id.my_evaluate:
			// 评价
			Intent eva = new Intent(getActivity(), MyEvaluateActivity.class);
			// The evaluation screen gets the current user's uid and a location of 0.
			eva.putExtra("hzUserId", StruckConfig.getUserUid());
			eva.putExtra("location", 0);
			startActivity(eva);
			break;
		case R.id.my_wallet:
			// 我的钱包
			Intent intent = new Intent(getActivity(), MyWalletActivity.class);
			intent.putExtra("roleId", "hz");
			startActivity(intent);
			break;
		case R.id.my_account:
			// 绑定账户
			Intent intent3 = new Intent(getActivity(), BoundAccountActivity.class);
			startActivity(intent3);
			break;
		case R.id.my_store:
			// 门店
			Toast.makeText(getActivity(), "建设中...", Toast.LENGTH_SHORT).show();
			break;
		case R.id.my_standard:
			// 车辆标准
			Intent intent2 = new Intent(getActivity(), CarStandardActivity.class);
			startActivity(intent2);
			break;
		case R.id.my_invoice:
			// 发票信息
			Intent intentd=new Intent(getActivity(),InvoiceManageActivity.class);
			startActivity(intentd);
			break;
		case R.id.my_praise:
			// 好评
			Intent intent6 = new Intent(getActivity(), GoodActivity.class);
			startActivity(intent6);
			break;
		case R.id.my_help:
			// 帮助与反馈
			Intent intent7 = new Intent(getActivity(), HelpFeedbackActivity.class);
			startActivity(intent7);
			break;
		case R.id.my_clause:
			// 条款信息
			Intent intent8 = new Intent(getActivity(), ClauseActivity.class);
			startActivity(intent8);
			break;
		case R.id.my_about:
			// 关于
			Intent intent9 = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent9);
			break;
		case R.id.my_setting:
			// 设置
			Intent intent10 = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent10);
			break;
			
		case R.id.my_history:
			// 历史订单
			default:
				break;
			
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreateView. Because this runs only in onDestroy, type
		// 131 events can still arrive while the fragment exists without a view.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
