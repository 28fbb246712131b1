/*
 * Shared plugin loader whose init runs only once. It creates each class named in the static
 * pluginClassNames list by reflection and keeps those whose init succeeds. With no names
 * registered it reports state 1 at once; otherwise it reports state 2 after a fixed five-second
 * delay, whatever the plugins did. reportState posts the finish listener through ThreadUtils and
 * clears it after calling it, so each listener is notified at most once.
 */
package app.plugin.manager;

import java.util.ArrayList;
import java.util.List;

import app.asset.codec.AppLogger;
import app.asset.codec.ThreadUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.instance.SingletonBase;
import app.startup2.AdSdkManager;

public class PluginManager extends SingletonBase {
    /**
     * Holds only the plugins whose init returned true.
     */
    public final List<PluginBase> plugins = new ArrayList<>();
    public static final List<String> pluginClassNames = new ArrayList<>();
    public boolean initialized = false;
    public FinishListener finishListener = null;

    static {
        StringDecoder2.decodeString(new byte[]{}, 219);
    }

    public interface FinishListener {
        void onFinish();
    }
    public static PluginManager shared() {
        return (PluginManager) SingletonBase.getInstance(PluginManager.class);
    }

    public interface PluginMarker {
        // 空标记接口
    }
    // 向PluginManager中设置结束监听器
    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }
    // 给PluginManager添加插件
    public final void loadPlugins() {
        for (String pluginClassName : pluginClassNames) {
            loadPlugin(pluginClassName);
        }
    }
    // 加载插件
    public final boolean loadPlugin(String pluginClassName) {
        if (pluginClassName == null){
            return false;
        }
        try {
            Class<PluginBase> superClass = PluginBase.class;
            // A missing class, a constructor failure or an exception from init is caught below and
            // gives false.
            Class<?> aClass = Class.forName(pluginClassName);
            if (superClass.isAssignableFrom(aClass)) {
                PluginBase plugin;
                // newInstance needs an accessible no-argument constructor.
                plugin = (PluginBase) aClass.newInstance();
                if (plugin.init(AdSdkManager.getInstance2().getApplication())) {
                    plugins.add(plugin);
                }
                // 只要类型匹配就返回 true，即使 init 失败未加入列表
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public void init(){
        // The flag is set before loading, so repeated calls return immediately.
        if (this.initialized){
            return;
        }
        this.initialized = true;
        loadPlugins();
        // 这个是说，当没有传递插件进来时，直接onFinished，当加载插件后再FinishListener监听中处理
        if (pluginClassNames.size() > 0){
            // With names registered, state 2 is reported after 5000 ms regardless of plugin
            // results.
            scheduleRetry();
        } else {
            reportState(1);
        }
    }
    public void reportState(int state){
        String message = StringDecoder.decodeString(new byte[]{},243) + state;
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{},113), message);
        if (finishListener != null){
            // State 2 only adds an extra debug line before the same notification.
            if (state == 2){
                AppLogger.debug(StringDecoder.decodeString(new byte[]{},64), StringDecoder.decodeString(new byte[]{},135));
            }

            ThreadUtils.post2(new Runnable() {
                @Override
                public void run() {
                    // Copies the field to a local and clears it after the call, so several posted
                    // reports still notify the listener only once.
                    FinishListener temp = finishListener;
                    if (temp != null){
                        temp.onFinish();
                        finishListener = null;
                    }
                }
            });
        }
    }
    public void scheduleRetry(){
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                reportState(2);
            }
        },5 * 1000L);
    }

}
