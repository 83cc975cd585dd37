package com.velnenor.areffect.unitydialogplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: plays Unity's part on this machine, with Robolectric as the host. Not a test; run
 * with mvn -q test -Dtest=UnityHostExample -Dpicture=<a png or jpg>.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHostExample {
    /** Lets the dialog appear, then taps its accept view as the user would. */
    private static void accept(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindow().getDecorView().findViewWithTag("accept").performClick();
    }

    @Test
    public void run() throws Exception {
        // Storage as a device has it: DCIM under the external storage root.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        File stickers = new File(dcim, "XPERIA/STICKER_CREATOR/STICKERS");
        stickers.mkdirs();

        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityProxy proxy = (ActivityProxy) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        TermsDialog dialog = new TermsDialog();
        dialog.setActivity(proxy);
        dialog.showDialog("custom_terms_dialog");
        accept(proxy);
        System.out.println("Terms dialog by name result: " + dialog.getResult());
        dialog.showDialog(R.layout.custom_terms_dialog);
        accept(proxy);
        System.out.println("Terms dialog by id result: " + dialog.getResult());

        int[] pixels = proxy.loadPic(System.getProperty("picture"), 256);
        int width = proxy.getPickImageWidth();
        int height = proxy.getPickImageHeight();
        System.out.println("Loaded picture: " + width + "x" + height);
        proxy.saveImage(pixels, width, height);
        File saved = dcim.listFiles((dir, name) -> name.startsWith("AR_EFFECT_"))[0];
        System.out.println("Saved: " + saved);

        // The sticker creator would leave its stickers here.
        Files.copy(saved.toPath(), new File(stickers, "sticker.png").toPath());
        DrawImageLoader loader = new DrawImageLoader(proxy);
        loader.load();
        DrawImageLoaderTest.waitFor(loader, 1);
        System.out.println("Stickers: " + Arrays.toString(loader.getPath()));
    }
}
