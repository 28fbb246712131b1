package ad.manager;

/**
 * 信息流广告绑定到视图时的数据。
 */
public class AdBindingData {
}
