/*
 * Binds a list of chat messages to rows built from msg_list_item, each row holding a left half and
 * a right half. getView chooses the half by the message type: type 0 fills the left views and type
 * 1 fills the right views, and each branch hides the other half. Each shown half gets optional
 * text, an optional image loaded from the server host plus the message path, a role icon, and a
 * name line with the time of day. Tapping either image opens ShowImageActivity with the message
 * path. Row views are cached in a ViewHolder stored in the row's tag.
 */
package com.mitara.app.struck2.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.bean.MsgInfo;
import com.mitara.app.struck2.ui.ShowImageActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class MsgInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Both the constructor and setList store the caller's list reference. The adapter reads that
     * list directly, so later changes to it show only after notifyDataSetChanged.
     */
    private List<MsgInfo> msglist = new ArrayList<MsgInfo>();

    public MsgInfoAdapter(Context context, List<MsgInfo> msglist) {
        this.context = context;
        this.msglist = msglist;
    }

    /**
     * Swaps in the new list and notifies, so the list view asks again for getCount and getView.
     */
    public void setList(List<MsgInfo> msglist) {
        this.msglist = msglist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msglist.size();
    }

    @Override
    public Object getItem(int position) {
        return msglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewholder = null;
        final MsgInfo msg = msglist.get(position);
        // A recycled convertView already carries its holder in the tag. Only a new row pays for
        // the inflate and the findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.msg_list_item, null);
            viewholder = new ViewHolder();
            viewholder.leftLayout = (LinearLayout) view.findViewById(R.id.left_layout);
            viewholder.rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);
            viewholder.tvLeftMsg = (TextView) view.findViewById(R.id.left_msg);
            viewholder.tvRightMsg = (TextView) view.findViewById(R.id.right_msg);
            viewholder.rolle_image = (ImageView) view.findViewById(R.id.rolle_image);
            viewholder.nick_name = (TextView) view.findViewById(R.id.nick_name);
            viewholder.rolle_image1 = (ImageView) view.findViewById(R.id.rolle_image1);
            viewholder.nick_name1 = (TextView) view.findViewById(R.id.nick_name1);
            viewholder.left_image = (ImageView) view.findViewById(R.id.left_image);
            viewholder.right_image = (ImageView) view.findViewById(R.id.right_image);
            view.setTag(viewholder);
        } else {
            view = convertView;
            viewholder = (ViewHolder) view.getTag();
        }
        // Captured as final for the click listeners. Both listeners are set again on every bind,
        // so a recycled row opens the image of the message it now shows.
        final String paths = msg.getUrl();
        //点击图片查看
        viewholder.left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same test as the display code, empty or the literal text "null", so
                // tapping a row with no image does nothing.
                if (TextUtils.isEmpty(paths) || paths.equals("null")) {
                    return;
                }
                Intent intent = new Intent(context, ShowImageActivity.class);
                // Passes the raw path without the host prefix that the thumbnail uses.
                intent.putExtra("path", msg.getUrl());
                context.startActivity(intent);

            }
        });

        viewholder.right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(paths) || paths.equals("null")) {
                    return;
                }
                Intent intent = new Intent(context, ShowImageActivity.class);
                intent.putExtra("path", msg.getUrl());
                context.startActivity(intent);
            }
        });

        // Both halves have their visibility set explicitly because a recycled row may have shown a
        // message of the other type.
        if (msg.getType() == 0) {
            StringBuilder sb = new StringBuilder();
            viewholder.leftLayout.setVisibility(View.VISIBLE);
            viewholder.rightLayout.setVisibility(View.GONE);
            // Talk time must contain a space. Only the part after the first space is shown, to the
            // second, e.g. "day 12:30:05.643" gives "12:30:05". A value without a space throws
            // ArrayIndexOutOfBoundsException.
            String mytime = msg.getTalkTime().split(" ")[1].split("\\.")[0];
            String chatMsg = msg.getContent();
            // Empty text and the literal string "null" are both treated as no text, and the bubble
            // is hidden.
            if (TextUtils.isEmpty(chatMsg) || chatMsg.equals("null")) {
                viewholder.tvLeftMsg.setVisibility(View.GONE);
            } else {
                viewholder.tvLeftMsg.setVisibility(View.VISIBLE);
                viewholder.tvLeftMsg.setText(chatMsg);
            }
            String path = msg.getUrl();
            if (TextUtils.isEmpty(path) || path.equals("null")) {
                viewholder.left_image.setVisibility(View.GONE);
            } else {
                viewholder.left_image.setVisibility(View.VISIBLE);
                // The full URL is StruckConfig.getUrlHost() followed by the message path, and the
                // image is requested at 200 by 200.
                KJBitmap kjb = new KJBitmap();
                kjb.display(viewholder.left_image, StruckConfig.getUrlHost() + path, 200, 200);
            }
            // The role comes from the id suffix. Each branch sets the role icon and a name line of
            // the form "name&nbsp;&nbsp;time".
            if (msg.getRoleid().endsWith("hz")) {
                viewholder.rolle_image.setBackgroundResource(R.drawable.hz_chat);
                // Worked example: a nickname "A" and the time "12:30:05" build two black font
                // spans joined by two non-breaking spaces. Html.fromHtml renders this as "A
                // 12:30:05".
                sb.append(String.format("<font size=\"4\" color=\"black\">%s</font>&nbsp;&nbsp;", msg.getNickName()));
                sb.append(String.format("<font size=\"4\" color=\"black\">%s</font>", mytime));
                viewholder.nick_name.setText(Html.fromHtml(sb.toString()));
                // The builder is cleared after each use. The three suffixes are distinct
                // two-letter endings, so at most one branch runs. If the id has none of them, the
                // icon and name line are left as they were.
                sb.delete(0, sb.length());
            }
            if (msg.getRoleid().endsWith("cz")) {
                viewholder.rolle_image.setBackgroundResource(R.drawable.cz_chat);
                sb.append(String.format("<font size=\"4\" color=\"black\">%s</font>&nbsp;&nbsp;", msg.getNickName()));
                sb.append(String.format("<font size=\"4\" color=\"black\">%s</font>", mytime));
                viewholder.nick_name.setText(Html.fromHtml(sb.toString()));
                sb.delete(0, sb.length());
            }
            // For this role the name line shows the car brand rather than the nickname.
            if (msg.getRoleid().endsWith("sj")) {
                viewholder.rolle_image.setBackgroundResource(R.drawable.sj_chat);
                sb.append(String.format("<font size=\"4\" color=\"black\">%s</font>&nbsp;&nbsp;", msg.getCarBrand()));
                sb.append(String.format("<font size=\"4\" color=\"black\">%s</font>", mytime));
                viewholder.nick_name.setText(Html.fromHtml(sb.toString()));
                sb.delete(0, sb.length());
            }
        } else if (msg.getType() == 1) {
            StringBuilder sb = new StringBuilder();
            viewholder.rightLayout.setVisibility(View.VISIBLE);
            viewholder.leftLayout.setVisibility(View.GONE);
            // Extracts the time in the same way as the left branch, with the same need for a space
            // in the talk time.
            String mytime = msg.getTalkTime().split(" ")[1].split("\\.")[0];
            String chatMsg = msg.getContent();
            if (TextUtils.isEmpty(chatMsg) || chatMsg.equals("null")) {
                viewholder.tvRightMsg.setVisibility(View.GONE);
            } else {
                viewholder.tvRightMsg.setVisibility(View.VISIBLE);
                viewholder.tvRightMsg.setText(chatMsg);
            }
            String path = msg.getUrl();
            if (TextUtils.isEmpty(path) || path.equals("null")) {
                viewholder.right_image.setVisibility(View.GONE);
            } else {
                viewholder.right_image.setVisibility(View.VISIBLE);
                KJBitmap kjb = new KJBitmap();
                kjb.display(viewholder.right_image, StruckConfig.getUrlHost() + path, 200, 200);
            }
            if (msg.getRoleid().endsWith("hz")) {
                viewholder.rolle_image1.setBackgroundResource(R.drawable.hz_chat);
                sb.append(String.format("<font size=\"4\" color=\"black\">%s</font>&nbsp;&nbsp;", msg.getNickName()));
                sb.append(String.format("<font size=\"4\" color=\"black\">%s</font>", mytime));
                viewholder.nick_name1.setText(Html.fromHtml(sb.toString()));
                sb.delete(0, sb.length());
            }
            if (msg.getRoleid().endsWith("cz")) {
                viewholder.rolle_image1.setBackgroundResource(R.drawable.cz_chat);
                sb.append(String.format("<font size=\"4\" color=\"black\">%s</font>&nbsp;&nbsp;", msg.getNickName()));
                sb.append(String.format("<font size=\"4\" color=\"black\">%s</font>", mytime));
                viewholder.nick_name1.setText(Html.fromHtml(sb.toString()));
                sb.delete(0, sb.length());
            }
            if (msg.getRoleid().endsWith("sj")) {
                viewholder.rolle_image1.setBackgroundResource(R.drawable.sj_chat);
                sb.append(String.format("<font size=\"4\" color=\"black\">%s</font>&nbsp;&nbsp;", msg.getCarBrand()));
                sb.append(String.format("<font size=\"4\" color=\"black\">%s</font>", mytime));
                viewholder.nick_name1.setText(Html.fromHtml(sb.toString()));
                sb.delete(0, sb.length());
            }
        }
        return view;
    }

    /**
     * Fields whose names end in 1, along with the right_ fields, belong to the right half of the
     * row.
     */
    class ViewHolder {
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        TextView tvLeftMsg;
        TextView tvRightMsg;
        TextView nick_name;
        TextView nick_name1;
        ImageView left_image;
        ImageView right_image;
        ImageView rolle_image;
        ImageView rolle_image1;
    }
}
