/*
 * Maps a download URL to a file path inside a "downloads" folder under the app's external cache
 * directory. The file is named by the MD5 of the URL. getCachedFileAbsolutePath passes a null
 * context, so the folder always comes from the application instance. Nothing here creates the
 * folder or checks that the file exists.
 */
package com.valberix.guide.cache;

import android.content.Context;
import android.text.TextUtils;

import com.valberix.baselib.app.BaseApplication;
import com.valberix.baselib.utils.FileDigestUtil;

import java.io.File;

public class NetFileDownloadsCacheHelper {
    private static final String FOLDER_NET_CACHE = "downloads";

    /**
     * A null context falls back to the application instance; if that is also null, it throws.
     */
    public static String getCacheDirAbsolutePath(Context context) {
        if (context == null) {
            context = BaseApplication.instance();
            if (context == null) {
                throw new RuntimeException("context should not be null!");
            }
        }
        return context.getExternalCacheDir().getAbsolutePath() + File.separator + FOLDER_NET_CACHE;
    }

    public static String getCachedFileAbsolutePath(String url) {
        return new File(getCacheDirAbsolutePath(null), Utils.urlToHash(url)).getAbsolutePath();
    }

    static class Utils {
        public static String urlToHash(String url) {
            // A null or empty URL maps to an empty name, not to a hash.
            return TextUtils.isEmpty(url) ? "" : FileDigestUtil.getStringMD5(url);
        }
    }
}
