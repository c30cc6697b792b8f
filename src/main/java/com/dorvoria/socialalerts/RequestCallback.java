/*
 * Callback pair: onResult gets a dialog's code and returned value, onRequestDone a refresh signal.
 */
package com.dorvoria.socialalerts;

public abstract interface RequestCallback {
    public void onResult(int dialog, Object data);
    public void onRequestDone();
}
