/*
 * Exercises the plug-in activity under Robolectric with native graphics, so bitmaps are really
 * encoded and decoded and pixel colors can be checked. Before every test, launch() builds a fresh,
 * fully set-up activity. picture() writes a half-red, half-blue PNG into the temporary folder, and
 * pick() drives a sketch pick through the shadow activity's queue of started intents. Messages
 * that UnitySendMessage prints are caught by the CapturedOutput rule. Tests cover window setup and
 * audio focus, picking, loading, scaling and flipping, file checks, saving to DCIM, finding
 * companion apps and their fallbacks, and hiding views.
 */
package com.velnenor.areffect.unitydialogplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityProxyTest {
    /**
     * Package names of the two companion apps: the tests install them, expect them as intent
     * targets, and build store and content URIs from them.
     */
    private static final String STICKER_CREATOR = "com.velnenor.androidapp.cameraaddon.stickercreator";
    private static final String SKETCH = "com.velnenor.sketch";

    /**
     * Swaps System.out for a buffer during the test, so text() can be searched for
     * UnitySendMessage and analytics lines.
     */
    @Rule
    public final CapturedOutput output = new CapturedOutput();
    /**
     * Gives every test a fresh directory that is deleted afterwards; picture() and the plain-file
     * cases write here.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<ActivityProxy> controller;
    private ActivityProxy proxy;

    @Before
    public void launch() {
        // setup() runs create, start, resume and makes the activity visible, so work done on
        // resume has already happened when a test begins.
        controller = Robolectric.buildActivity(ActivityProxy.class).setup();
        proxy = controller.get();
    }

    /** A PNG whose top half is red and bottom half blue. */
    private File picture(String name, int width, int height) throws IOException {
        // ARGB_8888 and lossless PNG keep the colors exact, so decoded pixels compare equal to
        // Color.RED and Color.BLUE.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Fills rows from height / 2 downward with blue; for a 40x20 picture, rows 0 to 9 stay red
        // and rows 10 to 19 turn blue.
        new Canvas(bmp).drawRect(0, height / 2, width, height, blue);
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Opens the sketch app and hands its answer back, as Android does. */
    private void pick(int resultCode, Intent data) {
        // receiveResult matches the dequeued intent to the request it was started with and
        // delivers the code and data to the activity's result callback.
        proxy.pickSketch();
        shadowOf(proxy).receiveResult(shadowOf(proxy).getNextStartedActivity(), resultCode, data);
    }

    @Test
    public void launchGoesFullScreenLowProfileAndTakesAudioFocusOnEveryResume() {
        // Full screen is requested through the window flag, not only through system UI visibility.
        assertTrue((proxy.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Compared with equals, not a mask, so any extra system UI flag also fails the test.
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION,
                proxy.getWindow().getDecorView().getSystemUiVisibility());
        // The shadow records focus requests; the first one comes from the resume inside setup().
        ShadowAudioManager audio = shadowOf((AudioManager) proxy.getSystemService(AudioManager.class));
        ShadowAudioManager.AudioFocusRequest first = audio.getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_MUSIC, first.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, first.durationHint);

        // assertNotSame compares identity, so a new request object shows that focus was requested
        // again on this resume.
        controller.pause().resume();
        assertNotSame(first, audio.getLastAudioFocusRequest());
    }

    @Test
    public void sketchPickIsScaledFlippedAndHandedToUnity() throws IOException {
        // With load size 20, the longer side (the width, 40) becomes 20 and the height keeps the
        // ratio: 20 * 20 / 40 = 10.
        File file = picture("sketch.png", 40, 20);
        proxy.setLoadSize(20);
        // A URI under the sketch app's authority carries the file path after "file:"; the test
        // expects this file to be read even though no content provider serves it.
        Uri uri = Uri.parse("content://" + SKETCH + "/sticker-large/__folder_/file:" + file.getPath());
        pick(Activity.RESULT_OK, new Intent().setData(uri));

        assertTrue(proxy.getResult());
        assertEquals(20, proxy.getPickImageWidth());
        assertEquals(10, proxy.getPickImageHeight());
        int[] pixels = proxy.getPickImagePixels();
        // 20 * 10 = 200 pixels, one int per pixel.
        assertEquals(200, pixels.length);
        // Bottom row first.
        assertEquals(Color.BLUE, pixels[0]);
        // The last entry belongs to the top row, which is red in the source picture.
        assertEquals(Color.RED, pixels[199]);
        // Painter's getTexture must be told "finish" once the pixels are ready.
        assertTrue(output.text().contains("UnitySendMessage Painter getTexture finish"));

        // Clearing resets the flag and drops the pixel array, so a later poll does not see the old
        // picture.
        proxy.clearPickImageResult();
        assertFalse(proxy.getResult());
        assertNull(proxy.getPickImagePixels());
    }

    @Test
    public void otherPicksGoThroughTheContentResolver() {
        // Unlike the sketch URI, this one goes through the content resolver; the test expects a
        // successful pick sized at the load size in both directions.
        proxy.setLoadSize(30);
        pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertTrue(proxy.getResult());
        assertEquals(30, proxy.getPickImageWidth());
        assertEquals(30, proxy.getPickImageHeight());
    }

    @Test
    public void cancelledOrEmptyPickLeavesTheResultFalse() throws IOException {
        // Concatenating the File appends its path.
        Uri uri = Uri.parse("content://" + SKETCH + "/sticker-large/__folder_/file:" + picture("p.png", 4, 4));
        // A cancelled pick leaves the result false even when the data URI points at a valid
        // picture.
        pick(Activity.RESULT_CANCELED, new Intent().setData(uri));
        assertFalse(proxy.getResult());
        // RESULT_OK with no data URI loads nothing, so the width stays 0.
        pick(Activity.RESULT_OK, new Intent());
        assertFalse(proxy.getResult());
        assertEquals(0, proxy.getPickImageWidth());

        // A file that is not an image.
        pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + SKETCH
                + "/sticker-large/__folder_/file:" + folder.newFile("text.png"))));
        // An empty file named .png fails to decode, and the result stays false.
        assertFalse(proxy.getResult());
    }

    @Test
    public void loadPicSubsamplesScalesAndFlips() throws IOException {
        // 1000x800 into 256: the width becomes 256 and the height 800 * 256 / 1000 = 204.8, cut to
        // 204.
        int[] pixels = proxy.loadPic(picture("big.png", 1000, 800).getPath(), 256);
        assertEquals(256, proxy.getPickImageWidth());
        assertEquals(204, proxy.getPickImageHeight());
        assertEquals(256 * 204, pixels.length);
        assertEquals(Color.BLUE, pixels[0]);
        assertEquals(Color.RED, pixels[pixels.length - 1]);

        // Portrait and smaller than the size: no subsampling, the height becomes the size.
        proxy.loadPic(picture("tall.png", 10, 30).getPath(), 90);
        // The taller side, 30, becomes 90, and the width becomes 10 * 90 / 30 = 30, so pictures
        // are scaled up as well as down.
        assertEquals(30, proxy.getPickImageWidth());
        assertEquals(90, proxy.getPickImageHeight());

        // A missing file yields null instead of throwing.
        assertNull(proxy.loadPic(new File(folder.getRoot(), "missing.png").getPath(), 256));
    }

    @Test
    public void isExistTakesOnlyExistingPngOrGifFiles() throws IOException {
        // Only the file name and its existence count: the empty b.gif passes, the extension check
        // is case-sensitive, and a directory named e.png is rejected.
        assertTrue(proxy.isExist(picture("a.png", 2, 2).getPath()));
        assertTrue(proxy.isExist(folder.newFile("b.gif").getPath()));
        assertFalse(proxy.isExist(folder.newFile("c.jpg").getPath()));
        assertFalse(proxy.isExist(folder.newFile("d.PNG").getPath()));
        assertFalse(proxy.isExist(folder.newFolder("e.png").getPath()));
        assertFalse(proxy.isExist(new File(folder.getRoot(), "missing.png").getPath()));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath(),
                ActivityProxy.pictPath());
        // Before any sticker load, getPath() is an empty array, not null.
        assertEquals(0, proxy.getPath().length);
    }

    @Test
    public void saveImageWritesAnUprightUniquelyNamedPngAndRegistersIt() throws IOException {
        // Sets external storage to the parent of DCIM so that the shadowed storage root contains
        // the save directory, then creates it.
        File dcim = new File(ActivityProxy.pictPath());
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        dcim.mkdirs();
        // Taken names for this second and the next, so the save must add the counter.
        long now = System.currentTimeMillis();
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        Set<String> before = new HashSet<String>();
        for (long t = now; t <= now + 1000; t += 1000) {
            String name = "AR_EFFECT_" + stamp.format(new Date(t)) + ".png";
            new File(dcim, name).createNewFile();
            before.add(name);
        }

        // Unity's rows come bottom first: blue is the bottom row, red the top.
        proxy.saveImage(new int[] {Color.BLUE, Color.BLUE, Color.RED, Color.RED}, 2, 2);

        // The saved file is the only one not created above.
        File saved = null;
        for (File f : dcim.listFiles()) {
            if (!before.contains(f.getName())) {
                saved = f;
            }
        }
        // Fourteen digits of yyyyMMddHHmmss followed by the counter 2.
        assertTrue(saved.getName().matches("AR_EFFECT_\\d{14}_2\\.png"));
        Bitmap bmp = BitmapFactory.decodeFile(saved.getPath());
        // The top-left pixel is red: the bottom-first rows are flipped back, so the file is
        // upright.
        assertEquals(Color.RED, bmp.getPixel(0, 0));
        assertEquals(Color.BLUE, bmp.getPixel(1, 1));
        // The shadow records each path passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
    }

    @Test
    public void companionAppsAreFoundOnceInstalled() {
        // With nothing installed, all three checks are false.
        assertFalse(proxy.isStickerExist());
        assertFalse(proxy.isSketchExist());
        assertFalse(proxy.checkSketchActivity());

        // Installing the packages is enough for the two existence checks; checkSketchActivity also
        // needs an activity that resolves the SHOW_CONTENT intent with the sticker MIME type.
        ShadowPackageManager pm = shadowOf(proxy.getPackageManager());
        for (String name : new String[] {STICKER_CREATOR, SKETCH}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            pm.installPackage(info);
        }
        pm.addResolveInfoForIntent(new Intent("com.velnenor.sketch.action.SHOW_CONTENT")
                .setType("image/x-somc-sticker-large"), resolveInfo(SKETCH));
        assertTrue(proxy.isStickerExist());
        assertTrue(proxy.isSketchExist());
        assertTrue(proxy.checkSketchActivity());
    }

    /**
     * A ResolveInfo with just a package and class name, enough for the package manager to resolve
     * an intent to a component.
     */
    private static ResolveInfo resolveInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void companionAppsAndStorePagesAreOpened() {
        // The no-argument pick opens the sticker creator's GET_CONTENT for any image type.
        proxy.pickImage();
        Intent pick = shadowOf(proxy).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertEquals(STICKER_CREATOR, pick.getPackage());

        // true asks the sticker creator's camera capture; false falls back to GET_CONTENT.
        proxy.pickImage(true);
        Intent capture = shadowOf(proxy).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(STICKER_CREATOR, capture.getPackage());
        proxy.pickImage(false);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(proxy).getNextStartedActivity().getAction());

        // Opens the sketch app's store page through a market URI.
        proxy.gotToPlayAppSketch();
        assertEquals(Uri.parse("market://details?id=" + SKETCH), shadowOf(proxy).getNextStartedActivity().getData());
    }

    @Test
    public void unreachableCompanionAppsFallBack() {
        // With checkActivities on, starting an intent that nothing resolves throws; only the
        // market VIEW intent for the sticker creator resolves here.
        shadowOf(proxy.getApplication()).checkActivities(true);
        Uri store = Uri.parse("market://details?id=" + STICKER_CREATOR);
        shadowOf(proxy.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, store), resolveInfo("market"));

        proxy.pickImage();
        // When the sticker creator can't be started, the pick opens its store page instead.
        assertEquals(store, shadowOf(proxy).getNextStartedActivity().getData());
        proxy.pickImage(true);
        assertEquals(store, shadowOf(proxy).getNextStartedActivity().getData());
        // A failed sketch pick reports false and starts nothing, not even the store page.
        assertFalse(proxy.pickSketch());
        assertNull(shadowOf(proxy).getNextStartedActivity());
    }

    @Test
    public void otherControlsAreHiddenAndShownButUnityViewStays() {
        // addContentView places the overlay next to the Unity view inside the content frame.
        View overlay = new View(proxy);
        proxy.addContentView(overlay, new ViewGroup.LayoutParams(10, 10));
        // The Unity activity sets its player view as the content view, so it is child 0.
        View unity = ((ViewGroup) proxy.findViewById(android.R.id.content)).getChildAt(0);

        // Hiding makes the other children GONE and leaves child 0 visible.
        proxy.hideOtherControls();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, unity.getVisibility());
        proxy.showOtherControls();
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }
}
