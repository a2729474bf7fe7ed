/*
 * An abstract fragment base that inflates the subclass layout, finds an optional back button and
 * logo by resource name, and then calls initData, initViews and initListeners in that order.
 * Navigation helpers delegate to the host activity, and the push helpers cast it to BaseActivity,
 * so they need a BaseActivity host. getContext is overridden to return mContext, which is only set
 * in onCreateView. onResume and onPause report page start and end to TalkingDataAnalytics under
 * getPageName.
 */
package com.dorvolin.sdk.base.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvolin.sdk.thirdparty.TalkingDataAnalytics;
import com.dorvolin.sdk.utils.DensityAdapter;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;
import com.dorvolin.sdk.widget.dialog.ParamDialog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and returned by getContext, so it is null before the first view is
     * created.
     */
    public Context mContext;
    protected View mView;
    private ImageView backButton;

    private boolean backVisible = true;
    /**
     * The logo click state lives on the fragment, so it survives view recreation.
     */
    private int logoClickCount = 0;
    private long lastLogoClickTime = 0L;

    /**
     * 获取布局ID
     *
     */
    protected abstract int getLayoutId();

    /**
     * 初始化所有控件
     *
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     *
     */
    protected abstract void initData();

    /**
     * 初始化所有控件监听器
     *
     */
    protected abstract void initListeners();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Density is applied before inflating, so the layout's dimensions are measured with
            // it; failures are only printed.
            DensityAdapter.applyDensity(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext = getActivity();
        mView = inflater.inflate(getLayoutId(), container, false);
        // Both views are looked up by name, and layouts that lack iv_back or iv_logo simply skip
        // their setup.
        backButton = (ImageView) mView.findViewById(
                ResourceUtils.getViewId(getContext(), "iv_back"));
        View logoView = mView.findViewById(
                ResourceUtils.getViewId(getContext(), "iv_logo"));
        // 2 秒内连续点击 logo 8 次弹出参数对话框
        if (logoView != null) {
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because lastLogoClickTime starts at 0, the first click's interval is the
                    // whole clock value, so it always starts a count of 1. The count returns to 0
                    // after the dialog opens, so another eight quick clicks are needed.
                    long currentTime = System.currentTimeMillis();
                    long interval = currentTime - lastLogoClickTime;
                    // A gap of more than 2000 ms starts a new count with this click, so eight
                    // clicks, each within 2 s of the last, open the dialog.
                    if (interval > 2000) {
                        logoClickCount = 1;
                    } else {
                        logoClickCount++;
                        if (logoClickCount >= 8) {
                            logoClickCount = 0;
                            new ParamDialog(getActivity()).show();
                        }
                    }
                    lastLogoClickTime = currentTime;
                }
            });
        }
        if (backButton != null) {
            // The flag is read only here, so setBackVisible has an effect only if called before
            // onCreateView.
            if (isBackVisible()) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        // initData runs before initViews, so data setup can't use views that initViews assigns.
        initData();
        initViews();
        initListeners();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The cast to T is unchecked: a wrong type fails with ClassCastException where the caller
     * stores the result, and calling this before onCreateView throws because mView is null.
     */
    public <T extends View> T findView(String name) {
        int id = ResourceUtils.getViewId(mContext, name);
        return mView.findViewById(id);
    }

    public View findViewByName(String name, View view) {
        int id = ResourceUtils.getViewId(mContext, name);
        return view.findViewById(id);
    }

    public void finishHost() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public void showPage(String name) {
        int id = ResourceUtils.getViewId(mContext, name);
        ToastUtils.showToastById(getActivity(), id);
    }

    /**
     * Going through the host's onBackPressed applies BaseActivity's rules for finishing and
     * canFinish.
     */
    public void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Flag 0 pops the entries above the one named tag and keeps that one; the pop is queued, not
     * immediate.
     */
    public void popBackStackTo(String tag) {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack(tag, 0);
        }
    }

    /**
     * Replaces the content fragment and records a back stack entry; the overload below adds on top
     * instead.
     */
    public void pushFragment(Fragment fragment, String tag) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).replaceFragment(fragment, tag);
        }
    }

    public void pushFragment(Fragment fragment, String tag, boolean isAddBackStack) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).addFragment(fragment, tag, isAddBackStack);
        }
    }

    public boolean isBackVisible() {
        return backVisible;
    }

    public void setBackVisible(boolean backVisible) {
        this.backVisible = backVisible;
    }

    /**
     * getPageName should return the same value here and in onPause so that the start and end calls
     * pair up.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 页面统计开始
        TalkingDataAnalytics.onPageStart(getContext(), getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面统计结束
        TalkingDataAnalytics.onPageEnd(getContext(), getPageName());
    }

    /**
     * Used as the page key for TalkingDataAnalytics start and end, so it should be the same for both
     * calls.
     */
    public abstract String getPageName();
}
