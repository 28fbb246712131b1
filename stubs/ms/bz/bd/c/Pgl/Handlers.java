// Stand-in for the outside security SDK's handler table (ms.bz.bd.c.Pgl.Handlers): the base class its probes extend.
package ms.bz.bd.c.Pgl;

public class Handlers {

    public abstract static class Handler {
        public abstract Object handle(int msgId, long param1, String key, Object payload) throws Throwable;
    }
}
