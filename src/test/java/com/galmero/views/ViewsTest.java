/*
 * Covers the views package and the common view helpers: BMP encoding, layout-param animators,
 * margin and hit-test helpers, PageLayout's side-by-side measuring and page changes, and
 * BannerLayout's timed advance, pausing and child rotation. Time moves by idling Robolectric's
 * main looper, not by real waiting.
 */
package com.galmero.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galmero.common.AnimationHelper;
import com.galmero.common.BitmapUtil;
import com.galmero.common.IoUtil;
import com.galmero.common.ViewUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Adds count plain child views, one per page.
     */
    private static <T extends PageLayout> T withPages(T layout, int count) {
        for (int i = 0; i < count; i++) layout.addView(new View(layout.getContext()));
        return layout;
    }

    /**
     * Reads size bytes little-endian starting at offset at, taking the highest byte into v first.
     * For bytes 46 00 00 00 it builds 0x46 = 70.
     */
    private static int le(byte[] b, int at, int size) {
        int v = 0;
        // The & 0xFF keeps a byte above 0x7F from sign-extending into the upper bits.
        for (int i = size - 1; i >= 0; i--) v = v << 8 | (b[at + i] & 0xFF);
        return v;
    }

    @Test
    public void saveBmpWritesHeaderAndBottomUpPixels() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.rgb(1, 2, 3));
        bitmap.setPixel(1, 1, Color.rgb(4, 5, 6));
        File file = new File(tmp.getRoot(), "a.bmp");
        BitmapUtil.saveBmp(bitmap, file.getPath());
        byte[] b = IoUtil.readAll(file);
        // 14-byte file header, 40-byte info header, rows of 2 pixels padded to 8 bytes
        assertEquals(70, b.length);
        assertEquals("BM", new String(b, 0, 2));
        // Offsets checked: file size at 2, pixel data offset 54 at 10, info header size 40 at 14,
        // width at 18, height at 22, and 24 bits per pixel at 28.
        assertEquals(70, le(b, 2, 4));
        assertEquals(54, le(b, 10, 4));
        assertEquals(40, le(b, 14, 4));
        assertEquals(2, le(b, 18, 4));
        assertEquals(2, le(b, 22, 4));
        assertEquals(24, le(b, 28, 2));
        // the last row is written first, as blue, green, red
        assertEquals(Arrays.asList(6, 5, 4), Arrays.asList((int) b[57], (int) b[58], (int) b[59]));
        assertEquals(Arrays.asList(3, 2, 1), Arrays.asList((int) b[62], (int) b[63], (int) b[64]));
        // The test expects the result to have the requested width of 300, even though the source
        // is 2 × 2.
        assertEquals(300, BitmapUtil.fitCenter(bitmap, 300, 200).getWidth());
    }

    @Test
    public void animatorsAndViewUtilChangeLayoutParams() {
        Context context = RuntimeEnvironment.getApplication();
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(10, 10));
        // end() jumps each animator to its final value, so the layout params change without
        // running the looper.
        AnimationHelper.leftMarginAnimator(view, 40).end();
        AnimationHelper.layoutWidthAnimator(view, 120).end();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        assertEquals(40, lp.leftMargin);
        assertEquals(120, lp.width);

        ViewUtil.setMargin(view, 7, ViewUtil.MARGIN_BOTTOM);
        ViewUtil.setLayoutHeight(view, 30);
        assertEquals(7, lp.bottomMargin);
        assertEquals(30, lp.height);

        view.layout(10, 10, 60, 60);
        // With the view laid out from 10 to 60, x = 60 counts as inside and x = 70 does not.
        assertTrue(ViewUtil.isPointInView(60, 20, view));
        assertFalse(ViewUtil.isPointInView(70, 20, view));
    }

    @Test
    public void pageLayoutMeasuresPagesSideBySideAndTurnsPages() {
        Context context = RuntimeEnvironment.getApplication();
        PageLayout pages = withPages(new PageLayout(context), 3);
        // With an unspecified width each page still gets the 300 hint, so three pages measure 900
        // wide and the third starts at 600.
        pages.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(900, pages.getMeasuredWidth());
        pages.layout(0, 0, 300, 100);
        assertEquals(600, pages.getChildAt(2).getLeft());

        final List<Integer> turned = new ArrayList<>();
        pages.setOnPageChangerListener(new PageLayout.OnPageChangerListener() {
            @Override
            public void onPageChange(int page) {
                turned.add(page);
            }
        });
        // setPage with false jumps without animation and reports page 2. prevPage then reports
        // page 1.
        pages.setPage(2, false);
        pages.computeScroll();
        pages.prevPage();
        assertEquals(Arrays.asList(2, 1), turned);
        // The test expects scrollX to still be 600, page 2's offset, right after prevPage.
        assertEquals(600, pages.getScrollX());

        // with user scrolling off a touch is handled as on any clickable view
        pages.setUserScrollEnable(false);
        pages.setClickable(true);
        // With user scrolling off and clickable set, ACTION_DOWN is consumed and onTouchEvent
        // returns true.
        assertTrue(pages.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
    }

    @Test
    public void bannerAdvancesEachIntervalAndStaysPaused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerLayout banner = withPages(new BannerLayout(activity), 3);
        // The banner is put into a live activity so that the work it posts runs when the main
        // looper is idled.
        activity.setContentView(banner, new FrameLayout.LayoutParams(300, 100));
        final List<Integer> turned = new ArrayList<>();
        banner.setOnPageChangerListener(new PageLayout.OnPageChangerListener() {
            @Override
            public void onPageChange(int page) {
                turned.add(page);
            }
        });
        banner.setAutoInterval(1000);
        // One interval of 1000 ms advances exactly one page, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList(1), turned);

        banner.pauseScroll();
        turned.clear();
        // Neither a touch nor a new interval ends the pause: ten seconds of idling bring no page
        // change.
        banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        banner.setAutoInterval(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertTrue(turned.isEmpty());

        // startScroll resumes the timed advance.
        banner.startScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(turned.isEmpty());

        // two pages: settling back on page 0 keeps the children; ending on page 1 rotates back to page 0
        BannerLayout two = withPages(new BannerLayout(activity), 2);
        View first = two.getChildAt(0);
        two.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        for (int page = 0; page < 2; page++) {
            two.setPage(page, false);
            two.computeScroll();
            two.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(0, two.getCurrentPage());
        assertEquals(first, two.getChildAt(1));
    }
}
