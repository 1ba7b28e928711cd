// Stand-in for the translation SDK's TranslateListener: the answer of Translator.lookup.
package com.youdao.sdk.ydtranslate;

public interface TranslateListener {

    void onResult(Translate result, String input, String requestId);

    void onError(TranslateErrorCode error, String requestId);
}
