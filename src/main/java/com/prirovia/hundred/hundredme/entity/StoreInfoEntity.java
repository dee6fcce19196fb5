/*
 * Reply holder for a store list: result, msg and items pairing each sname with its scode.
 */
package com.prirovia.hundred.hundredme.entity;

import java.util.List;

public class StoreInfoEntity {

    public String result;

    public String msg;

    public List<StoreDataItem> data;

    public class StoreDataItem{

        public String sname;

        public String scode;
    }
}
