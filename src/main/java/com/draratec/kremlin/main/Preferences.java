/*
 * Settings screen built from an XML preference resource, which also names the three
 * SharedPreferences files shared with the login screens. Font size choices are written as integers
 * to the CONFIG file and flag BoardActivity to redraw boards or contents. The auto-login checkbox
 * mirrors the auto flag in the LOGIN file that MainLogin reads.
 */
package com.draratec.kremlin.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.draratec.kremlin.R;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;

public class Preferences extends SherlockPreferenceActivity {

	public static final String LOGIN = "DraraTec_Login";
	public static final String CONFIG = "DraraTec_Config";
	public static final String STORAGE = "DraraTec_Storage";
	SharedPreferences loginPrefs, configPrefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(BoardActivity.THEME);
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		
		loginPrefs = getSharedPreferences(LOGIN, MODE_PRIVATE);
		configPrefs = getSharedPreferences(CONFIG, MODE_PRIVATE);
		
		Intent intent = new Intent(this, Login.class);
		
		// Tapping the login entry opens the Login activity.
		findPreference("login_preference").setIntent(intent);
		
		ListPreference fontPreference = (ListPreference)findPreference("font_preference");
		fontPreference.setOnPreferenceChangeListener(changeListener);
		
		ListPreference contentFontPreference = (ListPreference)findPreference("font_content_preference");
		contentFontPreference.setOnPreferenceChangeListener(changeListener);
		
		CheckBoxPreference autoLoginPreference = (CheckBoxPreference)findPreference("autologin_checkbox_preference");
		
		autoLoginPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences.Editor editor = loginPrefs.edit();
				// The listener runs before the checkbox changes, so the negation of its current
				// state is the new value, matching newValue.
				editor.putBoolean("auto", !((CheckBoxPreference)preference).isChecked());
				editor.commit();		
				return true;
			}
		});
		
		// Takes its state from the LOGIN file rather than the preference's own storage, so it
		// reflects what MainLogin last saved.
		autoLoginPreference.setChecked(loginPrefs.getBoolean("auto", false));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (BoardActivity.THEME == R.style.Default_Dark) {

		}
		return super.onCreateOptionsMenu(menu);
	}
	
	Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
		
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			
			SharedPreferences.Editor editor = configPrefs.edit();
			
			if(preference.getKey().equals("font_preference")){
				// List values are numeric strings, so a choice of "16" is stored as 16. Returning
				// true lets the list keep the new choice.
				editor.putInt("board_fontsize", Integer.parseInt((String)newValue));
				editor.commit();
				
				BoardActivity.setRefresh_BOARD(true);
			}else if(preference.getKey().equals("font_content_preference")){
				editor.putInt("content_fontsize", Integer.parseInt((String)newValue));
				editor.commit();
				
				BoardActivity.setRefresh_CONTENT(true);
			}
					
			return true;
		}
	};
}
