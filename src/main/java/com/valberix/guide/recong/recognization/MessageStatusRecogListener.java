package com.valberix.guide.recong.recognization;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

/**
 * Hears Android's speech recognizer and sends each change of state to the handler as a message
 * whose what is one of the STATUS_* codes. The final result comes with arg2 1 and the best text
 * as obj.
 */
public class MessageStatusRecogListener implements RecognitionListener {
    /** Idle: nothing is being recognized. */
    public static final int STATUS_NONE = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_SPEAKING = 4;
    public static final int STATUS_RECOGNITION = 5;
    public static final int STATUS_FINAL_RESULT = 6;

    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        sendStatus(STATUS_READY, 0, null);
    }

    @Override
    public void onBeginningOfSpeech() {
        sendStatus(STATUS_SPEAKING, 0, null);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        sendStatus(STATUS_RECOGNITION, 0, null);
    }

    @Override
    public void onError(int error) {
        onAsrFinishError(error, 0, describeError(error), null);
    }

    @Override
    public void onResults(Bundle results) {
        RecogResult recogResult = RecogResult.parseResults(results);
        onAsrFinalResult(recogResult.getResultsRecognition(), recogResult);
        onAsrLongFinish();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    /**
     * arg2 is 1 only when there is a text; obj is then the best candidate.
     */
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        boolean hasText = results != null && results.length > 0;
        sendStatus(STATUS_FINAL_RESULT, hasText ? 1 : 0, hasText ? results[0] : null);
    }

    /**
     * Recognition failed and is over: back to idle, with the description as obj.
     */
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage,
                                 String responseData) {
        sendStatus(STATUS_NONE, 0, descMessage);
    }

    /**
     * The session has ended after its result: back to idle.
     */
    public void onAsrLongFinish() {
        sendStatus(STATUS_NONE, 0, null);
    }

    private void sendStatus(int status, int arg2, Object obj) {
        if (handler != null) {
            Message msg = Message.obtain(handler, status, 0, arg2, obj);
            handler.sendMessage(msg);
        }
    }

    private static String describeError(int error) {
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                return "audio recording error";
            case SpeechRecognizer.ERROR_CLIENT:
                return "client side error";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "insufficient permissions";
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "network error";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "no match";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "recognizer busy";
            case SpeechRecognizer.ERROR_SERVER:
                return "server error";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "no speech input";
            default:
                return "error " + error;
        }
    }
}
