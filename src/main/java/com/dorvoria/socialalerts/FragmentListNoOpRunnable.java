/*
 * Runnable whose run does nothing; it only holds a reference to the list fragment.
 */
package com.dorvoria.socialalerts;

class FragmentListNoOpRunnable implements Runnable {
    final FragmentAlertList fragment;

    FragmentListNoOpRunnable(FragmentAlertList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
