/*
 * Field-only holder adding phone, avatar, name and point count.
 */
package com.dorrerio.symiles.model.test;

public class AccountBean extends BaseBean {
    private String phoneNumber;
    private String avatar;
    private String name;
    private int point;
}
