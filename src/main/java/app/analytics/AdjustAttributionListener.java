/*
 * Stores the Adjust device ID under "adid" each time Adjust reports a changed attribution.
 */
package app.analytics;

import android.app.Application;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

import app.storage.DataStore;

public class AdjustAttributionListener implements OnAttributionChangedListener {

    public final Application application;

    public AdjustAttributionListener(AdjustTracker adjustTracker, Application application) {
        this.application = application;
    }

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        // A null adid fails every type check in putValue and reaches toString; putValue catches
        // the resulting NullPointerException, so nothing is saved.
        DataStore.putValue(application.getApplicationContext(), "adid", attribution.adid);
    }
}
