package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.base.BaseActivity;

/**
 * First-start guide. It goes on to login after a few seconds, or at once on the start button.
 * Leaving it ends the first start, so it is not shown again.
 */
public class GuideActivity extends BaseActivity {
    private final Handler handler = new Handler();
    private final Runnable goOn = new Runnable() {
        @Override
        public void run() {
            StruckConfig.setFristStart(false);
            startActivity(new Intent(GuideActivity.this, LoginActivity.class));
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        findViewById(R.id.button_start).setOnClickListener(this);
    }

    @Override
    public void initData() {
        handler.postDelayed(goOn, 3000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_start) {
            handler.removeCallbacks(goOn);
            goOn.run();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goOn);
        super.onDestroy();
    }
}
