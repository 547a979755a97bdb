/*
 * Shows a two-tab screen in which each radio button shows a CezuQiangdanFragmentV4_1 built with an
 * "ordertype" argument of 1 or 2. afterCreate binds the views first and then shows the ordertype 1
 * fragment, so the first tab has content before any click. Every switch creates a new fragment
 * instance and passes it to changeFrament under the same "talkFragment" tag.
 */
package com.mitara.app.struck2.fragmentv4;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mitara.app.struck2.R;

public class CezuQiangdanFragmentV4 extends BaseFragment implements View.OnClickListener {

    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private RadioGroup radioGroup_c;
    private RadioButton radioButton_1;
    private RadioButton radioButton_2;
    private FrameLayout frameLayout_c;

    /**
     * Looks up every view by id from mRootView, so it can only run once the root view has been
     * inflated; afterCreate calls it before anything else for that reason.
     */
    private void bindViews() {

        frameLayout_bar = (FrameLayout) mRootView.findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) mRootView.findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) mRootView.findViewById(R.id.imageview_l);
        textView_title = (TextView) mRootView.findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) mRootView.findViewById(R.id.linearLayout_r);
        radioGroup_c = (RadioGroup) mRootView.findViewById(R.id.radioGroup_c);
        radioButton_1 = (RadioButton) mRootView.findViewById(R.id.radioButton_1);
        radioButton_2 = (RadioButton) mRootView.findViewById(R.id.radioButton_2);
        frameLayout_c = (FrameLayout) mRootView.findViewById(R.id.frameLayout_c);
    }

    @Override
    protected int getLayoutId() {
        // The layout whose ids bindViews looks up; an id missing from it would leave the matching
        // field null.
        return R.layout.fragment_cezu_qiangdan;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        bindViews();
//DEFAULT SHOW FRAGMENT
        CezuQiangdanFragmentV4_1 fg_1 = new CezuQiangdanFragmentV4_1();
        Bundle bd_1 = new Bundle();
        bd_1.putInt("ordertype", 1);
        fg_1.setArguments(bd_1);
        // Both tabs use this same tag, so the tab fragments are told apart only by the ordertype
        // in their arguments.
        changeFrament(fg_1, "talkFragment");

        // Listeners are attached after the default fragment is shown, so the initial display does
        // not depend on a click.
        radioButton_1.setOnClickListener(this);
        radioButton_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab click builds a new fragment rather than reusing one, so clicking the tab
        // already selected still creates and shows a new instance.
        switch (v.getId()) {
            case R.id.radioButton_1:
                CezuQiangdanFragmentV4_1 fg_1 = new CezuQiangdanFragmentV4_1();
                Bundle bd_1 = new Bundle();
                bd_1.putInt("ordertype", 1);
                fg_1.setArguments(bd_1);
                changeFrament(fg_1, "talkFragment");
                break;
            case R.id.radioButton_2:
                CezuQiangdanFragmentV4_1 fg_2 = new CezuQiangdanFragmentV4_1();
                Bundle bd_2 = new Bundle();
                bd_2.putInt("ordertype", 2);
                fg_2.setArguments(bd_2);
                changeFrament(fg_2, "talkFragment");
                break;
            // Closes the host activity rather than changing tabs.
            case R.id.top_left:
                getActivity().finish();
                break;
        }
    }
}
