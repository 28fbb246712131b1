/*
 * Binds at most one AdInfo loader to a named slot and forwards ad events to an optional listener.
 * Every dispatch method is a no-op while no listener is set. A loader can only be replaced after
 * reset, which also unregisters the slot from CallbackHolder.
 */
package ad.manager;

import com.bljzkx.NativeBridge;

public class AdSlot {
    public String name;//广告的原始名称
    public AdListener listener;

    public AdInfo loader;//当前广告实例
    public int priority;//当前广告优先级
    public boolean started = false;
    public AdSlot(){
        name = "";
        loader = null;
        listener = null;
        this.priority = -1;
    }
    /**
     * Marks the old loader with state 0 and clears the listener, so any later dispatch does
     * nothing.
     */
    public void reset(){
        CallbackHolder.getInstance().removeSlot(this);
        if(loader!=null) {
            loader.setState(0);
        }
        loader = null;
        listener = null;
    }
    public AdInfo getLoader(){
        return loader;
    }
    /**
     * The name field holds the raw name; this returns it passed through NativeBridge.
     */
    public String getName() {
        return NativeBridge.zEXrImCN(this.name);
    }

    /**
     * The listener is notified first because release clears it.
     */
    public void close(){
        if(listener!=null)
            listener.onClose();
        this.release();
    }
    public void dispatchFailed(AdData adData){
        if(listener!=null){
            listener.onFail(adData);
        }
    }
    public void release(){
        this.reset();
    }
    public void dispatchShow(){
        if(listener!=null)
            listener.onShow();
    }
    public void attachLoader(AdInfo loader){
        // attachLoader and bindLoader both refuse to replace a bound loader, so onLoaded fires
        // only on a real bind.
        if(this.loader!=null)return;//一定要先reset
        if(loader == null)return;//空的话下面要死
        bindLoader(loader);
        if(listener!=null)
            listener.onLoaded();
    }
    public void dispatchClick(){
        if(listener!=null)
            listener.onClick();
    }
    //返回当前优先级
    public int onClick(){
        // Stays -1 unless the caller assigns priority.
        return this.priority;
    }
    public void dispatchReward(){
        if(listener!=null)
            listener.onReward();
    }
    public void bindLoader(AdInfo loader){
        if(this.loader!=null)return;//换加载器一定要先reset
        this.loader = loader;
        loader.setName(this.getName());
        loader.setRawName(this.name);
        loader.setState(1);
    }
    //只执行一次：可复用已有实例，然后回调是否有可用广告
    public void load(AdInfo beReUsed){
        // The started flag is never cleared, not even by reset, so only the first call acts. For
        // example, load(x) on an empty slot binds x, then fires onLoaded and onResult(true);
        // load(null) fires only onResult(false).
        if(started){return;}
        started = true;
        if(beReUsed!=null && loader == null){bindLoader(beReUsed);if(listener!=null){listener.onLoaded();}}
        if(listener!=null){listener.onResult(loader!=null);}
    }
    public void dispatchData(AdData adData){
        if(listener!=null){
            listener.onData(adData);
        }
    }
    public interface AdListener {
        void onResult(boolean ok);
        void onClick();
        void onFail(AdData adData);
        void onClose();
        void onLoaded();
        void onReward();


        void onShow();

        void onData(AdData adData);
    }

}
