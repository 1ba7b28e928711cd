package com.valberix.guide.model.beans;

import com.youdao.sdk.ydtranslate.Translate;

/**
 * One finished translation: the text asked for, the service's answer and when it came.
 */
public class TransResultBean {
    private final String original;
    private final Translate translate;
    private final long time;

    public TransResultBean(String original, Translate translate, long time) {
        this.original = original;
        this.translate = translate;
        this.time = time;
    }

    public String getOriginal() {
        return original;
    }

    public Translate getTranslate() {
        return translate;
    }

    public long getTime() {
        return time;
    }
}
