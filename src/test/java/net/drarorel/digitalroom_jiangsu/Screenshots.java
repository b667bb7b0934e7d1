/*
 * Renders a view hierarchy into an ARGB bitmap and writes it as a PNG, creating the target folder
 * first. The Activity overload hands its window's decor view to the View overload, which does all
 * the work.
 */
package net.drarorel.digitalroom_jiangsu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Draws an activity's decor view into a PNG. Needs @GraphicsMode(GraphicsMode.Mode.NATIVE) on the test. */
public final class Screenshots {
    private Screenshots() {}

    public static File capture(Activity activity, File png) throws IOException {
        return capture(activity.getWindow().getDecorView(), png);
    }

    public static File capture(View root, File png) throws IOException {
        // The bitmap takes the view's current size, so the view must already be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile gives a bare file name a parent folder, so getParentFile is not null
        // here.
        png.getAbsoluteFile().getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(png);
        try {
            // A false result from compress becomes an IOException, and the finally block still
            // closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG encoding failed");
            }
        } finally {
            out.close();
        }
        return png;
    }
}
