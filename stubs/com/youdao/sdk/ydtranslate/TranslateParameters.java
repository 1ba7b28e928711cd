// Stand-in for the translation SDK's TranslateParameters: the languages a Translator works between.
package com.youdao.sdk.ydtranslate;

import com.youdao.sdk.app.Language;

public class TranslateParameters {

    private Language from;
    private Language to;

    public Language getFrom() {
        return from;
    }

    public Language getTo() {
        return to;
    }

    public static class Builder {

        private final TranslateParameters parameters = new TranslateParameters();

        // The source names the app to the service's statistics, which the stand-in has none of.
        public Builder source(String source) {
            return this;
        }

        public Builder from(Language from) {
            parameters.from = from;
            return this;
        }

        public Builder to(Language to) {
            parameters.to = to;
            return this;
        }

        public TranslateParameters build() {
            return parameters;
        }
    }
}
