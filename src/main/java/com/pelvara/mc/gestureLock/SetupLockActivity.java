package com.pelvara.mc.gestureLock;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvara.mc.main.BaseActivity;
import com.pelvara.mc.widgets.SnapGestureView;
import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Records a new gesture: it is drawn twice, and when both drawings match it is stored for the
 * last signed-in user. The small grid shows the first drawing; the reset button in the action bar
 * drops it and starts over.
 */
public class SetupLockActivity extends BaseActivity implements PatternListener {

    private static final int MIN_CELLS = 4;

    LockPatternView lockPatternView;
    /**
     * 1 sets a first gesture, 3 replaces the one checked on UnlockActivity. The reset button sets
     * it back to 1.
     */
    int mode;
    /**
     * The first drawing, waiting for the confirming one; null until it is drawn.
     */
    List<PatternCell> firstPattern;
    private TextView tipTextView;
    private SnapGestureView snapGestureView;
    private View resetButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("MODE", 1);
        setContentView(R.layout.activity_lock_setup);
        setActionBarLayout(R.layout.activity_lock_setup_reset_button);
        resetButton = findViewById(R.id.gesture_reset_button);
        resetButton.setOnClickListener(new SetupResetClickListener(this));
        resetButton.setVisibility(View.INVISIBLE);
        tipTextView = (TextView) findViewById(R.id.gesture_tip_tv);
        snapGestureView = (SnapGestureView) findViewById(R.id.snap_gesture_linear_layout);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        showDrawPrompt();
    }

    /**
     * Asks for the first drawing and clears the small grid.
     */
    final void showDrawPrompt() {
        tipTextView.setText(R.string.draw_lock_pattern);
        snapGestureView.resetIndicators();
        lockPatternView.reset();
    }

    private void showWrong(int tipRes) {
        tipTextView.setText(tipRes);
        lockPatternView.setDisplayMode(PatternDisplayMode.Wrong);
        new Handler().postDelayed(new SetupClearPatternRunnable(this), 2000);
    }

    // ---------------------------- pattern listener methods ---------------------------------

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        if (pattern.size() < MIN_CELLS) {
            showWrong(R.string.lockpattern_recording_incorrect_too_short);
            return;
        }
        if (firstPattern == null) {
            firstPattern = new ArrayList<PatternCell>(pattern);
            for (PatternCell cell : pattern) {
                snapGestureView.highlightIndicator(cell.getRow(), cell.getColumn());
            }
            tipTextView.setText(R.string.draw_lock_pattern_again);
            resetButton.setVisibility(View.VISIBLE);
            lockPatternView.disableInput();
            new Handler().postDelayed(new SetupResetPatternRunnable(this), 500);
            return;
        }
        if (!pattern.equals(firstPattern)) {
            showWrong(R.string.draw_different_from_last_draw);
            return;
        }
        // Stored under the last signed-in user's key; this is what turns the screen lock on.
        appSettings.setLastUserData(LockPatternView.patternToString(pattern));
        appSettings.resetGestureTries();
        Toast.makeText(getApplicationContext(), R.string.gesture_lock_set_success, Toast.LENGTH_SHORT).show();
        finish();
    }
}
