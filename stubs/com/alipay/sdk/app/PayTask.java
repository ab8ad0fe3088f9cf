/*
 * Stand-in for Alipay's PayTask (a billing service, not served here). It always answers unpaid;
 * only a test's own call to answerForTests may set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};result={};memo={unpaid: billing stand-in}";
    private static String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer pay gives from now on; null gives the unpaid one back. */
    public static void answerForTests(String testAnswer) {
        answer = testAnswer == null ? UNPAID : testAnswer;
    }

    public String getVersion() {
        return "stand-in";
    }

    /**
     * Shows no payment page and ignores isShowPayLoading, unlike Alipay's PayTask, which runs the
     * payment.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.d("PayTask", "pay " + orderInfo);
        return answer;
    }
}
