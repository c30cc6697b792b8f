/*
 * Callback through which a dialog's buttons report the choice back to whoever opened that dialog.
 */
package com.dorvoria.socialalerts;

/**
 * The result of a dialog: resultCode 1 for OK (2 for the negative button), requestCode the code
 * the caller passed when opening the dialog, data the payload.
 */
public interface AlertCallback {
    void onResult(int resultCode, int requestCode, Object data);
}
