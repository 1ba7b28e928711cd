package com.valberix.guide.model;

import com.valberix.baselib.utils.FileDigestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers that every request to the tour-guide server carries.
 */
public class TourGuideHttpReqUtils {

    /**
     * The platform, the time of the request and a sign over both.
     */
    public static Map<String, String> attachAppSignHeader() {
        Map<String, String> headers = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis());
        headers.put("platform", "android");
        headers.put("timestamp", timestamp);
        headers.put("sign", FileDigestUtil.getStringMD5("android" + timestamp));
        return headers;
    }
}
