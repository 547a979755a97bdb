/*
 * Collects the company details typed on this screen and posts them to the server's owner-invoice
 * add endpoint, with a progress dialog open while the request runs. onCreateView binds the fields.
 * The left bar area closes the hosting activity, and the right bar area sends the form. The submit
 * reads every field at click time and adds the logged-in user's id and a fixed type. It then
 * toasts either the server's msg or the error number and text. A single progressDialog field is
 * shared by the show and hide helpers, so a repeated show updates the open dialog instead of
 * stacking a new one.
 */
package com.mitara.app.struck2.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 企业资料
 */
public class CompanyFragment extends Fragment implements View.OnClickListener {
    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private TextView txt_1;
    private TextView txt_2;
    private TextView txt_3;
    private TextView txt_4;
    private TextView txt_5;
    private TextView txt_6;
    private TextView txt_7;
    private EditText edit_name;
    private EditText edit_number;
    private EditText edit_address;
    private EditText edit_phone;
    private Spinner edit_bank;
    private EditText edit_account;
    /**
     * Read only by the delayed dismissDialog overload, which schedules the hide on it.
     */
    protected Handler mHandler;
    private EditText edit_service;
    /**
     * Stays null until the first showWaitDialog call and is kept after dismiss, so the isShowing
     * checks decide whether to reuse it or create a new dialog.
     */
    private ProgressDialog progressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to container
        // itself; attaching here would add it a second time.
        View view = inflater.inflate(R.layout.fragment_company, container, false);
        frameLayout_bar = (FrameLayout) view.findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) view.findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) view.findViewById(R.id.imageview_l);
        textView_title = (TextView) view.findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) view.findViewById(R.id.linearLayout_r);
        textView_r = (TextView) view.findViewById(R.id.textView_r);
        txt_1 = (TextView) view.findViewById(R.id.txt_1);
        edit_name = (EditText) view.findViewById(R.id.edit_name);
        txt_2 = (TextView) view.findViewById(R.id.txt_2);
        edit_number = (EditText) view.findViewById(R.id.edit_number);
        txt_3 = (TextView) view.findViewById(R.id.txt_3);
        edit_address = (EditText) view.findViewById(R.id.edit_address);
        txt_4 = (TextView) view.findViewById(R.id.txt_4);
        edit_phone = (EditText) view.findViewById(R.id.edit_phone);
        txt_5 = (TextView) view.findViewById(R.id.txt_5);
        edit_bank = (Spinner) view.findViewById(R.id.edit_bank);
        txt_6 = (TextView) view.findViewById(R.id.txt_6);
        edit_account = (EditText) view.findViewById(R.id.edit_account);
        txt_7 = (TextView) view.findViewById(R.id.txt_7);
        edit_service = (EditText) view.findViewById(R.id.edit_service);


        // These two bar areas are the only views given this listener, so onClick only ever sees
        // their ids.
        linearLayout_l.setOnClickListener(this);
        linearLayout_r.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_l:
                // Finishing the activity removes this fragment with it; nothing typed into the
                // form is kept.
                getActivity().finish();
                break;
            case R.id.linearLayout_r:
                post_company();
                break;
        }
    }

    /**
     * 提交企业资料
     */
    private void post_company() {
        // Text fields are trimmed before sending; no field is checked, so an empty field is sent
        // as an empty string.
        String name = edit_name.getText().toString().trim();
        String code = edit_number.getText().toString().trim();
        String address = edit_address.getText().toString().trim();
        String mobile = edit_phone.getText().toString().trim();
        String bank = edit_bank.getSelectedItem().toString();
        String account = edit_account.getText().toString().trim();
        String service = edit_service.getText().toString().trim();
        final String url = StruckConfig.getUrlHostPrefix() + "ownerInvoiceController/doNotNeedSession_add.action";
        HttpParams params = ApiHttpClient.getParams();
        // The id comes from AppContext.loginUser, so a user must be logged in before the form is
        // submitted.
        params.put("userId", AppContext.loginUser.getId());
        params.put("name", name);
        params.put("code", code);
        params.put("address", address);
        params.put("mobile", mobile);
        params.put("bank", bank);
        params.put("account", account);
        params.put("service", service);
        // Every submission from this screen sends type "1".
        params.put("type", "1");
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // The dialog opens before the request goes out; onFinish closes it.
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // The reply is read as {success, msg, obj}. msg is toasted whether success is
                    // true or false, and on success obj is only logged, with the form left as
                    // filled.
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    showShortToast(msg);
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String objStr = obj.toString();
                        Logger.d(objStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // For example, errorNo 500 with text "Server Error" becomes "errorNo:500\nServer
                // Error" for both the log and the toast.
                strMsg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, strMsg));
                showShortToast(strMsg);
                // onFinish also dismisses; the isShowing check in hideWaitDialog makes the second
                // call do nothing.
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 隐藏加载动画(屏幕中间)
     */
    public void hideWaitDialog() {
        // The null check covers a hide before any show, and the isShowing check makes repeated
        // hides harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示提示信息，800毫秒后隐藏
     */
    protected void dismissDialog(String msg) {
        dismissDialog(msg, 800);
    }

    /**
     * 隐藏
     */
    protected void dismissDialog() {
        hideWaitDialog();
    }

    /**
     * 显示提示信息，延迟后隐藏
     *
     * @param msg         为空时不显示
     * @param delayMillis 延迟的时间
     */
    protected void dismissDialog(final String msg, int delayMillis) {
        // With an empty msg no dialog is shown or updated, but the hide is still scheduled, so an
        // already open wait dialog closes after the delay. For example, dismissDialog("Saved")
        // shows "Saved" and hides it 800 ms later.
        if (!StringUtils.isEmpty(msg))
            showWaitDialog(msg);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWaitDialog();
            }
        }, delayMillis);
    }

    /**
     * 显示加载动画(屏幕中间)
     */
    public void showWaitDialog() {
        showWaitDialog(getResources().getString(R.string.loading));
    }

    /**
     * 显示加载动画(屏幕中间)
     */
    public void showWaitDialog(String message) {
        // If a dialog is already up, only its message changes, so at most one wait dialog is open
        // from this fragment.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(getActivity(), null, message);
        }
    }

    /**
     * display some String information, title can be null
     */
    protected void showConfirmInformation(String title, String msg) {
        // When there is no title, a newline is put in front of the message.
        if (title == null) {
            msg = "\n" + msg;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(msg).setTitle(title)
                .setPositiveButton("OK", null).show();
    }

    protected void showConfirmInformation(String information) {
        showConfirmInformation(null, information);
    }

    /**
     * 显示短暂提示信息(底部Toast)
     */
    protected void showShortToast(String message) {
        // Network callbacks can arrive after the fragment has left its activity; returning on a
        // null activity avoids building a toast without a context.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
