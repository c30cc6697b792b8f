/*
 * A runnable whose run does nothing; it only holds the address receiver it was given.
 */
package com.dorvoria.socialalerts;

class EmptyAddressRunnable implements Runnable {
    final ActivityMain.AddressResultReceiver receiver;

    EmptyAddressRunnable(ActivityMain.AddressResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
    }
}
