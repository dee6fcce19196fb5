/*
 * Names of the getter and setter paired with one column field.
 */
package com.zt.simpledao.bean;

public class PropMethodItem {
    public String getterName;
    public String setterName;
}
