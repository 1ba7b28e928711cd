/*
 * Wraps a native offline translation library that is loaded in the static block. b(String) loads a
 * dictionary by name, but only one listed by d() under the data path, through the native init on
 * the shared instance from a(). a(Context, String, LanguageConvert) requires offline
 * authorization, picks e2c or c2e from the requested direction or from the text, reloads that
 * dictionary and runs the native translation into a fixed buffer. a(String) changes the static
 * data path that later loads read.
 */
package com.youdao.localtransengine;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.youdao.sdk.app.Auth;
import com.youdao.sdk.app.Stats;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TransEngine {

    // 词库是否已加载
    private boolean loaded = false;
    /**
     * Native entry points; the code calls them on the instance returned by a().
     */
    private native int init(byte[] defaultDict, byte[] dataPath, int length);
    private native int destroy();
    private native int translatorPara(byte[] java_cmd, byte[] out_cmd);

    // 词库数据目录
    private static String dataPath = Environment.getExternalStorageDirectory() + "/Youdao/Translator/transdata/data/";
    private static TransEngine instance = null;
    // 匹配中文字符
    private static Pattern chinesePattern = Pattern.compile("([\\u4e00-\\u9fa5]+)");

    static {
        System.loadLibrary("localTransEngine");
    }

    /**
     * Returns the one shared instance, creating it on the first call, without locking.
     */
    public static TransEngine a() {
        if (instance == null) {
            instance = new TransEngine();
        }

        return instance;
    }

    public static void a(String directory) {
        dataPath = directory;
    }

    public boolean b() {
        return loaded;
    }

    /**
     * Tears down the native engine of the shared instance and marks the dictionary as not loaded.
     */
    public void c() {
        TransEngine.a().destroy();
        loaded = false;
    }

    /**
     * 加载词库
     * @return -1：加载词库失败；0：加载词库成功；1：数据目录中没有该词库
     */
    public int b(String dictionary) {

        int result = -1;
        byte[] datapathByte = dataDirectory().getAbsolutePath().getBytes();
        List<String> dictionarys;
        try {
            dictionarys = d();
            if (dictionarys == null)
                return result;
        } catch (Exception ex) {
            return result;
        }
        // A dictionary name must exactly match a subdirectory name; a non-zero native status
        // leaves the result at -1.
        boolean containThis = false;
        for (String dic : dictionarys) {
            if (dic.equals(dictionary)) {
                containThis = true;
                break;
            }
        }

        if (containThis) {
            int status = TransEngine.a().init(dictionary.getBytes(), datapathByte, 500);

            if (status == 0) {
                result = 0;
                loaded = true;
            }
        } else {
            result = 1;
        }

        return result;
    }



    private static File dataDirectory() {
        return new File(dataPath);
    }

    // 列出数据目录下的词库
    public static List<String> d() {
        List<String> dictionaries = new ArrayList<String>();

        File directory = dataDirectory();
        // null when the directory is missing, a plain file, or cannot be listed.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File dic : files) {
                if (dic.isDirectory()) {
                    dictionaries.add(dic.getName());
                }
            }
        }

        return dictionaries;
    }

    // 英文字母超过一半时视为英文
    public static boolean c(String text) {
        int letterNumber = 0;
        // Counts only ASCII letters against a strict more-than-half test with integer division:
        // "ab1" has 2 letters, and 2 > 3/2 = 1, so it is English; "a1" has 1, and 1 > 1 fails; an
        // empty string is never English.
        for (int i = 0, n = text.length(); i < n; i++) {
            char ch = text.charAt(i);
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))
                letterNumber++;
        }

        return letterNumber > text.length() / 2;
    }

    // 是否包含中文
    public static boolean d(String text) {
        // Matches characters in the range U+4E00 to U+9FA5; a single such character is enough.
        return chinesePattern.matcher(text).find();
    }

    public String a(Context context, String input, LanguageConvert convert) {
        String translateResult = null;

        // Without offline authorization, null is returned before any dictionary is loaded.
        if (!Auth.isOfflineAuth()) {
            // 不能进入离线翻译
            Log.e("ChDictor", "This application may be not init or authorized,please use YouDaoApplication init");
            return translateResult;
        }

        int status = -1;
        // In AUTO mode the English test wins when both apply; text that is neither leaves status
        // at -1, so null is returned. Every call loads the dictionary again through b().
        if (convert == LanguageConvert.AUTO) {
            if (c(input)) {
                status = TransEngine.a().b("e2c");
            } else if (d(input)) {
                status = TransEngine.a().b("c2e");
            }
        } else if (convert == LanguageConvert.EN2CH) {
            status = TransEngine.a().b("e2c");
        } else if (convert == LanguageConvert.CH2EN) {
            status = TransEngine.a().b("c2e");
        }

        if (status == 0) {
            // The native call writes into this 500-byte buffer and returns a byte count. A count
            // below 1 or an empty decoded string is recorded as a failed query; otherwise it is
            // recorded as a success and returned.
            byte[] strByte = new byte[500];
            int result = TransEngine.a().translatorPara(input.getBytes(), strByte);
            if (result < 1) {
                Stats.doOtherStatistics("querysdk_translate", input, "failed", null, null);
            } else {
                String yitext = new String(strByte, 0, result);
                if (TextUtils.isEmpty(yitext)) {
                    Stats.doOtherStatistics("querysdk_translate", input, "failed", null, null);
                } else {
                    Stats.doOtherStatistics("querysdk_translate", input, "successed", null, null);
                    translateResult = yitext;
                }
            }
        }
        return translateResult;
    }

}
