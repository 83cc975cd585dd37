/*
 * Drives TermsDialog on a live ActivityProxy: showing it by layout name or by resource id, tapping
 * the view tagged "accept", and resizing and turning the popup per orientation. getResult() is -1
 * while the dialog is shown and 1 after accept. The views appear only once the main looper runs,
 * so accept() idles it before the lookup.
 */
package com.velnenor.areffect.unitydialogplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TermsDialogTest {
    private ActivityProxy proxy;
    private TermsDialog dialog;

    @Before
    public void launch() {
        proxy = Robolectric.buildActivity(ActivityProxy.class).setup().get();
        dialog = new TermsDialog();
        dialog.setActivity(proxy);
    }

    /**
     * Runs pending main-looper work first; otherwise the dialog's views are not yet in the decor
     * view.
     */
    private View accept() {
        shadowOf(Looper.getMainLooper()).idle();
        return proxy.getWindow().getDecorView().findViewWithTag("accept");
    }

    @Test
    public void dialogByNameSwallowsTouchesAndFadesOutOnAccept() throws InterruptedException {
        dialog.showDialog("custom_terms_dialog");
        View accept = accept();
        assertEquals(-1, dialog.getResult());
        // The accept view sits in the popup, which sits in a full-screen overlay attached straight
        // to the decor view.
        ViewGroup popup = (ViewGroup) accept.getParent();
        View overlay = (View) popup.getParent();
        assertSame(proxy.getWindow().getDecorView(), overlay.getParent());
        // The terms text inside scrollView1 gets LinkMovementMethod so its links respond to taps;
        // the title does not.
        TextView terms = (TextView) ((ViewGroup) popup.findViewById(R.id.scrollView1)).getChildAt(0);
        assertTrue(terms.getMovementMethod() instanceof LinkMovementMethod);
        assertNull(((TextView) popup.findViewById(R.id.title)).getMovementMethod());
        long now = SystemClock.uptimeMillis();
        // true means the overlay consumes the touch, so nothing beneath it receives touches while
        // the dialog is up.
        assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));

        accept.performClick();
        assertEquals(1, dialog.getResult());
        // Accepting clears the static instance.
        assertNull(TermsDialog.sInstance);
        // After a second the fade-out has ended and the overlay is detached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(overlay.getParent());

        // Unity shows it again from its own thread and asks at once, before the UI thread runs.
        final int[] result = new int[1];
        // Called off the UI thread, showDialog must already report -1 before its UI work runs.
        Thread unity = new Thread(new Runnable() {
            public void run() {
                dialog.showDialog("custom_terms_dialog");
                result[0] = dialog.getResult();
            }
        });
        unity.start();
        unity.join();
        assertEquals(-1, result[0]);
    }

    @Test
    public void dialogByIdStartsUnaccepted() {
        dialog.showDialog(R.layout.custom_terms_dialog);
        assertEquals(-1, dialog.getResult());
        accept().performClick();
        assertEquals(1, dialog.getResult());
        // Showing again resets the result to -1 and makes this dialog the static instance.
        dialog.showDialog(R.layout.custom_terms_dialog);
        assertEquals(-1, dialog.getResult());
        assertSame(dialog, TermsDialog.sInstance);
    }

    @Test
    @Config(qualifiers = "w1000dp-h600dp-mdpi")
    public void rotationSizesAndTurnsThePopup() {
        dialog.showDialog("custom_terms_dialog");
        View popup = (View) accept().getParent();

        dialog.rotateDialog(Configuration.ORIENTATION_PORTRAIT);
        // Portrait turns the popup by 270 degrees and gives it a capped 480x400 size.
        assertEquals(270f, popup.getRotation(), 0f);
        assertEquals(480, popup.getLayoutParams().width);
        assertEquals(400, popup.getLayoutParams().height);

        dialog.rotateDialog(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(0f, popup.getRotation(), 0f);
        // Landscape clears the rotation and gives it a capped 640x480 size.
        assertEquals(640, popup.getLayoutParams().width);
        assertEquals(480, popup.getLayoutParams().height);
    }

    @Test
    public void smallScreenSizesBelowTheCaps() {
        // 320x470 at density 1.
        dialog.showDialog("custom_terms_dialog");
        View popup = (View) accept().getParent();
        dialog.rotateDialog(Configuration.ORIENTATION_PORTRAIT);
        // Width and height swap sources in portrait because the popup is turned: width from screen
        // height minus 40, height from screen width minus 120.
        assertEquals(470 - 40, popup.getLayoutParams().width);
        assertEquals(320 - 120, popup.getLayoutParams().height);
        dialog.rotateDialog(Configuration.ORIENTATION_LANDSCAPE);
        // In landscape the width comes from screen width minus 160 and the height from screen
        // height minus 20.
        assertEquals(320 - 160, popup.getLayoutParams().width);
        assertEquals(470 - 20, popup.getLayoutParams().height);
    }
}
