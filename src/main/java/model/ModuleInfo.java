package model;

/** 订单查询的结果：是否成功、是否可用，以及记录订单的位置。 */
public class ModuleInfo {
    private final boolean success;
    private final boolean enabled;
    private final String path;

    public ModuleInfo(boolean success, boolean enabled, String path) {
        this.success = success;
        this.enabled = enabled;
        this.path = path;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPath() {
        return path;
    }
}
