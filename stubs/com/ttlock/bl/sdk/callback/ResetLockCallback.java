// Stand-in for the TTLock SDK (com.ttlock.bl.sdk): answer to TTLockClient.resetLock.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface ResetLockCallback {
    void onResetLockSuccess();

    void onFail(LockError error);
}
