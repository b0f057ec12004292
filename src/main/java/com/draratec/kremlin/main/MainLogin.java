/*
 * Entry login screen that can log in automatically. When the auto flag in the LOGIN preferences is
 * set, it fills both fields from the saved values and calls Network immediately; otherwise it
 * prefills only the id. A manual login stores the checkbox state before logging in.
 */
package com.draratec.kremlin.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.draratec.kremlin.network.Network;
import com.draratec.kremlin.R;
import com.actionbarsherlock.app.SherlockActivity;

public class MainLogin extends SherlockActivity {
	
	private int loggedOutState = 1, loggingInState = 2, idleState = 0;
	Context context;
	EditText idField, passwordField;
	CheckBox autoLoginBox;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(BoardActivity.THEME);
		super.onCreate(savedInstanceState);
	
		context = this;
		
		setContentView(R.layout.mainlogin);
		
		idField = (EditText)findViewById(R.id.main_id_field);
		passwordField = (EditText)findViewById(R.id.main_password_field);
		
		Button loginBtn = (Button)findViewById(R.id.main_login_btn);
		autoLoginBox = (CheckBox)findViewById(R.id.auto_login_box);
		
		SharedPreferences pref = getSharedPreferences(Preferences.LOGIN, MODE_PRIVATE);
		// The flag defaults to false, so a first start with no saved preferences skips automatic
		// login.
		autoLoginBox.setChecked(pref.getBoolean("auto", false));
		
		if(autoLoginBox.isChecked()){
			idField.setText(pref.getString("id", ""));
			passwordField.setText(pref.getString("pw", ""));
			
			// The saved id decides here, not the field. An empty id skips the automatic login and
			// shows a toast instead.
			if(!pref.getString("id", "").isEmpty()){
				Network.getInstance().login(context, idField.getText().toString(), passwordField.getText().toString());
			}else Toast.makeText(context, "아이디를 입력하지 않아서 자동록인 할 수 없습니다.", Toast.LENGTH_SHORT).show();
		}else{
			idField.setText(pref.getString("id", ""));
		}		
		
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(idField.getText().toString().length() > 0 
						&& passwordField.getText().toString().length() > 0){
					
					// The flag is committed before the login call, so the next start follows the
					// checkbox whatever this login does.
					SharedPreferences.Editor editor = getSharedPreferences(Preferences.LOGIN, MODE_PRIVATE).edit();
					editor.putBoolean("auto", autoLoginBox.isChecked());
					editor.commit();
					
					Network.getInstance().login(context, idField.getText().toString(), passwordField.getText().toString());
				}				
			}
		});
	}	
}
