/*
 * Saves a Bitmap as a PNG file off the main thread. The public method logs the target path and
 * runs the private writer on the RxJava io scheduler, subscribing with an observer from AppUtils.
 * The call returns before the file is written.
 */
package com.valronor.stmj.jat.newsstand.JVIR.imageprocess;

import android.graphics.Bitmap;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UniversalImageLoaderUtils {

    /**
     * An existing file at the path is deleted first; the folder is created only when the file is
     * absent and the folder is missing.
     */
    private void storeImageBitmapToFile(File imagePathFolder, String imageFileName, Bitmap loadedImage) throws IOException {
        File imageFile = new File(imagePathFolder, imageFileName);
        if (imageFile.exists()) {
            imageFile.delete();
        } else if (!imagePathFolder.exists()) {
            imagePathFolder.mkdirs();
        }

        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            loadedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();

        }
        Log.i("image", "image saved to >>>" + imageFile.getAbsolutePath());
    }

    public void storeImageBitmapInToFile(File imagePathFolder, String imageFileName, Bitmap loadedImage) {
        final File imageFile = new File(imagePathFolder, imageFileName);
        Log.i("image", "onBitmapLoaded : image File Name >>>" + imageFile.getAbsolutePath());
        // subscribeOn moves the write to an io thread, and exceptions thrown by the writer go to
        // the observer rather than to the caller.
        Completable.fromAction(() -> storeImageBitmapToFile(imagePathFolder, imageFileName, loadedImage))
                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }
}
