package app.callback;

import model.AppInfo;
import model.ModuleInfo;

/** 订单查询的回调。 */
public interface ResultCallback {
    void onResult(ModuleInfo result, AppInfo order);
}
