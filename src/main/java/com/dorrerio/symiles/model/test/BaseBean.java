/*
 * Root of these beans, holding only a private long objectId.
 */
package com.dorrerio.symiles.model.test;

public class BaseBean {
    private long objectId;
}
