/*
 * Shows the signed-in vehicle owner's profile header (name, role label, photo) above a menu of
 * rows, several of which are gated on two integers read from StruckConfig. onCreateView registers
 * the fragment with EventBus and binds the views. onActivityCreated then calls initView, which
 * fills the header and makes this fragment the click listener for all twelve rows. A BaseEvent of
 * type 131 refreshes the header. onClick re-reads getChezhuFlag and getFlag on every tap: it opens
 * the target screen, shows a completion dialog, or shows a pending toast, and rows with no case in
 * the switch do nothing.
 */
package com.mitara.app.struck2.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.ui.AboutActivity;
import com.mitara.app.struck2.ui.AllEvaluateActivity;
import com.mitara.app.struck2.ui.BoundAccountActivity;
import com.mitara.app.struck2.ui.ClauseActivity;
import com.mitara.app.struck2.ui.GoodActivity;
import com.mitara.app.struck2.ui.HelpFeedbackActivity;
import com.mitara.app.struck2.ui.IdCardActivity;
import com.mitara.app.struck2.ui.MyWalletActivity;
import com.mitara.app.struck2.ui.OwnerMessageActivity;
import com.mitara.app.struck2.ui.OwnerMessageActivity2;
import com.mitara.app.struck2.ui.SettingActivity;
import com.mitara.app.struck2.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.KJBitmap;

