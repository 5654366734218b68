// Stand-in for xUtils 2's WhereBuilder (not served by any registry): a WHERE clause with its values as bound parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    /** "in" takes a Collection or an array; "=" / "!=" with null become IS [NOT] NULL. */
    private WhereBuilder append(String join, String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(' ').append(join).append(' ');
        }
        sql.append('"').append(column).append("\" ");
        op = op.trim().toUpperCase();
        // Only operators ending in IN (IN, NOT IN) take a list here. In this stub BETWEEN falls to
        // the single-value branch, so it gets one placeholder holding the whole value as text;
        // xUtils 2 writes BETWEEN low AND high from two values.
        if (op.endsWith("IN")) {
            Collection<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
            sql.append(op).append(" (");
            int i = 0;
            for (Object v : values) {
                sql.append(i++ == 0 ? "?" : ",?");
                args.add(toArg(v));
            }
            sql.append(')');
        } else if (value == null) {
            sql.append("=".equals(op) ? "IS NULL" : "IS NOT NULL");
        } else {
            sql.append(op).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    /** Values as stored by DbUtils: dates as milliseconds, booleans as 1/0. */
    static String toArg(Object value) {
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }

    String getSql() {
        return sql.toString();
    }

    List<String> getArgs() {
        return args;
    }
}
