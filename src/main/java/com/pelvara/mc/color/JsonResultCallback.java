package com.pelvara.mc.color;

import com.google.gson.JsonObject;

public interface JsonResultCallback {
	/**
	 * Receives a JSON result; fromServer is passed along with it as a flag.
	 */
	void onJsonResult(JsonObject result, boolean fromServer);
}
