/*
 * Robolectric tests of game start-up, built on fields and helpers inherited from HostTest. The
 * first starts the game and checks that the SDK's first report is a successful init and that
 * res/game.txt exists under the app's files directory. The second builds the download activity and
 * hands its service intent to the service by hand. It then checks the licence refusal, the
 * Pause/Resume label, the paused status, the Wi-Fi settings button and the alarm receiver starting
 * the service again.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.expedition.idlerpg.magicwar.R;

import host.HostTest;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends HostTest {
    @Test
    public void obbIsUnzippedAndTheGameStartsTheSdk() throws Exception {
        startGame();
        // The init callback must be the first report recorded, with code 200, so any earlier
        // report fails this check.
        assertEquals("onInit [200, Init Success]", reports.get(0));
        assertTrue(new File(app.getFilesDir(), "res/game.txt").exists());
    }

    @Test
    public void withoutObbTheDownloadScreenShowsTheServiceRefusingAndTheAlarmRequestsItAgain() {
        GoogleDownloadActivity launcher = Robolectric.buildActivity(GoogleDownloadActivity.class).setup().get();
        assertNotNull(((ImageView) launcher.findViewById(R.id.splashImage)).getDrawable());
        TextView status = launcher.findViewById(R.id.statusText);
        Button pause = launcher.findViewById(R.id.pauseButton);
        // Setup of the activity queued this start; taking it off the queue here means the check
        // after the alarm sees only the receiver's start.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GoogleDownloadService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the captured intent is
        // delivered through the service controller, with flags 0 and start id 1.
        downloads.withIntent(service).startCommand(0, 1);
        // Idling the main looper lets the service's posted replies reach the activity before the
        // labels are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download failed: the app is not licensed", status.getText().toString());
        assertEquals("Resume", pause.getText().toString());
        // resume: the licence check refuses again
        pause.performClick();
        assertEquals("Pause", pause.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Resume", pause.getText().toString());
        // pause: the label reads Pause only until the service answers, so it is tapped in that moment
        pause.performClick();
        pause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download paused", status.getText().toString());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.downloaderDashboard).getVisibility());
        launcher.findViewById(R.id.wifiSettingsButton).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(launcher).getNextStartedActivity().getAction());
        // Even with an empty intent, the receiver must start the download service.
        new GoogleDownloadAlarmReceiver().onReceive(app, new Intent());
        assertEquals(GoogleDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
