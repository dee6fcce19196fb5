/*
 * Sort step of the builder: picks a direction and returns the builder.
 */
package com.zt.simpledao.condition;

public interface IOrderby {

    IConditionBuilder ascend();

    IConditionBuilder descend();

}
