/*
 * Lets the user pick one or more ports with three checkboxes and registers them for the logged-in
 * user. Every checkbox change rebuilds `list`, the names shown by `chezhuAdapter`, and shows or
 * hides `liner1`. Tapping `linearLayout_r` rebuilds `mlist` with a code pair for each checked box.
 * If nothing is checked it shows a hint dialog; otherwise a confirmation dialog whose OK calls
 * `CheZhuZC`. That method posts the user id and the joined codes, and on a success flag it starts
 * `login`, opens `MainActivity` and finishes this screen.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.adapter.CheZhuAdapter;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.util.DebugLog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class InfoCheZhuRegister extends BaseActivity {
	private LinearLayout linearLayout_r;
	private CheckBox cb_1, cb_2, cb_3;
	private ListView listView_matou;
	private CheZhuAdapter chezhuAdapter;
	/**
	 * Names of the checked ports, always in cb_1, cb_2, cb_3 order, rebuilt on every checkbox
	 * change and displayed through `chezhuAdapter`.
	 */
	private ArrayList<String> list = new ArrayList<>();
	/**
	 * Code pairs for the checked ports, rebuilt only when `linearLayout_r` is tapped, and later
	 * joined with '#' into the registration request.
	 */
	private ArrayList<String> mlist = new ArrayList<>();
	private LinearLayout liner1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_info_chezhu_register;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		cb_1 = (CheckBox) findViewById(R.id.cb_1);
		cb_2 = (CheckBox) findViewById(R.id.cb_2);
		cb_3 = (CheckBox) findViewById(R.id.cb_3);
		listView_matou = (ListView) findViewById(R.id.listView_matou);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		liner1 = (LinearLayout) findViewById(R.id.liner1);
		// The adapter is given the `list` field itself; the listeners in `initData` clear and
		// refill that same object rather than assigning a new one, then call
		// `notifyDataSetChanged`.
		chezhuAdapter = new CheZhuAdapter(getApplicationContext(), list);
		listView_matou.setAdapter(chezhuAdapter);
	}

	@Override
	public void initData() {
		linearLayout_r.setOnClickListener(view_listener);

		cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Rebuilds from all three boxes, not only the one that changed, so order never
				// depends on click order: ticking cb_3 and then cb_1 still lists cb_1's port
				// before cb_3's.
				if (list != null) {
					list.clear();
				}
				if (cb_1.isChecked()) {
					list.add("大铲湾");
				}
				if (cb_2.isChecked()) {
					list.add("蛇口港");
				}
				if (cb_3.isChecked()) {
					list.add("盐田港");
				}
				// `liner1` depends only on cb_1 and cb_2; with only cb_3 checked it stays hidden.
				if (cb_1.isChecked() || cb_2.isChecked()) {
					liner1.setVisibility(View.VISIBLE);
				} else {
					liner1.setVisibility(View.GONE);
				}
				chezhuAdapter.notifyDataSetChanged();
			}
		});
		// Same rebuild as the cb_1 listener, so the result is identical whichever box changes.
		cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (list != null) {
					list.clear();
				}
				if (cb_1.isChecked()) {
					list.add("大铲湾");
				}
				if (cb_2.isChecked()) {
					list.add("蛇口港");
				}
				if (cb_3.isChecked()) {
					list.add("盐田港");
				}
				if (cb_1.isChecked() || cb_2.isChecked()) {
					liner1.setVisibility(View.VISIBLE);
				} else {
					liner1.setVisibility(View.GONE);
				}
				chezhuAdapter.notifyDataSetChanged();
			}
		});
		cb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (list != null) {
					list.clear();
				}
				if (cb_1.isChecked()) {
					list.add("大铲湾");
				}
				if (cb_2.isChecked()) {
					list.add("蛇口港");
				}
				if (cb_3.isChecked()) {
					list.add("盐田港");
				}
				if (cb_1.isChecked() || cb_2.isChecked()) {
					liner1.setVisibility(View.VISIBLE);
				} else {
					liner1.setVisibility(View.GONE);
				}
				chezhuAdapter.notifyDataSetChanged();
			}
		});

	}
