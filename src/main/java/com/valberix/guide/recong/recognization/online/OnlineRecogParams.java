package com.valberix.guide.recong.recognization.online;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.valberix.guide.recong.recognization.CommonRecogParams;

import java.util.Map;

/**
 * Online recognition: the "pid" param picks the spoken language, 1536 Mandarin and 1736 English.
 */
public class OnlineRecogParams extends CommonRecogParams {
    public static final int PID_MANDARIN = 1536;
    public static final int PID_ENGLISH = 1736;

    public OnlineRecogParams(Context context) {
        super(context);
    }

    /**
     * A missing or unknown pid is taken as Mandarin.
     */
    @Override
    public Intent toIntent(Map<String, Object> params) {
        Intent intent = super.toIntent(params);
        Object pid = params == null ? null : params.get("pid");
        boolean english = pid instanceof Integer && (Integer) pid == PID_ENGLISH;
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, english ? "en-US" : "zh-CN");
        return intent;
    }
}
