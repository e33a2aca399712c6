// Stand-in for the TTLock SDK (com.ttlock.bl.sdk): no Bluetooth lock is here, so an operation succeeds when it is
// given lock data and a lock MAC, and fails otherwise; answers arrive on the main thread.
package com.ttlock.bl.sdk.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ttlock.bl.sdk.callback.ControlLockCallback;
import com.ttlock.bl.sdk.callback.ResetLockCallback;
import com.ttlock.bl.sdk.entity.ControlLockResult;
import com.ttlock.bl.sdk.entity.LockError;

public class TTLockClient {
    private static final TTLockClient INSTANCE = new TTLockClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TTLockClient getDefault() {
        return INSTANCE;
    }

    public boolean isBLEEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void requestBleEnable(Activity activity) {
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    public void controlLock(int controlAction, final String lockData, final String lockMac,
                            final ControlLockCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // controlAction is ignored and no Bluetooth is used, so only an empty lockData or
                // lockMac fails; the real SDK connects to the lock and can fail for other reasons.
                if (TextUtils.isEmpty(lockData) || TextUtils.isEmpty(lockMac)) {
                    callback.onFail(LockError.DATA_FORMAT_ERROR);
                } else {
                    callback.onControlLockSuccess(new ControlLockResult());
                }
            }
        });
    }

    public void resetLock(final String lockData, final String lockMac, final ResetLockCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(lockData) || TextUtils.isEmpty(lockMac)) {
                    callback.onFail(LockError.DATA_FORMAT_ERROR);
                } else {
                    callback.onResetLockSuccess();
                }
            }
        });
    }
}
