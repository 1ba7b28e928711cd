// Stand-in for the image-selector library's FileUtils: where a camera shot is written.
package com.yongchun.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * A new, not yet existing JPEG file in the app's external pictures directory, named by the
     * current time.
     */
    public static File createCameraFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
