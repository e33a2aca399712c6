package com.jaldevex.shoearttown;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

/**
 * The host's frame clock for scroll animations: on a device a frame passes between two steps of a Scroller, while
 * Robolectric's clock stands still, so an animation that posts its next step (the pull-to-refresh header) would never end.
 */
@Implements(Scroller.class)
public class FrameScroller {
    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        return reflector(Steps.class, real).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface Steps {
        @Direct
        boolean computeScrollOffset();
    }
}
