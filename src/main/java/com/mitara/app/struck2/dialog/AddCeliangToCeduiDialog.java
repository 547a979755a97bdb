/*
 * Lets the user build a vehicle number from two spinners and a text field, then looks up the
 * matching record on the server. Whenever the text or either spinner selection changes, the three
 * parts are joined. At exactly seven characters a POST search runs; otherwise the result list is
 * emptied. A reply from that search puts at most one record into the shared datas list, which the
 * nested adapter renders as labeled HTML lines and hands to the caller's item listener on click.
 * The caller reads the record back as JSON text through getDataStr.
 */
package com.mitara.app.struck2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.bean.remote.gen.Celiang;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class AddCeliangToCeduiDialog extends Dialog implements View.OnClickListener {
    /**
     * Only afterTextChanged acts. It rebuilds the full number from both spinners' selected items
     * plus the typed part.
     */
    TextWatcher textChangeListener = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String carNum = spinner_carBrand_1.getSelectedItem().toString() + spinner_carBrand_2.getSelectedItem().toString() + editText_carBrand_3.getText().toString();
            // Seven characters is the only length that searches. For example, one character from
            // each spinner plus five typed characters gives 7. Any shorter or longer number clears
            // the list so old results are not left on screen.
            if (carNum.length() == 7) {
                searchData(carNum);
            } else {
                datas.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    //搜索
    private void searchData(final String carBrand) {
        // Posts the number as the carBrand parameter, added to the params object returned by
        // ApiHttpClient.getParams. The final carBrand is captured so the callback can tell whether
        // its reply is still current.
        String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("carBrand", carBrand);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onPreStart() {

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                // A reply can arrive after the user has edited the number again, and a reply whose
                // number no longer matches the current input is dropped. For example, if a
                // seven-character search is followed by deleting one character, the list is
                // cleared at once and the late reply is ignored.
                String currentCarNum = spinner_carBrand_1.getSelectedItem().toString() + spinner_carBrand_2.getSelectedItem().toString() + editText_carBrand_3.getText().toString();
                if (!carBrand.equals(currentCarNum)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    // A reply that is not JSON or lacks success throws before this point and
                    // leaves the list as it was. After this point both outcomes start from an
                    // empty list, and false shows the textView_des message instead of rows.
                    datas.clear();
                    if (success) {
                        JSONObject obj = json.optJSONObject("obj");
                        if (obj != null) {
                            // Only the single obj object becomes a row. It gets type 0, a
                            // placeholder title and the object's JSON text as dataStr, which both
                            // the adapter and getDataStr read back.
                            datas.add(new RecycleItem(0, "----", obj.toString()));
                        }
                        // The message is hidden whenever success is true, even if obj was absent
                        // and the list stays empty.
                        textView_des.setVisibility(View.GONE);
                    } else {
                        textView_des.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Failures are only logged. The list and message keep their previous state.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
            }
        });
    }

    /**
     * One row of the result list. The producer sets type and title, and dataStr carries the record
     * as JSON text for readers to parse. The constructor is private, so only this dialog creates
     * rows.
     */
    public static class RecycleItem {
        public int type;
        public String title;
        public String dataStr;

        private RecycleItem(int _type, String _title, String _dataStr) {
            type = _type;
            title = _title;
            dataStr = _dataStr;
        }

    }

    /**
     * Holds the same list reference as the dialog's datas, so changes to datas appear after
     * notifyDataSetChanged. setList swaps in another list and refreshes immediately.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
        private List<RecycleItem> list;
        private OnRecycleViewItemClickListener listener;

        public List<RecycleItem> getList() {
            return list;
        }

        public void setList(List<RecycleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public StRecycleAdapter(List<RecycleItem> list) {
            this.list = list;
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final RecycleItem bean = list.get(position);
            // Each bind parses dataStr with the app's Gson into a Celiang. The three fields are
            // inserted with %s, so a missing field shows as the text null.
            Celiang jsonData = AppContext.getGson().fromJson(bean.dataStr, Celiang.class);
            String s1 = String.format("<font size=\"3\" color=\"blue\">车牌:</font>%s<br>", jsonData.getCarBrand());
            String s2 = String.format("<font size=\"3\" color=\"blue\">车主:</font>%s<br>", jsonData.getChezhuName());
            String s3 = String.format("<font size=\"3\" color=\"blue\">挂靠公司:</font>%s", jsonData.getCarCompanyName());
            // The font tags color the three labels blue, and the br tags put them on separate
            // lines when Html.fromHtml renders the text.
            holder.textView_title.setText(Html.fromHtml(s1 + s2 + s3));
            // The icon view from the shared item layout is hidden for these rows.
            holder.imageView_icon.setVisibility(View.GONE);
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The caller receives the clicked view, the bound position and the row
                        // itself, so it can read dataStr directly.
                        listener.onItemClick(v, position, bean);
                    }
                }
            };
            holder.itemView.setOnClickListener(view_listener);
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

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

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Rows reuse the drawer menu item layout, which supplies the container, icon and title
            // views that ViewHolder looks up.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_drawer_menu_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

    }

    Context context;
    private Spinner spinner_carBrand_1;
    private Spinner spinner_carBrand_2;
    private EditText editText_carBrand_3;
    private Button okBtn;
    private RecyclerView recyclerview;
    /**
     * datas is created in onCreate and shared with mAdapter. The text watcher, spinner listeners,
     * search callbacks and getDataStr all read or change it.
     */
    List<RecycleItem> datas;
    StRecycleAdapter mAdapter;
    RecViewLinearLayoutManager layoutManager;
    private TextView textView_des;

    //回调监听
    private View.OnClickListener okBtn_listener = null;
    //回调监听
    private OnRecycleViewItemClickListener recycleViewItemClick_listener = null;

    public AddCeliangToCeduiDialog(Context context) {
        super(context, R.style.holostyle);
        this.context = context;

    }

    /**
     * Like the item listener, this is read only in onCreate and must be set before the dialog is
     * first shown. A custom listener replaces the default dismiss.
     */
    public void setOkBtnListener(View.OnClickListener _okBtn_listener) {
        okBtn_listener = _okBtn_listener;
    }

    public void setRecycleViewItemClickListener(OnRecycleViewItemClickListener _listener) {
        recycleViewItemClick_listener = _listener;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_celiang_to_cedui);
        okBtn = (Button) findViewById(R.id.ok_btn);
        spinner_carBrand_1 = (Spinner) findViewById(R.id.spinner_carBrand_1);
        spinner_carBrand_2 = (Spinner) findViewById(R.id.spinner_carBrand_2);
        editText_carBrand_3 = (EditText) findViewById(R.id.editText_carBrand_3);
        textView_des = (TextView) findViewById(R.id.textView_des);
        // Without a caller listener, the OK button falls back to onClick, which only dismisses.
        if (okBtn_listener != null) {
            okBtn.setOnClickListener(okBtn_listener);
        } else {
            okBtn.setOnClickListener(this);
        }
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The list and adapter are created before any listener that uses them is attached, because
        // the watcher and spinner callbacks clear datas and notify mAdapter.
        datas = new ArrayList<>();
        layoutManager = new RecViewLinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new StRecycleAdapter(datas);
        //设置点击事件
        if (recycleViewItemClick_listener != null) {
            mAdapter.setOnItemClickListener(recycleViewItemClick_listener);
        }
        recyclerview.setAdapter(mAdapter);
        editText_carBrand_3.addTextChangedListener(textChangeListener);
        // Both spinners run the same join-and-check as the text watcher, so changing any part of
        // the number repeats or clears the search.
        spinner_carBrand_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String carNum = spinner_carBrand_1.getSelectedItem().toString() + spinner_carBrand_2.getSelectedItem().toString() + editText_carBrand_3.getText().toString();
                if (carNum.length() == 7) {
                    searchData(carNum);
                } else {
                    datas.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        spinner_carBrand_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String carNum = spinner_carBrand_1.getSelectedItem().toString() + spinner_carBrand_2.getSelectedItem().toString() + editText_carBrand_3.getText().toString();
                if (carNum.length() == 7) {
                    searchData(carNum);
                } else {
                    datas.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    /**
     * Returns the first row's JSON text, or null when nothing was found. datas exists only once
     * onCreate has run, so call this after the dialog has been shown.
     */
    public String getDataStr() {
        if (datas.size() > 0) {
            return datas.get(0).dataStr;
        }
        return null;
    }

    /******************************************************************************
     * 异步搜索用户信息
     ******************************************************************************/
    private class searchTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // 第一个执行方法
            Logger.d("onPreExecute() called");
        }

        @Override
        protected String doInBackground(String... params) {
            // The first argument is the number to search. A cancelled task, or a number shorter
            // than four characters, returns null without any request.
            String carNum = params[0];
            String res = null;
            if (!isCancelled()) {
                if (carNum.length() >= 4) {
                    String url = StruckConfig.getUrlHostPrefix() + "carQueueController/doNotNeedSession_datagrid.action";
                    // This variant sends the number as a GET query parameter appended to the URL
                    // as typed, and fetches the body on the background thread.
                    url = url + "?carBrand=" + carNum;
                    Logger.d("url=" + url);
                    res = StruckUtils.getURLResponse(url);
                }
            }
            return res;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
            // 这个函数在doInBackground调用publishProgress时触发，虽然调用时只有一个参数
            // 但是这里取到的是一个数组,所以要用progesses[0]来取值
            // 第一个参数就是你在doInBackground中调用publishProgress时传进去的参数，可以在doInBackground中定义多个参数
            Logger.d("onProgressUpdate(Progress... progresses) called");
        }

        @Override
        protected void onPostExecute(String result) {
            //中止的任务不执行后续操作
            if (!isCancelled()) {
                // doInBackground返回时触发，换句话说，就是doInBackground执行完后触发
                // 这里的result就是上面doInBackground执行后的返回值
                Logger.d("onPostExecute(Result result) called");
                Logger.d("res:" + result);
                // Old rows are cleared even when the result is empty, so a failed lookup empties
                // the list.
                if (datas != null) {
                    datas.clear();
                }
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        // The response must contain a rows array. Each row is read as a User and
                        // reduced to a JSON object with mobile, realname and nickname keys, where
                        // mobile takes the getName value. Each row's type is its index.
                        JSONArray rows = jsonObj.getJSONArray("rows");
                        if (rows.length() > 0) {
                            int len = rows.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject rowJsonObj = rows.getJSONObject(i);
                                String objStr = rowJsonObj.toString();
                                User user = AppContext.getGson().fromJson(objStr, User.class);
                                JSONObject dataJson = new JSONObject();
                                dataJson.put("mobile", user.getName());
                                dataJson.put("realname", user.getRealName());
                                dataJson.put("nickname", user.getNickName());
                                //添加页面数据源
                                datas.add(new RecycleItem(i, user.getRealName(), dataJson.toString()));
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error stops adding rows but keeps those added before it.
                        e.printStackTrace();
                    }

                }
                //页面更新
                mAdapter.notifyDataSetChanged();
            }
        }

        /**
         * When the task is cancelled, onPostExecute is skipped, so this only refreshes the adapter
         * without changing datas.
         */
        @Override
        protected void onCancelled() {
            // 任务被取消时触发，覆盖这个函数将在onPostExecute不被执行到
            Logger.d("onCancelled() called");
            //页面更新
            mAdapter.notifyDataSetChanged();
        }
    }
}
