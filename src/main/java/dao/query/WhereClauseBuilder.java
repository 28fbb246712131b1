/*
 * Collects where-conditions for one DAO, checks that each property-based condition uses a property
 * of that DAO, and renders conditions into SQL text plus a list of bind values. addCondition
 * stores conditions and appendConditions writes them out joined by a fixed separator.
 * joinConditions instead combines two or more conditions into one StringCondition that ends with
 * ')' without storing it. Text and values are always appended in the same order, so positional
 * placeholders line up with their values.
 */
package dao.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class WhereClauseBuilder<T> {


    public final AbstractDao<T, ?> dao;
    public final String tablePrefix;

    public final List<WhereCondition> conditions;

    public WhereClauseBuilder(final AbstractDao<T, ?> dao, final String tablePrefix) {
        this.dao = dao;
        this.tablePrefix = tablePrefix;

        conditions = new ArrayList<WhereCondition>();
    }

    public WhereCondition joinConditions(final String separator, WhereCondition firstCondition, WhereCondition
            secondCondition, WhereCondition... condition) {
        StringBuilder sb = new StringBuilder(StringDecoder.decodeString(new byte[]{
                (byte) 0xfb,
        }, 211));
        // Values follow the text order, so for conditions A, B and C the array holds A's values,
        // then B's, then C's.
        List<Object> combinedValues =  new ArrayList<Object>();
        appendCondition(sb, combinedValues, firstCondition);
        sb.append(separator);
        appendCondition(sb, combinedValues, secondCondition);
        // The varargs array may be empty, so at least two conditions are always joined.
        for(WhereCondition c : condition) {
            sb.append(separator);
            appendCondition(sb,combinedValues, c);
        }
        sb.append(')');
        return new WhereCondition.StringCondition(sb.toString(), combinedValues.toArray());
    }

    public void checkProperty(Property property) {
        // With a null dao the check is skipped and any property is accepted.
        if (dao != null) {
            boolean propertyOk = false;
            Property[] properties = dao.getProperties();
            for (Property property2 : properties) {
                // Comparison is by identity, so a different Property instance for the same column
                // fails the check.
                if (property == property2) {
                    propertyOk = true;
                    break;
                }
            }
            if (!propertyOk) {
                throw new DaoException(StringDecoder2.decodeString(new byte[]{}, 80) + property.columnName
                        + StringDecoder.decodeString(new byte[]{}, 49) + dao);
            }
        }
    }

    public void checkCondition(WhereCondition whereCondition) {
        // Only property conditions are checked, and string conditions pass unchecked.
        if (whereCondition instanceof WhereCondition.PropertyCondition) {
            checkProperty(((WhereCondition.PropertyCondition) whereCondition).property);
        }
    }

    public void addCondition(WhereCondition whereCondition, WhereCondition... whereConditions) {
        checkCondition(whereCondition);
        conditions.add(whereCondition);

        for(WhereCondition condition : whereConditions) {
            checkCondition(condition);
            conditions.add(condition);
        }
    }

    /**
     * Renders with the tablePrefix argument, while appendCondition uses the field.
     */
    public void appendConditions(StringBuilder builder, String tablePrefix, List<Object> values) {
        for(ListIterator<WhereCondition> it = conditions.listIterator(); it.hasNext();) {
            // hasPrevious is false for the first item, so three conditions get two separators and
            // none at the start.
            if (it.hasPrevious()) {
                builder.append(StringDecoder.decodeString(new byte[]{
                }, 102));
            }

            WhereCondition condition = it.next();
            condition.appendTo(builder, tablePrefix);
            condition.appendValuesTo(values);
        }
    }

    public void appendCondition(StringBuilder builder, List<Object> values, WhereCondition condition) {
        checkCondition(condition);
        condition.appendTo(builder, tablePrefix);
        condition.appendValuesTo(values);
    }

    /**
     * Returns true until addCondition has been called once.
     */
    public boolean hasNoConditions() {
        return conditions.isEmpty();
    }
}
