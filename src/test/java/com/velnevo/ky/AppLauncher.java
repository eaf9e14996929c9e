package com.velnevo.ky;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does here (README): the service stand-in, then the manifest's
 * launcher activity under Robolectric; prints the texts on screen and saves target/MainActivity.png.
 * Not part of the test run (its name matches no test pattern).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends ServiceTestBase {

    @Test
    public void openMainActivity() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.xlistview_school_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        View root = activity.getWindow().getDecorView();
        System.out.println("MainActivity shows: " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/MainActivity.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/MainActivity.png");
        stub.stop();
        stub = null;
    }
}
