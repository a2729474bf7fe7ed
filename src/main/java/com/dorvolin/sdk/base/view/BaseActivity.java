/*
 * A FragmentActivity base that makes its window title-less and full screen, stretches the content
 * view to fill its parent and applies DensityAdapter scaling when created. Fragments are shown in
 * android.R.id.content through the replace and add helpers, and every commit allows state loss.
 * Immersive system UI flags are set again whenever the window gains focus and whenever system bar
 * visibility changes. The back key finishes the activity once the fragment back stack holds one
 * entry or none, unless canFinish finds a fragment tagged for quick login or saving a guest
 * account.
 */
package com.dorvolin.sdk.base.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorvolin.sdk.utils.DensityAdapter;
import com.dorvolin.sdk.utils.LogUtils;

public class BaseActivity extends FragmentActivity {

    protected boolean fullScreen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 移除窗口自带背景
        getWindow().setBackgroundDrawable(null);

        // Window features can only be requested before content is added, so this call stays ahead
        // of the content lookup below and ahead of any setContentView a subclass makes after
        // calling super.onCreate.
        setupFullScreen();
        // 按父布局类型为 content View 设置铺满的 LayoutParams
        View contentView = findViewById(android.R.id.content);
        // The params type matches the parent because a ViewGroup lays out children with its own
        // LayoutParams subclass: a FrameLayout parent gets FrameLayout.LayoutParams, a
        // LinearLayout parent gets LinearLayout.LayoutParams, and any other parent gets plain
        // ViewGroup params.
        ViewGroup.LayoutParams lp;
        ViewParent parent = contentView.getParent();
        if (parent instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        } else if (parent instanceof LinearLayout) {
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        } else {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
        contentView.setLayoutParams(lp);
        // A density failure is printed and logged, then ignored, so the activity still starts with
        // the device's default density.
        try {
            DensityAdapter.applyDensity(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("sswl", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On API 19 and up, each regained focus sets the immersive flags again, since they may
        // have been cleared while the window lacked focus; below API 19 only the window
        // FLAG_FULLSCREEN from setupFullScreen applies.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
        }
    }

    /**
     * 全屏并隐藏状态栏和导航栏
     */
    protected void setupFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On any system UI visibility change the same six flags are set again, so bars the
            // user swipes in are hidden again.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // 系统栏可见性变化时重新隐藏
                            getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            );
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This replaces the decor view's visibility flags with only the two layout flags, dropping the
     * immersive ones until the next focus gain or visibility change sets them again. API 19 and 20
     * only get a translucent status bar, and older versions are left unchanged.
     */
    protected void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setStatusBarColor only takes effect while the window draws its own system bar
            // backgrounds, so this flag is added before the colour is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Call only once content has a child: otherwise getChildAt(0) returns null and the
     * setFitsSystemWindows call throws a NullPointerException. The first child found is kept even
     * if content's children change later.
     */
    protected void setContentFitsSystemWindows(boolean fits) {
        // Looked up lazily, and this is the child inside content, unlike the local contentView in
        // onCreate, which is the content view itself.
        if (contentChild == null) {
            contentChild = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        contentChild.setFitsSystemWindows(fits);
    }

    /**
     * Null until the first setContentFitsSystemWindows call.
     */
    private View contentChild;

    /**
     * Records a back stack entry named tag, so popBackStack(tag, 0) can return here.
     * commitAllowingStateLoss lets this run after state is saved, but such a change may be missing
     * when the activity is restored.
     */
    public void replaceFragment(Fragment f, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager
                .beginTransaction();

        transaction.addToBackStack(tag);
        transaction.replace(android.R.id.content, f, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Without a back stack entry the added fragment can't be popped by the back key, and it
     * doesn't raise the count that onBackPressed checks.
     */
    public void addFragment(Fragment f, String tag, boolean isAddBackstack) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager
                .beginTransaction();

        if (isAddBackstack) {
            transaction.addToBackStack(tag);
        }
        transaction.add(android.R.id.content, f, tag);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Existing arguments are kept, and "data" is added only when data is non-empty; null or ""
     * leaves them unchanged.
     */
    public void replaceFragmentWithData(Fragment f, String tag, String data) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            Bundle args = f.getArguments();
            if (args == null) {
                args = new Bundle();
            }

            if (!TextUtils.isEmpty(data)) {
                args.putString("data", data);
            }

            f.setArguments(args);
            FragmentTransaction transaction = manager
                    .beginTransaction();

            transaction.addToBackStack(tag);
            transaction.replace(android.R.id.content, f, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Unlike replaceFragmentWithData, this replaces any arguments f already had with an empty
     * Bundle.
     */
    public void replaceFragmentWithTarget(Fragment f, String tag,
                                          Fragment target, int requestCode) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            Bundle args = new Bundle();
            f.setArguments(args);
            f.setTargetFragment(target, requestCode);

            FragmentTransaction transaction = manager
                    .beginTransaction();

            transaction.addToBackStack(tag);
            transaction.replace(android.R.id.content, f, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        LogUtils.e("getSupportFragmentManager().getBackStackEntryCount() = " +
                getSupportFragmentManager().getBackStackEntryCount());
        // With zero or one entry, for example a single fragment pushed by replaceFragment, the
        // activity finishes instead of popping that last entry. If canFinish returns false, the
        // press does nothing at all; with two or more entries, super pops the top one.
        if (manager.getBackStackEntryCount() <= 1) {
            if (canFinish()) {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 判断当前 Activity 是否可以关闭。
     * 存在快速登录或保存游客账号的 Fragment 时不关闭。
     */
    protected boolean canFinish() {
        // 检查是否有快速登录 Fragment
        if (getSupportFragmentManager()
                .findFragmentByTag("quick_login_tag") != null) {
            return false;
        }

        // 检查是否有保存游客账号 Fragment
        if (getSupportFragmentManager()
                .findFragmentByTag("save_guest_account_tag") != null) {
            return false;
        }

        // Subclasses can override this to block more cases; when it returns false, the back key at
        // the root of the stack is ignored.
        return true;
    }

}
