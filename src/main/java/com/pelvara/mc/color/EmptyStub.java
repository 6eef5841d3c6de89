package com.pelvara.mc.color;

/**
 * 空Stub
 *
 */
class EmptyStub {
}
