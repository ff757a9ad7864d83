/*
 * Drives the play-mode chooser for a picture on the device and checks what each of its three
 * choices starts. The first two choices start VrPanoramaActivity with an "id" extra of 1 or 2, and
 * the third hands the file to any app that views images. choose builds the chooser on a throwaway
 * activity, taps one mode and returns the intent that tap started. view starts the activity from
 * that intent and polls until the renderer holds a texture.
 */
package com.lorvovel.shinecon.ui.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.asha.vrlib.MDVRLibrary;
import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.dialog.SelectModelDialog;
import com.lorvovel.shinecon.entity.resource.LocalFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

/** A panorama picture on the device, shown on the renderer in the mode the play-mode chooser picked. */
@RunWith(RobolectricTestRunner.class)
public class VrPanoramaActivityTest {

    /** What the app handed the renderer as the sphere's texture. */
    private static Bitmap texture(MDVRLibrary library) throws Exception {
        // Reflection reaches the library's private texture field, and getDeclaredField throws
        // NoSuchFieldException if the field is absent, so that case fails the test instead of
        // reading as null.
        Field texture = MDVRLibrary.class.getDeclaredField("texture");
        texture.setAccessible(true);
        return (Bitmap) texture.get(library);
    }

    /** The play-mode chooser, shown for a picture as the local list shows it, answers a tap on a mode with this. */
    private static Intent choose(File picture, int mode) {
        // The picture is described as the local list describes one, with its path in imgurl and
        // the video flag off.
        LocalFile file = new LocalFile();
        file.setName(picture.getName());
        file.setImgurl(picture.getPath());
        file.setVideo(false);
        // The chooser is a dialog and needs a live activity context, so a bare Activity is built
        // and taken through setup for it.
        SelectModelDialog chooser = new SelectModelDialog(Robolectric.buildActivity(Activity.class).setup().get());
        chooser.setImage();
        chooser.setLocalFile(file);
        chooser.show();
        // Settling lets the chooser lay out its list; before layout
        // findViewHolderForAdapterPosition returns null and the tap below would throw.
        AppRunner.settle();
        ((RecyclerView) chooser.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(mode).itemView.performClick();
        // Choosing a mode is expected to dismiss the chooser as well as start something.
        assertTrue(!chooser.isShowing());
        return AppRunner.nextStarted();
    }

    private static VrPanoramaActivity view(Intent intent) throws Exception {
        VrPanoramaActivity activity = AppRunner.start(VrPanoramaActivity.class, intent);
        // Polls at most 40 times, 50 ms apart, so about 2 seconds, and stops early once the
        // texture is set; a texture that is still null fails later in the caller's assertions.
        for (int i = 0; i < 40 && texture(activity.mVRLibrary) == null; i++) {
            AppRunner.wait(Duration.ofMillis(50));
        }
        return activity;
    }

    @Test
    public void theChosenModeShowsThePictureOnTheSphereInGlassesOrNormalModeOrInTheSystemViewer() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.png");
        // A zero-filled TYPE_INT_RGB image is black, and 400 by 200 gives the picture a 2:1 ratio
        // that the sphere texture must keep.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", picture);

        Intent vr = choose(picture, 0);
        // The default of 0 makes a missing extra fail, because no mode uses 0.
        assertEquals(1, vr.getIntExtra("id", 0));
        VrPanoramaActivity glasses = view(vr);
        Bitmap sphere = texture(glasses.mVRLibrary);
        // 400 / 200 = 2.0, checked with a 0.01 tolerance, so a texture scaled to any other ratio
        // fails.
        assertEquals(2.0, sphere.getWidth() / (double) sphere.getHeight(), 0.01);

        Intent panorama = choose(picture, 1);
        assertEquals(2, panorama.getIntExtra("id", 0));
        VrPanoramaActivity normal = view(panorama);
        assertTrue(texture(normal.mVRLibrary) != null);
        // The first child of the content frame is the screen's root layout, and its second child
        // is the control expected to close the screen.
        ViewGroup screen = (ViewGroup) ((ViewGroup) normal.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        assertTrue(normal.isFinishing());

        // The third mode opens no activity of the app: it sends a view intent with a file URI
        // built from the path and an image MIME type.
        Intent original = choose(picture, 2);
        assertEquals(Intent.ACTION_VIEW, original.getAction());
        assertEquals("file://" + picture.getPath(), original.getDataString());
        assertEquals("image/*", original.getType());
    }
}
