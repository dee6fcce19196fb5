/*
 * Immutable query condition holding a where clause, its positional arguments, and group-by and
 * order-by clauses, ready to pass to SQLiteDatabase.query. A private Builder implements three
 * fluent interfaces at once. where(field) stores a pending field, each comparison appends "field
 * op ?" and records its value as a string, and and() appends a conjunction. orderby(field)
 * followed by ascend or descend, and groupby, collect clauses in call order. buildDone turns every
 * empty part into null, which query treats as absent.
 */
package com.zt.simpledao.condition;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件：where 语句及其参数、分组和排序。用 Condition.build() 链式拼出
 * 例：Condition.build().where("userName").equal("张三").and().where("id").more(1).buildDone()
 */
public class Condition {

    private final String selection;
    private final String[] selectionArgs;
    private final String groupBy;
    private final String orderBy;

    private Condition(String selection, String[] selectionArgs, String groupBy, String orderBy) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.groupBy = groupBy;
        this.orderBy = orderBy;
    }

    public static IConditionBuilder build() {
        return new Builder();
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public String getOrderBy() {
        return orderBy;
    }

    /**
     * One object serves as IConditionBuilder, IWhere and IOrderby, so every chained call returns
     * this; the declared return type decides which methods the caller can chain next.
     */
    private static class Builder implements IConditionBuilder, IWhere, IOrderby {
        private final StringBuilder where = new StringBuilder();
        private final List<String> args = new ArrayList<>();
        private final List<String> groupBy = new ArrayList<>();
        private final List<String> orderBy = new ArrayList<>();
        /**
         * Set by where and orderby and read by the next comparison or by ascend/descend; it is not
         * cleared, so a comparison without a fresh where reuses the last field.
         */
        private String field;

        @Override
        public IWhere where(String fieldName) {
            field = fieldName;
            return this;
        }

        /**
         * Only a conjunction is appended, with no parentheses and no OR, so chained comparisons
         * read A AND B AND C.
         */
        @Override
        public IConditionBuilder and() {
            where.append(" AND ");
            return this;
        }

        @Override
        public Condition buildDone() {
            // Example: where("userName").equal("x").and().where("id").more(1) gives selection
            // "userName = ? AND id > ?" with args ["x", "1"]; a builder with nothing added gives
            // four nulls.
            return new Condition(where.length() == 0 ? null : where.toString(),
                    args.isEmpty() ? null : args.toArray(new String[args.size()]),
                    join(groupBy), join(orderBy));
        }

        @Override
        public IOrderby orderby(String fieldName) {
            field = fieldName;
            return this;
        }

        /**
         * Takes the field directly, so it needs no pending field and leaves the pending field
         * unchanged.
         */
        @Override
        public IConditionBuilder groupby(String fieldName) {
            groupBy.add(fieldName);
            return this;
        }

        /**
         * Ignores everything gathered on this builder and wraps the given parts unchanged.
         */
        @Override
        public Condition sql(String selections, String[] selectionArgs, String groupBy, String orderBy) {
            return new Condition(selections, selectionArgs, groupBy, orderBy);
        }

        @Override
        public <E> IConditionBuilder equal(E obj) {
            return compare(" = ?", obj);
        }

        @Override
        public <E> IConditionBuilder notEqual(E obj) {
            return compare(" != ?", obj);
        }

        @Override
        public <E> IConditionBuilder more(E obj) {
            return compare(" > ?", obj);
        }

        @Override
        public <E> IConditionBuilder moreEqual(E obj) {
            return compare(" >= ?", obj);
        }

        @Override
        public <E> IConditionBuilder less(E obj) {
            return compare(" < ?", obj);
        }

        @Override
        public <E> IConditionBuilder lessEqual(E obj) {
            return compare(" <= ?", obj);
        }

        /**
         * The value is bound as-is, so any % or _ wildcard must already be part of obj.
         */
        @Override
        public <E> IConditionBuilder like(E obj) {
            return compare(" LIKE ?", obj);
        }

        /**
         * obj1 is added before compare adds obj2, so args line up with the two placeholders: on
         * "id", between(1, 5) gives "id BETWEEN ? AND ?" with args ["1", "5"].
         */
        @Override
        public <E> IConditionBuilder between(E obj1, E obj2) {
            args.add(String.valueOf(obj1));
            return compare(" BETWEEN ? AND ?", obj2);
        }

        /**
         * Uses the field from the latest orderby or where call; orderby("a").ascend() then
         * orderby("b").descend() builds "a ASC, b DESC".
         */
        @Override
        public IConditionBuilder ascend() {
            orderBy.add(field + " ASC");
            return this;
        }

        @Override
        public IConditionBuilder descend() {
            orderBy.add(field + " DESC");
            return this;
        }

        /**
         * Field and operator are written straight into the SQL text while the value goes through
         * String.valueOf into args, so a null value becomes the string "null" rather than SQL
         * NULL.
         */
        private IConditionBuilder compare(String operator, Object value) {
            where.append(field).append(operator);
            args.add(String.valueOf(value));
            return this;
        }

        /**
         * Joined with comma and space; an empty list gives null so the query leaves out that
         * clause.
         */
        private static String join(List<String> parts) {
            return parts.isEmpty() ? null : TextUtils.join(", ", parts);
        }
    }
}
