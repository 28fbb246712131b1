package app.config.util;

import java.util.HashMap;
import java.util.Map;

/** 下单入口：记下当前订单的信息（供支付弹框的行为点使用），再交给 PayManager。 */
public class PaymentManager {
    private static final PaymentManager instance = new PaymentManager();
    private HashMap<String, String> orderTempInfo = new HashMap<>();

    public static PaymentManager getInstance() {
        return instance;
    }

    public HashMap<String, String> getOrderTempInfo() {
        return orderTempInfo;
    }

    public void orderPay(HashMap<String, Object> params) {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        orderPay(new PayParams(values));
    }

    public void orderPay(PayParams payParams) {
        orderTempInfo = PayParams.toMap(payParams);
        PayManager.getPayManager().dispatchOrder(payParams);
    }
}
