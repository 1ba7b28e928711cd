// Stand-in for the translation SDK's LanguageUtils: finds a Language by its Chinese name.
package com.youdao.sdk.app;

public class LanguageUtils {

    /**
     * Null when no language has this name.
     */
    public static Language getLangByName(String name) {
        for (Language language : Language.values()) {
            if (language.name.equals(name)) {
                return language;
            }
        }
        return null;
    }
}
