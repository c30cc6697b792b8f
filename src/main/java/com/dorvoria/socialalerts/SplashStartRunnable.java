/*
 * When run, asks the splash screen's request sender to fetch notification tags, passing the splash
 * itself.
 */
package com.dorvoria.socialalerts;

class SplashStartRunnable implements Runnable {
    final ActivitySplash splash;

    SplashStartRunnable(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {

        splash.requestSender.getNotificationTags(splash);
    }
}
