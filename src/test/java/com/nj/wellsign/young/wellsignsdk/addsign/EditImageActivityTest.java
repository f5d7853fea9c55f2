/*
 * Drives EditImageActivity on a generated photo. It turns the photo right, rectifies it, saves it
 * and then presses the title bar's right button, polling the main looper until the activity
 * finishes. The result intent must return the same uuid and a file URI for seal/<uuid>.jpg under
 * Constant.applicationDirPath. That picture must be the white sheet alone, turned a quarter. Each
 * click idles the looper before the next step, so the steps run in order.
 */
package com.nj.wellsign.young.wellsignsdk.addsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import com.nj.wellsign.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/** A photo of a document is turned, rectified to the document and handed back as a seal picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A dark 300x200 photo with a white 120x80 sheet on it. */
    private String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The rectangle is 120 wide and 80 high and centred, since (300 − 120) / 2 = 90 and (200 −
        // 80) / 2 = 60.
        canvas.drawRect(90, 60, 210, 140, paint);
        File file = new File(folder.getRoot(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the sheet's edges stay exactly as drawn.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turnsAndRectifiesThePhotoAndReturnsTheSavedPicture() throws Exception {
        // The activity saves under this path, so pointing it into the temporary folder keeps the
        // output there and makes the expected path below predictable.
        Constant.applicationDirPath = folder.newFolder("app").getPath();
        UUID uuid = UUID.randomUUID();
        Intent intent = new Intent().putExtra("photopath", photo()).putExtra("extra_uuid", uuid.toString());
        ActivityController<EditImageActivity> controller = Robolectric.buildActivity(EditImageActivity.class, intent).setup();
        EditImageActivity activity = controller.get();
        // Delayed main-thread tasks posted during setup run before the first click.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);

        click(activity, R.id.ll_rectify_rotate_right);
        click(activity, R.id.ll_rectify_rectify);
        click(activity, R.id.ll_rectify_save);
        activity.titleBar.findCachedView(R.id.right_layout).performClick();
        // The loop polls at most 100 times, 20 ms apart, idling the looper each time. It stops as
        // soon as the activity is finishing.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(uuid.toString(), result.getStringExtra("extra_uuid"));
        File saved = new File(Uri.parse(result.getStringExtra("extra_file_uri")).getPath());
        // File equality compares the paths.
        assertEquals(new File(Constant.applicationDirPath + "/seal", uuid + ".jpg"), saved);
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // the sheet, turned a quarter: 80 wide and 120 high
        assertTrue(picture.getWidth() + "x" + picture.getHeight(),
                Math.abs(picture.getWidth() - 80) <= 4 && Math.abs(picture.getHeight() - 120) <= 4);
    }
}