public class OwnersInfoFragment extends Fragment implements
        View.OnClickListener {
    /**
     * Menu rows, each found in onCreateView and given this fragment as listener in initView, so
     * both methods must be updated when a row is added.
     */
    private LinearLayout mMy_evaluate, linear_basic, mMy_wallet, mMy_option,
            mMy_history, mMy_account, mMy_politeness, mMy_praise, mMy_help,
            mMy_clause, mMy_about, mMy_setting;
    /**
     * mTextView_name shows StruckConfig.getUserName(); textView_role shows the role label,
     * optionally followed by the nickname.
     */
    private TextView textView_role, mTextView_name;
    private CircleImageView mImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // EventBus rejects registering the same subscriber twice, and unregistering only happens
        // in onDestroy, so a recreated view on the same fragment instance would otherwise fail
        // here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // All findViewById calls below depend on these ids existing in fragment_ownersinfo; a
        // missing id leaves the field null and initView would then throw.
        View view = inflater.inflate(R.layout.fragment_ownersinfo, null);
        mImage = (CircleImageView) view.findViewById(R.id.userPhoto);
        mMy_evaluate = (LinearLayout) view.findViewById(R.id.my_evaluate);
        mMy_wallet = (LinearLayout) view.findViewById(R.id.my_wallet);
        mMy_option = (LinearLayout) view.findViewById(R.id.my_option);
        mMy_history = (LinearLayout) view.findViewById(R.id.my_history);
        mMy_account = (LinearLayout) view.findViewById(R.id.my_account);
        linear_basic = (LinearLayout) view.findViewById(R.id.linear_basic);
        mMy_politeness = (LinearLayout) view.findViewById(R.id.my_politeness);
        mMy_praise = (LinearLayout) view.findViewById(R.id.my_praise);
        mMy_help = (LinearLayout) view.findViewById(R.id.my_help);
        mMy_clause = (LinearLayout) view.findViewById(R.id.my_clause);
        mMy_about = (LinearLayout) view.findViewById(R.id.my_about);
        mMy_setting = (LinearLayout) view.findViewById(R.id.my_setting);
        textView_role = (TextView) view.findViewById(R.id.textView_role);
        mTextView_name = (TextView) view.findViewById(R.id.textView_name);
        // 名字
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here rather than in onCreate because it dereferences the view fields
        // assigned in onCreateView.
        initView();
    }

    /**
     * MAIN thread mode is required because the handler sets text and images on views; events of
     * any type other than 131 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event.getType() == 131) {

            String userPhoto = StruckConfig.getPhotoName();
            // Skips loading when the stored photo name is empty or the literal string "null", so
            // no request is made for host + "null".
            if (!TextUtils.isEmpty(userPhoto) && !userPhoto.equals("null")) {
                KJBitmap kjb = new KJBitmap();
                // The image URL is StruckConfig.getUrlHost() concatenated with the photo name,
                // displayed at 70 by 70.
                kjb.display(mImage, StruckConfig.getUrlHost() + userPhoto, 70,
                        70);
            }
            int chezhu = StruckConfig.getFlag();
            int chuzhuflag = StruckConfig.getChezhuFlag();
            // With getChezhuFlag at least 1, getFlag chooses the label: 1 gives the plain role or
            // role plus nickname, 0 gives the pending label. Any other value, for example 2,
            // leaves both text views unchanged.
            if (chuzhuflag >= 1) {
                if (chezhu == 1) {// 通过
                    mTextView_name.setText(StruckConfig.getUserName());
                    if (!TextUtils.isEmpty(StruckConfig.getNickName())
                            && !StruckConfig.getNickName().equals("null")) {
                        textView_role.setText("车主:" + StruckConfig.getNickName());
                    } else {
                        textView_role.setText("车主");
                    }
                } else if (chezhu == 0) {// 待审核
                    mTextView_name.setText(StruckConfig.getUserName());
                    if (!TextUtils.isEmpty(StruckConfig.getNickName())
                            && !StruckConfig.getNickName().equals("null")) {
                        textView_role.setText("车主(待审核):" + StruckConfig.getNickName());
                    } else {
                        textView_role.setText("车主(待审核)");
                    }
                }
            } else {
                // Below 1, the same unregistered label is set whether or not a nickname exists.
                mTextView_name.setText(StruckConfig.getUserName());
                if (!TextUtils.isEmpty(StruckConfig.getNickName())
                        && !StruckConfig.getNickName().equals("null")) {
                    textView_role.setText("车主(未注册)");
                } else {
                    textView_role.setText("车主(未注册)");
                }
            }
        }
    }

    private void initView() {
        // Same header text logic as onEventMainThread. The difference is that the photo here is
        // loaded only when getChezhuFlag is at least 1, whereas the event handler loads it
        // regardless of that value.
        int chuzhuflag = StruckConfig.getChezhuFlag();
        int chezhu = StruckConfig.getFlag();
        if (chuzhuflag >= 1) {
            if (chezhu == 1) {// 通过
                mTextView_name.setText(StruckConfig.getUserName());
                if (!TextUtils.isEmpty(StruckConfig.getNickName())
                        && !StruckConfig.getNickName().equals("null")) {
                    textView_role.setText("车主:" + StruckConfig.getNickName());
                } else {
                    textView_role.setText("车主");
                }
            } else if (chezhu == 0) {// 待审核
                mTextView_name.setText(StruckConfig.getUserName());
                if (!TextUtils.isEmpty(StruckConfig.getNickName())
                        && !StruckConfig.getNickName().equals("null")) {
                    textView_role.setText("车主(待审核):" + StruckConfig.getNickName());
                } else {
                    textView_role.setText("车主(待审核)");
                }
            }
        } else {
            mTextView_name.setText(StruckConfig.getUserName());
            if (!TextUtils.isEmpty(StruckConfig.getNickName())
                    && !StruckConfig.getNickName().equals("null")) {
                textView_role.setText("车主(未注册)");
            } else {
                textView_role.setText("车主(未注册)");
            }
        }
        if (chuzhuflag >= 1) {
            String userPhoto = StruckConfig.getPhotoName();
            if (!TextUtils.isEmpty(userPhoto) && !userPhoto.equals("null")) {
                KJBitmap kjb = new KJBitmap();
                kjb.display(mImage, StruckConfig.getUrlHost() + userPhoto, 70,
                        70);
            }

        }

        // Listeners are attached here, after onCreateView, because the fields must already hold
        // the bound views.
        mMy_evaluate.setOnClickListener(this);
        mMy_wallet.setOnClickListener(this);
        mMy_option.setOnClickListener(this);
        mMy_history.setOnClickListener(this);
        mMy_politeness.setOnClickListener(this);
        mMy_account.setOnClickListener(this);
        mMy_praise.setOnClickListener(this);
        mMy_help.setOnClickListener(this);
        mMy_clause.setOnClickListener(this);
        mMy_about.setOnClickListener(this);
        mMy_setting.setOnClickListener(this);
        linear_basic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both values are read on each click, so changes stored in StruckConfig elsewhere take
        // effect without refreshing the header.
        int chezhu = StruckConfig.getFlag();
        int chuzhuflag = StruckConfig.getChezhuFlag();
        Intent intent;
        switch (v.getId()) {
            // Trace: getChezhuFlag 1 and getFlag 2 show multiListAlertDialog1, which leads to
            // OwnerMessageActivity2. getChezhuFlag 0 shows multiListAlertDialog, which leads to
            // IdCardActivity.
            case R.id.linear_basic:// 车主信息
                if (chuzhuflag >= 1) {
                    if (chezhu == 1) {// 通过
                        intent = new Intent(getActivity(),
                                OwnerMessageActivity.class);
                        // This case uses the extra key "rolid" while the other cases use "roleId";
                        // each key must match what its target activity reads.
                        intent.putExtra("rolid", "cz");// 货主传hz 车主传cz
                        startActivity(intent);
                    } else if (chezhu == 2) {// 不通过
                        multiListAlertDialog1("信息审核未通过,请完善资料");
                    } else if (chezhu == 0) {// 待审核
                        Toast.makeText(getActivity(), "信息正在审核中,审核通过会成为平台车主,请耐心等待", 0)
                                .show();
                    } else {
                        // Only this row reports other getFlag values; for example, getFlag 3 shows
                        // a toast ending in "chezhu=3".
                        Toast.makeText(getActivity(), "未知错误,chezhu=" + chezhu, 0)
                                .show();
                    }
                } else {
                    multiListAlertDialog("您还不是平台车主,请完善车主信息");
                }

                break;
            // Here, and for the wallet and account rows, a getFlag outside 0 to 2 produces no
            // response at all.
            case R.id.my_evaluate:// 我的评价
                if (chuzhuflag >= 1) {
                    if (chezhu == 1) {// 通过
                        intent = new Intent(getActivity(),
                                AllEvaluateActivity.class);
                        intent.putExtra("roleId", "cz");// 车主传cz 货主hz
                        // The user's own uid is passed as the evaluated party, with location 0.
                        intent.putExtra("byEvaluationId", StruckConfig.getUserUid());
                        intent.putExtra("location", 0);
                        startActivity(intent);
                    } else if (chezhu == 2) {// 不通过
                        multiListAlertDialog1("信息审核未通过,请完善资料");
                    } else if (chezhu == 0) {// 待审核
                        Toast.makeText(getActivity(), "信息正在审核中,审核通过会成为平台车主,请耐心等待", 0)
                                .show();
                    }
                } else {
                    multiListAlertDialog("您还不是平台车主,请完善车主信息");
                }
                break;
            case R.id.my_wallet:// 我的钱包
                if (chuzhuflag >= 1) {
                    if (chezhu == 1) {// 通过
                        intent = new Intent(getActivity(),
                                MyWalletActivity.class);
                        intent.putExtra("roleId", "cz");// 车主传cz 货主hz
                        startActivity(intent);
                    } else if (chezhu == 2) {// 不通过
                        multiListAlertDialog1("信息审核未通过,请完善资料");
                    } else if (chezhu == 0) {// 待审核
                        Toast.makeText(getActivity(), "信息正在审核中,审核通过会成为平台车主,请耐心等待", 0)
                                .show();
                    }
                } else {
                    multiListAlertDialog("您还不是平台车主,请完善车主信息");
                }
                break;
            case R.id.my_account:// 绑定账户
                if (chuzhuflag >= 1) {
                    if (chezhu == 1) {// 通过
                        intent = new Intent(getActivity(),
                                BoundAccountActivity.class);
                        startActivity(intent);
                    } else if (chezhu == 2) {// 不通过
                        multiListAlertDialog1("信息审核未通过,请完善资料");
                    } else if (chezhu == 0) {// 待审核
                        Toast.makeText(getActivity(), "信息正在审核中,审核通过会成为平台车主,请耐心等待", 0)
                                .show();
                    }
                } else {
                    multiListAlertDialog("您还不是平台车主,请完善车主信息");
                }
                break;
            case R.id.my_praise:// 评分规则
                // The remaining cases open their screens with no status check.
                intent = new Intent(getActivity(), GoodActivity.class);
                startActivity(intent);
                break;
            case R.id.my_help:// 帮助反馈
                intent = new Intent(getActivity(), HelpFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.my_clause:// 条款说明
                intent = new Intent(getActivity(), ClauseActivity.class);
                startActivity(intent);
                break;
            case R.id.my_about:// 关于我们
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.my_setting:// 系统设置
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView; the check avoids unregistering a
        // subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Non-cancelable dialog, so back or an outside tap cannot close it; the user must pick a
     * button. Confirm opens IdCardActivity with int extra "a" set to 4, and cancel only dismisses.
     */
    private void multiListAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton("立即去完善", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent it_r = new Intent(getActivity(),
                        IdCardActivity.class);
                it_r.putExtra("a", 4);
                startActivity(it_r);
                dialog.dismiss();
            }
        });
        // 添加取消按钮,此处用了一个匿名内部类
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 创建AlertDialog对象
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * Same dialog shape as multiListAlertDialog, but confirm opens OwnerMessageActivity2 with no
     * extras.
     */
    private void multiListAlertDialog1(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton("立即去完善", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(),
                        OwnerMessageActivity2.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // 添加取消按钮,此处用了一个匿名内部类
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 创建AlertDialog对象
        AlertDialog ad = builder.create();
        ad.show();
    }
}
