package dao.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.InternalQueryDaoAccess;

import app.crypto.strings.StringDecoder2;

/** Base class for DAO queries. */
public abstract class AbstractQuery<T> {

	public final AbstractDao<T, ?> dao;
	public final String tablePrefix;
	public final InternalQueryDaoAccess<T> daoAccess;

	public final String[] parameters;
	public final Thread ownerThread;

	public AbstractQuery(AbstractDao<T, ?> dao, String tablePrefix, String[] parameters) {
		this.dao = dao;
		this.daoAccess = new InternalQueryDaoAccess<T>(dao);
		this.tablePrefix = tablePrefix;
		this.parameters = parameters;
		ownerThread = Thread.currentThread();
	}

	/**
	 * Returns a new {@code String[]} holding the result of {@link Object#toString()} for each element in the
	 * given {@code Object[]}; {@code null} elements stay {@code null}.
	 * 
	 * @param values The raw values to be converted.
	 * @return A {@code String[]} with all the elements replaced by the result of {@link Object#toString()}.
	 */
	public static String[] toStringArray(Object[] values) {
		int length = values.length;
		String[] strings = new String[length];
		for (int i = 0; i < length; i++) {
			Object object = values[i];
			if (object != null) {
				strings[i] = object.toString();
			} else {
				strings[i] = null;
			}
		}
		return strings;
	}

	public AbstractQuery<T> setParameter(final int index, final Object parameter) {
		checkThread();
		if (parameter != null) {
			parameters[index] = parameter.toString();
		} else {
			parameters[index] = null;
		}

		return this;
	}

	public void checkThread() {
		if (Thread.currentThread() != ownerThread) {
			throw new DaoException(StringDecoder2.decodeString(new byte[]{}, 159));
		}
	}

}
