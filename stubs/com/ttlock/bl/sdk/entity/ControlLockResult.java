// Stand-in for the TTLock SDK (com.ttlock.bl.sdk): outcome of a lock control.
package com.ttlock.bl.sdk.entity;

public class ControlLockResult {
}
