package com.pelvara.mc.member;

import java.util.Map;

/**
 * The map that Alipay's pay task answers: "resultStatus" ("9000" is paid) and "result", the JSON
 * of the trade response.
 */
class AlipayResult {
    private String resultStatus;
    private String result;

    AlipayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    String getResultStatus() {
        return resultStatus;
    }

    String getResult() {
        return result;
    }
}
