/*
 * Shows a payment popup whose amount field is filled once from bingoMoney and then disabled, so
 * the user can only pick a payment channel or cancel. The constructor inflates the layout, binds
 * the views, sets size, focus, animation and background, and routes all four buttons to one
 * listener. On a channel click, the listener re-reads and checks the amount, starts
 * AliPay2Activity or WxPayActivity with the same extras, and dismisses the popup.
 */
package com.mitara.app.struck2.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.ui.AliPay2Activity;
import com.mitara.app.struck2.ui.WxPayActivity;

/**
 * 选择付款方式,金额只读
 */
public class SelectPaymentModeReadonlyMoney extends PopupWindow {
	/**
	 * Root of the inflated layout; it becomes the popup content, and every findViewById below
	 * searches it.
	 */
	private View viewRoot;

	/**
	 * Kept so the click listener can show toasts and start the payment activities.
	 */
	private Activity activity;
	private TextView textView100;
	private TextView textView200;
	private TextView textView300;
	private TextView pay_money;
	private TextView textView_title;
	private TextView textView_cancel;
	private EditText editText_je;

	/**
	 * 付款方式,只用了支付宝和微信支付
	 * @param ctx
	 * @param safetyCode 标题文字,为空时不修改标题
	 * @param bingoMoney 付款金额
	 */
	public SelectPaymentModeReadonlyMoney(final Activity ctx, String safetyCode,
									 double bingoMoney) {
		super(ctx);

		this.activity = ctx;
		this.viewRoot = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwindow_payment_mode, null);
		this.textView100 = (TextView) viewRoot.findViewById(R.id.textView100);
		this.textView200 = (TextView) viewRoot.findViewById(R.id.textView200);
		this.textView300 = (TextView) viewRoot.findViewById(R.id.textView300);
		this.pay_money = (TextView) viewRoot.findViewById(R.id.pay_money);
		this.textView_title = (TextView) viewRoot
				.findViewById(R.id.textView_title);
		this.textView_cancel = (TextView) viewRoot
				.findViewById(R.id.textView_cancel);
		this.editText_je = (EditText) viewRoot.findViewById(R.id.editText_je);
		
		pay_money.setText("付款金额(元)");
		// String.valueOf gives the double's Java text form; for example, 12.5 becomes "12.5", and
		// that text is what the listener parses back and puts into the "des" extra.
		editText_je.setText(String.valueOf(bingoMoney));
		editText_je.setEnabled(false);

		setContentView(viewRoot);
		// 设置宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow可获得焦点
		this.setFocusable(true);
		// 设置动画
		this.setAnimationStyle(R.style.mypopwindow_anim_style);

		// 实例化Drawable
		ColorDrawable backgroundDrawable = new ColorDrawable(0xB0000000);
		// 设置PopupWindow的背景
		this.setBackgroundDrawable(backgroundDrawable);

		// A null or empty title leaves whatever title the layout defines.
		if (!TextUtils.isEmpty(safetyCode)) {
			this.textView_title.setText(safetyCode);
		}
		
		
		this.textView100.setOnClickListener(view_listener);
		this.textView200.setOnClickListener(view_listener);
		this.textView300.setOnClickListener(view_listener);
		this.textView_cancel.setOnClickListener(view_listener);
	}

	/**
	 * Shared by all four buttons; the branch is chosen by the clicked view's id.
	 */
	OnClickListener view_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String moneyText = editText_je.getText().toString();
			int id = v.getId();// 得到当前被点击的组件的ID
			
			// Cancel skips the amount checks, so it dismisses even when the text is empty or too
			// small.
			if (id != R.id.textView_cancel) {
				if ( TextUtils.isEmpty(moneyText)) {
					Toast.makeText(activity, "请输入充值金额!", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				double money = Double.parseDouble(moneyText);
				
				// Example: bingoMoney 0.005 is shown as "0.005" and parses below 0.01, so a toast
				// shows, the popup stays open and no activity starts.
				if (money < 0.01) {
					Toast.makeText(activity, "金额最小值为0.01!", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			
			// textView300 passes the checks above but matches none of these branches, so its click
			// only validates.
			if(id == R.id.textView_cancel){
				dismiss();
			}else if (id == R.id.textView100) {
				// Both channels receive the same four extras, with "action" set to 100; only the
				// target activity differs.
				Intent intent2 =new Intent(activity, AliPay2Activity.class);
				intent2.putExtra("bingoMoney", Double.parseDouble(moneyText));
				intent2.putExtra("subject", "付款");
				intent2.putExtra("des", "付款金额:" + moneyText);
				intent2.putExtra("action", 100);
				activity.startActivity(intent2);
				// Dismissing after startActivity closes the popup as the payment screen opens.
				dismiss();
			}else if (id == R.id.textView200) {
				Intent intent2 =new Intent(activity, WxPayActivity.class);
				intent2.putExtra("bingoMoney", Double.parseDouble(moneyText));
				intent2.putExtra("subject", "付款");
				intent2.putExtra("des", "付款金额:" + moneyText);
				intent2.putExtra("action", 100);
				activity.startActivity(intent2);
				dismiss();
			}
		}
	};

}
