/*
 * Holds one raw resource id, 0x7f050000, as a compile-time constant.
 */
package com.pelvara.mc;

public final class R$raw {
  public static final int keep = 0x7f050000;
}
