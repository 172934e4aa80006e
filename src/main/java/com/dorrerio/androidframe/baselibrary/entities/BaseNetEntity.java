/*
 * Parsed response entity exposing the status code and message that handlers check after parsing.
 */
package com.dorrerio.androidframe.baselibrary.entities;

import com.dorrerio.androidframe.baselibrary.listeners.IParseNetData;

public abstract class BaseNetEntity implements IParseNetData {

    public abstract int getStatusCode();

    public abstract String getStatusMessage();

}
