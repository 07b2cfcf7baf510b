/*
 * Starts single screens under Robolectric and checks where their buttons lead: which activity is
 * started next and whether the screen finishes.
 */
package com.belvarex.fourpicsonenumberarabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The parts of each screen that run here before a hidden string stops it (README). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static void assertStarted(Activity from, Class<?> screen) {
		// getNextStartedActivity takes the intent off the recorded queue, so each call sees the
		// next start; if nothing was started it gives null and the check below throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	@Test
	public void firstLaunchHandsOverFromMainToTutorial() {
		// create alone is enough, because MainActivity hands over to the tutorial on a first
		// launch and finishes itself.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		assertStarted(main, TutorialActivity.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionOpensTheTutorialAndGoesBackInTwoSteps() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).create().get();
		assertEquals(about.getString(R.string.Version_number_EN),
				((TextView) about.findViewById(R.id.version)).getText().toString());

		about.findViewById(R.id.instructions).performClick();
		assertStarted(about, TutorialActivity.class);

		View rl = about.findViewById(R.id.rl);
		rl.setVisibility(View.VISIBLE);
		// The first back only hides rl; a second back with rl hidden finishes the screen.
		about.findViewById(R.id.back).performClick();
		assertEquals(View.INVISIBLE, rl.getVisibility());
		assertTrue(!about.isFinishing());
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void policyGoesBack() {
		PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).create().get();
		policy.findViewById(R.id.back).performClick();
		assertTrue(policy.isFinishing());
	}
}
