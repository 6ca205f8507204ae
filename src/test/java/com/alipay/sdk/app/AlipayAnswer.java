package com.alipay.sdk.app;

/** Test code: sets what the Alipay stand-in answers, as billing would after a real payment. */
public final class AlipayAnswer {
    private AlipayAnswer() {
    }

    public static void paid(boolean paid) {
        PayTask.resultStatus = paid ? "9000" : "6001";
    }
}
