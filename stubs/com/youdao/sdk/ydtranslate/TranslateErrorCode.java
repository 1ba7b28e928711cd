// Stand-in for the translation SDK's TranslateErrorCode: why a lookup gave no result.
package com.youdao.sdk.ydtranslate;

public enum TranslateErrorCode {
    // The word table has no entry for the text in the asked pair of languages.
    TRANSLATION_NOT_FOUND
}
