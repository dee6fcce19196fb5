/*
 * Comparison step started by IConditionBuilder.where: each method applies one operator to the
 * chosen field and returns the builder; between takes two bounds.
 */
package com.zt.simpledao.condition;

public interface IWhere {

    <E> IConditionBuilder equal(E obj);

    <E> IConditionBuilder notEqual(E obj);

    <E> IConditionBuilder more(E obj);

    <E> IConditionBuilder moreEqual(E obj);

    <E> IConditionBuilder less(E obj);

    <E> IConditionBuilder lessEqual(E obj);

    <E> IConditionBuilder like(E obj);

    <E> IConditionBuilder between(E obj1, E obj2);

}
