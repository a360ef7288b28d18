/*
 * Checks that the messaging service logs both the data map and the notification body of a received
 * message under its own tag. The message is built from a raw Bundle, and the log lines are read
 * back through ShadowLog.
 */
package com.brimeren.videoplayer.services;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationReciveServiceTest {

    @Test
    public void logsDataAndNotificationBody() {
        Bundle bundle = new Bundle();
        bundle.putString("movie", "new");
        // Keys starting with "gcm.n." describe the notification part and are left out of the data
        // map, which is why the logged payload is just {movie=new}; "gcm.n.e" set to "1" marks the
        // message as carrying a notification whose body is "Hello".
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "Hello");
        Robolectric.setupService(NotificationReciveService.class).onMessageReceived(new RemoteMessage(bundle));
        List<String> logged = new ArrayList<>();
        // ShadowLog keeps each Log call, so the lines written under the service's tag can be
        // collected and searched.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NotificationReciveService")) {
            logged.add(item.msg);
        }
        assertTrue(logged.contains("Message data payload: {movie=new}"));
        assertTrue(logged.contains("Message Notification Body: Hello"));
    }
}
