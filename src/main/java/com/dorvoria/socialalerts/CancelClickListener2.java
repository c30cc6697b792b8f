/*
 * Dialog button handler that cancels the dialog when pressed; onClick never reads the stored
 * helper.
 */
package com.dorvoria.socialalerts;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    final AlertHelper owner;

    CancelClickListener2(AlertHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
