/*
 * Models implement setSourceData to fill their fields from one response JsonObject.
 */
package com.pelvara.mc.model.common;

import com.google.gson.JsonObject;

/**
 * 数据源模型接口，用于统一解析接口返回的数据
 */
public interface MCModel {
    void setSourceData(JsonObject srcObject);
}
