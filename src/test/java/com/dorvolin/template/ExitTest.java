/*
 * Checks that exit reports channelExit to the game and shows the exit dialog, that "continue" only
 * closes it, and that the gift link, with no login yet, toasts a request to log in and opens
 * nothing.
 */
package com.dorvolin.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorvolin.sdk.widget.dialog.ExitGameDialog;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExitTest extends SdkTestCase {

    @Test
    public void exitAsksAndContinueKeepsTheGame() {
        initSdk();
        assertTrue(SSWLSdkApi.getInstance().exit(game));
        // events holds the game callbacks in order; init's success comes first, then the exit.
        assertEquals("[initSuccess, channelExit]", events.toString());
        ExitGameDialog dialog = shownDialog(ExitGameDialog.class);
        assertTrue(dialog.isShowing());
        view(dialog, "btn_continue").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        // Continue neither finishes the game nor starts another activity.
        assertNull(shadowOf(game).getNextStartedActivity());

        // the gift link needs a logged-in player
        SSWLSdkApi.getInstance().exit(game);
        dialog = shownDialog(ExitGameDialog.class);
        view(dialog, "tv_gift").performClick();
        assertEquals("请先登录游戏！", ShadowToast.getTextOfLatestToast());
        // The gift link closes the dialog even when it refuses to open anything.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
