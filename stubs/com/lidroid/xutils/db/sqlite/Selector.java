// Stand-in for xUtils 2's Selector (not served by any registry): the table class and WHERE clause of a DbUtils query.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private String where = "";
    private final List<String> whereArgs = new ArrayList<>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        where = whereBuilder.getSql();
        whereArgs.clear();
        whereArgs.addAll(whereBuilder.getArgs());
        return this;
    }

    public Selector where(String column, String op, Object value) {
        return where(WhereBuilder.b(column, op, value));
    }

    /** Adds the builder's whole clause in parentheses: where AND (builder). */
    public Selector and(WhereBuilder whereBuilder) {
        String sql = whereBuilder.getSql();
        if (!sql.isEmpty()) {
            where = where.isEmpty() ? sql : where + " AND (" + sql + ")";
            whereArgs.addAll(whereBuilder.getArgs());
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE condition without the keyword, empty for none. */
    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return whereArgs.toArray(new String[0]);
    }
}
