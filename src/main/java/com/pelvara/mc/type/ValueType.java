/*
 * Parses a value-type string by exact, case-sensitive match; "date", "sub_date" and "number" have
 * their own kinds, and any other text becomes VALUE_TYPE_STRING.
 */
package com.pelvara.mc.type;

public enum ValueType {
    VALUE_TYPE_DATE,
    VALUE_TYPE_SUB_DATE,
    VALUE_TYPE_NUMBER,
    VALUE_TYPE_STRING;

    public static ValueType getValueType(String valueType) {
        if (valueType.equals("date")) {
            return VALUE_TYPE_DATE;
        } else if (valueType.equals("sub_date")) {
            return VALUE_TYPE_SUB_DATE;
        } else if (valueType.equals("number")) {
            return VALUE_TYPE_NUMBER;
        } else {
            return VALUE_TYPE_STRING;
        }
    }
}
