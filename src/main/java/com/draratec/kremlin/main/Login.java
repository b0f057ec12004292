/*
 * Lets the user log in from the settings screen. Both fields are prefilled from the LOGIN
 * preferences, and the button passes the id and password to Network only when neither is empty.
 */
package com.draratec.kremlin.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draratec.kremlin.network.Network;
import com.draratec.kremlin.R;
import com.actionbarsherlock.app.SherlockActivity;

public class Login extends SherlockActivity {
	
	private int loggedOutState = 1, loggingInState = 2, idleState = 0;
	Context context;
	EditText idField, passwordField;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so the views built afterwards use it.
		setTheme(BoardActivity.THEME);
		super.onCreate(savedInstanceState);
	
		context = this;
		
		setContentView(R.layout.login);
		
		idField = (EditText)findViewById(R.id.id_field);
		passwordField = (EditText)findViewById(R.id.password_field);
		
		SharedPreferences pref = getSharedPreferences(Preferences.LOGIN, MODE_PRIVATE);
		// Missing keys fall back to empty strings, so a first visit shows blank fields.
		idField.setText(pref.getString("id", ""));
		passwordField.setText(pref.getString("pw", ""));
		
		Button loginBtn = (Button)findViewById(R.id.login_btn);
		
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(idField.getText().toString().length() > 0 && passwordField.getText().toString().length() > 0){
					Network.getInstance().login(context, idField.getText().toString(), passwordField.getText().toString());
				}				
			}
		});
	}	
}
