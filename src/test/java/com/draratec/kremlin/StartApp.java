/*
 * Renders the launcher screen from a test run, with ForumServer started but not reset. It builds
 * MainLogin and drains the looper so its first work finishes. Then it prints every visible text
 * view as a flat list and draws the whole window into a 480 by 800 PNG. NATIVE graphics mode is
 * used so drawing fills the bitmap with real pixels.
 */
package com.draratec.kremlin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draratec.kremlin.main.MainLogin;
import com.example.forum.ForumServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the forum replacement, then the launcher activity under
 * Robolectric; prints what the screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ForumServer.start();
		Activity activity = Robolectric.buildActivity(MainLogin.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ", title: " + activity.getTitle());
		print(root, "  ");
		// The window has no real display to size it, so it is measured and laid out to exactly 480
		// by 800; drawing uses those bounds.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist. try-with-resources closes the file even if compress fails.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}

	private static void print(View view, String indent) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// CheckBox is tested first because a CheckBox is also a Button and a TextView.
			// EditText is tested before Button, and plain TextViews get no prefix.
			String kind = view instanceof CheckBox ? "[" + (((CheckBox) view).isChecked() ? "x" : " ") + "] "
					: view instanceof android.widget.EditText ? "field " : view instanceof android.widget.Button ? "button " : "";
			System.out.println(indent + kind + "\"" + text.getText() + "\"" + (text.getHint() != null ? " (" + text.getHint() + ")" : ""));
		}
		// The indent is passed down unchanged, so nesting does not show in the output.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
