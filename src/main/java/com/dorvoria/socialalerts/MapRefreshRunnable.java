package com.dorvoria.socialalerts;

class MapRefreshRunnable implements Runnable {
    final AlertMapFragment map;

    MapRefreshRunnable(AlertMapFragment map) {
        this.map = map;
    }

    @Override
    public void run() {
        // cancelRequests for the map runs before refreshAlerts. Keep that order if either step
        // changes.
        ActivityMain.getInstance().requestSender.cancelRequests(0, map);
        map.refreshAlerts();
    }
}
