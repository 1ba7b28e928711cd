// Stand-in for the translation SDK's Language: the languages the word table has a column for,
// under the Chinese names that LanguageUtils looks them up by.
package com.youdao.sdk.app;

public enum Language {
    CHINESE("中文", "zh-CHS"), ENGLISH("英文", "en"), JAPANESE("日文", "ja"), KOREAN("韩文", "ko"),
    FRENCH("法文", "fr"), RUSSIAN("俄文", "ru"), PORTUGUESE("葡萄牙文", "pt"), SPANISH("西班牙文", "es");

    final String name;
    private final String code;

    Language(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
