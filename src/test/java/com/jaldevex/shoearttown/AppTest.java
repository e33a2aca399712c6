package com.jaldevex.shoearttown;

import android.support.v4.content.FileProvider;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import okhttp3.Dispatcher;

/** A test of the app under Robolectric against the server stand-in, whose records start afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void freshServer() {
        Host.server().store.reset();
        // FileProvider keeps the roots of the first test's files folder, as a process would; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Replies still on their way arrive in this test, not in the start of the next one. */
    @After
    public void repliesArrive() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Host.until(() -> calls.runningCallsCount() == 0);
        Host.run(50);
    }
}