/**
 * 点击事件
 */
	View.OnClickListener view_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.linearLayout_r:
				// `mlist` is a snapshot of the checkboxes at tap time; the confirmation dialog's
				// OK later sends this snapshot.
				if(mlist!=null){
					mlist.clear();
				}
				if(cb_1.isChecked()){
					mlist.add("00106150112,00106000000");
				}if(cb_2.isChecked()){
					mlist.add("00106150503,00106000000");
				}if(cb_3.isChecked()){
					mlist.add("00106150604,00106000000");
				}
					// With no port checked the selection hint is shown; otherwise the confirmation
					// dialog, the only path to `CheZhuZC`.
					if(mlist.size()>0){
						multiListAlertDialog2();
					}else{
						multiListAlertDialog();
					}
				break;
			}

		}
	};
	/**
	 * Non-cancelable hint asking the user to choose a dock; its positive button just closes it and
	 * nothing else happens.
	 */
	private void multiListAlertDialog() { 
        AlertDialog.Builder builder = new AlertDialog.Builder(InfoCheZhuRegister.this);
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.hint, null);
        builder.setTitle("请选择码头");
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            }  
        });
  
        AlertDialog alertDialog = builder.create();  
        alertDialog.show();  
    }
    private void multiListAlertDialog2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(InfoCheZhuRegister.this);
        // Because the dialog is non-cancelable, back press or an outside tap won't close it, so
        // the user must pick OK (submit) or Cancel (dismiss).
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.hint2, null);
        builder.setTitle("车主注册成功");
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	CheZhuZC(cb_1.isChecked()?"00106150112":"", cb_2.isChecked()?"00106150503":"", cb_3.isChecked()?"00106150604":"");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
        
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    

    /**
     * 车主账号注册
     *
     * isDaChanWan 大铲湾 isSheKouGang 蛇口港 isYanTianGang 盐田港
     */
    private void CheZhuZC(final String isDaChanWan, String isSheKouGang, String isYanTianGang) {
        // Posts the user id and the joined `mlist` codes; a response with success true triggers
        // login and navigation, while anything else leaves the screen open.
        String url = StruckConfig.getUrlHostPrefix() + "chezhuRegisterController/doNotNeedSession_add.action";
        HttpParams params = ApiHttpClient.getParams();
        Logger.d("url==========================" + url);
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("id", userid);
        StringBuilder sb = new StringBuilder();
        // Each pair is followed by '#', e.g. cb_1 and cb_3 checked give "<pair1>#<pair3>#".
        for(int i=0;i<mlist.size();i++){
        	 sb.append(mlist.get(i)+"#");
        }
        // Drops the trailing '#', giving "<pair1>#<pair3>". `mlist` must be non-empty here,
        // because an empty builder would make substring(0, -1) throw. This holds because the only
        // caller is the dialog shown when `mlist.size()` > 0.
        params.put("q", sb.toString().substring(0, sb.length() - 1).toString());
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                DebugLog.show(String.format("url:%s\nt:%s", url, t));
                try {
                    JSONObject json = new JSONObject(t);
                    // A missing success key or a non-JSON body throws `JSONException`, which is
                    // only printed, so the user stays on this screen.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        Logger.d(url);
                        Logger.json(t);
                        JSONObject obj = json.getJSONObject("obj");
                        // `login` posts asynchronously, so `MainActivity` is started and this
                        // activity finished without waiting for the login response.
                        login(StruckConfig.getUserName());
                        Intent intent = new Intent(InfoCheZhuRegister.this, MainActivity.class);
                        startActivity(intent);
                        finish();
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
                // `onFinish` dismisses as well, so the wait dialog closes on every outcome.
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });

    }
	/**
	 * Logs in with the given name and the JPush registration id as `channelId`, and on success
	 * stores the cookie, roles and user info in `StruckConfig`.
	 */
	private void login(final String name) {
		String url = StruckConfig.getUrlHostPrefix()
				+ "userController/login.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("name", name);
		params.put("pwd", "PASSWORD_PLACEHOLDER");
		params.put("channelId", JPushInterface.getRegistrationID(this));
		
		System.out.println(StruckConfig.getChannelId() + "*******************************");
		
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] bytes) {
				super.onSuccess(headers, bytes);
				String t = new String(bytes);
				Logger.d(url);
				Logger.json(t);
				// The cookie is saved before the body is parsed, so it is kept even when the body
				// is invalid JSON or success is false.
				StruckConfig.saveCookie(headers.get("Set-Cookie"));
				try {
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					// The server's msg is toasted whether login succeeded or not.
					showLongToast(msg);
					if (success) {
						Logger.d("login ok");
						JSONObject obj = json.getJSONObject("obj");
						StruckConfig.setRollName(obj.getString("roleNames"));
						StruckConfig.setJurisdiction(obj.getString("roleIds"));
						// Stores the name together with the `userId` from the response; the last
						// two values are saved as empty strings.
						StruckConfig.saveUserInfo( name,  "PASSWORD_PLACEHOLDER", obj
								.getString("userId"), "" ,"" );
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// errorNo -1 shows a fixed connection-failed message instead of `strMsg`; other
				// codes show the server text. Both append the code, e.g. "<strMsg>(error=404)".
				String msg = String.format("%s(error=%s)",
						errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}
}
