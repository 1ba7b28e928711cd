// Stand-in for the translation SDK's online Translator. The translation service cannot be had:
// lookup answers from the small word table com/youdao/sdk/words.txt on the class path, and
// reports TRANSLATION_NOT_FOUND when the table holds no entry for the text.
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.app.Language;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Translator {

    // The table's rows, split at tabs; the first row holds the language code of each column.
    private static List<String[]> sWords;

    private final TranslateParameters parameters;

    private Translator(TranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static Translator getInstance(TranslateParameters parameters) {
        return new Translator(parameters);
    }

    /**
     * Answers at once on the calling thread. The text must match a whole entry, blanks around it
     * and letter case aside.
     */
    public void lookup(String input, String requestId, TranslateListener listener) {
        List<String[]> words = words();
        int from = column(words, parameters.getFrom());
        int to = column(words, parameters.getTo());
        String text = input.trim();
        if (from >= 0 && to >= 0) {
            for (String[] row : words.subList(1, words.size())) {
                if (row[from].equalsIgnoreCase(text) && !row[to].isEmpty()) {
                    listener.onResult(new Translate(Collections.singletonList(row[to])), input, requestId);
                    return;
                }
            }
        }
        listener.onError(TranslateErrorCode.TRANSLATION_NOT_FOUND, requestId);
    }

    private static int column(List<String[]> words, Language language) {
        return language == null ? -1 : Arrays.asList(words.get(0)).indexOf(language.getCode());
    }

    private static synchronized List<String[]> words() {
        if (sWords == null) {
            List<String[]> rows = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    Translator.class.getResourceAsStream("/com/youdao/sdk/words.txt"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        rows.add(line.split("\t", -1));
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            sWords = rows;
        }
        return sWords;
    }
}
