/*
 * Drives one lock through the TTLock Bluetooth SDK. The unlock and reset buttons act on mLock, and
 * a status TextView reports progress. mLock comes from the application's saved chosen lock. When
 * none is saved and a lock token exists, the key list is requested and its first key becomes a
 * LockObj that is saved on the application and used from then on. A successful reset clears both
 * the saved lock and mLock, so later taps report that no lock was found.
 */
package com.jaldevex.shoearttown.activity.ttblue;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.jaldevex.shoearttown.databinding.ActivityLockApiBinding;
import com.jaldevex.shoearttown.model.KeyListObj;
import com.jaldevex.shoearttown.model.KeyObj;
import com.jaldevex.shoearttown.model.LockObj;
import com.jaldevex.shoearttown.util.Constant;
import com.jaldevex.shoearttown.util.LogsUtil;
import com.jaldevex.shoearttown.util.NetUtils;
import com.jaldevex.shoearttown.util.RegExUtil;
import com.jaldevex.shoearttown.util.ToastUtil;
import com.ttlock.bl.sdk.api.TTLockClient;
import com.ttlock.bl.sdk.callback.ControlLockCallback;
import com.ttlock.bl.sdk.callback.ResetLockCallback;
import com.ttlock.bl.sdk.constant.ControlAction;
import com.ttlock.bl.sdk.entity.ControlLockResult;
import com.ttlock.bl.sdk.entity.LockError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 蓝牙门锁: opens or resets the chosen lock. Without a chosen lock, the user's first key is
 * fetched from the lock platform with the token GETLOCKTOKEN stored.
 */
public class LockApiActivity extends BaseActivity {
    /**
     * Binding over this layout's root; every view is reached through it.
     */
    private ActivityLockApiBinding binding;
    /**
     * Shared holder of the chosen lock and the lock token, read here and written after a fetch or
     * a reset.
     */
    private SATownApplication application;
    /**
     * Lock the buttons act on. It is null until a saved lock is found or the key list supplies
     * one, and null again after a reset.
     */
    private LockObj mLock;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lock_api;
    }

    @Override
    protected void initViews() {
        application = SATownApplication.getInstance();
        // The first child of the content frame is the root inflated from getContentViewLayoutID,
        // and bind attaches the generated binding to it.
        binding = ActivityLockApiBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    @Override
    protected void initEvents() {
        binding.btBack.setOnClickListener(this);
        binding.btnUnlock.setOnClickListener(this);
        binding.btnResetLock.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A saved lock takes priority: no request is made and the status text keeps its layout
        // value.
        mLock = application.getChoosedLock();
        if (mLock != null) {
            return;
        }
        // Without a token the key list can't be requested, so only a retry message is shown.
        if (RegExUtil.isNull(application.getBlueToken())) {
            binding.tvMessage.setText("未获取到门锁授权，请稍后重试");
        } else {
            getKeyList();
        }
    }

    /**
     * 门锁平台钥匙列表: the first key becomes the chosen lock.
     */
    private void getKeyList() {
        if (NetUtils.isConnected(this)) {
            binding.tvMessage.setText("正在获取门锁...");
            // Requests page 1 with up to 20 keys, sending the token and the current time in
            // milliseconds as date.
            OkHttpUtils.post()
                    .url(Constant.BASE + "/v3/key/list")
                    .addParams("accessToken", application.getBlueToken())
                    .addParams("pageNo", "1")
                    .addParams("pageSize", "20")
                    .addParams("date", String.valueOf(System.currentTimeMillis()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            binding.tvMessage.setText("获取门锁失败，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogsUtil.e("zcy", "门锁钥匙列表" + response);
                            // Gson returns null for an empty body, which the check below treats
                            // the same as an empty key list.
                            KeyListObj keyList = new Gson().fromJson(response, KeyListObj.class);
                            if (keyList == null || keyList.getList() == null || keyList.getList().isEmpty()) {
                                binding.tvMessage.setText("您还没有门锁钥匙");
                                return;
                            }
                            // Only the first key is used; if the user holds keys for two locks,
                            // the second is ignored.
                            KeyObj key = keyList.getList().get(0);
                            // Copies the lock data and MAC that unlock and reset pass to the SDK,
                            // along with the id, name and alias.
                            LockObj lock = new LockObj();
                            lock.setLockId(key.getLockId());
                            lock.setLockName(key.getLockName());
                            lock.setLockAlias(key.getLockAlias());
                            lock.setLockMac(key.getLockMac());
                            lock.setLockData(key.getLockData());
                            // Saving it on the application lets a later visit pick it up in
                            // loadData without another request.
                            application.saveChoosedLock(lock);
                            mLock = lock;
                            binding.tvMessage.setText(R.string.h_screens_lock_tip);
                        }
                    });
        } else {
            ToastUtil.defaultToast(this, R.string.ky_toast_net_failed_again);
        }
    }

    private void unlock() {
        // Covers taps made before a lock has loaded or after a reset has cleared it.
        if (mLock == null) {
            binding.tvMessage.setText("未找到门锁");
            return;
        }
        binding.tvMessage.setText("开锁中...");
        // The SDK reaches the lock using its lockData and MAC; the outcome arrives later through
        // one of the two callbacks.
        TTLockClient.getDefault().controlLock(ControlAction.UNLOCK, mLock.getLockData(), mLock.getLockMac(), new ControlLockCallback() {
            @Override
            public void onControlLockSuccess(ControlLockResult controlLockResult) {
                showMessage("开锁成功");
            }

            @Override
            public void onFail(LockError error) {
                showMessage("开锁失败：" + error.getDescription());
            }
        });
    }

    private void resetLock() {
        if (mLock == null) {
            binding.tvMessage.setText("未找到门锁");
            return;
        }
        binding.tvMessage.setText("重置中...");
        TTLockClient.getDefault().resetLock(mLock.getLockData(), mLock.getLockMac(), new ResetLockCallback() {
            @Override
            public void onResetLockSuccess() {
                // The saved lock is dropped as well, so the next visit fetches the key list again
                // if a token exists.
                application.saveChoosedLock(null);
                mLock = null;
                showMessage("门锁已重置");
            }

            @Override
            public void onFail(LockError error) {
                showMessage("重置失败：" + error.getDescription());
            }
        });
    }

    /**
     * Posts the text to the UI thread, so the SDK callbacks can call it whatever thread they run
     * on.
     */
    private void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.tvMessage.setText(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.btn_unlock:
                unlock();
                break;
            case R.id.btn_reset_lock:
                resetLock();
                break;
        }
    }
}
