// Stand-in for Alipay's PayTask: no payment is made; every order comes back unpaid (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * The status every payment answers with: 6001, the user cancelled. Only code in this package
     * (a test) may change it, e.g. to 9000 for paid.
     */
    static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once, in the form "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
