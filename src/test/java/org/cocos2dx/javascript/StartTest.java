package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import host.HostTest;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends HostTest {
    @Test
    public void obbIsUnzippedAndTheGameStartsTheSdk() throws Exception {
        startGame();
        assertEquals("onInit [200, Init Success]", reports.get(0));
        assertTrue(new File(app.getFilesDir(), "res/game.txt").exists());
    }

    @Test
    public void withoutObbTheDownloadIsRequestedAndTheAlarmRequestsItAgain() {
        Robolectric.buildActivity(GoogleDownloadActivity.class).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GoogleDownloadService.class.getName(), service.getComponent().getClassName());
        new GoogleDownloadAlarmReceiver().onReceive(app, new Intent());
        assertEquals(GoogleDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
