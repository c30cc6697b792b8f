/*
 * Receives the user's current OneSignal tags and deletes all of them: each key of the returned
 * JSON object is collected into one list and passed to a single deleteTags call.
 */
package com.dorvoria.socialalerts;

import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class DeleteTagsHandler implements OneSignal.GetTagsHandler {
    final FragmentActivitySettingsNotices notices;

    DeleteTagsHandler(FragmentActivitySettingsNotices notices) {
        this.notices = notices;
    }

    @Override
    public void tagsAvailable(org.json.JSONObject tags) {
        Collection<String> keys = new ArrayList<>();
        Iterator<String> iterator = tags.keys();
        while (iterator.hasNext()) keys.add(iterator.next());
        OneSignal.deleteTags(keys);
    }
}
