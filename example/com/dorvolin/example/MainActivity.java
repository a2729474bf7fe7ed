package com.dorvolin.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.callback.ISSWLCallback;

/**
 * The example game's launcher Activity: init, then login once init succeeded, and a button for
 * each of the game's other calls. Every callback from the SDK is printed.
 */
public class MainActivity extends Activity {

    /**
     * The automatic login starts from onInitSuccess, so it follows a successful init; the 登录
     * button can still call login at any time.
     */
    private final ISSWLCallback callback = new ISSWLCallback() {
        public void onInitSuccess() {
            System.out.println("[game] onInitSuccess");
            SSWLSdkApi.getInstance().login(MainActivity.this);
        }

        public void onInitFail(String msg) { System.out.println("[game] onInitFail: " + msg); }

        public void onLoginSuccess(LoginResult result) {
            System.out.println("[game] onLoginSuccess: userId=" + result.getUserId() + " userName=" + result.getUserName());
        }

        public void onLoginFail(String msg) { System.out.println("[game] onLoginFail: " + msg); }

        public void onLogout(boolean fromSdk) { System.out.println("[game] onLogout: " + fromSdk); }

        public void onChannelExit() { System.out.println("[game] onChannelExit"); }

        // Closes the game once the SDK reports the exit.
        public void onGameExit() {
            System.out.println("[game] onGameExit");
            finish();
        }

        public void onPaySuccess() { System.out.println("[game] onPaySuccess"); }

        public void onPayFail(String msg) { System.out.println("[game] onPayFail: " + msg); }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        addButton(buttons, "登录", v -> SSWLSdkApi.getInstance().login(this));
        // 600 goes with the label's 6 yuan, so the price is in hundredths of a yuan. The cp order
        // id uses the current millis, so each tap gives a new id.
        addButton(buttons, "购买月卡 6元", v -> SSWLSdkApi.getInstance().pay(this, new PayParam()
                .setProductId("card30").setProductName("月卡").setProductDesc("30天月卡").setPrice(600).setCount(1)
                .setServerID("1").setServerName("一区").setRoleID("r1001").setRoleName("勇者").setCpOrderId("cp" + System.currentTimeMillis())));
        // Entering a server and creating the role both report level 1; the level-up button reports
        // 2.
        addButton(buttons, "进入区服", v -> uploadRole(RoleParam.TYPE_ENTER_SERVER, 1));
        addButton(buttons, "创建角色", v -> uploadRole(RoleParam.TYPE_CREATE_ROLE, 1));
        addButton(buttons, "升级", v -> uploadRole(RoleParam.TYPE_LEVEL_UP, 2));
        addButton(buttons, "登出", v -> SSWLSdkApi.getInstance().logout(this));
        addButton(buttons, "退出", v -> SSWLSdkApi.getInstance().exit(this));
        setContentView(buttons);
        // init runs last, after the buttons are shown; its success callback may start login on
        // this activity.
        SSWLSdkApi.getInstance().init(this, callback);
    }

    private void uploadRole(String type, int level) {
        SSWLSdkApi.getInstance().uploadUserData(this, new RoleParam().setType(type).setServerId("1").setServerName("一区")
                .setRoleId("r1001").setRoleName("勇者").setRoleLevel(level));
    }

    private void addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
    }
}
