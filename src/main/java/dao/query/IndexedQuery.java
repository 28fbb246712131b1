/*
 * Extends the base query with two reserved parameter slots, firstIndex and secondIndex, that can
 * only be filled through setFirstInt and setSecondInt, while every other setter goes through
 * setValue, which rejects those slots. Booleans become 1 or 0 and dates become epoch milliseconds
 * before the base setter turns them into strings.
 */
package dao.query;

import org.greenrobot.greendao.AbstractDao;

import java.util.Date;

import app.crypto.strings.StringDecoder2;

public abstract class IndexedQuery<T> extends AbstractQuery<T> {

    /**
     * A slot value of -1 marks it as unused, and the matching setFirstInt or setSecondInt then
     * throws instead of writing.
     */
    public final int firstIndex;
    public final int secondIndex;

    public IndexedQuery(final AbstractDao<T, ?> dao, final String tablePrefix, final String[] initialParameters,
                        final int firstIndex, final int secondIndex) {
        super(dao, tablePrefix, initialParameters);
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    /**
     * Routing the generic setter through setValue keeps callers from overwriting the reserved
     * slots.
     */
    @Override
    public AbstractQuery setParameter(final int index, final Object parameter) {
        return setValue(index, parameter);
    }

    public IndexedQuery<T> setBoolean(final int index, final Boolean parameter) {
        Integer value = null;
        if (parameter != null) {
            // For example, true is stored as "1" and false as "0", while null stays null.
            value = parameter ? 1 : 0;
        }
        return setValue(index, value);
    }

    public IndexedQuery<T> setDate(final int index, final Date parameter) {
        Long value = null;
        if (parameter != null) {
            // A Date of 1000 ms after the epoch is stored as the string "1000".
            value = parameter.getTime();
        }
        return setValue(index, value);
    }

    public void setFirstInt(final int firstParameter) {
        checkThread();
        if (firstIndex == -1) {
            throw new IllegalStateException(StringDecoder2.decodeString(new byte[]{}, 60));
        }
        parameters[firstIndex] = Integer.toString(firstParameter);
    }

    public void setSecondInt(final int secondParameter) {
        checkThread();
        if (secondIndex == -1) {
            throw new IllegalStateException(StringDecoder2.decodeString(new byte[]{}, 215));
        }
        parameters[secondIndex] = Integer.toString(secondParameter);
    }

    public IndexedQuery<T> setValue(final int index, final Object parameter) {
        // With firstIndex 2 and secondIndex -1, index 2 throws here while index 1 passes. A
        // negative index is never rejected here, so a -1 slot cannot block anything.
        if (index >= 0 && (index == firstIndex || index == secondIndex)) {
            throw new IllegalArgumentException(StringDecoder2.decodeString(new byte[]{}, 6) + index);
        }
        return (IndexedQuery<T>) super.setParameter(index, parameter);
    }
}
