/*
 * Hosts a screen with a row of radio-button tabs that swap pages inside the fragmentRoot container
 * and restyle the tab icons. onCreate gets the fragment manager, then init looks up the views,
 * shows the basic page and sets the starting icons. After that the tab listeners are wired, and
 * the intent's rolid extra decides which tab rows are visible. Each tab tap builds a fresh
 * fragment, passes it to changeFrament to clear the back stack and add the page, then calls
 * changeRadioButtonImage so only the tapped tab shows its highlighted icon.
 */
package com.mitara.app.struck2.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.fragment.BasicFragment;
import com.mitara.app.struck2.fragment.CheFragment;
import com.mitara.app.struck2.fragment.CheLiangFragment;
import com.mitara.app.struck2.fragment.HuoFragment;
import com.mitara.app.struck2.fragment.SiJiFragment;

public class BasicActivity extends BaseActivity {

    private RadioButton basic;
    private RadioButton huozhu;
    private RadioButton chezhu;
    private RadioButton siji;
    private RadioButton cheliang;
    private Fragment basicFragment, cheliangFragment, huozhuFragment, chezhuFragment, sijiFragment;
    private int i = 0;
    private String rolid;
    private LinearLayout LinearLayout_basic, LinearLayout_huozhu, LinearLayout_chezhu, LinearLayout_siji;

