package dao.query;

import android.util.SparseArray;

import org.greenrobot.greendao.AbstractDao;

import java.lang.ref.WeakReference;

import app.crypto.strings.StringDecoder;

public abstract class QueryPool<T, Q extends AbstractQuery<T>> {

	public final AbstractDao<T, ?> dao;
    public final String tablePrefix;
    public final String[] parameters;

	public final SparseArray<WeakReference<Q>> queriesByThread;

	public QueryPool(AbstractDao<T, ?> dao, String tablePrefix, String[] initialParameters) {
		this.dao = dao;
		this.tablePrefix = tablePrefix;
		this.parameters = initialParameters;
		queriesByThread = new SparseArray<WeakReference<Q>>();
	}

	public abstract Q createQuery();

	/** 
	 * Returns the query held for the current thread with its parameters reset, or creates a new one.
	 */
	public Q getQuery() {
		int threadId = android.os.Process.myTid();
		if (threadId == 0) { // no native thread id available: fall back to the Java thread id
			long id = Thread.currentThread().getId();
			if (id < 0 || id > Integer.MAX_VALUE) {
				throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, 255) + id);
			}
			threadId = (int) id;
		}
		synchronized(queriesByThread) {
            Q query;
			WeakReference<Q> queryRef = queriesByThread.get(threadId);
            if (queryRef != null) {
                query = queryRef.get();
            } else {
                query = null;
            }
            if (query == null) {
				removeStaleRefs();
                query = createQuery();
				queriesByThread.put(threadId, new WeakReference<>(query));
			} else {
                // Important: copy parameters so that each query has it's own copy (parameters are mutable)
                System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            }
			return query;
		}
	}

    public Q reuse(Q query) {
        if (Thread.currentThread() == query.ownerThread) {
            System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            return query;
        } else {
            return getQuery();
        }
    }

	public void removeStaleRefs() {
		synchronized(queriesByThread) {
			for(int i = queriesByThread.size() - 1; i >=0; --i){
				WeakReference<Q> ref = queriesByThread.valueAt(i);
				if(ref.get() == null){
					queriesByThread.remove(queriesByThread.keyAt(i));
				}
			}
		}
	}

}
