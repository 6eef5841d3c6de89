/*
 * Immutable pair of an integer type code and an untyped content object.
 */
package com.pelvara.mc.adapter;

class NotificationEntry {
    public final int type;
    public final Object content;

    public NotificationEntry(int type, Object content) {
        this.type = type;
        this.content = content;
    }
}
