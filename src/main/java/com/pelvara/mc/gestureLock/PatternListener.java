/*
 * Callbacks a lock pattern view sends as a gesture starts, grows, clears and completes.
 */
package com.pelvara.mc.gestureLock;

import java.util.List;

public interface PatternListener {
    void onPatternStart();

    void onPatternCellAdded(List<PatternCell> pattern);

    void onPatternCleared();

    void onPatternDetected(List<PatternCell> pattern);
}
