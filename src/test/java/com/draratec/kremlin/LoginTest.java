package com.draratec.kremlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draratec.kremlin.main.MainLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void appStartsOnItsLoginScreen() {
		MainLogin activity = Robolectric.buildActivity(MainLogin.class).setup().get();
		assertTrue(activity.findViewById(R.id.main_id_field).isShown());
		assertTrue(activity.findViewById(R.id.main_password_field).isShown());
		assertTrue(activity.findViewById(R.id.auto_login_box).isShown());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_login_btn).getVisibility());
	}
}
