/*
 * Settings screen for reminders. It holds a ListView of six rows (timing, first time, second time,
 * ringtone, vibration, LED color) and an action-bar switch that turns reminders on or off. Each
 * click and update finds its row through the ReminderListItems ordinal. A change is written to
 * MemorySettings first and the row text is refreshed after. Changes that affect timing re-run
 * ReminderManager.updateNextAlarm and show a toast with the time left. Switching off cancels the
 * pending alarm, and commitReminder greys out rows so their clicks are ignored.
 */
package com.soldavex.selichotNew.settings.reminder;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.soldavex.selichotNew.R;
import com.soldavex.selichotNew.RandomInterstitialAd;
import com.soldavex.selichotNew.memory.MemorySettings;
import com.soldavex.selichotNew.settings.main.ListItem;
import com.soldavex.selichotNew.settings.main.ListItemCheckBox;
import com.soldavex.selichotNew.settings.main.SettingsListAdapter;

import heb.apps.language.LangManager;
import heb.apps.time.TimeFormatter;

import java.util.ArrayList;

public class ReminderSettingsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	/**
	 * Passed to the ringtone picker and matched again in onActivityResult.
	 */
	private static final int PICK_RINGTONE_REQUEST_CODE = 0; 
	
	private ListView lv;
	private ArrayList<ListItem> lis;
	private SettingsListAdapter sla;
	private MemorySettings ms;
	private ArrayList<LedColor> ledColors;
	private LangManager lm;
	
	/**
	 * getPosition returns the ordinal, which is used as the list index. The constant order must
	 * therefore match the order in which buildListItems adds the rows.
	 */
	public static enum ReminderListItems {
		TIMING_REMINDER, 
		TIME_REMINDER, 
		TIME_2_REMINDER, 
		REMINDER_RINGTONE, 
		REMINDER_VIBRATION, 
		LED_COLOR;
		
		public int getPosition(){
			return this.ordinal();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lm = new LangManager(this);
		// Language resources are applied before any getString call below, so labels come out in
		// the chosen language.
		lm.updateResources();
		
		lv = new ListView(this);
		setContentView(lv);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawableResource(R.drawable.background);
		
		ms = new MemorySettings(this);
		
		// Parsed once and kept; the LED row text and the color dialog both read from this list.
		LedColorXmlParser lcxp = new LedColorXmlParser(this);
		ledColors = lcxp.getLedColors();
		
		// The list and adapter must exist before commitReminder, which edits rows and notifies the
		// adapter.
		lis = buildListItems();		
		sla = new SettingsListAdapter(
				this, 
				android.R.layout.simple_list_item_1, 
				lis);
		
		lv.setAdapter(sla);
		lv.setOnItemClickListener(this);

		// Greys out rows to match the stored switch state when the screen opens.
		commitReminder(ms.isReminder());
		
		RandomInterstitialAd.loadRandomInterstitialAd(this);
	}

	private ArrayList<ListItem> buildListItems(){		
		ArrayList<ListItem> listItems = new ArrayList<>();
		
		// Row order here defines the positions that ReminderListItems relies on.
		listItems.add(new ListItem(getString(R.string.timing_reminder), ms.getReminderTiming().toString(this)));
		listItems.add(new ListItem(getString(R.string.time_reminder), TimeFormat.formatTime(ms.getReminderTime())));
		listItems.add(new ListItem(getString(R.string.time_reminder_two), TimeFormat.formatTime(ms.getReminderTime2())));
		
		// The default label stays when no ringtone URI is stored or RingtoneManager cannot resolve
		// it.
		String songTitle = getString(R.string.default_ringtone);
		Uri uri = ms.getNotificationRingtoneUri();
		if (uri!=null){
			Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
			if (ringtone != null){
				songTitle = ringtone.getTitle(this);
			}
		}
		
		
		listItems.add(new ListItem(getString(R.string.reminder_ringtone), songTitle));
		// The check state is the stored vibration flag; clicks toggle it in onItemClick.
		listItems.add(new ListItemCheckBox(getString(R.string.reminder_vibration), getString(R.string.reminder_vibration_explain), ms.isNotificationVibrationTurnOn()));
		
		listItems.add(new ListItem(getString(R.string.led_color), getLedColorText()));
		
		return listItems;
	}
	
	/**
	 * CUSTOM shows the chosen color's name from the XML; the other modes show their own label.
	 */
	private String getLedColorText(){
		String result;
		
		LedColorType[] lcts = LedColorType.values();
		LedColorType lct = lcts[ms.getLedColorTypeId()];
		
		if (lct == LedColorType.CUSTOM){
			// The stored color id doubles as the index into ledColors.
			LedColor ledColor = ledColors.get(ms.getLedColorId());
			
			result = ledColor.getName();
		} else {
			result = lct.getText(this);
		}
		
		return result;
	}

	/**
	 * Enables or disables every row except the second time to match reminder. The second-time row
	 * is enabled only when reminders are on and the timing is not DAILY.
	 */
	private void commitReminder(boolean reminder){
		lis.get(ReminderListItems.TIMING_REMINDER.getPosition()).setEnabled(reminder);
		lis.get(ReminderListItems.TIME_REMINDER.getPosition()).setEnabled(reminder);
		lis.get(ReminderListItems.REMINDER_RINGTONE.getPosition()).setEnabled(reminder);
		lis.get(ReminderListItems.REMINDER_VIBRATION.getPosition()).setEnabled(reminder);
		lis.get(ReminderListItems.LED_COLOR.getPosition()).setEnabled(reminder);
		
		if (reminder && (ms.getReminderTiming()!=TimingReminder.DAILY)){
			lis.get(ReminderListItems.TIME_2_REMINDER.getPosition()).setEnabled(true);
		} else {
			lis.get(ReminderListItems.TIME_2_REMINDER.getPosition()).setEnabled(false);
		}
		
		// One notify is enough, since all the row changes above are already made.
		sla.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns a result other than RESULT_OK, so the stored ringtone is left
		// unchanged.
		if (resultCode == RESULT_OK){
			Uri uri;
			
			switch (requestCode) {
			case PICK_RINGTONE_REQUEST_CODE:
				uri = data
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			
				// A null pick clears the stored ringtone, so the notification falls back to the
				// default sound. The row text is not changed in this branch.
				if (uri == null){
					ms.setNotificationRingtone(null);
				} else {
					ms.setNotificationRingtone(uri.toString());
					// Stores the URI as a string and shows the picked tone's title in the ringtone
					// row.
					String songTitle = RingtoneManager.getRingtone(this, uri).getTitle(this);
					updateRingtoneText(songTitle);
				}
				
				break;

			default:
				break;
			}
		}
	}
	
	// ********************* METHODS FOR EDITING THE LIST ***********************//
	
	protected void updateRingtoneText(String ringtoneText){
		// Each update method below replaces only the sub text of one row, found by its enum
		// position, and then refreshes the adapter so the ListView redraws.
		lis.get(ReminderListItems.REMINDER_RINGTONE.getPosition()).setSubText(ringtoneText);
		sla.notifyDataSetChanged();
	}
	
	protected void updateTimeText(String timeText){
		lis.get(ReminderListItems.TIME_REMINDER.getPosition()).setSubText(timeText);
		sla.notifyDataSetChanged();
	}
	
	protected void updateTime2Text(String timeText){
		lis.get(ReminderListItems.TIME_2_REMINDER.getPosition()).setSubText(timeText);
		sla.notifyDataSetChanged();
	}
	
	protected void updateTimingText(String timing){
		lis.get(ReminderListItems.TIMING_REMINDER.getPosition()).setSubText(timing);
		sla.notifyDataSetChanged();
	}
	
	protected void updateLedColorText(String text){
		lis.get(ReminderListItems.LED_COLOR.getPosition()).setSubText(text);
		sla.notifyDataSetChanged();
	}

	// ********************** OPTIONS MENU ***************************// 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reminder_settings, menu);
		
		MenuItem mi_switch = menu.findItem(R.id.action_switchButton);
		// The menu item's action view is a SwitchCompat that serves as the master on/off control.
		SwitchCompat sc = (SwitchCompat)MenuItemCompat.getActionView(mi_switch);
		// The state is set before the listener is attached, so the initial value does not trigger
		// scheduling.
		sc.setChecked(ms.isReminder());
		sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is saved first because the receiver and the rescheduling read it.
				// Switching on arms the next alarm and shows the time left; switching off cancels
				// the pending alarm.
				ms.setReminder(isChecked);
				commitReminder(isChecked);
				if (isChecked){
					ReminderManager.updateNextAlarm(ReminderSettingsActivity.this);
					showNextReminderToast();
				} else {
					AlarmReceiver.stopNotificationAlarm(getApplicationContext());
				}
			}
		});
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button just closes this screen.
			finish();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}
	
	// ********************* LIST ITEM CLICKS ***********************//
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows greyed out by commitReminder ignore clicks.
		if (!lis.get(position).isEnabled()){ return; }
		
		// ****** timing reminder ******//
		if (position == ReminderListItems.TIMING_REMINDER.getPosition()){
			TimingReminder currentTR = ms.getReminderTiming();			
			TimingReminderDialog trd = new TimingReminderDialog(this, currentTR);
			trd.setOnTimingSelectListener(new TimingReminderDialog.OnTimingSelectListener() {				
				@Override
				public void onTimingSelected(TimingReminder tr) {
					// Timing is saved before updateNextAlarm, so the new alarm uses the new mode.
					ms.setReminderTiming(tr);
					updateTimingText(tr.toString(getApplicationContext()));
					
					if (tr==TimingReminder.TWO_IN_DAY){
						lis.get(ReminderListItems.TIME_2_REMINDER.getPosition()).setEnabled(true);
					} else {
						lis.get(ReminderListItems.TIME_2_REMINDER.getPosition()).setEnabled(false);
					}
					
					ReminderManager.updateNextAlarm(getApplicationContext());
					showNextReminderToast();		
				}
			});
			trd.create().show();
		
		// ****** reminder time *********//
		} else if (position == ReminderListItems.TIME_REMINDER.getPosition()){
			long time = ms.getReminderTime();
			// Stored minutes are split into picker fields, e.g. 1290 gives 21:30.
			int hourOfDay = (int)(time / 60);
			int minute = (int)(time % 60);
			
			TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {				
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					long time = TimeFormat.toMinutes(hourOfDay, minute);
					// The row text is re-read from settings, so it always shows what was stored.
					ms.setReminderTime(time);
					updateTimeText(TimeFormat.formatTime(ms.getReminderTime()));
					ReminderManager.updateNextAlarm(ReminderSettingsActivity.this);
					showNextReminderToast();
				}
			}, hourOfDay, minute, true);
			timePickerDialog.setTitle(R.string.time_reminder);
			timePickerDialog.setIcon(R.drawable.ic_action_clock);
			timePickerDialog.show();
		
		// ****** reminder time 2 *********//
		} else if (position == ReminderListItems.TIME_2_REMINDER.getPosition()){
			long time = ms.getReminderTime2();
			int hourOfDay = (int)(time / 60);
			int minute = (int)(time % 60);
			
			TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {				
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					long time = TimeFormat.toMinutes(hourOfDay, minute);
					ms.setReminderTime2(time);
					updateTime2Text(TimeFormat.formatTime(ms.getReminderTime2()));
					ReminderManager.updateNextAlarm(ReminderSettingsActivity.this);
					showNextReminderToast();
				}
			}, hourOfDay, minute, true);
			timePickerDialog.setTitle(R.string.time_reminder_two);
			timePickerDialog.setIcon(R.drawable.ic_action_clock);
			timePickerDialog.show();
		
		// ****** Reminder Ringtone *********//
		} else if (position == ReminderListItems.REMINDER_RINGTONE.getPosition()){
			Intent intentPickRing = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intentPickRing.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
					getString(R.string.pick_ringtone));
			// Silent and default entries are hidden. The current URI is passed so the picker opens
			// on the tone in use.
			intentPickRing.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intentPickRing.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			intentPickRing.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ms.getNotificationRingtoneUri());
			// TYPE_ALL lists ringtones, notification sounds and alarm sounds together.
			intentPickRing.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
			startActivityForResult(intentPickRing, PICK_RINGTONE_REQUEST_CODE);
		
		// ****** Reminder Vibration *********//
		} else if (position == ReminderListItems.REMINDER_VIBRATION.getPosition()){
			ListItemCheckBox licb = (ListItemCheckBox)lis.get(ReminderListItems.REMINDER_VIBRATION.getPosition());
			// The check state is toggled and redrawn, then the new value is persisted.
			licb.setSelected(!licb.isSelected());
			sla.notifyDataSetChanged();
			ms.setNotificationVibration(licb.isSelected());
		
		// ****** LED Color *********//
		} else if (position == ReminderListItems.LED_COLOR.getPosition()){
			// LED choice takes two steps. Non-custom modes are saved at once. CUSTOM opens a color
			// dialog, and the mode is saved only when a color is picked, so closing that dialog
			// keeps the previous setting.
			final LedColorType[] lcts = LedColorType.values();
			int selectedIndex = ms.getLedColorTypeId();
			SelectLedColorTypeDialog slctd = 
					new SelectLedColorTypeDialog(this, lcts, selectedIndex);
			slctd.setOnSelectLedColorTypeListener(new SelectLedColorTypeDialog.OnSelectLedColorTypeListener() {				
				@Override
				public void onLedColorTypeSelected(final LedColorType lct) {
					if (lct == LedColorType.CUSTOM){
						int selectedIndex = ms.getLedColorId();
						SelectLedColorDialog slcd = 
								new SelectLedColorDialog(ReminderSettingsActivity.this, ledColors, selectedIndex);
						slcd.setOnSelectLedColorListener(new SelectLedColorDialog.OnSelectLedColorListener() {							
							@Override
							public void onLedColorSelected(LedColor ledColor) {
								ms.setLedColorTypeId(lct.ordinal());
								// Stores the XML id, which getLedColorText and
								// ReminderNotification later use as a list index.
								ms.setLedColorId(ledColor.getId());
								updateLedColorText(ledColor.getName());								
							}
						});
						slcd.create().show();
					} else {
						ms.setLedColorTypeId(lct.ordinal());
						updateLedColorText(lct.getText(getApplicationContext()));
					}					
				}
			});
			slctd.create().show();
		}
	}
	
	private void showNextReminderToast() {
		// The next time is recomputed from settings rather than read from the alarm. The
		// difference from now in milliseconds is what TimeFormatter formats, e.g. 90 minutes ahead
		// gives 5400000.
		long nextAlarmTimeM = ReminderManager.calcuNextAlarmTime(this);
		long currentTimeM = System.currentTimeMillis();		
		long time = nextAlarmTimeM-currentTimeM;
		
		TimeFormatter tf = new TimeFormatter(this);
		String nextTimeMessage = 
				getString(R.string.start_next_reminder_time_message)
				+" "+tf.formatTime(time)+" "
				+getString(R.string.end_next_reminder_time_message);
		Toast toast = Toast.makeText(this, nextTimeMessage, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Language resources are re-applied after a configuration change so later strings stay in
		// the chosen language.
		lm.updateResources();
	}
}
