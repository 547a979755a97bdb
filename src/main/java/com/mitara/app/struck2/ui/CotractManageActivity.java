/*
 * Hosts two fragment pages in frameLayout_c, switched by two radio buttons: radioButton_1 shows
 * ContractFragment and radioButton_2 shows AuditFragment. initData shows ContractFragment first.
 * Every switch goes through changeFrament, which clears the fragment back stack and then adds a
 * fresh fragment instance, so only the latest page stays on the stack.
 */
package com.mitara.app.struck2.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.fragment.AuditFragment;
import com.mitara.app.struck2.fragment.ContractFragment;

public class CotractManageActivity extends BaseActivity {
	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private ImageView imageview_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private RadioGroup radioGroup_c;
	private RadioButton radioButton_1;
	private RadioButton radioButton_2;
	private FrameLayout frameLayout_c;

	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		radioGroup_c = (RadioGroup) findViewById(R.id.radioGroup_c);
		radioButton_1 = (RadioButton) findViewById(R.id.radioButton_1);
		radioButton_2 = (RadioButton) findViewById(R.id.radioButton_2);
		frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contract_manage;
	}
	@Override
	public void onClick(View v) {}//默认不写
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public void initView() {
		bindViews();
		// Only the left bar area and the two radio buttons get click handlers. The other bound
		// views are left unwired.
		linearLayout_l.setOnClickListener(view_listener);
		radioButton_1.setOnClickListener(view_listener);
		radioButton_2.setOnClickListener(view_listener);
	}
	
	
	@Override
	public void initData() {
		ContractFragment companyFragment = new ContractFragment();
		changeFrament(companyFragment, null, "talkFragment");
	}
	
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			case R.id.radioButton_1:
				// A new fragment instance is created on every tap, even when the same tab is
				// tapped again.
				ContractFragment companyFragment = new ContractFragment();
				changeFrament(companyFragment, null, "talkFragment");
				break;
			case R.id.radioButton_2:
				AuditFragment personageFragment = new AuditFragment();
				changeFrament(personageFragment, null, "personageFragment");
				break;
			default:
				break;
			}
			
		}
	};
	
	public void changeFrament(Fragment fragment, Bundle bundle, String tag) {
		
		FragmentManager fgManager = getFragmentManager(); //v4 ：FragmentActivity 对象：getSupportFragmentManager()   Fragment,内部类getChildFragmentManager()
		
		// The count is read once before popping. popBackStack is asynchronous, so each call queues
		// removal of the top entry, and count calls clear the stack as it stood at that moment.
		int count = fgManager.getBackStackEntryCount();
	    for(int i=0; i<count; i++){
	    	fgManager.popBackStack();
	    }
		
		FragmentTransaction fg = fgManager.beginTransaction();
		// 将参数传递给Fragment 对象
		fragment.setArguments(bundle);
		// add places the fragment in the container without replacing anything. The pops above are
		// what remove earlier fragments that were added through the back stack.
		fg.add(R.id.frameLayout_c, fragment, tag);
		//放入回退栈返回时就不会进入onCreate（重建） 而是onresume 否则就会重建，也就是oncreate();
		fg.addToBackStack(tag);
		fg.commit();
	}
	

}
