/*
 * Hosts a bottom bar of four tabs and swaps the matching child fragment into R.id.fragmentRoot. On
 * each tap it builds a new fragment, changeFrament clears the child back stack and adds that
 * fragment, changeRadioButtonImage lights the tapped tab and dims the rest, and callbackFun1 tells
 * the host activity which tab is active. The home tab is shown and lit once the activity is
 * created. The host must be a MainActivity, because onAttach casts it to obtain the callback.
 */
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
import android.widget.RadioButton;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.fragmentv4.OrdersManSjFragmentV4;
import com.mitara.app.struck2.interf.ChangeTopText;
import com.mitara.app.struck2.ui.MainActivity;

public class MainDriverFragment extends Fragment implements View.OnClickListener{
	/**
	 * Root view kept so changeImage can find the four tabs by id.
	 */
	private View view;
	private RadioButton ra_home;
	private RadioButton ra_msg;
	private RadioButton ra_order;
	private RadioButton ra_me;
	private FragmentManager fgManager;
	/**
	 * Set in onAttach from the host activity; every tab click in onClick relies on it.
	 */
	private ChangeTopText callback;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_maindriver, null);
		// Child manager, so the tab fragments and their back stack live inside this fragment
		// rather than the activity.
		fgManager=getChildFragmentManager();
		ra_home=(RadioButton)view.findViewById(R.id.ra_home);
		ra_msg=(RadioButton)view.findViewById(R.id.ra_msg);
		ra_order=(RadioButton)view.findViewById(R.id.ra_order);
		ra_me=(RadioButton)view.findViewById(R.id.ra_me);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		ra_home.setOnClickListener(this);
		ra_msg.setOnClickListener(this);
		ra_order.setOnClickListener(this);
		ra_me.setOnClickListener(this);
		//显示首页
		Fragment f=new DriverFragment();
		Bundle b=new Bundle();
		// The same roletype 3 argument the home tab passes in onClick.
		b.putInt("roletype", 3);
		changeFrament(f, b, "driverFragment");
		//将首页button设置为按下状态		
		ra_home.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_home_enabled, 0, 0);
		// The same blue that changeImage uses for a selected tab, set directly because no click
		// has happened yet; the host callback is not called for this first display.
		ra_home.setTextColor(Color.rgb(1, 129, 255));
	}
	//更改下面导航图标和文字状态
		private void changeRadioButtonImage(int btids) {
			// The three arrays are parallel, with indexes 0 to 3 meaning home, msg, order and me
			// in each, so one index picks a tab's id and both of its icons.
			int[] image_disable={R.drawable.tab_home_disable,R.drawable.tab_msg_disable,R.drawable.tab_order_disable,
					R.drawable.tab_me_disable};
			int[] image_enabled={R.drawable.tab_home_enabled,R.drawable.tab_msg_enabled,R.drawable.tab_order_enabled,
					R.drawable.tab_me_enabled};
			int[] rabt={R.id.ra_home,R.id.ra_msg,R.id.ra_order,R.id.ra_me};
			// Maps the tapped id to its index, for example ra_order gives 2. Any other id changes
			// nothing.
			switch (btids) {
			case R.id.ra_home:
				changeImage(image_disable, image_enabled, rabt, 0);
				break;
			case R.id.ra_msg:
				changeImage(image_disable, image_enabled, rabt, 1);
				break;
			case R.id.ra_order:
				changeImage(image_disable, image_enabled, rabt, 2);
				break;
			case R.id.ra_me:
				changeImage(image_disable, image_enabled, rabt, 3);
				break;
			}
		}
		
		/**
		 * Walks all four tabs: the tab at index gets its enabled icon and blue text, and every
		 * other tab gets its disabled icon and black text. With index 2, the order tab is lit and
		 * tabs 0, 1 and 3 are dimmed.
		 */
		private void changeImage(int[] image1,int[] image2,int[] rabtid,int index){
			for (int i = 0; i < image1.length; i++) {
				RadioButton rb_v = (RadioButton) view
						.findViewById(rabtid[i]);
				if (i != index) {
					rb_v.setCompoundDrawablesWithIntrinsicBounds(0, image1[i], 0, 0);
					rb_v.setTextColor(Color.BLACK);
				} else {
					rb_v.setCompoundDrawablesWithIntrinsicBounds(0, image2[i], 0, 0);
					rb_v.setTextColor(Color.rgb(1, 129, 255));
				}
			}
		}

	@Override
	public void onClick(View v) {
		// Each branch swaps the content, then updates the tab icons, then reports 30, 31, 32 or 33
		// to the host in tab order. Only the home tab passes arguments.
		if (v.getId()==R.id.ra_home) {
			Fragment f=new DriverFragment();
			Bundle b=new Bundle();
			b.putInt("roletype", 3);
			changeFrament(f, b, "driverFragment");
			changeRadioButtonImage(v.getId());
			callback.callbackFun1(30);
		}else if (v.getId()==R.id.ra_msg) {
			Fragment f=new MsgTypeFragment();
			changeFrament(f, null, "home");
			changeRadioButtonImage(v.getId());
			callback.callbackFun1(31);
		}else if (v.getId()==R.id.ra_order) {
			Fragment f=new OrdersManSjFragmentV4();
			changeFrament(f, null, "home");
			changeRadioButtonImage(v.getId());
			callback.callbackFun1(32);
		}else if (v.getId()==R.id.ra_me) {
			Fragment f=new DriverInfoFragment();
			changeFrament(f, null, "driverInfoFragment");
			changeRadioButtonImage(v.getId());
			callback.callbackFun1(33);
		}
		
	}
	
	/**
	 * Pops the child back stack once for each entry counted beforehand, which undoes the earlier
	 * adds and so removes the previous tab's fragment. It then adds the new fragment under its tag
	 * and records that add on the back stack, so the next switch can pop it. A null bundle leaves
	 * the fragment without arguments.
	 */
	private void changeFrament(Fragment fragment,Bundle bundle,String tag){
		//将返回栈内容清除
		int count = fgManager.getBackStackEntryCount();  
		for(int i = 0 ; i <count ;i++){   
			fgManager.popBackStack();
		}
		FragmentTransaction fg=fgManager.beginTransaction();
		fragment.setArguments(bundle);
		fg.add(R.id.fragmentRoot,fragment,tag);
		//将子fragment压入到回退栈中
		fg.addToBackStack(tag);
		fg.commit();
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the host is a MainActivity, and the assignment compiles
		// only because MainActivity is a ChangeTopText.
		this.callback=(MainActivity)activity;
	}
}
