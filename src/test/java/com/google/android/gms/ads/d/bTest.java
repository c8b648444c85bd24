/*
 * Robolectric tests of the ad frame b: with no child it measures to its ad size, and a child is
 * capped by the width bound and centred in layout.
 */
package com.google.android.gms.ads.d;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class bTest {
    private final b frame = new b(RuntimeEnvironment.getApplication());
    private final int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    @Test
    public void measuresAdSizeWithoutChild() {
        // Before any ad size is set, an empty frame measures 0 wide.
        frame.measure(unspecified, unspecified);
        assertEquals(0, frame.getMeasuredWidth());

        frame.setAdSize(AdSize.BANNER);
        frame.measure(unspecified, unspecified);
        assertEquals(AdSize.BANNER.getWidthInPixels(frame.getContext()), frame.getMeasuredWidth());
        assertEquals(AdSize.BANNER.getHeightInPixels(frame.getContext()), frame.getMeasuredHeight());
    }

    @Test
    public void fitsAndCentresVisibleChild() {
        View child = new View(frame.getContext());
        frame.addView(child, new ViewGroup.LayoutParams(320, 50));
        // The child asks for 320x50; the AT_MOST 300 bound caps the frame at 300 wide, while its
        // height stays the child's 50.
        frame.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), unspecified);
        assertEquals(300, frame.getMeasuredWidth());
        assertEquals(50, frame.getMeasuredHeight());

        // In a 400x100 box the 320x50 child sits at ((400-320)/2, (100-50)/2) = (40, 25).
        frame.layout(0, 0, 400, 100);
        assertEquals(40, child.getLeft());
        assertEquals(25, child.getTop());
    }
}
