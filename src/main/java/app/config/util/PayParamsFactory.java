package app.config.util;

import model.AppInfo;

public final class PayParamsFactory {

    private PayParamsFactory() {
    }

    // 订单服务确认已支付的订单
    public static PayParams fromOrder(AppInfo order) {
        PayParams payParams = new PayParams(order.getData());
        payParams.setOrderId(order.getOrderId());
        payParams.setResultCode(0);
        return payParams;
    }
}
