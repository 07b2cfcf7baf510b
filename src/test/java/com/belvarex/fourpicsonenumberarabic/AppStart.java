package com.belvarex.fourpicsonenumberarabic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (README): Robolectric creates FourPivsApp from the manifest and takes the launcher
 * activity through its start, then this prints what the screen shows, or the exception the app
 * throws. Not a test: its name keeps it out of the test command; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		try {
			controller.setup();
			System.out.println("Screen of " + controller.get().getClass().getSimpleName() + ":");
			print(controller.get().getWindow().getDecorView(), "  ");
		} catch (Throwable e) {
			System.out.println("The app stopped while starting " + controller.get().getClass().getSimpleName() + ":");
			e.printStackTrace(System.out);
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
				? " @" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + name + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
