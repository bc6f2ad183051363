// Stand-in for the Alipay app-payment SDK (its PayTask), which no package registry serves. It pays
// nothing: payV2 answers resultStatus "6001" (not paid) unless a test has called setResultStatus.
package com.jalmenia.stub.billing;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class PayTask {
    /** The SDK's resultStatus for a paid order. */
    public static final String PAID = "9000";
    /** The SDK's resultStatus when the payer leaves without paying. */
    public static final String UNPAID = "6001";

    private static volatile String resultStatus = UNPAID;

    /** For tests only: the resultStatus that every later payV2 answers (null = UNPAID). */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? UNPAID : status;
    }

    public PayTask(Activity activity) {
    }

    /** Like the SDK, blocks its caller, so call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
