/*
 * Reply holder with result, msg and company items, each carrying dname, comid and a storelist of
 * ContactDataEntity.
 */
package com.prirovia.hundred.hundredme.entity;

import com.dradavia.yj.entity.ContactDataEntity;

import java.util.List;

public class CompanyDataEntity {

    public String result;

    public String msg;

    public List<CompanyDataItem> data;

    public class CompanyDataItem{

        public String dname;

        public String comid;

        public List<ContactDataEntity> storelist;
    }

}
