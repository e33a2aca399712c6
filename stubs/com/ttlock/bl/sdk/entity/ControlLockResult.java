// Stand-in for the TTLock SDK (com.ttlock.bl.sdk): outcome of a lock control.
package com.ttlock.bl.sdk.entity;

public class ControlLockResult {
    private final int controlAction;

    public ControlLockResult(int controlAction) {
        this.controlAction = controlAction;
    }

    public int getControlAction() {
        return controlAction;
    }
}
