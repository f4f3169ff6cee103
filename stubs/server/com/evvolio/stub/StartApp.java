/*
 * The start command (see README): starts the replacement server, opens the launcher activity on
 * the Robolectric host, lets the app go through the screens it opens by itself, then prints the
 * name of the activity that shows and saves a picture of it as target/screens/start.png.
 */
package com.evvolio.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evvolio.manager.DescriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ReplacementServer.start();
        AppRunner app = new AppRunner();
        app.launch(DescriptionActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity shown = app.settle(3000, 60000);
        System.out.println("SHOWN: " + shown.getClass().getSimpleName());
        System.out.println("PICTURE: " + save(shown, "start").getPath());
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File save(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
