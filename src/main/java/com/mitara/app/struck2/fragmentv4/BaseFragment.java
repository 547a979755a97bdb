package com.mitara.app.struck2.fragmentv4;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the v4 pages: inflates getLayoutId() into mRootView and then calls afterCreate, where
 * the page binds its views. The page is on the EventBus from onCreate to onDestroy, so a page
 * only has to declare its own onEventMainThread(BaseEvent) to receive events.
 * changeFrament shows a child page in the page's R.id.frameLayout_c.
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    protected ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        afterCreate(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        hideWaitDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Pages that handle events override this with their own handling. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
    }

    /**
     * Replaces the child page shown in R.id.frameLayout_c.
     */
    protected void changeFrament(Fragment fragment, String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout_c, fragment, tag);
        transaction.commit();
    }

    public void showWaitDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(getActivity(), null, message);
        }
    }

    public void hideWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