    FragmentManager fgManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);
        // fgManager must be set before init runs, because init calls changeFrament, which reads
        // it.
        fgManager = getSupportFragmentManager();
        // init fills the RadioButton fields, so the listener setup below needs it to run first or
        // those fields would still be null.
        init();
        basic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment is built on every tap, so a page never keeps state from an
                // earlier visit; the previous instance leaves the container when changeFrament
                // pops its entry.
                basicFragment = new BasicFragment();
                changeFrament(basicFragment, null, "basicFragment");
                changeRadioButtonImage(v.getId());
            }
        });
        //货主
        huozhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huozhuFragment = new HuoFragment();
                changeFrament(huozhuFragment, null, "huozhuFragment");
                changeRadioButtonImage(v.getId());
            }
        });

        //车主
        chezhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chezhuFragment = new CheFragment();
                changeFrament(chezhuFragment, null, "chezhuFragment");
                changeRadioButtonImage(v.getId());
            }
        });
        siji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sijiFragment = new SiJiFragment();
                changeFrament(sijiFragment, null, "sijiFragment");
                changeRadioButtonImage(v.getId());
            }
        });


        // For each of the three matched values, the basic row and exactly one role row are shown
        // and the other two role rows are hidden. Any other value leaves all four rows as the
        // layout inflated them.
        rolid = getIntent().getStringExtra("rolid");
        if (rolid.equals("hz")){
            LinearLayout_huozhu.setVisibility(View.VISIBLE);
            LinearLayout_basic.setVisibility(View.VISIBLE);
            LinearLayout_siji.setVisibility(View.GONE);
            LinearLayout_chezhu.setVisibility(View.GONE);
        }else if (rolid.equals("cz")){
            LinearLayout_chezhu.setVisibility(View.VISIBLE);
            LinearLayout_basic.setVisibility(View.VISIBLE);
            LinearLayout_siji.setVisibility(View.GONE);
            LinearLayout_huozhu.setVisibility(View.GONE);
        }else if (rolid.equals("sj")){
            LinearLayout_siji.setVisibility(View.VISIBLE);
            LinearLayout_basic.setVisibility(View.VISIBLE);
            LinearLayout_chezhu.setVisibility(View.GONE);
            LinearLayout_huozhu.setVisibility(View.GONE);
        }

    }



    @Override
    public void onClick(View v) {

    }

    /**
     * Each tab's page is the only entry on the back stack, so back closes the screen instead of
     * popping it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Looks up each view once and routes clicks on the four rows to this activity's onClick. The
     * starting state matches what changeRadioButtonImage(R.id.basic) would set: the basic page is
     * shown, basic uses its basic2 icon (the variant changeImage gives the selected tab), and the
     * others use their plain icons.
     */
    public void init() {
        basic = (RadioButton) findViewById(R.id.basic);
        huozhu = (RadioButton) findViewById(R.id.huozhu);
        chezhu = (RadioButton) findViewById(R.id.chezhu);
        siji = (RadioButton) findViewById(R.id.siji);
         LinearLayout_basic =  (LinearLayout) findViewById(R.id.LinearLayout_basic);
        LinearLayout_huozhu =  (LinearLayout) findViewById(R.id.LinearLayout_huozhu);
        LinearLayout_chezhu =  (LinearLayout) findViewById(R.id.LinearLayout_chezhu);
        LinearLayout_siji =  (LinearLayout) findViewById(R.id.LinearLayout_siji);

        LinearLayout_basic.setOnClickListener(this);
        LinearLayout_huozhu.setOnClickListener(this);
        LinearLayout_chezhu.setOnClickListener(this);
        LinearLayout_siji.setOnClickListener(this);

        //设置为默认fragment
        basicFragment = new BasicFragment();
        huozhuFragment = new HuoFragment();
        chezhuFragment = new CheFragment();
        cheliangFragment = new CheLiangFragment();
        sijiFragment = new SiJiFragment();
        changeFrament(basicFragment, null, "talkFragment");
        basic.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.basic2, 0, 0);
        huozhu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.huozhu, 0, 0);
        chezhu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.chezhu, 0, 0);
        siji.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.siji, 0, 0);

    }

    /**
     * 切换fragment
     *
     * @param ragment
     * @param bundle
     * @param screntName
     */
    public void changeFrament(Fragment ragment, Bundle bundle, String screntName) {
        // popBackStack only queues a pop, so the count is read first and one pop is queued per
        // existing entry. The commit below is queued after those pops, so every earlier add is
        // reversed before the new page goes in. Example: with one entry (the basic page), one pop
        // removes it, then the new page is added and pushed, leaving the count at 1 again.
        int count = fgManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            fgManager.popBackStack();
        }
        FragmentTransaction fg = fgManager.beginTransaction();
        // The bundle may be null; every caller in this class passes null.
        ragment.setArguments(bundle);
        fg.add(R.id.fragmentRoot, ragment, screntName);
        // The add is recorded on the back stack so the next changeFrament call can pop it and
        // remove this page.
        fg.addToBackStack(screntName);
        fg.commit();
    }

    /**
     * Maps a tab id to its position in three parallel arrays whose orders must match: 0 basic, 1
     * huozhu, 2 chezhu, 3 siji. An id that is not one of the four matches no case and changes
     * nothing.
     */
    public void changeRadioButtonImage(int btids) {
        int[] imageh = {R.drawable.basic, R.drawable.huozhu, R.drawable.chezhu,  R.drawable.siji};
        int[] imagel = {R.drawable.basic2, R.drawable.huozhu2, R.drawable.chezhu2,  R.drawable.siji2};
        int[] rabt = {R.id.basic, R.id.huozhu, R.id.chezhu,  R.id.siji};
        switch (btids) {
            case R.id.basic:
                changeImage(imageh, imagel, rabt, 0);
                break;
            case R.id.huozhu:
                changeImage(imageh, imagel, rabt, 1);
                break;
            case R.id.chezhu:
                changeImage(imageh, imagel, rabt, 2);
                break;
            case R.id.siji:
                changeImage(imageh, imagel, rabt, 3);
                break;
        }
    }

    /**
     * All three arrays are read with the same i up to image1.length, so the other two must be at
     * least that long. Example: with index 2, chezhu gets image2[2] (chezhu2), while basic, huozhu
     * and siji get image1[0], image1[1] and image1[3].
     */
    public void changeImage(int[] image1, int[] image2, int[] rabtid, int index) {
        for (int i = 0; i < image1.length; i++) {
            if (i != index) {
                RadioButton rbt = (RadioButton) findViewById(rabtid[i]);
                rbt.setCompoundDrawablesWithIntrinsicBounds(0, image1[i], 0, 0);
            } else {
                RadioButton rbt = (RadioButton) findViewById(rabtid[i]);
                rbt.setCompoundDrawablesWithIntrinsicBounds(0, image2[i], 0, 0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }


}
