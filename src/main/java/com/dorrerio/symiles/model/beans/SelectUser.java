/*
 * Three distinct int codes, 0, 1 and 2, used for selection.
 */
package com.dorrerio.symiles.model.beans;

public class SelectUser {
    public final static int MILE = 0X00;
    public final static int TIMES = 0X01;
    public final static int SHOUQUAN = 0X02;
}
