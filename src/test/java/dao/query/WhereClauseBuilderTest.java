package dao.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.WhereCondition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhereClauseBuilderTest {

    /** The test's own table NOTE(_id, NAME, SCORE); an entity is the row's name. */
    public static class NoteDao extends AbstractDao<String, Long> {
        public static final String TABLENAME = "NOTE";

        public static class Properties {
            public static final Property Id = new Property(0, Long.class, "id", true, "_id");
            public static final Property Name = new Property(1, String.class, "name", false, "NAME");
            public static final Property Score = new Property(2, Integer.class, "score", false, "SCORE");
        }

        NoteDao(DaoConfig config) { super(config); }
        protected String readEntity(Cursor c, int offset) { return c.getString(offset + 1); }
        protected Long readKey(Cursor c, int offset) { return c.getLong(offset); }
        protected void readEntity(Cursor c, String entity, int offset) { }
        protected void bindValues(DatabaseStatement s, String entity) { }
        protected void bindValues(SQLiteStatement s, String entity) { }
        protected Long updateKeyAfterInsert(String entity, long rowId) { return rowId; }
        protected Long getKey(String entity) { return null; }
        protected boolean hasKey(String entity) { return false; }
        protected boolean isEntityUpdateable() { return false; }
    }

    /** A per-thread query over the builder's SQL, as the pool hands it out. */
    static class NoteQuery extends IndexedQuery<String> {
        NoteQuery(AbstractDao<String, ?> dao, String[] parameters) { super(dao, "T", parameters, 0, -1); }
    }

    private NoteDao openDao() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE NOTE (_id INTEGER PRIMARY KEY, NAME TEXT, SCORE INTEGER)");
        for (Object[] row : new Object[][]{{"a", 5}, {"b", 7}, {"c", 9}}) {
            db.execSQL("INSERT INTO NOTE (NAME, SCORE) VALUES (?, ?)", row);
        }
        return new NoteDao(new DaoConfig(new StandardDatabase(db), NoteDao.class));
    }

    @Test
    public void conditionsBuildSqlAndValuesThatRunOnTheTable() {
        NoteDao dao = openDao();
        WhereClauseBuilder<String> builder = new WhereClauseBuilder<>(dao, "T");
        builder.addCondition(NoteDao.Properties.Score.gt(6));
        StringBuilder sql = new StringBuilder();
        List<Object> values = new ArrayList<>();
        builder.appendConditions(sql, "T", values);
        assertEquals("T.\"SCORE\">?", sql.toString());
        assertEquals(Arrays.asList((Object) 6), values);
        assertEquals(Arrays.asList("b", "c"),
                dao.queryRaw("WHERE " + sql + " ORDER BY T.NAME", AbstractQuery.toStringArray(values.toArray())));

        // 查询对象的参数：firstIndex 处只经 setFirstInt，其余经 setValue
        NoteQuery query = new NoteQuery(dao, new String[]{"6", "x"});
        query.setFirstInt(8);
        assertEquals(Arrays.asList("c"), dao.queryRaw("WHERE T.SCORE > ? OR T.NAME = ?", query.parameters));
        query.setValue(1, "a");
        assertEquals(Arrays.asList("a", "c"), dao.queryRaw("WHERE T.SCORE > ? OR T.NAME = ?", query.parameters));
        assertThrows(IllegalArgumentException.class, () -> query.setValue(0, 3));
        assertThrows(IllegalStateException.class, () -> query.setSecondInt(3));
    }

    @Test
    public void joinedConditionsAndForeignPropertiesAndThreads() throws Exception {
        NoteDao dao = openDao();
        WhereClauseBuilder<String> builder = new WhereClauseBuilder<>(dao, "T");
        WhereCondition joined = builder.joinConditions(" OR ",
                NoteDao.Properties.Name.eq("a"), NoteDao.Properties.Name.eq("c"));
        StringBuilder sql = new StringBuilder();
        List<Object> values = new ArrayList<>();
        joined.appendTo(sql, "T");
        joined.appendValuesTo(values);
        // 开头的括号是隐藏字符串（一个字节，原样成文）
        assertEquals("\uFFFDT.\"NAME\"=? OR T.\"NAME\"=?)", sql.toString());
        assertEquals(Arrays.asList((Object) "a", "c"), values);

        Property foreign = new Property(1, String.class, "name", false, "NAME");
        assertThrows(DaoException.class, () -> builder.addCondition(foreign.eq("a")));

        // 查询池：同一线程拿回同一个查询，参数恢复为初始值；别的线程用它会被拒绝
        QueryPool<String, NoteQuery> pool = new QueryPool<String, NoteQuery>(dao, "T", new String[]{"6", "x"}) {
            public NoteQuery createQuery() { return new NoteQuery(dao, parameters.clone()); }
        };
        NoteQuery query = pool.getQuery();
        query.setValue(1, "y");
        assertSame(query, pool.getQuery());
        assertEquals("x", query.parameters[1]);
        Throwable[] error = new Throwable[1];
        Thread other = new Thread(() -> {
            try {
                query.setValue(1, "z");
            } catch (Throwable t) {
                error[0] = t;
            }
        });
        other.start();
        other.join();
        assertEquals(DaoException.class, error[0].getClass());
    }
}
