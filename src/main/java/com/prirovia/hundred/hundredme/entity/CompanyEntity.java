/*
 * Same field layout as CompanyDataEntity, with the inner item type named CompanyData; all fields
 * are public.
 */
package com.prirovia.hundred.hundredme.entity;

import com.dradavia.yj.entity.ContactDataEntity;

import java.util.List;

public class CompanyEntity {

    public String result;

    public String msg;

    public List<CompanyData> data;

    public class CompanyData{

        public String dname;

        public String comid;

        public List<ContactDataEntity> storelist;
    }

}
