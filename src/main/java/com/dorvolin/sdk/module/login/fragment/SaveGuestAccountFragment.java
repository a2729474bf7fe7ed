/*
 * Shows a guest player the account name and password made for them, then hands the login result to
 * the host activity, either when the button is tapped or when a five-second countdown runs out.
 * initData reads the LoginResponse from the fragment arguments, and initViews fills the two labels
 * and starts the countdown. Both exits go through enterGame. The countdown is the one piece of
 * shared state, and enterGame and onDestroy each cancel it and set it to null.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.CountDownListener;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.response.LoginResponse;
import com.dorvolin.sdk.utils.CountDownHelper;
import com.dorvolin.sdk.utils.KeyboardUtils;
import com.dorvolin.sdk.utils.ResourceUtils;

public class SaveGuestAccountFragment extends BaseFragment {

    private TextView tvAccount;
    private TextView tvPwd;
    private Button btnEnter;

    /**
     * Argument key under which the caller must store a Serializable LoginResponse; initData casts
     * whatever is found there.
     */
    public static String LOGIN_RESPONSE_KEY = "loginResponse";
    private String userName;
    private String password;

    private LoginResponse loginResult;
    private CountDownHelper countDownTimer;

    @Override
    protected int getLayoutId() {
        // Also hides the back control, as a side effect of looking up the layout.
        setBackVisible(false);
        return ResourceUtils.getLayoutId(getContext(), "com_dorvolin_fragment_save_guest_account");
    }

    @Override
    protected void initViews() {
        tvAccount = findView("tv_account");
        tvPwd = findView("tv_pwd");
        btnEnter = findView("btn_enter");

        // Needs loginResult already set by initData; without it these reads throw a
        // NullPointerException.
        tvAccount.setText("账号：" + loginResult.getUserName());
        tvPwd.setText("密码：" + loginResult.getPassword());

        // Seeds the label with 5, the countdown's length in seconds, so it reads correctly before
        // any tick.
        String text = String.format(ResourceUtils.getStringByName(getContext(), "com_dorvolin_enter_game"), 5);
        btnEnter.setText(text);

        // 5000 ms in total with 1000 ms ticks; onFinish enters the game by itself if the player
        // has not tapped first.
        countDownTimer = new CountDownHelper(getContext(), 5000, 1000, new CountDownListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds by integer division, e.g. 3999 ms left shows 3.
                String text = String.format(ResourceUtils.getStringByName(getContext(), "com_dorvolin_enter_game"), millisUntilFinished / 1000);
                btnEnter.setText(text);
            }

            @Override
            public void onFinish() {
                enterGame();
            }
        });

        countDownTimer.start();
    }

    @Override
    protected void initData() {
        loginResult = (LoginResponse) getArguments().getSerializable(LOGIN_RESPONSE_KEY);
        userName = loginResult.getUserName();
        password = loginResult.getPassword();
    }

    @Override
    protected void initListeners() {
        btnEnter.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return "游客账号保存";
    }

    @Override
    public void onClick(View v) {
        if (v == btnEnter) {
            enterGame();
        }
    }

    /**
     * 进入游戏
     */
    private void enterGame() {
        // Cancelling and nulling the timer lets a tap and the countdown share this path, and makes
        // the later onDestroy cleanup skip it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The host may already be gone when the countdown ends, so the handoff only happens while
        // it is alive; it must be a PageContainerActivity for the cast to succeed.
        if (getActivity() != null && !getActivity().isFinishing()) {
            KeyboardUtils.hideKeyboard(getActivity(), mView);
            ((PageContainerActivity) getActivity()).handleLoginResult(loginResult, loginResult.getUserName(), loginResult.getPassword(), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running if the page is destroyed before the game is
        // entered.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
