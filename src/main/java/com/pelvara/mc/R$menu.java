/*
 * Holds four menu resource ids, 0x7f0e0000 to 0x7f0e0003, one per field in alphabetical order.
 */
package com.pelvara.mc;

public final class R$menu {
  public static final int main = 0x7f0e0000;
  public static final int table_freeze_dismiss_popup_window = 0x7f0e0001;
  public static final int table_freeze_split_popup_window = 0x7f0e0002;
  public static final int table_link_popup_window = 0x7f0e0003;
}
