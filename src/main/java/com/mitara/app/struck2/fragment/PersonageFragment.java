/*
 * Provides a screen with a title bar whose left row finishes the host activity and whose right row
 * posts the trimmed name field to the owner-invoice add endpoint, together with the logged-in user
 * id and type "0". The HttpCallBack shows a progress dialog on start, toasts the server's "msg",
 * logs "obj" on success, and dismisses the dialog on failure and on finish. All dialog helpers
 * share the single progressDialog field.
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

public class PersonageFragment extends Fragment implements View.OnClickListener {

    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l, linearLayout_r;
    private ImageView imageview_l;
    private TextView textView_title, textView_r, txt_1;
    private EditText edit_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personage, container,
                false);
        linearLayout_l = (LinearLayout) view.findViewById(R.id.linearLayout_l);
        frameLayout_bar = (FrameLayout) view.findViewById(R.id.frameLayout_bar);
        imageview_l = (ImageView) view.findViewById(R.id.imageview_l);
        textView_title = (TextView) view.findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) view.findViewById(R.id.linearLayout_r);
        textView_r = (TextView) view.findViewById(R.id.textView_r);
        txt_1 = (TextView) view.findViewById(R.id.txt_1);
        edit_name = (EditText) view.findViewById(R.id.edit_name);
        // Only these two rows get listeners, matching the two cases in onClick.
        linearLayout_l.setOnClickListener(this);
        linearLayout_r.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_l:
                // Finishes the whole host activity rather than only removing this fragment.
                getActivity().finish();
                break;
            case R.id.linearLayout_r:
                post_personage();
                break;
        }
    }

    private void post_personage() {
        // The name is not validated, so a blank field is sent as an empty string.
        String name = edit_name.getText().toString().trim();
        final String url = StruckConfig.getUrlHostPrefix() + "ownerInvoiceController/doNotNeedSession_add.action";
        // HttpParams是对用户传递进来的参数进行重新的封装
        HttpParams params = ApiHttpClient.getParams();
        // Requires AppContext.loginUser to be set before the right row is tapped.
        params.put("userId", AppContext.loginUser.getId());
        params.put("name", name);
        params.put("type", "0");
        // 发送Post的请求
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // Shows the shared progress dialog, which is closed again in onFailure and
                // onFinish.
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    // 外层
                    JSONObject json = new JSONObject(t);
                    // Expects a body like {"success":true,"msg":"...","obj":{...}}. A missing
                    // "success" or "msg" throws JSONException, which is caught and printed, so no
                    // toast is shown.
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    // The server message is toasted whether success is true or false.
                    showShortToast(msg);
                    if (success) {
                        // "obj" is read only on success; if it is absent, the resulting
                        // JSONException is caught below.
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
                // For example, errorNo 500 with strMsg "timeout" yields "errorNo:500\ntimeout".
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                // dismissDialog also runs from onFinish; repeating it is harmless because
                // hideWaitDialog acts only on a showing dialog.
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * Single dialog shared by all show and hide helpers, so at most one progress dialog is tracked
     * at a time.
     */
    private ProgressDialog progressDialog = null;

    public void hideWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void dismissDialog(final String msg) {
        // Uses a default delay of 800 milliseconds.
        dismissDialog(msg, 800);
    }

    protected void dismissDialog() {
        hideWaitDialog();
    }

    protected void dismissDialog(final String msg, int delayTicks) {
        // A non-empty msg first replaces the dialog text, and the dialog is then hidden after
        // delayTicks milliseconds through mHandler, which must already be assigned.
        if (!StringUtils.isEmpty(msg))
            showWaitDialog(msg);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWaitDialog();
            }
        }, delayTicks);
    }

    public void showWaitDialog() {
        showWaitDialog(getResources().getString(R.string.loading));
    }

    public void showWaitDialog(String message) {
        // Updates the message of a dialog that is already showing instead of opening a second one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog
                    .show(getActivity(), null, message);
        }
    }

    protected void showConfirmInformation(String title, String message) {
        if (title == null)
            message = "\n" + message;
        // The "OK" button has a null listener, so pressing it simply closes the dialog.
        new AlertDialog.Builder(getActivity()).setMessage(message)
                .setTitle(title).setPositiveButton("OK", null).show();
    }

    protected Handler mHandler;

    protected void showConfirmInformation(String message) {
        showConfirmInformation(null, message);
    }

    protected void showShortToast(String message) {
        // Network callbacks can arrive after the fragment detaches, when getActivity returns null;
        // in that case no toast is shown.
        if (getActivity() == null)
            return;
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

}
