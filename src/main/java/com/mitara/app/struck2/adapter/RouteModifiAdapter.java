/*
 * Binds a list of RouteModifiInfo entries to editable rows, one attachment per row. Each row is
 * labelled with its 1-based number. Its source code is turned into a display name, and that name
 * is used to query the local SqlDb for files whose path matches the entry. The handling method is
 * looked up by id in sendlist. The mylist field is overwritten on every bind and only serves the
 * current row.
 */
package com.mitara.app.struck2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.FileInfo;
import com.mitara.app.struck2.bean.RouteModifiInfo;
import com.mitara.app.struck2.bean.SendInfo;
import com.mitara.app.struck2.db.SqlDb;

import java.util.ArrayList;

/**
 * 附加文件列表 (recycleview)
 * 
 */
public class RouteModifiAdapter extends RecyclerView.Adapter<RouteModifiAdapter.ViewHolder> {
	private Context context;

	private ArrayList<RouteModifiInfo> list = new ArrayList<RouteModifiInfo>();
	private ArrayList<SendInfo> sendlist = new ArrayList<SendInfo>();
	private ArrayList<FileInfo> mylist;

	/**
	 * Context stays null and sendlist stays empty with this constructor, so binding depends on the
	 * three-argument one.
	 */
	public RouteModifiAdapter(ArrayList<RouteModifiInfo> list) {
		this.list = list;
	}

	public RouteModifiAdapter(Context context, ArrayList<RouteModifiInfo> data, ArrayList<SendInfo> sendlist) {
		this.context = context;
		list = data;
		this.sendlist = sendlist;
	}

	/**
	 * Replaces the data and rebinds every row.
	 */
	public void setList(ArrayList<RouteModifiInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		RouteModifiInfo bean = list.get(position);
		// Labels count from 1, so position 0 shows 附加文件1来源.
		holder.file_source.setText("附加文件" + (position + 1) + "来源");
		holder.template_file.setText("附加文件" + (position + 1) + "模板或固定文件名称:");
		holder.method_file.setText("附加文件" + (position + 1) + "处理方法");
		holder.local_file.setText("附加文件" + (position + 1) + "主题:");
		holder.file_theme.setText(bean.getiTitle());
		holder.file_remark.setText(bean.getiMark());

		String soure = bean.getiSource();
		Log.i("tttt", "soure=" + soure);
		String sName = "";
		// Codes "1" to "4" map to the four source names. An empty code, "null" or any other value
		// gives an empty name.
		if (TextUtils.isEmpty(soure) || soure.equals("null")) {
			sName = "";
		} else if (soure.equals("1")) {
			sName = "固定文件";
		} else if (soure.equals("2")) {
			sName = "模板文件";
		} else if (soure.equals("3")) {
			sName = "我的模板";
		} else if (soure.equals("4")) {
			sName = "每次上传";
		}
		holder.spi_file_source.setText(sName);

		// The database is opened and closed on each bind and queried by the display name, not by
		// the code.
		SqlDb db = SqlDb.get(context);
		mylist = db.getFileList(sName);
		db.closeDb();
		// If no file path matches, the field is left empty. If several match, the
		// last one wins.
		holder.template_list.setText("");
		for (int i = 0; i < mylist.size(); i++) {
			if (mylist.get(i).getFilePath().equals(bean.getiFile())) {
				holder.template_list.setText(mylist.get(i).getFileName());
			}
		}
		holder.spi_method_file.setText("");
		for (int i = 0; i < sendlist.size(); i++) {
			// The handling method is matched by id. As with files, no match leaves the field empty
			// and the last match wins.
			if (sendlist.get(i).getId().equals(bean.getiHandleCode())) {
				holder.spi_method_file.setText(sendlist.get(i).getName());
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		// The parent is passed only for layout parameters; the row is attached later by
		// RecyclerView, so attachToRoot is false.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.route_modifi_list, viewGroup, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout addition_file;
		public TextView file_source;
		public EditText spi_file_source;
		public TextView template_file;
		public EditText template_list;
		public TextView method_file;
		public EditText spi_method_file;
		public TextView local_file;
		public EditText file_theme;
		public EditText file_remark;

		public ViewHolder(View itemView) {
			super(itemView);

			file_source = (TextView) itemView.findViewById(R.id.file_source);
			method_file = (TextView) itemView.findViewById(R.id.method_file);
			template_file = (TextView) itemView.findViewById(R.id.template_file);
			local_file = (TextView) itemView.findViewById(R.id.local_file);
			addition_file = (LinearLayout) itemView.findViewById(R.id.addition_file);
			file_theme = (EditText) itemView.findViewById(R.id.file_theme);
			file_remark = (EditText) itemView.findViewById(R.id.file_remark);
			spi_file_source = (EditText) itemView.findViewById(R.id.file_source_edt);
			template_list = (EditText) itemView.findViewById(R.id.template_file_edt);
			spi_method_file = (EditText) itemView.findViewById(R.id.method_file_edt);
		}
	}
}
