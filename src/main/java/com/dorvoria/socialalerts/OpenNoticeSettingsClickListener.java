/*
 * Click handler that starts FragmentActivitySettingsNotices, using the settings screen both as the
 * Intent's context and as the caller of startActivity.
 */
package com.dorvoria.socialalerts;

import android.content.Intent;
import android.view.View;

class OpenNoticeSettingsClickListener implements View.OnClickListener
{
    final FragmentSettings fragment;
    
    OpenNoticeSettingsClickListener(FragmentSettings fragment)
    {
        this.fragment = fragment;
    }
            
    @Override
    public void onClick(View view)
    {
        //display notices settings fragment in the specific activity
        Intent intent = new Intent(fragment, FragmentActivitySettingsNotices.class);
        fragment.startActivity(intent);
    }
}
