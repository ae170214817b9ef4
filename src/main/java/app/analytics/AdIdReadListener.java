/*
 * Stores the Google advertising ID that the Adjust SDK reads in the preferences store under
 * "googleGpsId", and drops a null ID.
 */
package app.analytics;

import android.app.Application;

import com.adjust.sdk.OnDeviceIdsRead;

import app.storage.DataStore;

public class AdIdReadListener implements OnDeviceIdsRead {

    public final Application application;

    public AdIdReadListener(AdjustTracker adjustTracker, Application application) {
        this.application = application;
    }

    @Override
    public void onGoogleAdIdRead(String adId) {
        if (adId != null) {
            DataStore.putValue(application.getApplicationContext(), "googleGpsId", adId);
        }
    }
}
