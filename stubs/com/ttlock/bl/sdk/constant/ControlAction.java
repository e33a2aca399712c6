// Stand-in for the TTLock SDK (com.ttlock.bl.sdk): lock control actions.
package com.ttlock.bl.sdk.constant;

public class ControlAction {
    public static final int UNLOCK = 3;
}
