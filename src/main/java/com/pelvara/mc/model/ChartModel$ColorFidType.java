package com.pelvara.mc.model;

/**
 * Which kind of entry a ColorFidInfo holds: category or compare.
 */
enum ColorFidType
{
    CATEGORY_TYPE,
    COMPARE_TYPE;
}
