/*
 * Mutable bean with a no-argument constructor and a getter and setter for each of its three
 * fields, so it can be created empty and filled field by field.
 */
package com.dradavia.yj.SqlUseful;

/**
 * 数据库测试实体（表 Test）
 */
public class TestBean1 {
    private int id;
    private String userName;
    private String userNumber;

    public TestBean1() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }
}
