/*
 * Callback that receives the IDAO whose contents changed.
 */
package com.zt.simpledao.dao;

public interface IDaoObserver {
    <T> void onChange(IDAO<T> dao);
}
