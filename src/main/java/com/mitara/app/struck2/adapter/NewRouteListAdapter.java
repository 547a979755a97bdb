/*
 * Drives a RecyclerView with one row per entry in list; only the size of list is used. Each row
 * configures one attached file through a source spinner, a handling-method spinner, a file
 * spinner, and theme and remark fields. Listeners in each row write the user's choices into a
 * shared map under keys of the form "i" plus the 1-based row number plus a field name. summitFile
 * later turns those map entries into HTTP parameters and posts them. On success it posts a
 * BaseEvent through EventBus.
 */
package com.mitara.app.struck2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.FileInfo;
import com.mitara.app.struck2.bean.SendInfo;
import com.mitara.app.struck2.db.SqlDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class NewRouteListAdapter extends RecyclerView.Adapter<NewRouteListAdapter.ViewHolder> {

    private Context context;
    /**
     * Only its size is read here. It sets the row count and the ifileNum parameter.
     */
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Holds the options for each row's handling-method spinner. The id of the selected entry is
     * what gets stored.
     */
    private ArrayList<SendInfo> sendlist = new ArrayList<>();
    private SendBillAdapter sendaAdapter;
    /**
     * These scalar fields hold the last value written by any row. Only map is read when
     * submitting.
     */
    private String addition;
    private String fixed = "";
    private String filePath;
    private String remark = "";
    private String theme = "";
    /**
     * Example: typing "x" into row 2's theme field stores "i2Title" mapped to "x". Entries stay
     * until they are overwritten, even when a row later changes its source.
     */
    private Map<String, String> map = new HashMap<String, String>();

    public NewRouteListAdapter(Context context, ArrayList<String> data,
                               ArrayList<SendInfo> sendlist) {
        this.context = context;
        this.list = data;
        this.sendlist = sendlist;
    }

    /**
     * Sets only list. context stays null, and sendlist stays the empty list from its initializer.
     */
    public NewRouteListAdapter(ArrayList<String> list) {
        this.list = list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The 1-based row number as text, so position 0 gives "1". Every listener below captures
        // it, so each row writes only its own keys.
        final String i = position + 1 + "";
        Log.i("tttt", "ddddddddddddddd=" + i);
        holder.spi_file_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int xxposition, long id) {
                // The branch is chosen by the ending of the selected label and is stored as a
                // source code: "固定文件" is 1, "模板文件" is 2, "我的模板" is 3 and "每次上传" is 4.
                fixed = parent.getItemAtPosition(xxposition).toString();

                if (fixed.endsWith("固定文件")) {

                    holder.addition_file.setVisibility(View.VISIBLE);
                    // The file list is looked up by the selected label, and the database is closed
                    // once the list has been read.
                    SqlDb db = SqlDb.get(context);
                    FileListAdapter adapter = new FileListAdapter(context,
                            db.getFileList(fixed));
                    holder.template_list.setAdapter(adapter);
                    db.closeDb();
                    map.put("i" + i + "Source", "1");
                } else if (fixed.endsWith("模板文件")) {
                    holder.addition_file.setVisibility(View.VISIBLE);
                    SqlDb db = SqlDb.get(context);
                    FileListAdapter adapter = new FileListAdapter(context,
                            db.getFileList(fixed));
                    holder.template_list.setAdapter(adapter);
                    db.closeDb();
                    map.put("i" + i + "Source", "2");
                } else if (fixed.endsWith("我的模板")) {
                    holder.addition_file.setVisibility(View.VISIBLE);
                    SqlDb db = SqlDb.get(context);
                    FileListAdapter adapter = new FileListAdapter(context,
                            db.getFileList(StruckConfig.getUserUid()));
                    holder.template_list.setAdapter(adapter);
                    db.closeDb();
                    map.put("i" + i + "Source", "3");
                } else if (fixed.endsWith("每次上传")) {
                    // This source hides the file panel. Any earlier "i<n>File" entry for the row
                    // stays in the map and is still submitted.
                    holder.addition_file.setVisibility(View.GONE);
                    map.put("i" + i + "Source", "4");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A new SendBillAdapter is built for each bound row, and the first method is preselected.
        sendaAdapter = new SendBillAdapter(context, sendlist);
        holder.spi_method_file.setAdapter(sendaAdapter);
        holder.spi_method_file.setSelection(0, true);
        holder.spi_method_file
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // Here position is the spinner index, not the row. The stored id must be
                        // numeric, because summitFile parses it with Integer.parseInt.
                        addition = sendlist.get(position).getId();
                        map.put("i" + i + "HandleCode", addition);
                        Log.i("tttt", "addition==" + addition);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        holder.template_list
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int positions, long id) {
                        // The file is taken from this row's own list, whatever source it holds.
                        filePath = ((FileInfo) parent.getItemAtPosition(positions))
                                .getFilePath();
                        // Stored under "File", with an upper-case F. summitFile sends it as the
                        // lower-case "i<n>file".
                        map.put("i" + i + "File", filePath);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // The watcher left by the holder's previous bind is removed first. Otherwise a recycled
        // holder would also keep writing under the old row's keys. The new watcher is kept in the
        // holder for the next bind.
        holder.file_theme.removeTextChangedListener(holder.themeWatcher);
        holder.file_theme.addTextChangedListener(holder.themeWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field's current text, which is the same content as s.
                theme = holder.file_theme.getText().toString();
                map.put("i" + i + "Title", theme);
            }
        });
        holder.file_remark.removeTextChangedListener(holder.remarkWatcher);
        holder.file_remark.addTextChangedListener(holder.remarkWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remark = holder.file_remark.getText().toString();
                map.put("i" + i + "mark", remark);
            }
        });
        // The labels use the same 1-based numbering as the map keys.
        int a = position + 1;
        holder.file_source.setText("附加文件" + a + "来源");
        holder.template_file.setText("附加文件" + a + "模板或固定文件名称:");
        holder.method_file.setText("附加文件" + a + "处理方法");
        holder.method_file.setFocusable(false);
        holder.local_file.setText("附加文件" + a + "主题:");
        holder.method_file.setFocusable(false);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.new_route_list_item, viewGroup, false);

        ViewHolder holder = new ViewHolder(rowView);
        return holder;

    }

    /**
     * Besides the row views, it keeps the two watchers currently attached, so that a rebind can
     * detach them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView file_source;
        public Spinner spi_file_source;
        public TextView method_file;
        public Spinner spi_method_file;
        public Spinner template_list;
        public TextView template_file;
        public EditText file_theme;
        public EditText file_remark;
        public LinearLayout addition_file;
        public TextView local_file;
        public TextWatcher themeWatcher;
        public TextWatcher remarkWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            file_source = (TextView) itemView.findViewById(R.id.file_source);
            method_file = (TextView) itemView.findViewById(R.id.method_file);
            template_file = (TextView) itemView
                    .findViewById(R.id.template_file);
            local_file = (TextView) itemView.findViewById(R.id.local_file);
            addition_file = (LinearLayout) itemView
                    .findViewById(R.id.addition_file);
            file_theme = (EditText) itemView.findViewById(R.id.file_theme);
            file_remark = (EditText) itemView.findViewById(R.id.file_remark);
            spi_file_source = (Spinner) itemView
                    .findViewById(R.id.spi_file_source);
            template_list = (Spinner) itemView.findViewById(R.id.template_list);
            spi_method_file = (Spinner) itemView
                    .findViewById(R.id.spi_method_file);

        }

    }

    /**
     * 提交附加文件
     */
    public void summitFile(String name) {
        // Builds the request from the map. ifileNum is the row count sent as a short, userId is
        // the logged-in uid, and id is the name argument. The result is then posted to the route
        // edit action.
        String userId = StruckConfig.getUserUid();
        final String url = StruckConfig.getUrlHostPrefix()
                + "routeInfoController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("ifileNum", (short) list.size());
        params.put("userId", userId);
        params.put("id", name);
        // For each row n from 1 to the size, each field present in the map becomes a parameter and
        // missing ones are left out. For example, a row 1 method id "3" with source "2" sends
        // i1handleCode=3 and i1source=2, both as integers.
        for (int i = 0; i < list.size(); i++) {

            String a = (i + 1) + "";
            Log.i("tttt", "handleCode====="+(map.get("i" + a + "HandleCode")));
            if (map.containsKey("i" + a + "HandleCode")) {
                // Integer.parseInt throws NumberFormatException if the stored id is not a decimal
                // integer.
                params.put("i" + a + "handleCode", Integer.parseInt(map.get("i" + a + "HandleCode")));
            }
            if (map.containsKey("i" + a + "Title")) {
                params.put("i" + a + "title", map.get("i" + a + "Title"));
            }
            if (map.containsKey("i" + a + "mark")) {
                params.put("i" + a + "mark", map.get("i" + a + "mark"));
            }
            if (map.containsKey("i" + a + "File")) {
                params.put("i" + a + "file", map.get("i" + a + "File"));
            }
            if (map.containsKey("i" + a + "Source")) {
                params.put("i" + a + "source", Integer.parseInt(map.get("i" + a + "Source")));
            }
        }


        // The call returns at once; the outcome arrives in the callbacks below.
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // After the success toast, a BaseEvent with code 108 and an empty message is
                // posted so that subscribers can react to the upload.
                Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                BaseEvent event = new BaseEvent(108, "");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The error number and server message are logged together with the URL, and only a
                // generic toast is shown to the user.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                Toast.makeText(context, "附加文件上传失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
