/*
 * Keeps one lazily built object per SingletonBase subclass in a static map keyed by class;
 * getInstance returns the cached object or creates one through the public no-argument constructor
 * and stores it.
 */
package app.instance;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {
    public SingletonBase() {
    }

    public void init() {
    }

    public static synchronized <E extends SingletonBase> SingletonBase getInstance(Class<E> clz) {

        SingletonBase instance = null;

        if (InstanceMap.getInstances().containsKey(clz)) {
            return (SingletonBase) InstanceMap.getInstances().get(clz);
        } else {

            try {
                instance = clz.newInstance();
                InstanceMap.getInstances().put(clz, instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

            // If construction throws, the trace is printed, nothing is cached and null is
            // returned, so a later call tries again.
            return instance;
        }
    }

    public static final class InstanceMap {
        public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }


}
