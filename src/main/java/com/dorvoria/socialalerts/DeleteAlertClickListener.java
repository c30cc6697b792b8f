/*
 * Click handler that asks ActivityMain's shared dialogs helper for the route dialog, passing the
 * map fragment as the target together with an event code.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class DeleteAlertClickListener implements View.OnClickListener
{
    final AlertMapFragment fragment;
    
    DeleteAlertClickListener(AlertMapFragment fragment)
    {
        this.fragment = fragment;
    }
            
    @Override
    public void onClick(View view)
    {
        // Opens the route-mode dialog using EVENT_TRANSPORT_MODE rather than EVENT_ALERT_TYPE_SELECTED.
        ActivityMain.getInstance().dialogs.showRouteDialog(fragment, fragment.EVENT_TRANSPORT_MODE);
    }
}
