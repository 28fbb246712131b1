// Stand-in for the Xiaomi HY payment SDK's wrapper of an Alipay answer: keeps the answer text as its status.
package com.xiaomi.hy.dj.model;

public class PayResult {
    private final String resultStatus;

    public PayResult(String result) {
        this.resultStatus = result == null ? "" : result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return resultStatus;
    }
}
