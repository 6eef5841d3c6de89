package com.pelvara.mcchart;

public final class R {
}
