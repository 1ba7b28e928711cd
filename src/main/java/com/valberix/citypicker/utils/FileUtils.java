package com.valberix.citypicker.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the city picker: CityDataManager copies the bundled city database with them.
 */
public class FileUtils {

    /**
     * True only for an existing plain file; an empty path or a directory gives false.
     */
    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * Writes the whole stream into the file, creating missing parent folders, and closes the
     * stream. With append false an existing file is overwritten.
     */
    public static boolean writeFile(File file, InputStream stream, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create folder " + parent.getAbsolutePath());
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } finally {
            if (out != null) {
                out.close();
            }
            stream.close();
        }
    }
}
