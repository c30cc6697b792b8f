/*
 * Click handler that sends any tap on its view to the owning about screen's legal notice.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class AboutCloseClickListener implements View.OnClickListener {
    final FragmentAbout about;

    AboutCloseClickListener(FragmentAbout about) {
        this.about = about;
    }

    @Override
    public void onClick(View view) {
        about.showLegalNotice();
    }
}
