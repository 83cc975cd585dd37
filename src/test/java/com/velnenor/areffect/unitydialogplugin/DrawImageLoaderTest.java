/*
 * Checks that DrawImageLoader lists the .png and .gif stickers in the sticker creator's DCIM
 * folder and tells Unity once per load that finds the folder. The loader works on a background
 * thread and delivers its list on the main looper, so waitFor alternates short sleeps with idling
 * that looper until the list reaches the expected length.
 */
package com.velnenor.areffect.unitydialogplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawImageLoaderTest {
    @Rule
    public final CapturedOutput output = new CapturedOutput();

    /** The loader runs on a background thread; its answer arrives on the main looper. */
    static void waitFor(DrawImageLoader loader, int length) throws InterruptedException {
        // Up to 100 rounds of 10 ms sleep plus 10 ms of looper time; on timeout it returns quietly
        // and the assertions report the mismatch.
        for (int i = 0; i < 100 && loader.getPath().length != length; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void listsPngAndGifStickersAndTellsUnity() throws Exception {
        ActivityProxy proxy = Robolectric.buildActivity(ActivityProxy.class).setup().get();
        File stickers = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "XPERIA/STICKER_CREATOR/STICKERS");
        stickers.mkdirs();
        for (String name : new String[] {"a.png", "b.gif", "c.jpg"}) {
            new File(stickers, name).createNewFile();
        }
        // A directory named d.png and the .jpg file must both be left out of the list.
        new File(stickers, "d.png").mkdir();

        DrawImageLoader loader = new DrawImageLoader(proxy);
        loader.load();
        waitFor(loader, 2);
        assertEquals(new HashSet<String>(Arrays.asList(stickers + "/a.png", stickers + "/b.gif")),
                new HashSet<String>(Arrays.asList(loader.getPath())));
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences
        // even when the message ends the text.
        assertEquals(1, output.text().split("UnitySendMessage Painter Load finish", -1).length - 1);

        // A missing folder keeps the old list and sends nothing.
        for (File f : stickers.listFiles()) {
            f.delete();
        }
        stickers.delete();
        // Loader id 0 is the activity's sticker loader; forcing it reruns the scan with the folder
        // gone.
        proxy.getLoaderManager().getLoader(0).forceLoad();
        // The length never reaches 0 here, so this waits the full timeout, giving the reload time
        // to finish.
        waitFor(loader, 0);
        assertEquals(2, loader.getPath().length);
        assertEquals(1, output.text().split("UnitySendMessage Painter Load finish", -1).length - 1);
    }
}
