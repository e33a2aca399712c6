// Stand-in for the TTLock SDK (com.ttlock.bl.sdk): answer to TTLockClient.controlLock.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.ControlLockResult;
import com.ttlock.bl.sdk.entity.LockError;

public interface ControlLockCallback {
    void onControlLockSuccess(ControlLockResult controlLockResult);

    void onFail(LockError error);
}
