/*
 * Drives the gesture lock through the screens of a signed-in user and checks what the session
 * stores. draw turns cell numbers into one down, several moves and an up on the lock grid.
 * signInWithGesture signs alice in and sets 0,1,2,5 by drawing it twice. Tests reach the lock by
 * backgroundAndBack, which stops every opened screen and restarts main; main then starts the
 * verify screen. After a refused draw they idle 2100 ms before drawing again, and 600 ms after an
 * accepted first draw.
 */
package com.pelvara.mc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.gestureLock.SetupLockActivity;
import com.pelvara.mc.gestureLock.UnlockActivity;
import com.pelvara.mc.gestureLock.VerifyLockActivity;
import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.mc.main.MainActivity;
import com.pelvara.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The gesture lock: set from the side menu, asked for after the background, reset and removed. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest extends AccountTestBase {

    /** Draws the cells (0..8, row by row) on the screen's pattern grid with one finger. */
    private static void draw(Activity a, int... cells) {
        View grid = a.findViewById(R.id.lock_pattern);
        // Each cell is a third of the grid's laid-out size. Cell n sits in column n % 3 and row n
        // / 3, so cell 5 is touched at its centre (2.5w, 1.5h).
        float w = grid.getWidth() / 3f, h = grid.getHeight() / 3f;
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + .5f) * w, y = (cells[i] / 3 + .5f) * h;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // The event time i keeps the events in order; only the first one is a down, and the
            // rest move the same finger.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, i, action, x, y, 0));
        }
        // The up ends the stroke; its position is 0,0, not the last cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Signs alice in and sets the gesture 0,1,2,5 from the side menu. */
    private MainActivity signInWithGesture() throws Exception {
        MainActivity main = (MainActivity) signIn("alice", "Alice2024");
        main.findViewById(R.id.gesture_switch_layout).performClick();
        SetupLockActivity setup = (SetupLockActivity) next(main);
        draw(setup, 0, 1, 2, 5);
        AppTestSupport.idleFor(600);
        draw(setup, 0, 1, 2, 5);
        assertTrue(setup.isFinishing());
        return main;
    }

    @Test
    public void setupRefusesShortAndDifferentPatternsThenStoresTheGesture() throws Exception {
        MainActivity main = (MainActivity) signIn("alice", "Alice2024");
        main.findViewById(R.id.gesture_switch_layout).performClick();
        SetupLockActivity setup = (SetupLockActivity) next(main);
        // Two cells are too short, so the tip shows the too-short text and the session stores
        // nothing.
        draw(setup, 0, 1);
        assertEquals(setup.getString(R.string.lockpattern_recording_incorrect_too_short), text(setup, R.id.gesture_tip_tv));
        AppTestSupport.idleFor(2100);
        draw(setup, 0, 1, 2, 5);
        assertEquals(setup.getString(R.string.draw_lock_pattern_again), text(setup, R.id.gesture_tip_tv));
        AppTestSupport.idleFor(600);
        draw(setup, 0, 3, 6, 7);
        assertEquals(setup.getString(R.string.draw_different_from_last_draw), text(setup, R.id.gesture_tip_tv));
        // A second draw that differs from the first is refused and still stores no gesture.
        assertFalse(session().hasLastUserData());
        AppTestSupport.idleFor(2100);
        draw(setup, 0, 1, 2, 5);
        assertEquals(setup.getString(R.string.gesture_lock_set_success), awaitToast());
        assertEquals("0,1,2,5", session().getLastUserData());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void afterTheBackgroundTheRightPatternUnlocksAndTheFifthWrongOneSignsOut() throws Exception {
        MainActivity main = signInWithGesture();
        // The screen goes off first; the screens observe it as they do (the lock still waits for the background).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppTestSupport.idleFor(100);
        // Screen-off alone does not lock; the lock state only comes with the background below.
        assertFalse(session().isInLockScreenState());
        backgroundAndBack(main);
        assertTrue(session().isInLockScreenState());
        VerifyLockActivity verify = (VerifyLockActivity) next(main);
        draw(verify, 0, 1, 2);
        // Right after the gesture is set, the first wrong draw leaves 4 tries.
        assertEquals(verify.getString(R.string.wrong_gesture_password_try, 4), text(verify, R.id.gesture_tip_tv));
        AppTestSupport.idleFor(2100);
        draw(verify, 0, 1, 2, 5);
        assertTrue(verify.isFinishing());
        assertFalse(session().isInLockScreenState());

        backgroundAndBack(main);
        verify = (VerifyLockActivity) next(main);
        // Five wrong draws show 4, 3, 2, 1, 0, so the count starts again at 4 after the earlier
        // correct unlock.
        for (int i = 4; i >= 0; i--) {
            draw(verify, 8, 7, 6, 3);
            assertEquals(verify.getString(R.string.wrong_gesture_password_try, i), text(verify, R.id.gesture_tip_tv));
            AppTestSupport.idleFor(2100);
        }
        // The last wrong draw clears both the access token and the stored gesture before the
        // dialog is confirmed.
        assertFalse(session().hasAccessToken());
        assertFalse(session().hasLastUserData());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(next(verify) instanceof LoginUserActivity);
    }

    @Test
    public void forgotGestureOnTheLockScreenSignsInAgain() throws Exception {
        MainActivity main = signInWithGesture();
        backgroundAndBack(main);
        VerifyLockActivity verify = (VerifyLockActivity) next(main);
        verify.findViewById(R.id.screen_lock_check_login_pwd_button).performClick();
        // Confirming the forgot-gesture dialog removes the gesture before the sign-in page opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertFalse(session().hasLastUserData());
        LoginUserActivity login = (LoginUserActivity) next(verify);
        type(login, R.id.edittext_username_pwd, "Alice2024");
        click(login, R.id.button_login_via_username);
        assertTrue(awaitNext(login) instanceof MainActivity);
    }

    @Test
    public void resetAndRemoveFromTheSideMenuAskForTheGestureOrThePassword() throws Exception {
        MainActivity main = signInWithGesture();
        main.findViewById(R.id.gesture_code_tv).performClick();
        // With a gesture set, the code item opens the unlock screen, and the right gesture there
        // leads on to setup.
        UnlockActivity unlock = (UnlockActivity) next(main);
        draw(unlock, 0, 1, 2, 5);
        SetupLockActivity setup = (SetupLockActivity) next(unlock);
        draw(setup, 2, 5, 8, 7);
        AppTestSupport.idleFor(600);
        draw(setup, 2, 5, 8, 7);
        assertEquals("2,5,8,7", session().getLastUserData());

        // Reset again through the sign-in password: a wrong one is refused, the right one goes on.
        main.findViewById(R.id.gesture_code_tv).performClick();
        unlock = (UnlockActivity) next(main);
        Dialog refused = enterPassword(unlock, "wrong-pwd1");
        assertEquals(unlock.getString(R.string.pwd_verify_failure), ((TextView) refused.findViewById(R.id.dialog_content)).getText().toString());
        refused.findViewById(R.id.confirm_button).performClick();
        // The right password finishes the unlock screen and starts setup, as the right gesture
        // did.
        enterPassword(unlock, "Alice2024");
        assertTrue(unlock.isFinishing());
        assertTrue(next(unlock) instanceof SetupLockActivity);

        // With a gesture set, the switch opens the unlock screen; drawing the current gesture
        // removes it and keeps the sign-in.
        main.findViewById(R.id.gesture_switch_layout).performClick();
        unlock = (UnlockActivity) next(main);
        draw(unlock, 2, 5, 8, 7);
        assertEquals(unlock.getString(R.string.gesture_removed_success), awaitToast());
        assertFalse(session().hasLastUserData());
        assertTrue(session().hasAccessToken());
        // null means the unlock screen started nothing after removing the gesture.
        assertNull(next(unlock));
    }

    /** Confirms the sign-in password on the unlock screen and returns the dialog that shows next. */
    private static Dialog enterPassword(UnlockActivity unlock, String password) throws Exception {
        unlock.findViewById(R.id.check_login_pwd_button).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.value_input_clearable_text)).setText(password);
        input.findViewById(R.id.confirm_button).performClick();
        // The wait ends on either a new dialog (a refusal) or the screen finishing (accepted). In
        // the accepted case the returned dialog may still be the input dialog.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != input || unlock.isFinishing());
        return ShadowDialog.getLatestDialog();
    }
}
