/*
 * Draws a draggable logo in its own window over the game activity, and the logo opens a menu of
 * web pages: account, service, gifts, notices and a safety app. show removes any earlier window,
 * inflates the layout in initLayoutParams, binds its views, attaches it through the activity's
 * WindowManager and wires the listeners; dismiss removes it and drops the shared instance. The
 * touch handler moves the window by editing its layout params, snaps it to the nearer side on
 * release and toggles the menu on a tap. A Handler runnable tucks the logo half off the edge after
 * three seconds untouched while collapsed, and any press cancels that and brings the logo back.
 */
package com.dorvolin.sdk.module.usercenter.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.usercenter.UserCenterActivity;
import com.dorvolin.sdk.module.usercenter.UserCenterManager;
import com.dorvolin.sdk.net.request.H5IndexRequest;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.net.response.TypeResponse;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.ScreenUtils;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 *
 * @Description:悬浮窗管理类
 */
public class FloatWindowManager {

    private volatile static FloatWindowManager instance;
    /**
     * Root of the inflated overlay; it is replaced on each show and is the view added to and
     * removed from the window manager.
     */
    private FrameLayout floatView;
    private ImageView logoView;
    private TextView csView;
    private LinearLayout noticeContainer;
    private TextView giftView;
    private TextView accountView;
    private TextView safeAppView;
    private ImageView dismissView;
    private int screenWidth;
    private int screenHeight;
    /**
     * Shared by all window updates; because of the LEFT|TOP gravity, x and y are pixel offsets
     * from the top-left corner, and the touch handler edits them in place.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * While true, no hide timer is posted.
     */
    private boolean isExpanded; // logo是否展开
    private int statusBarHeight;
    /**
     * Set on drag release by which half of the screen the finger was in; it decides the snap x and
     * the direction of the hide and show animations.
     */
    private boolean isOnLeft; // logo是否在左边
    /**
     * Weak, so the shared instance does not keep a finished activity alive; click handlers do
     * nothing once it has been cleared.
     */
    private WeakReference<Activity> activityRef;
    private LinearLayout itemContainer;
    /**
     * mHandler and mRunnable form the three-second hide timer; show and dismiss both null them,
     * and setupListeners creates new ones.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private WindowManager mWindowManager;
    private ImageView noticeIcon;
    /**
     * False once the hide animation has run, so the next press knows to play the show animation.
     */
    private boolean isLogoShown;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public void show(Activity activity) {
        LogUtils.i("显示悬浮窗");
        // A missing or finishing activity cannot host the window, so nothing is changed.
        if (activity == null || activity.isFinishing()) {
            LogUtils.e("showUserCenter error : act == null || act.isFinishing()");
            return;
        }

        // Each show starts collapsed on the left with the logo visible, whatever state the
        // previous window was in.
        activityRef = new WeakReference<>(activity);
        isOnLeft = true;
        isExpanded = false;
        isLogoShown = true; // 新显示的logo未隐藏

        try {
            // Cancels the previous window's pending hide so that an old timer cannot hide the new
            // logo early.
            if (mHandler != null && mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler = null;
                mRunnable = null;
            }

            // Removes the earlier overlay only if it is still attached; errors here are printed
            // and ignored, so a new window is still shown.
            if (mWindowManager != null && floatView != null) {
                if (floatView.getParent() != null) {
                    mWindowManager.removeView(floatView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initLayoutParams inflates floatView, so it must run before initViews looks up children;
        // setupListeners comes after mWindowManager is set because its handlers call it.
        initLayoutParams(activity);
        initViews(activity);
        mWindowManager = activity.getWindowManager();
        mWindowManager.addView(floatView, layoutParams);
        setupListeners();
    }

    private void initViews(Activity activity) {
        logoView = (ImageView) floatView.findViewById(ResourceUtils.getViewId(activity, "iv_logo"));
        // Measured with unspecified specs so its size is known before the first layout pass; the
        // touch handler and the animations read the measured width and height.
        logoView.measure(0, 0);
        itemContainer = (LinearLayout) floatView.findViewById(ResourceUtils.getViewId(activity, "ll_item_container"));
        // Ids are looked up by name, so the layout must define each of these, and each cast needs
        // a view of the matching type.
        csView = (TextView) floatView.findViewById(ResourceUtils.getViewId(activity, "ll_cs"));
        noticeContainer = (LinearLayout) floatView.findViewById(ResourceUtils.getViewId(activity, "ll_notice"));
        giftView = (TextView) floatView.findViewById(ResourceUtils.getViewId(activity, "ll_gift"));
        safeAppView = (TextView) floatView.findViewById(ResourceUtils.getViewId(activity, "ll_safe_app"));
        dismissView = (ImageView) floatView.findViewById(ResourceUtils.getViewId(activity, "iv_dismiss"));
        accountView = (TextView) floatView.findViewById(ResourceUtils.getViewId(activity, "ll_account"));
        noticeIcon = (ImageView) floatView.findViewById(ResourceUtils.getViewId(activity, "iv_notice"));
    }

    private void initLayoutParams(Activity activity) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the game window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Screen size and status bar height are captured once per show and used for snapping,
        // clamping and the starting position.
        screenWidth = ScreenUtils.getScreenWidth(activity);
        screenHeight = ScreenUtils.getScreenHeight(activity);
        statusBarHeight = getStatusBarHeight(activity);

        floatView = (FrameLayout) LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "com_dorvolin_usercenter_float_layout"), null);
        // Measuring with zero specs gives the wrap-content size before layout; e.g. a
        // 1920-pixel-high screen and a 200-pixel-high view give y = 960 - 100 = 860.
        floatView.measure(0, 0);

        layoutParams.x = 0; // 屏幕左边
        layoutParams.y = screenHeight / 2 - floatView.getMeasuredHeight() / 2; // 默认居中
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                hideLogoAnimation(logoView);
                isLogoShown = false;
            }
        };
        // The first three-second hide countdown starts as soon as the window is shown.
        mHandler.postDelayed(mRunnable, 3000);
        logoView.setOnTouchListener(new View.OnTouchListener() {
            // Raw positions are screen coordinates, unaffected by the window moving under the
            // finger; the down values detect a tap and the last values track the drag.
            private float lastRawX;
            private float lastRawY;
            private float downRawX;
            private float downRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each press restores full opacity and the non-focusable flag before the
                        // window is updated.
                        layoutParams.flags = WindowManager.LayoutParams
                                .FLAG_NOT_FOCUSABLE;
                        layoutParams.alpha = 1.0f;

                        if (isOnLeft) { // 展开后logo移动时位置依然在左边
                            layoutParams.x = 0;
                        } else { // 展开后logo移动时位置依然在右边
                            if (itemContainer.getVisibility() != View.VISIBLE) { // 折叠状态
                                // The window's right edge sits on the screen edge, e.g. a
                                // 1080-pixel screen and a 120-pixel logo give x = 960.
                                layoutParams.x = screenWidth - v.getMeasuredWidth();
                            } else {
                                // 展开状态
                                layoutParams.x = screenWidth - itemContainer.getMeasuredWidth();
                            }
                        }

                        lastRawX = event.getRawX();
                        downRawX = event.getRawX();

                        lastRawY = event.getRawY();
                        downRawY = event.getRawY();

                        mWindowManager.updateViewLayout(floatView, layoutParams);
                        // Plays the show animation only if the timer had hidden the logo, then
                        // drops any pending hide while the finger is down.
                        if (!isLogoShown) {
                            showLogoAnimation(logoView);
                        }
                        mHandler.removeCallbacks(mRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        handleTouchUp(event, event.getRawX(), event.getRawY());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // 手势被系统取消时同松手一样重新计时隐藏
                        if (!isExpanded) {
                            mHandler.postDelayed(mRunnable, 3000);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves by the whole-pixel change since the last event; e.g. raw x going
                        // from 100.0 to 107.6 adds 7 to x.
                        int dx = (int) (event.getRawX() - lastRawX);
                        layoutParams.x += dx;
                        int dy = (int) (event.getRawY() - lastRawY);
                        layoutParams.y += dy;
                        // y不小于状态栏高度
                        layoutParams.y = (layoutParams.y < statusBarHeight) ? statusBarHeight : layoutParams.y;
                        mWindowManager.updateViewLayout(floatView, layoutParams);
                        // Only the whole pixels moved are taken off, so the fractions carry over.
                        lastRawX += dx;
                        lastRawY += dy;
                        break;
                }
                // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture
                // coming to this listener.
                return true;
            }

            // A release within 5 pixels of the press on both axes counts as a tap and toggles the
            // menu; any larger move is a drag and snaps the window to a side.
            private void handleTouchUp(MotionEvent event, float curRawX, float curRawY) {
                if (Math.abs(curRawX - downRawX) < 5 && Math.abs(curRawY - downRawY) < 5) { // 判断是点击事件
                    if (isExpanded) { // 折叠
                        if (!isOnLeft) {
                            // Collapsing on the right adds the menu's width back to x, e.g. 1080 -
                            // 400 + 400 = 1080.
                            layoutParams.x = layoutParams.x + itemContainer.getMeasuredWidth();
                        }
                        collapseItems();
                    } else { // 展开
                        expandItems();
                    }
                } else { // 松手后，靠边
                    // Decided by where the finger is released, not by the window's edge; e.g. on a
                    // 1080-pixel-wide screen, a release at raw x 600 snaps right.
                    if (event.getRawX() < screenWidth / 2) { // 左边
                        layoutParams.x = 0;
                        isOnLeft = true;
                    } else {// 右边
                        layoutParams.x = screenWidth;
                        isOnLeft = false;
                    }

                    mWindowManager.updateViewLayout(floatView, layoutParams);
                    // No hide timer is posted while the menu is open.
                    if (!isExpanded) {
                        mHandler.postDelayed(mRunnable, 3000);
                    }
                }
            }
        });

