package com.brimeren.videoplayer.services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import d.h.d.p.q;

public class NotificationReciveService extends FirebaseMessagingService {
	public String logTag = NotificationReciveService.class.getSimpleName();

	/**
	 * Only logs what arrives. Nothing is displayed, stored or forwarded here.
	 */
	@Override
	public void e(q remoteMessage) {
		Log.d(logTag, "remoteMessage: " + remoteMessage.c());

		if (remoteMessage.c().size() > 0) {
			Log.d(logTag, "Message data payload: " + remoteMessage.c());

			if (remoteMessage.g() != null) {
				Log.d(logTag, "Message Notification Body: " + remoteMessage.g().a);
			}
		}
	}
}
