package com.mitara.app.struck2.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.db.PushMsg;
import com.mitara.app.struck2.db.PushMsgDao;
import com.mitara.app.struck2.fragmentv4.OrdersManHuozuFragmentV4;
import com.mitara.app.struck2.interf.ChangeTopText;
import com.mitara.app.struck2.ui.MainActivity;

import java.util.List;

/**
 * Bottom tab bar. It swaps the content into R.id.fragmentRoot and reports the chosen tab to the
 * host through callbackFun1, using codes 10 to 14 for home, ask price, messages, orders and me.
 */
public class TabHuozuFragment extends Fragment implements View.OnClickListener {

	private RadioButton ra_home, ra_ask_price, ra_msg, ra_order, ra_me;
	private TextView textView_msg;
	private LinearLayout linearLayout_msg;
	private ChangeTopText callback;
	FragmentManager fgManager;
	View rootView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_tab_huozu, container,
				false);
		fgManager = getFragmentManager();
		ra_home = (RadioButton) rootView.findViewById(R.id.ra_home);
		ra_ask_price = (RadioButton) rootView.findViewById(R.id.ra_ask_price);
		ra_msg = (RadioButton) rootView.findViewById(R.id.ra_msg);
		ra_order = (RadioButton) rootView.findViewById(R.id.ra_order);
		ra_me = (RadioButton) rootView.findViewById(R.id.ra_me);
		linearLayout_msg = (LinearLayout) rootView
				.findViewById(R.id.linearLayout_msg);
		textView_msg = (TextView) rootView.findViewById(R.id.textView_msg);

		ra_home.setOnClickListener(this);
		ra_ask_price.setOnClickListener(this);
		ra_order.setOnClickListener(this);
		ra_me.setOnClickListener(this);
		linearLayout_msg.setOnClickListener(this);
		Fragment f = new Fragment();
		// A placeholder fragment goes in first. initData below then clears it and shows the home
		// tab.
		changeFrament(f, null, "talkFragment");

		ra_home.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_home_enabled, 0, 0);
		ra_home.setTextColor(Color.rgb(1, 129, 255));
		initData();
		return rootView;

	}

	public void initData() {

		PushMsgDao dao = AppContext.getInstance().getDaoSession().getPushMsgDao();
		// The number of matching push messages is passed to the badge.
		List<PushMsg> pushMsgList = dao.queryBuilder().where(PushMsgDao.Properties.IsShow.eq(true), 
				PushMsgDao.Properties.Messagetype.gt(1), PushMsgDao.Properties.IsRead.gt(false)).list();
		int count = pushMsgList.size();
		setMsgTip(count);

		Fragment f = new ShipperFragment();
		Bundle b = new Bundle();
		// roletype 1 is the argument ShipperFragment receives from both the home tab and the
		// initial load.
		b.putInt("roletype", 1);
		changeFrament(f, b, "shipperFragment");
		ra_home.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_home_enabled, 0, 0);
		ra_home.setTextColor(Color.rgb(1, 129, 255));
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		Fragment f = null;

		if (viewid == R.id.ra_home) {
			f = new ShipperFragment();
			Bundle b = new Bundle();
			b.putInt("roletype", 1);
			changeFrament(f, b, "shipperFragment");
			changeRadioButtonImage(v.getId());
			callback.callbackFun1(10);

		} else if (viewid == R.id.ra_ask_price) {
			f = new AskPriceFragmet();
			changeFrament(f, null, "askPriceFragmet");
			changeRadioButtonImage(v.getId());
			callback.callbackFun1(11);
		} else if (viewid == R.id.linearLayout_msg) {
			MsgTypeFragment ms = new MsgTypeFragment();
			changeFrament(ms, null, "msgtype");
			changeRadioButtonImage(R.id.ra_msg);
			callback.callbackFun1(12);
		} else if (viewid == R.id.ra_order) {
			f = new OrdersManHuozuFragmentV4();
			changeFrament(f, null, "myInfoFragment");
			changeRadioButtonImage(v.getId());
			callback.callbackFun1(13);
		} else if (viewid == R.id.ra_me) {
			f = new MyInfoFragment();
			changeFrament(f, null, "myInfoFragment");
			changeRadioButtonImage(v.getId());
			callback.callbackFun1(14);
		}
	}

	private void setMsgTip(int msgCount) {
		textView_msg.setText(String.valueOf(msgCount));
		if (msgCount > 0)
			textView_msg.setVisibility(View.INVISIBLE);
		else
			textView_msg.setVisibility(View.INVISIBLE);
	}

	// 清空回退栈后再添加新的fragment
	private void changeFrament(Fragment fragment, Bundle bundle, String tag) {
		// Pops are queued and run before the transaction committed below, so the new fragment is
		// added after the old ones are gone.
		int count = fgManager.getBackStackEntryCount();
		for (int i = 0; i < count; i++) {
			fgManager.popBackStack();
		}
		FragmentTransaction transaction;
		transaction = fgManager.beginTransaction();
		fragment.setArguments(bundle);
		// add is used rather than replace. Each add is put on the back stack, so the next switch
		// removes it by popping.
		transaction.add(R.id.fragmentRoot, fragment, tag);
		transaction.addToBackStack(tag);
		transaction.commit();
	}

	/**
	 * The three arrays are in the same order, and each index in the switch must match the button's
	 * position in rabt.
	 */
	private void changeRadioButtonImage(int btids) {
		int[] image_disable = { R.drawable.tab_home_disable,
				R.drawable.tab_ask_price_disable, R.drawable.tab_msg_disable,
				R.drawable.tab_order_disable, R.drawable.tab_me_disable, };

		int[] image_enabled = { R.drawable.tab_home_enabled,
				R.drawable.tab_ask_price_enabled, R.drawable.tab_msg_enabled,
				R.drawable.tab_order_enabled, R.drawable.tab_me_enabled, };
		int[] rabt = { R.id.ra_home, R.id.ra_ask_price, R.id.ra_msg,
				R.id.ra_order, R.id.ra_me, };
		switch (btids) {
		case R.id.ra_home:
			changeImage(image_disable, image_enabled, rabt, 0);
			break;
		case R.id.ra_msg:
			changeImage(image_disable, image_enabled, rabt, 2);
			break;
		case R.id.ra_order:
			changeImage(image_disable, image_enabled, rabt, 3);
			break;
		case R.id.ra_me:
			changeImage(image_disable, image_enabled, rabt, 4);
			break;
		case R.id.ra_ask_price:
			changeImage(image_disable, image_enabled, rabt, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * All three arrays must be the same length, since the loop bound comes from imageDisable
	 * alone.
	 */
	private void changeImage(int[] imageDisable, int[] imageEnabled,
			int[] radioButtonIds, int index) {
		for (int i = 0; i < imageDisable.length; i++) {
			RadioButton rb_v = (RadioButton) rootView
					.findViewById(radioButtonIds[i]);
			if (i != index) {
				rb_v.setCompoundDrawablesWithIntrinsicBounds(0,
						imageDisable[i], 0, 0);
				rb_v.setTextColor(Color.BLACK);
			} else {
				rb_v.setCompoundDrawablesWithIntrinsicBounds(0,
						imageEnabled[i], 0, 0);
				rb_v.setTextColor(Color.rgb(1, 129, 255));
			}

		}
	}

	// 当该Fragment被添加到Activity时调用的接口
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The host must be MainActivity, otherwise this cast throws ClassCastException on attach.
		callback = (MainActivity) activity;
	}
}
