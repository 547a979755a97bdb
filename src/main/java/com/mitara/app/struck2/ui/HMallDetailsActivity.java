/*
 * Shows a product page in an embedded WebView with a back button and a cart shortcut, and badges
 * the cart icon with the user's cart count. initView binds the views, configures and loads the
 * WebView and registers click handling; initData then starts getCartList, whose callback updates
 * textView_cart when the server answers.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 帮购商城==》产品详情
 */
public class HMallDetailsActivity extends BaseActivity {
	private LinearLayout linearLayout_l;
	private LinearLayout linearLayout_r;
	private TextView textView_title;
	private TextView textView_cart;

	private WebView webView1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_h_mall_details;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void initView() {
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);

		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_cart = (TextView) findViewById(R.id.textView_cart);

		webView1 = (WebView) findViewById(R.id.webView1);

		// WebView加载web资源
		String url = "http://item.m.jd.com/product/1856588.html";
		WebSettings settings = webView1.getSettings();
		// 开启JavaScript支持
		settings.setJavaScriptEnabled(true);

		// With LOAD_CACHE_ELSE_NETWORK a cached copy of the page is used whenever one exists, even
		// an expired one, so the network is only hit on a cache miss.
		webView1.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webView1.loadUrl(url);

		webView1.setWebViewClient(
				new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(
							WebView view, String url) {// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
						// Loading the new URL into the same view and returning true keeps each
						// link tap inside this WebView.
						view.loadUrl(url);
						return true;
					}

				});
		webView1.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});

		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
	}

	//创建View.OnClickListener对象
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener field is set during construction, so it already exists when initView
			// registers it. The back area closes this screen, and the cart area opens
			// HMallCartActivity on top of it.
			int viewid = v.getId();
			switch (viewid) {
				case R.id.linearLayout_l://返回
					finish();
					break;
				case R.id.linearLayout_r://购物车
					Intent intent = new Intent(HMallDetailsActivity.this, HMallCartActivity.class);
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	};


	@Override
	public void initData() {
		getCartList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getCartList() {
		String url = StruckConfig.getUrlHostPrefix() + "cartController/doNotNeedSession_datagrid.action";
		// 请求参数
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
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(t);
					int total = jsonObject.getInt("total");
					// A positive total shows the badge with that number, e.g. total 3 displays
					// "3". Zero or a negative value hides it with INVISIBLE, which keeps its
					// layout space. A reply without an integer "total" throws JSONException, and
					// the badge is left as it was.
					if (total > 0) {
						textView_cart.setVisibility(View.VISIBLE);
						textView_cart.setText(String.valueOf(total));
					} else {
						textView_cart.setVisibility(View.INVISIBLE);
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
				dismissDialog();
			}

			@Override
			public void onFinish() {
				// Closes the wait dialog shown in onPreStart; onFailure closes it as well.
				dismissDialog();
			}
		});
	}

}
