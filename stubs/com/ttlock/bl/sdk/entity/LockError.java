// Stand-in for the TTLock SDK (com.ttlock.bl.sdk): why a lock operation failed.
package com.ttlock.bl.sdk.entity;

public enum LockError {
    DATA_FORMAT_ERROR("锁数据或锁地址为空");

    private final String description;

    LockError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
