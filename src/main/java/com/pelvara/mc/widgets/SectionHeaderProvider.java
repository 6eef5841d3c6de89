package com.pelvara.mc.widgets;

/**
 * An adapter of a PinnedListView: rows of the view types it names are section headers, and the
 * header of the section at the top of the list stays pinned there.
 */
public interface SectionHeaderProvider {

    boolean isSectionHeader(int viewType);
}
