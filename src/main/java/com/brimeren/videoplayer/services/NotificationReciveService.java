/*
 * Receives Firebase Cloud Messaging messages that reach the app and only logs them: the data map
 * always, again when it is not empty, and the notification body when one is present. Nothing is
 * shown or stored.
 */
package com.brimeren.videoplayer.services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

public class NotificationReciveService extends FirebaseMessagingService {
	public String logTag = NotificationReciveService.class.getSimpleName();

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d(logTag, "remoteMessage: " + remoteMessage.getData());

		if (remoteMessage.getData().size() > 0) {
			Log.d(logTag, "Message data payload: " + remoteMessage.getData());
		}

		if (remoteMessage.getNotification() != null) {
			Log.d(logTag, "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}
	}
}
