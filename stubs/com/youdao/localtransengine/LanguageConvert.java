// Stand-in for the offline engine's LanguageConvert: the direction TransEngine translates in.
package com.youdao.localtransengine;

public enum LanguageConvert {
    AUTO, EN2CH, CH2EN
}
