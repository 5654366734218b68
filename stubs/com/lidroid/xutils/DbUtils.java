// Stand-in for xUtils 2's DbUtils (not served by any registry): one SQLite table per bean class, on Android's SQLiteDatabase.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The table of a class is its full name with '.' replaced by '_'. Its columns are the non-static,
 * non-transient fields of the class and its superclasses of a plain type (numbers, boolean, char,
 * String, java.util.Date as milliseconds); the int or long field "id" is the autoincrement key.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final String TAG = "DbUtils";

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (or creates) the app database dbName; on a version change the listener runs first. */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        // Each call here opens a new instance, unlike xUtils, which keeps one DbUtils per database
        // name and hands that back on later calls.
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // When the version changes and no listener is given, xUtils drops every table; here
            // the tables are kept and only the new version number is written.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** When true, the calls on several rows run in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** When true, every SQL statement is logged. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void createTableIfNotExist(Class<?> cls) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(cls))
                .append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(cls)) {
            Class<?> t = f.getType();
            String type = t == String.class || t == char.class || t == Character.class ? "TEXT"
                    : t == float.class || t == double.class || t == Float.class || t == Double.class ? "REAL" : "INTEGER";
            sql.append(", \"").append(f.getName()).append("\" ").append(type);
        }
        exec(sql.append(')').toString());
    }

    /** Inserts entity as a new row (creating the table when missing) and sets its id to the new row's. */
    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            put(values, f.getName(), get(f, entity));
        }
        log("INSERT INTO " + table(entity.getClass()) + " " + values);
        long rowId;
        try {
            rowId = database.insertOrThrow(table(entity.getClass()), null, values);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        // Unlike xUtils, whose save leaves the entity's id unset (its saveBindingId writes it
        // back), this save always writes the new row id into the entity.
        Field id = idField(entity.getClass());
        set(id, entity, id.getType() == long.class || id.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
    }

    public void saveAll(List<?> entities) throws DbException {
        begin();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            success();
        } finally {
            end();
        }
    }

    /** Updates each of the entities, as {@link #update} does. */
    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        begin();
        try {
            for (Object entity : entities) {
                update(entity, updateColumnNames);
            }
            success();
        } finally {
            end();
        }
    }

    /** Writes the given columns (all when none are named) of the row with entity's id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        Class<?> cls = entity.getClass();
        if (!tableExists(cls)) {
            return;
        }
        List<String> only = updateColumnNames.length == 0 ? null : Arrays.asList(updateColumnNames);
        ContentValues values = new ContentValues();
        for (Field f : columns(cls)) {
            if (only == null || only.contains(f.getName())) {
                put(values, f.getName(), get(f, entity));
            }
        }
        String id = String.valueOf(get(idField(cls), entity));
        log("UPDATE " + table(cls) + " SET " + values + " WHERE id=" + id);
        try {
            database.update(table(cls), values, "\"id\" = ?", new String[]{id});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row with entity's id. */
    public void delete(Object entity) throws DbException {
        Class<?> cls = entity.getClass();
        delete(cls, WhereBuilder.b("id", "=", get(idField(cls), entity)));
    }

    public void delete(Class<?> cls, WhereBuilder whereBuilder) throws DbException {
        if (!tableExists(cls)) {
            return;
        }
        Selector selector = Selector.from(cls).where(whereBuilder);
        String where = selector.getWhere();
        exec("DELETE FROM \"" + table(cls) + "\"" + (where.isEmpty() ? "" : " WHERE " + where), selector.getWhereArgs());
    }

    public void deleteAll(List<?> entities) throws DbException {
        begin();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            success();
        } finally {
            end();
        }
    }

    public void deleteAll(Class<?> cls) throws DbException {
        delete(cls, WhereBuilder.b());
    }

    /** The first matching row, or null (also when the table does not exist). */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, " LIMIT 1");
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The matching rows, or null when the table does not exist. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    public <T> List<T> findAll(Class<T> cls) throws DbException {
        return findAll(Selector.from(cls));
    }

    public long count(Class<?> cls) throws DbException {
        return count(Selector.from(cls));
    }

    /** The number of matching rows, 0 when the table does not exist. */
    public long count(Selector selector) throws DbException {
        if (!tableExists(selector.getEntityType())) {
            return 0;
        }
        try (Cursor c = rawQuery("SELECT COUNT(*) FROM \"" + table(selector.getEntityType()) + "\"" + where(selector),
                selector.getWhereArgs())) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    /** Drops every table of the database. */
    public void dropDb() throws DbException {
        List<String> tables = new ArrayList<>();
        try (Cursor c = rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('sqlite_sequence', 'android_metadata')", new String[0])) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String name : tables) {
            exec("DROP TABLE IF EXISTS \"" + name + "\"");
        }
    }

    public void dropTable(Class<?> cls) throws DbException {
        exec("DROP TABLE IF EXISTS \"" + table(cls) + "\"");
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> cls = selector.getEntityType();
        if (!tableExists(cls)) {
            return null;
        }
        List<T> result = new ArrayList<>();
        try (Cursor c = rawQuery("SELECT * FROM \"" + table(cls) + "\"" + where(selector) + limit, selector.getWhereArgs())) {
            List<Field> fields = new ArrayList<>(columns(cls));
            fields.add(idField(cls));
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        set(f, entity, read(c, i, f.getType()));
                    }
                }
                result.add((T) entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    private static String where(Selector selector) {
        return selector.getWhere().isEmpty() ? "" : " WHERE " + selector.getWhere();
    }

    private boolean tableExists(Class<?> cls) throws DbException {
        try (Cursor c = rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table(cls)})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }

    private Cursor rawQuery(String sql, String[] args) throws DbException {
        log(sql + " " + Arrays.toString(args));
        try {
            return database.rawQuery(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void exec(String sql, Object... args) throws DbException {
        log(sql + " " + Arrays.toString(args));
        try {
            database.execSQL(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void success() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private static String table(Class<?> cls) {
        return cls.getName().replace('.', '_');
    }

    /**
     * Only a field named id of int or long type is taken as the key here; xUtils also accepts a
     * field named _id or one marked with its Id annotation.
     */
    private static Field idField(Class<?> cls) throws DbException {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class || t == long.class || t == Long.class) {
                    f.setAccessible(true);
                    return f;
                }
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new DbException(cls.getName() + " has no int or long field named id");
    }

    /** The stored fields other than id, superclass fields first. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                        && !"id".equals(f.getName()) && isPlain(f.getType())) {
                    f.setAccessible(true);
                    own.add(f);
                }
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    /**
     * byte[] fields count as not plain, so they are not stored here, while xUtils keeps them in
     * BLOB columns.
     */
    private static boolean isPlain(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Date.class || t == Boolean.class || t == Character.class
                || Number.class.isAssignableFrom(t) && t.getName().startsWith("java.lang.");
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field f, Object entity, Object value) throws DbException {
        try {
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number && !(value instanceof Float || value instanceof Double)) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == char.class || t == Character.class) return c.getString(i).isEmpty() ? '\0' : c.getString(i).charAt(0);
        return new Date(c.getLong(i));
    }
}
