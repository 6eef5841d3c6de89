package com.pelvara.mc.widgets.mcFavoriteAbout;

/**
 * Told by ListViewOrder when the list is moved vertically: a row left deleted (with its undo
 * button showing) is then removed for good.
 */
public interface UndoCallback {
    void undoPendingDelete();
}
