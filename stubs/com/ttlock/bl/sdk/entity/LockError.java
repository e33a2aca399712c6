// Stand-in for the TTLock SDK (com.ttlock.bl.sdk): why a lock operation failed.
package com.ttlock.bl.sdk.entity;

public enum LockError {
    DATA_FORMAT_ERROR("0x0B", "锁数据或锁地址为空");

    private final String errorCode;
    private final String description;

    LockError(String errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }
}
