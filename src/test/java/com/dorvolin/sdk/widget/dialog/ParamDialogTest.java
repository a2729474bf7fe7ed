/*
 * Tests the ParamDialog opened by tapping the login page's logo: eight taps show it, seven do not.
 * The dialog shows the device and app parameters that the getInfo request sent, and copies each
 * one to the clipboard. Its clear button forgets the saved accounts, closes the login page and
 * logs the game out.
 */
package com.dorvolin.sdk.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class ParamDialogTest extends SdkTestCase {

    private void tapLogo(PageContainerActivity page, int times) {
        for (int i = 0; i < times; i++) {
            click(page, "iv_logo");
        }
    }

    /**
     * Only the latest dialog is checked, and only if it is a showing ParamDialog, so seven taps
     * yield null.
     */
    private static Dialog paramDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ParamDialog && d.isShowing() ? d : null;
    }

    private static TextView text(Dialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void eightTapsOnTheLogoShowTheParametersToCopy() {
        PageContainerActivity page = openLogin();
        waitForPage(page, "choose_login_tag");
        tapLogo(page, 8);
        Dialog dialog = paramDialog();
        // what the SDK sends to the server with every request
        Map<String, String> sent = backend.calls("getInfo").get(0);
        String[][] fields = {{"tv_deviceid", "btn_copy_deviceid", "device_id"}, {"tv_imei", "btn_copy_imei", "imei"},
                {"tv_channel_id", "btn_copy_channel_id", "app_channel"}, {"tv_appid", "btn_copy_appid", "app_id"}};
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        for (String[] field : fields) {
            assertEquals(sent.get(field[2]), text(dialog, field[0]).getText().toString());
            text(dialog, field[1]).performClick();
            // Each copy button replaces the primary clip, so after each click the clip holds that
            // field's value.
            assertEquals(sent.get(field[2]), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void sevenTapsDoNothing() {
        PageContainerActivity page = openLogin();
        waitForPage(page, "choose_login_tag");
        tapLogo(page, 7);
        assertNull(paramDialog());
    }

    @Test
    public void clearingTheDataForgetsTheAccountsAndLogsTheGameOut() {
        backend.addAccount("player01", "secret01", "");
        PageContainerActivity page = loginWithAccount("player01", "secret01");
        waitFor(() -> loginResult != null);
        SSWLSdkApi.getInstance().logout(game);
        waitFor(() -> events.contains("logout"));

        // the next login offers the saved account; the player clears the data instead
        SSWLSdkApi.getInstance().login(game);
        waitFor(() -> true);
        page = openStarted(game, PageContainerActivity.class);
        // The quick-login page appears because the earlier login saved the account.
        waitForPage(page, "quick_login_tag");
        // Events are cleared, so the assertion below sees only what the clear button caused.
        events.clear();
        tapLogo(page, 8);
        text(paramDialog(), "btn_clear").performClick();
        waitFor(() -> true);
        assertTrue(page.isFinishing());
        // The clear button must produce exactly one event, a logout.
        assertEquals("[logout]", events.toString());

        SSWLSdkApi.getInstance().login(game);
        waitFor(() -> true);
        // After clearing, login opens the choose page instead of quick login, showing the saved
        // account is gone.
        waitForPage(openStarted(game, PageContainerActivity.class), "choose_login_tag");
    }
}
