package com.jaldevex.shoearttown;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app under Robolectric against the server stand-in, whose records start afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void freshServer() {
        Host.server().store.reset();
    }
}
