/*
 * Shares a screenshot. The pixmap is written as a PNG into the app's private files directory,
 * exposed through a FileProvider URI, and sent with an ACTION_SEND intent that may also carry
 * text.
 */
package de.obterel.keple.android.full;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import de.obterel.keple.ScreenshotListener;

import java.io.File;

public final class ScreenshotSharer implements ScreenshotListener {
    private Context context;

    public ScreenshotSharer(Context context) {
        this.context = context;
    }

    @Override
    public final void onScreenshot(Pixmap pixmap, String text) {
        // Every share overwrites the same file, so only the latest screenshot is kept.
        File file = new File(context.getFilesDir(), "screenshots/001.png");
        PixmapIO.writePNG(Gdx.files.absolute(file.getAbsolutePath()), pixmap);
        // The pixmap is disposed here, so callers must not use it after onScreenshot.
        pixmap.dispose();
        // The authority must match a provider declared for the app; otherwise getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(context, "de.obterel.keple.android.full.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // let the receiving app read the shared file
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }
}
