/*
 * Click handler that closes the dialog it was built with; a null dialog makes the tap do nothing.
 */
package com.dorvoria.socialalerts;

import android.app.Dialog;
import android.view.View;

class AboutDismissClickListener implements View.OnClickListener {
    final FragmentAbout about;
    final Dialog dialog;

    AboutDismissClickListener(FragmentAbout about, Dialog dialog) {
        this.about = about;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) dialog.dismiss();
    }
}
