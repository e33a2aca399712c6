package com.jaldevex.shoearttown;

import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** A test of the app under Robolectric against the server stand-in, whose records start afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void freshServer() {
        Host.server().store.reset();
        // FileProvider keeps the roots of the first test's files folder, as a process would; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
