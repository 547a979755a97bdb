/*
 * Shows a fixed two-row menu for one sub-account and opens the screen that matches the tapped row.
 * The sub-account data arrives as the "dataStr" extra and is kept in edit_dataStr. It is then
 * passed on unchanged, with action=1, to whichever screen the row selects. Rows are RecycleItem
 * objects built once in initView and drawn by the inner StRecycleAdapter, which reports taps back
 * through recyleItemListener. The header's linearLayout_l closes the page.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 子帐号编辑页面
 */
public class SubAccountEditOptionActivity extends BaseActivity {
    /**
     * Menu rows in display order. The adapter keeps this same list object rather than a copy, so
     * any change here must be followed by a notify call before it shows.
     */
    List<RecycleItem> datas;
    RecViewLinearLayoutManager layoutManager;

    StRecycleAdapter mAdapter;
    private LinearLayout linearLayout_l;
    private TextView textView_title;
    private RecyclerView recyclerview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_drawer_menu;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        textView_title.setText("修改子帐号");

        // Each row's type (1 or 2) is what recyleItemListener branches on, so a new row needs a
        // new type value and a matching branch there. The icon id is stored, but onBindViewHolder
        // hides the icon.
        datas = new ArrayList<>();
        datas.add(new RecycleItem(1, R.drawable.dr_wallet, "修改基本资料"));
        datas.add(new RecycleItem(2, R.drawable.dr_share, "重设子帐号密码"));

        layoutManager = new RecViewLinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);

        mAdapter = new StRecycleAdapter(datas);
        // Row taps do nothing until this is set, because onBindViewHolder forwards a tap only when
        // the adapter's listener is non-null.
        mAdapter.setOnItemClickListener(recyleItemListener);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, null));
        recyclerview.setAdapter(mAdapter);

        linearLayout_l.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        // Read here and sent on to the next screen as is. If the extra is absent, getStringExtra
        // returns null, which replaces the "" default.
        edit_dataStr= getIntent().getStringExtra("dataStr");
        // Falls back to 0 when the intent has no "action" extra.
        action =getIntent().getIntExtra("action",0);
    }

    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private int action=0;
    private String edit_dataStr="";

    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            RecycleItem bean = (RecycleItem) object;
            Logger.d(bean.type + bean.title);

            // Type 1 opens SubAccountActivity with request code 200, and type 2 opens
            // SubAccountResetPasswordActivity with 300. Any other type does nothing. Both branches
            // pass action=1 and the same dataStr, so each target screen receives the sub-account
            // it acts on.
            if (bean.type == 1) {
                Intent intent = new Intent(SubAccountEditOptionActivity.this, SubAccountActivity.class);
                intent.putExtra("action",1);
                intent.putExtra("dataStr",edit_dataStr);
                startActivityForResult(intent, 200);
            }else if (bean.type == 2) {
                Intent intent = new Intent(SubAccountEditOptionActivity.this, SubAccountResetPasswordActivity.class);
                intent.putExtra("action",1);
                intent.putExtra("dataStr",edit_dataStr);
                startActivityForResult(intent,300);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds RecycleItem rows into view_drawer_menu_item views and forwards each row tap, with its
     * position and item, to the listener set by setOnItemClickListener.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

        private OnRecycleViewItemClickListener listener;
        private List<RecycleItem> list;

        private int selectedIndex = 0;

        public StRecycleAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        public void setList(List<RecycleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * 设置被选中的项索引
         *
         * @param index
         */
        public void setSelectedIndex(int index) {
            // The accepted range is 0 through getItemCount()-1, for example 0 or 1 for the two
            // menu rows here.
            if (index > getItemCount() - 1 || index < 0) {
                String msg = String.format("index value error, only in(0-%s)", getItemCount() - 1);
                new IndexOutOfBoundsException(msg);
            }

            // Storing the index redraws every row through notifyDataSetChanged.
            selectedIndex = index;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final RecycleItem bean = this.list.get(position);

            holder.imageView_icon.setImageResource(bean.drawableId);
            holder.textView_title.setText(bean.title);
            // INVISIBLE hides the icon but keeps its space in the layout, so titles stay aligned
            // as if an icon were there.
            holder.imageView_icon.setVisibility(View.INVISIBLE);

            // A new listener is made on each bind, so the captured position and bean match the row
            // this holder now shows.
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onItemClick(v, position, bean);
                    }
                }
            };
            holder.itemView.setOnClickListener(view_listener);

        }

        /**
         * 设置item子项的单击事件
         *
         * @param listener
         */
        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            //这个方法用来把布局转成View对象
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_drawer_menu_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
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
    }

    /**
     * One menu row. Its type selects the action, drawableId the icon and title the text. The
     * public constructor sets bg_drawableid to 0.
     */
    public class RecycleItem {
        public int type;
        public int drawableId;
        public int bg_drawableid;
        public String title;

        private RecycleItem(int _type, int _drawableId, int _bg_drawableid, String _title) {
            this.type = _type;
            this.drawableId = _drawableId;
            this.bg_drawableid = _bg_drawableid;
            this.title = _title;
        }

        /**
         * Delegates to the private constructor with bg_drawableid set to 0.
         */
        public RecycleItem(int _type, int _drawableId, String _text) {
            this(_type, _drawableId, 0, _text);
        }

    }
}
