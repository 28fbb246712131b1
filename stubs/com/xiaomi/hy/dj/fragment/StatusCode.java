// Stand-in for the Xiaomi HY payment SDK's order status codes (the called ones).
package com.xiaomi.hy.dj.fragment;

public final class StatusCode {
    public static final int ORDER_ERROR = -1;
    public static final int ORDER_WAIT_PAY = 1;

    private StatusCode() {
    }
}
