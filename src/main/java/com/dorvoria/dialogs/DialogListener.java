/*
 * Callback that VoiceController calls with the option code and value of each recognised voice
 * command.
 */
package com.dorvoria.dialogs;

/**
 * Receives the voice commands: option 101 new alert (value: the Integer type), 102 send it, 103
 * cancel it, 104 filter by type (value: the Integer type, 0 = all).
 */
public interface DialogListener {
    void onVoiceCommand(int option, Object value);
}
