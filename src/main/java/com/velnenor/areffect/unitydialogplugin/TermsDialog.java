/*
 * Shows a terms layout as an overlay inside the host activity's window and records whether it was
 * accepted. showDialog posts to the UI thread, where showDialogImpl inflates the layout into a new
 * FrameLayout added to the decor view. It fades that in, makes link text tappable, wires the view
 * tagged "accept" to closeThis and swallows touches on the overlay. closeThis fades out and
 * detaches the wrapper, sets the result to 1 and clears the static instance. setActivity must be
 * called first, because the show, rotate and close paths all read mContext.
 */
package com.velnenor.areffect.unitydialogplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Terms dialog implementation.
 *
 * This implementation has follows:
 * - Dialog is not Android native popup thing; it is a view added to the decor view.
 * - Touches on the overlay are consumed and not forwarded.
 */
public class TermsDialog {
    /**
     * Set when showDialogImpl runs and cleared in closeThis, so it is null while no dialog is
     * showing.
     */
    public static TermsDialog sInstance = null;
    private Activity mContext;
    private View mPopup;
    /**
     * Full-screen wrapper added to the decor view; it is what fades in and out and what gets
     * removed.
     */
    private ViewGroup mParent;
    /**
     * -1 while the dialog is pending or after a reset, 1 once accept was tapped.
     */
    private int mResult = -1;
    /**
     * Starts at 0, which is not portrait, so a first show with no rotate call uses the landscape
     * sizing.
     */
    private int mCurrentOrientation;

    /**
     * Also clears the result left by an earlier dialog.
     */
    public void setActivity(Activity ctx) {
        mContext = ctx;
        mResult = -1;
    }

    /**
     * Show terms dialog.
     * This runs the implementation on the UI thread.
     *
     * @param resId  resource ID of specific layout.
     */
    public void showDialog(final int resId) {
        // Reset on the calling thread, so a getResult poll right after this call sees -1 even
        // before the UI thread builds the view.
        mResult = -1;
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                showDialogImpl(resId);
            }
        });
    }

    /**
     * Show terms dialog.
     * This runs the implementation on the UI thread.
     *
     * @param resName  resource name of specific layout.
     */
    public void showDialog(final String resName) {
        // Reset before posting, as for a layout id.
        mResult = -1;
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                // getIdentifier gives 0 when the app package has no layout of that name.
                int resId = mContext.getResources().
                        getIdentifier(resName, "layout", mContext.getPackageName());
                showDialogImpl(resId);
            }
        });
    }

    /**
     * Walks the view tree depth-first and gives each TextView holding URL spans a
     * LinkMovementMethod; without it the links render but do not respond to taps.
     */
    private void modifyURLSpan (ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView) {
                TextView text = (TextView)child;
                if (text.getUrls().length > 0) {
                    text.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else if (child instanceof ViewGroup) {
                modifyURLSpan((ViewGroup)child);
            }
        }
    }
    protected void showDialogImpl(int resId) {
        sInstance = this;
        LayoutInflater inflater = mContext.getLayoutInflater();
        mParent = new FrameLayout(mContext);
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        Animation anim = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
        anim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
            }
        });
        mParent.startAnimation(anim);
        // Inflated without a parent, so the root's own layout params are dropped; setOrientation
        // supplies explicit ones afterwards.
        mPopup = inflater.inflate(resId, null);
        decorView.addView(mParent);
        mParent.addView(mPopup);
        // The cast requires the layout's root to be a ViewGroup.
        modifyURLSpan((ViewGroup) mPopup);
        // The layout must contain a view tagged "accept"; this listener is the only shown caller
        // of closeThis.
        mPopup.findViewWithTag("accept").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThis();
            }
        });
        // Returning true consumes every touch on the wrapper, so views beneath the overlay never
        // receive them.
        mParent.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Sizes and rotates the new popup with the last orientation applied.
        setOrientation(mCurrentOrientation);
    }

    /**
     * Does nothing, and stores nothing, until a popup exists. In portrait the width is taken from
     * the screen height and the height from the screen width, and the popup is then turned 270
     * degrees. A 1080x1920 portrait screen at density 3 gives width 1920-120=1800, capped to 1440,
     * and height 1080-360=720, under the 1200 cap.
     */
    public void setOrientation(int orientation) {
        if (mPopup == null) {
            return;
        }
        mCurrentOrientation = orientation;
        Point size = Util.getScreenSize(mContext);
        Point dlgSize = new Point();
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            dlgSize.x = size.y - Util.dpToPx(20, mContext) * 2;
            dlgSize.y = size.x - Util.dpToPx(60, mContext) * 2;
            if (dlgSize.x > Util.dpToPx(480, mContext)) {
                dlgSize.x = Util.dpToPx(480, mContext);
            }
            if (dlgSize.y > Util.dpToPx(400, mContext)) {
                dlgSize.y = Util.dpToPx(400, mContext);
            }

        } else {
            // Landscape keeps the screen axes, with 80dp margins left and right and 10dp top and
            // bottom, capped at 640x480dp.
            dlgSize.x = size.x - Util.dpToPx(80, mContext) * 2;
            dlgSize.y = size.y - Util.dpToPx(10, mContext) * 2;
            if (dlgSize.x > Util.dpToPx(640, mContext)) {
                dlgSize.x = Util.dpToPx(640, mContext);
            }
            if (dlgSize.y > Util.dpToPx(480, mContext)) {
                dlgSize.y = Util.dpToPx(480, mContext);
            }
        }
        // Gravity.CENTER centres the box inside the full-screen wrapper.
        mPopup.setLayoutParams(new FrameLayout.LayoutParams(
                dlgSize.x, dlgSize.y, Gravity.CENTER));
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPopup.setRotation(270);
        } else {
            mPopup.setRotation(0);
        }
    }

    protected void closeThis() {
        Animation anim = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
        // Captured because mParent is cleared below, well before the fade-out ends and the wrapper
        // is removed.
        final View parent = mParent;
        anim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
                removeDialog(parent);
            }
        });
        mParent.startAnimation(anim);
        // Dropping the listener stops a second tap during the fade from running closeThis again on
        // the cleared fields.
        mPopup.findViewWithTag("accept").setOnClickListener(null);
        mResult = 1;
        mParent = null;
        mPopup = null;
        sInstance = null;
    }

    /**
     * Removes the given wrapper from the decor view, then makes visible every child of the content
     * view except the one at index 0.
     */
    protected void showOtherControls(View parent) {
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        ViewGroup layout = decorView.findViewById(android.R.id.content);
        decorView.removeView(parent);
        for (int i = 1; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every child of the given layout except the one at index 0, the reverse of the loop in
     * showOtherControls.
     */
    protected void hideOtherControls(ViewGroup layout) {
        for (int i = 1; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs when the fade-out ends, on the wrapper captured before the fields were cleared.
     */
    protected void removeDialog(View parent) {
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        decorView.removeView(parent);
    }

    public int getResult() {
        return mResult;
    }

    /**
     * Posts to the UI thread because setOrientation changes view layout; if no popup is showing,
     * the orientation is ignored.
     */
    public void rotateDialog(final int orientation) {
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                setOrientation(orientation);
            }
        });
    }
}