        // item点击事件
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu entry opens UserCenterActivity at the H5 index URL, plus the signed
                // query and an index parameter naming the section.
                if (activityRef.get() != null) {
                    Intent intent = new Intent(activityRef.get(), UserCenterActivity.class);
                    H5IndexRequest request = new H5IndexRequest(activityRef.get());
                    String url = request.getUrl() + "?" + request.buildSignedQuery()
                            + "&index=account";
                    intent.putExtra(WebViewFragment.KEY_URL, url);
                    activityRef.get().startActivity(intent);
                }
            }
        });

        csView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityRef.get() != null) {
                    Intent intent = new Intent(activityRef.get(), UserCenterActivity.class);
                    H5IndexRequest request = new H5IndexRequest(activityRef.get());
                    String url = request.getUrl() + "?" + request.buildSignedQuery()
                            + "&index=cs";
                    intent.putExtra(WebViewFragment.KEY_URL, url);
                    activityRef.get().startActivity(intent);
                }
            }
        });

        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityRef.get() != null) {
                    Intent intent = new Intent(activityRef.get(), UserCenterActivity.class);
                    H5IndexRequest request = new H5IndexRequest(activityRef.get());
                    String url = request.getUrl() + "?" + request.buildSignedQuery()
                            + "&index=gift";
                    intent.putExtra(WebViewFragment.KEY_URL, url);
                    activityRef.get().startActivity(intent);
                }
            }
        });

        noticeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the new-notice mark first, even when the activity is gone.
                noticeIcon.setSelected(false);
                if (activityRef.get() != null) {
                    Intent intent = new Intent(activityRef.get(), UserCenterActivity.class);
                    H5IndexRequest request = new H5IndexRequest(activityRef.get());
                    String url = request.getUrl() + "?" + request.buildSignedQuery()
                            + "&index=notice";
                    intent.putExtra(WebViewFragment.KEY_URL, url);
                    activityRef.get().startActivity(intent);
                }
            }
        });

        safeAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityRef.get() != null) {
                    // The safety-app page uses a stored base URL instead of the H5 index URL; an
                    // empty value shows a toast and opens nothing.
                    String safeAppUrl = PreferenceStore.getSswlPreferences(activityRef.get()).getString("safe_app_url", "");
                    if (!TextUtils.isEmpty(safeAppUrl)) {
                        Intent intent = new Intent(activityRef.get(), UserCenterActivity.class);
                        H5IndexRequest request = new H5IndexRequest(activityRef.get());
                        String url = safeAppUrl + "?" + request.buildSignedQuery();
                        intent.putExtra(WebViewFragment.KEY_URL, url);
                        activityRef.get().startActivity(intent);
                    } else {
                        ToastUtils.show(activityRef.get(), ResourceUtils.getStringByName(activityRef.get(), "com_dorvolin_toast_safe_app_url_empter"));
                    }
                }
            }
        });

        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseItems();
            }
        });

    }

    private void collapseItems() { // 折叠
        isExpanded = false;
        itemContainer.setVisibility(View.GONE);
        mWindowManager.updateViewLayout(floatView, layoutParams);
        // Collapsing always restarts the three-second hide; mHandler must already exist, so this
        // only works after setupListeners.
        mHandler.postDelayed(mRunnable, 3000);
    }

    private void expandItems() { // 展开
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            // The notice check runs asynchronously and the menu opens at once without waiting for
            // it. On success, the notice icon is selected only when the type is "yes"; on failure
            // it is left as it was.
            UserCenterManager.getInstance().checkUserGameNotice(activityRef.get(), new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    if ("yes".equals(((TypeResponse) response).getType())) {
                        if (noticeIcon != null) {
                            noticeIcon.setSelected(true);
                        }
                    } else {
                        if (noticeIcon != null) {
                            noticeIcon.setSelected(false);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            });
        }
        // Posts no hide timer, so the logo stays visible while the menu is open.
        isExpanded = true;
        itemContainer.setVisibility(View.VISIBLE);
        mWindowManager.updateViewLayout(floatView, layoutParams);
    }

    private void hideLogoAnimation(View logoView) {
        // false keeps each animation's own interpolator. With fillAfter, after 500 ms the logo
        // stays rotated 90 degrees, half transparent and shifted half its width toward its side;
        // e.g. a 120-pixel logo on the left moves 60 pixels left.
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0.5f);
        RotateAnimation rotateAnimation;
        TranslateAnimation translateAnimation;
        if (isOnLeft) {
            rotateAnimation = new RotateAnimation(0, 90, logoView.getMeasuredWidth() / 2,
                    logoView.getMeasuredHeight() / 2);
            translateAnimation = new TranslateAnimation(0, -logoView.getMeasuredWidth() / 2, 0,
                    0);
        } else {
            rotateAnimation = new RotateAnimation(0, -90, logoView.getMeasuredWidth() / 2,
                    logoView.getMeasuredHeight() / 2);
            translateAnimation = new TranslateAnimation(0, logoView.getMeasuredWidth() / 2, 0, 0);
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f);
        set.addAnimation(rotateAnimation);
        set.addAnimation(alphaAnim);
        set.addAnimation(translateAnimation);
        set.setDuration(500);
        set.setFillAfter(true);
        logoView.startAnimation(set);
    }

    private void showLogoAnimation(View logoView) {
        Animation rotateAnimation = null;
        // Rotates back to upright from 90 or -90 degrees, matching the side the hide animation
        // used.
        if (isOnLeft) {
            rotateAnimation = new RotateAnimation(90, 0, logoView.getMeasuredWidth() / 2,
                    logoView.getMeasuredHeight() / 2);
            isLogoShown = true;
        } else {
            rotateAnimation = new RotateAnimation(-90, 0, logoView.getMeasuredWidth() / 2,
                    logoView.getMeasuredHeight() / 2);
            isLogoShown = true;
        }

        rotateAnimation.setFillAfter(true);
        logoView.startAnimation(rotateAnimation);
    }

    /**
     * Reads the platform's status_bar_height dimension by name and returns it in pixels; the drag
     * handler uses it as the smallest y the window may take.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        LogUtils.i("getStatusBarHeight height:" + height);
        return height;
    }

    /**
     * Stops the hide timer and removes the overlay if it is attached.
     */
    public void dismiss() {
        if (mHandler != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            mHandler = null;
        }
        if (mWindowManager != null && floatView != null) {
            if (floatView.getParent() != null) {
                mWindowManager.removeView(floatView);
                mWindowManager = null;
                // The singleton is cleared only when a view was actually removed, so the next
                // getInstance builds a fresh manager; if nothing was attached, the same instance
                // is kept.
                instance = null;
            }
        }
    }
}
