package com.valberix.guide.recong.recognization;

import android.os.Bundle;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * The candidate texts of one recognition, best first.
 */
public class RecogResult {
    private final String[] resultsRecognition;

    public RecogResult(String[] resultsRecognition) {
        this.resultsRecognition = resultsRecognition;
    }

    /**
     * Reads the results bundle of RecognitionListener.onResults; no candidates give an empty
     * array.
     */
    public static RecogResult parseResults(Bundle results) {
        ArrayList<String> list = results == null ? null
                : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return new RecogResult(list == null ? new String[0] : list.toArray(new String[list.size()]));
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }
}
