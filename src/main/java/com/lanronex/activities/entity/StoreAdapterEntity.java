/*
 * Holds one store ranking row: the store name and its score, kept as text.
 */
package com.lanronex.activities.entity;

/**
 * 门店排名
 */
public class StoreAdapterEntity {
  private String storeName;
  private String storeScore;

  public String getStoreName() {
    return storeName;
  }
  public String getStoreScore() {
    return storeScore;
  }
}
