/*
 * Static helpers for the dialog plugin. They convert dp to pixels, read screen sizes and the
 * tablet class, and load string resources with or without HTML links. They also send Google
 * Analytics v2 events through EasyTracker and briefly take and drop audio focus. The methods keep
 * no state of their own; TermsDialog uses getScreenSize and dpToPx to size its popup.
 */
package com.velnenor.areffect.unitydialogplugin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.text.Html;
import android.text.SpannedString;
import android.view.Display;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

public class Util {

    /**
     * Multiplies by display density and truncates toward zero, so 20dp at density 2.75 is 55px;
     * without a context it assumes density 1.5, so 20dp gives 30.
     */
    public static int dpToPx (int dp, Context ctx) {
        if (ctx != null) {
            return (int) (dp * ctx.getResources().getDisplayMetrics().density);
        }
        return (int) ((float)dp * 1.5);
    }

    /**
     * getSize reports the area available to the app, which can exclude system bars;
     * getRealScreenSize below uses getRealSize for the full display.
     */
    public static Point getScreenSize(Context ctx) {
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        return size;
    }

    public static Point getRealScreenSize(Context ctx) {
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point size = new Point(0, 0);
        disp.getRealSize(size);
        return size;
    }

    public static boolean isTablet(Context ctx) {
        Resources r = ctx.getResources();
        Configuration configuration = r.getConfiguration();
        // A smallest width of 600dp matches the common sw600dp tablet qualifier.
        return configuration.smallestScreenWidthDp >= 600;
    }

    /**
     * Returns an empty string when no string resource has that name. Otherwise the styled text is
     * converted to HTML, and that HTML is kept only when it holds an anchor tag; text without
     * links comes back as the plain string.
     */
    public static String getStringResource(String resName, Context ctx) {
        int resId = ctx.getResources().getIdentifier(resName, "string", ctx.getPackageName());
        String result;
        if (resId == 0) {
            result = "";
        } else {
            result = Html.toHtml(new SpannedString(ctx.getResources().getText(resId)));
            if (result.indexOf("</a>") == -1) {
                result =  ctx.getResources().getString(resId);
            }
        }
        return result;
    }

    public static void sendEventGav2(String category, String action, String label, long value, Context ctx) {
        // Sets the context on EasyTracker on every call before fetching its tracker and sending
        // one event.
        EasyTracker.getInstance().setContext(ctx);
        Tracker tracker = EasyTracker.getTracker();
        tracker.sendEvent(category, action, label, value);
    }

    public static void sendEventGav2(String category, String action, String label, String backGroundName, long value, Context ctx) {
        EasyTracker.getInstance().setContext(ctx);
        Tracker tracker = EasyTracker.getTracker();
        // The background name is set before the event is sent, so the event carries it.
        tracker.setCustomDimension(9, backGroundName);
        tracker.sendEvent(category, action, label, value);
    }

    public static void muteSound(Activity ctx) {
        // The audio focus calls exist only from API level 8 (Froyo), so older devices skip the
        // whole method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return;
        }
        AudioManager m = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        if (m != null) {
            // Takes audio focus and releases it again at once when granted.
            if (m.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                unmuteSound(m);
            }
        }
    }

    /**
     * Passes null to match the null listener used when focus was requested.
     */
    public static void unmuteSound(AudioManager m) {
        m.abandonAudioFocus(null);
    }

}
