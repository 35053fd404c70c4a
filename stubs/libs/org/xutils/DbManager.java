// Stand-in for the xUtils 3 library: DbManager, a small object store over a real SQLite database
// (android.database.sqlite) named by a DaoConfig. An entity class's table is described by @Table and
// its @Column fields (int/long, String, java.util.Date and java.sql.Date, the dates as milliseconds)
// and is created on first use; @Table's onCreated SQL runs once right after. Values go into SQL as
// parameters.
package org.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbManager {

    public interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        String dbName = "xUtils.db";
        int dbVersion = 1;
        DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }
    }

    public class Selector<T> {
        private final Class<T> entityType;
        private final StringBuilder orderBy = new StringBuilder();

        Selector(Class<T> entityType) {
            this.entityType = entityType;
        }

        public Selector<T> orderBy(String columnName, boolean desc) {
            orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ", ")
                    .append(quote(columnName)).append(desc ? " DESC" : " ASC");
            return this;
        }

        /** Every row as an entity, in the requested order; an empty list when there are none. */
        public List<T> findAll() throws DbException {
            String table = ensureTable(entityType);
            List<T> result = new ArrayList<T>();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("SELECT * FROM " + quote(table) + orderBy, null);
                Constructor<T> constructor = entityType.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field field : columnFields(entityType)) {
                        int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                        if (index >= 0) {
                            readColumn(cursor, index, field, entity);
                        }
                    }
                    result.add(entity);
                }
            } catch (Exception e) {
                throw new DbException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    private final SQLiteDatabase database;
    private final Set<String> knownTables = new HashSet<String>();

    DbManager(Context context, DaoConfig config) {
        database = context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        int oldVersion = database.getVersion();
        if (oldVersion != config.dbVersion) {
            if (oldVersion != 0 && oldVersion < config.dbVersion && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(this, oldVersion, config.dbVersion);
            }
            database.setVersion(config.dbVersion);
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<T>(entityType);
    }

    /** Inserts the entity; the generated id is written back into its isId field. */
    public void save(Object entity) throws DbException {
        String table = ensureTable(entity.getClass());
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : columnFields(entity.getClass())) {
                Column column = field.getAnnotation(Column.class);
                if (column.isId()) {
                    idField = field;
                    continue;
                }
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(column.name());
                } else if (value instanceof java.util.Date) {
                    values.put(column.name(), ((java.util.Date) value).getTime());
                } else if (value instanceof Integer) {
                    values.put(column.name(), (Integer) value);
                } else if (value instanceof Long) {
                    values.put(column.name(), (Long) value);
                } else {
                    values.put(column.name(), value.toString());
                }
            }
            long rowId = database.insertOrThrow(table, null, values);
            if (idField != null) {
                if (idField.getType() == long.class || idField.getType() == Long.class) {
                    idField.set(entity, rowId);
                } else {
                    idField.set(entity, (int) rowId);
                }
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        String table = ensureTable(entityType);
        for (Field field : columnFields(entityType)) {
            Column column = field.getAnnotation(Column.class);
            if (column.isId()) {
                try {
                    database.delete(table, quote(column.name()) + "=?", new String[]{String.valueOf(idValue)});
                } catch (SQLException e) {
                    throw new DbException(e);
                }
                return;
            }
        }
        throw new DbException("no id column in " + entityType.getName());
    }

    public void delete(Class<?> entityType) throws DbException {
        String table = ensureTable(entityType);
        try {
            database.delete(table, null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Creates the entity's table if the database lacks it; returns the table name. */
    private synchronized String ensureTable(Class<?> entityType) throws DbException {
        Table tableInfo = entityType.getAnnotation(Table.class);
        if (tableInfo == null) {
            throw new DbException(entityType.getName() + " has no @Table");
        }
        String name = tableInfo.name();
        if (knownTables.contains(name)) {
            return name;
        }
        try {
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{name});
            boolean exists;
            try {
                exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                cursor.close();
            }
            if (!exists) {
                StringBuilder sql = new StringBuilder("CREATE TABLE ").append(quote(name)).append(" (");
                boolean first = true;
                for (Field field : columnFields(entityType)) {
                    Column column = field.getAnnotation(Column.class);
                    if (!first) {
                        sql.append(", ");
                    }
                    first = false;
                    sql.append(quote(column.name())).append(' ');
                    if (column.isId()) {
                        sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                    } else {
                        sql.append(field.getType() == String.class ? "TEXT" : "INTEGER");
                    }
                    if (column.property().length() > 0) {
                        sql.append(' ').append(column.property());
                    }
                }
                sql.append(')');
                database.beginTransaction();
                try {
                    database.execSQL(sql.toString());
                    if (tableInfo.onCreated().length() > 0) {
                        database.execSQL(tableInfo.onCreated());
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        knownTables.add(name);
        return name;
    }

    /** The @Column fields of the class and its superclasses, made accessible. */
    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(Column.class) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == java.sql.Date.class) {
            field.set(entity, new java.sql.Date(cursor.getLong(index)));
        } else if (type == java.util.Date.class) {
            field.set(entity, new java.util.Date(cursor.getLong(index)));
        } else {
            field.set(entity, cursor.getString(index));
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
