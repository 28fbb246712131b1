package model;

import java.util.HashMap;

/** 订单服务返回的订单：订单号和订单的各项数据。 */
public class AppInfo {
    private final String orderId;
    private final HashMap<String, String> data;

    public AppInfo(String orderId, HashMap<String, String> data) {
        this.orderId = orderId;
        this.data = data;
    }

    public String getOrderId() {
        return orderId;
    }

    public HashMap<String, String> getData() {
        return data;
    }
}
