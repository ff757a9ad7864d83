package com.lorvovel.shinecon.ui.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.asha.vrlib.MDVRLibrary;
import com.lorvovel.shinecon.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

/** V16: a panorama picture on the device, shown on the renderer in the mode the chooser picked. */
@RunWith(RobolectricTestRunner.class)
public class VrPanoramaActivityTest {

    /** What the app handed the renderer as the sphere's texture. */
    private static Bitmap texture(MDVRLibrary library) throws Exception {
        Field texture = MDVRLibrary.class.getDeclaredField("texture");
        texture.setAccessible(true);
        return (Bitmap) texture.get(library);
    }

    private static VrPanoramaActivity view(File picture, int mode) throws Exception {
        // as the play-mode chooser starts it for a picture
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VrPanoramaActivity.class)
                .setAction(Intent.ACTION_VIEW).putExtra("path", picture.getPath()).putExtra("id", mode);
        VrPanoramaActivity activity = AppRunner.start(VrPanoramaActivity.class, intent);
        for (int i = 0; i < 40 && texture(activity.mVRLibrary) == null; i++) {
            AppRunner.wait(Duration.ofMillis(50));
        }
        return activity;
    }

    @Test
    public void thePictureGoesOnTheSphereInGlassesOrNormalModeAndBackCloses() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.png");
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", picture);

        VrPanoramaActivity glasses = view(picture, 1);
        assertEquals(MDVRLibrary.DISPLAY_MODE_GLASS, glasses.mVRLibrary.getDisplayMode());
        assertEquals(MDVRLibrary.PROJECTION_MODE_SPHERE, glasses.mVRLibrary.getProjectionMode());
        Bitmap sphere = texture(glasses.mVRLibrary);
        assertEquals(2.0, sphere.getWidth() / (double) sphere.getHeight(), 0.01);

        VrPanoramaActivity normal = view(picture, 2);
        assertEquals(MDVRLibrary.DISPLAY_MODE_NORMAL, normal.mVRLibrary.getDisplayMode());
        assertTrue(texture(normal.mVRLibrary) != null);

        ViewGroup screen = (ViewGroup) ((ViewGroup) normal.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        assertTrue(normal.isFinishing());
    }
}
