/*
 * Contract for objects with a boolean selection flag, exposed through getSelect, setSelect and
 * togSelect.
 */
package com.dorrerio.symiles.interfaces;

public interface SelectBeanInterface {
    void togSelect();
    boolean getSelect();
    void setSelect(boolean b);
}
