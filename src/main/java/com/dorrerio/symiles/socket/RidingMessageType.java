/*
 * Sixteen consecutive int message-type codes, 0x00c8 through 0x00d7 (200 to 215). None of them is
 * handled in MySocketClient's connectMap, so received ones reach registered listeners.
 */
package com.dorrerio.symiles.socket;

public interface RidingMessageType {
    int S_C_NEW_LIFT_DEMAND = 0x00c8;
    int S_C_NEW_LIFT_RESPOND = 0x00c9;
    int S_C_CANCEL_LIFT_DEMAND = 0x00ca;
    int C_S_C_CLIENT_LOCATION = 0x00cb;
    int S_C_CLIENT_LOCATION = 0x00cc;
    int C_S_C_START_REQUEST = 0x00cd;
    int S_C_START_REQUEST = 0x00ce;
    int C_S_C_START_RESPONSE = 0x00cf;
    int S_C_START_RESPONSE = 0x00d0;
    int S_C_CHECK = 0x00d1;
    int S_C_RIDE_CANCEL_ORDER = 0x00d2;
    int S_C_UP_TO_ORDER = 0x00d3;
    int S_C_AREE_TO_RIDE = 0x00d4;
    int S_C_REFUSE_TO_RIDE = 0x00d5;
    int S_C_REMIND_DEMAND = 0x00d6;
    int S_C_DRIVER_LOCATION = 0x00d7;
}
