/*
 * Mutable holder for one selectable factory's code and name, with getters and setters.
 */
package com.lanronex.report.entity;

/**
 * 可选的项目（工厂）
 */
public class FactoryEntity {
    private String fcode;
    private String fname;

    public String getFcode() {
        return fcode;
    }

    public void setFcode(String fcode) {
        this.fcode = fcode;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }
}
