/*
 * SpeechRecognizer calls back into this object. onResults and onError both call listen again while
 * enabled is set, so recognition runs as a loop that only disable breaks. command normalises each
 * phrase with plain and compares it with resource strings normalised the same way, so case,
 * accents and spacing do not matter. A phrase that matches nothing, or matches send or cancel
 * while the panel is hidden, returns false, and the next alternative is tried.
 */
package com.dorvoria.socialalerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;

import com.dorvoria.dialogs.DialogListener;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Voice commands. While enabled it listens with the platform speech recogniser and turns a
 * recognised phrase into listener.onVoiceCommand: "<new alert> <type>" 101, "<send>" 102,
 * "<cancel>" 103 (these two only while the new-alert panel shows), "<filter> <type or all>" 104.
 * The words are the voice_command_* strings and the type names AlertHelper.getAlertTypeName gives;
 * anything else is ignored. Listening starts again after each result or error until disable().
 */
public class VoiceController implements RecognitionListener {

    /** The alert types a phrase may name, as the new-alert and filter dialogs offer them. */
    static final int[] TYPES = {1, 2, 3, 4, 5, 7, 10, 11, 12, 13, 14};

    /**
     * Public so that the screen can set it. While it is null, commands are still recognised and
     * consumed but go nowhere.
     */
    public DialogListener listener;

    final Context context;
    SpeechRecognizer recognizer;
    boolean enabled;

    public VoiceController(Context context) {
        this.context = context;
    }

    public void enable() {
        enabled = true;
        // The recogniser is created once and reused by later enable calls until disable destroys
        // it.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        }
        listen();
    }

    public void disable() {
        // Cleared first, so a callback arriving during the teardown does not restart listening.
        enabled = false;
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            // Nulled so that the next enable builds a fresh recogniser.
            recognizer = null;
        }
    }

    void listen() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model, since the phrases are compared word by word rather than drawn from a
        // fixed grammar.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizer.startListening(intent);
    }

    /** Hands the first phrase that is a command to the listener. */
    @Override
    public void onResults(Bundle results) {
        ArrayList<String> phrases = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (phrases != null) {
            for (String phrase : phrases) {
                // Alternatives are tried in the recogniser's order, and the first one that is a
                // command ends the loop.
                if (command(phrase)) break;
            }
        }
        if (enabled) listen();
    }

    @Override
    public void onError(int error) {
        if (enabled) listen();
    }

    /** True when the phrase is a command (it then went to the listener, if one is set). */
    boolean command(String phrase) {
        String text = plain(phrase);
        // If the phrase equals the send word but the panel is hidden, this returns false, and the
        // next alternative is still tried.
        if (text.equals(word(R.string.voice_command_send))) return panelShown() && send(102, null);
        if (text.equals(word(R.string.voice_command_cancel))) return panelShown() && send(103, null);
        // The trailing space requires a separate word after the keyword and strips it along with
        // the prefix.
        String newAlert = word(R.string.voice_command_new_alert) + " ";
        if (text.startsWith(newAlert)) {
            // The rest of the phrase must be a whole type name; extra words make type() return
            // null.
            Integer type = type(text.substring(newAlert.length()));
            return type != null && send(101, type);
        }
        String filter = word(R.string.voice_command_filter) + " ";
        if (text.startsWith(filter)) {
            String name = text.substring(filter.length());
            // The "all" label maps to 0, which is option 104's value for no filter.
            Integer type = name.equals(word(R.string.label_filter_all)) ? Integer.valueOf(0) : type(name);
            return type != null && send(104, type);
        }
        return false;
    }

    boolean send(int option, Integer value) {
        if (listener != null) listener.onVoiceCommand(option, value);
        // Always true, so a recognised command ends the search even with no listener.
        return true;
    }

    /** Send and cancel stand for the new-alert panel's buttons, so they count only while it shows. */
    boolean panelShown() {
        // The context must be an Activity; ActivityMain passes itself. The lookup is null while no
        // screen with that panel is attached.
        View panel = ((Activity) context).findViewById(R.id.fragment_map_panel_new_alert_top);
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    Integer type(String name) {
        // A new AlertHelper is built on each call, only to read the names.
        AlertHelper names = new AlertHelper(context);
        for (int type : TYPES) {
            if (name.equals(plain(names.getAlertTypeName(type)))) return type;
        }
        return null;
    }

    String word(int resId) {
        return plain(context.getString(resId));
    }

    /** Lower case, without accents and extra spaces, so "Meteorología" and "meteorologia" match. */
    static String plain(String text) {
        // NFD splits an accented letter into its base letter and a combining mark, and \p{M} then
        // removes the mark.
        String bare = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // Locale.ROOT keeps the lowercasing independent of the device language.
        return bare.toLowerCase(Locale.ROOT).trim().replaceAll("\\s+", " ");
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
