/*
 * Builds the reminder notification from the user's settings: vibration, LED mode and ringtone,
 * then a fixed icon, title, text and a tap action that opens MainActivity. All setup happens in
 * the constructor. show() only builds the notification and posts it under the fixed id 0, so a new
 * reminder replaces one still on screen.
 */
package com.soldavex.selichotNew.settings.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.soldavex.selichotNew.MainActivity;
import com.soldavex.selichotNew.R;
import com.soldavex.selichotNew.memory.MemorySettings;

import java.util.ArrayList;

public class ReminderNotification extends NotificationCompat.Builder {
	public static final int NOTIFICATION_ID = 0;
	private Context context;
	
	public ReminderNotification(Context context) {
		super(context);
		this.context = context;
		MemorySettings ms = new MemorySettings(context);
		
		if (ms.isNotificationVibrationTurnOn()){
			// Pattern: wait 0 ms, vibrate 100 ms, pause 100 ms, vibrate 300 ms.
			setVibrate(new long[]{0,100,100,300});
		}
		
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
		setContentIntent(pIntent);
		
		// Collects system-default flags. DEFAULT_LIGHTS is added only for the DEFAULT mode, so
		// WITHOUT ends up with no LED setting at all.
		int defaults = 0;
		// The stored type id is an ordinal of LedColorType, as written by the settings screen.
		LedColorType lct = LedColorType.values()[ms.getLedColorTypeId()];
		if (lct == LedColorType.DEFAULT){
			defaults |= Notification.DEFAULT_LIGHTS;
		} else if (lct == LedColorType.CUSTOM){
			LedColorXmlParser lcxp = new LedColorXmlParser(context);
			ArrayList<LedColor> ledColors = lcxp.getLedColors();
			// The list is indexed by the stored color id, which the settings screen takes from the
			// XML id attribute.
			LedColor ledColor = ledColors.get(ms.getLedColorId());
			// LED blinks 1000 ms on and 1000 ms off.
			setLights(ledColor.getColor(), 1000, 1000);
		}
		
		Uri uri = ms.getNotificationRingtoneUri();
		// A null URI means no ringtone was picked, so the system default sound is used.
		if (uri==null){
			defaults |= Notification.DEFAULT_SOUND;
		} else {
			setSound(uri);
		}
		
		setDefaults(defaults);
		
		setSmallIcon(R.drawable.ic_action_bulb);
		
		String appName = context.getString(R.string.app_name);
		setContentTitle(appName);
		String text = context.getString(R.string.notify_text);
		setContentText(text);
		setTicker(text);
		long when = System.currentTimeMillis();
		setWhen(when);
		// Tapping the notification opens MainActivity and dismisses the notification.
		setAutoCancel(true);
	}
	
	public void show(){
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_ID, build());
	}
}
