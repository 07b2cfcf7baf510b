/*
 * Checks game rules that run without a network: the window in which a server time is accepted, the
 * single scheduling of the lives timer, the text sizes MytextView picks by view id, and where the
 * crash note is saved.
 */
package com.belvarex.fourpicsonenumberarabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void serverTimeIsTrustedOnlyWithinTenMinutes() {
		long now = System.currentTimeMillis();
		// Nine minutes on either side is accepted and eleven is refused, so the exact ten-minute
		// edge is not pinned.
		assertTrue(MainActivity.isTimeCorrect(now));
		assertTrue(MainActivity.isTimeCorrect(now - 9 * 60 * 1000));
		assertTrue(MainActivity.isTimeCorrect(now + 9 * 60 * 1000));
		assertFalse(MainActivity.isTimeCorrect(now - 11 * 60 * 1000));
		assertFalse(MainActivity.isTimeCorrect(now + 11 * 60 * 1000));
	}

	@Test
	public void livesTimerIsScheduledOnceAndCancelled() {
		mUpdateTimeTask.activity = null;
		mUpdateTimeTask task = mUpdateTimeTask.getInstance();
		task.StopTimer();
		long start = android.os.SystemClock.uptimeMillis();
		// The second call must not reschedule; the pending task stays at the time the first call
		// set, one LIFE_INTERVAL after start, since Robolectric's paused looper keeps uptime
		// still.
		task.RunTimer();
		task.RunTimer(1000);
		assertTrue(mUpdateTimeTask.Running);
		assertEquals(start + mUpdateTimeTask.LIFE_INTERVAL, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
		task.StopTimer();
		assertFalse(mUpdateTimeTask.Running);
		// Duration.ZERO means the main looper holds no scheduled task, so StopTimer removed the
		// pending one.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void textSizeFollowsTheViewsId() {
		MytextView view = new MytextView(RuntimeEnvironment.getApplication(), null);
		// scaledDensity turns sp into pixels, so 20 * sp is a 20sp text size.
		float sp = view.getResources().getDisplayMetrics().scaledDensity;
		view.setText("12");
		assertEquals(20 * sp, view.getTextSize(), 0.01);
		view.setId(R.id.numberofcoins);
		view.setText("12");
		assertEquals(70 * sp, view.getTextSize(), 0.01);
		view.setId(R.id.minutes);
		view.setText("12:30");
		assertEquals(50 * sp, view.getTextSize(), 0.01);
		view.setText("120:30");
		assertEquals(20 * sp, view.getTextSize(), 0.01);
	}

	@Test
	public void crashNoteIsWrittenUnderThePackageFolder() throws Exception {
		FourPivsApp app = (FourPivsApp) RuntimeEnvironment.getApplication();
		app.generateNoteOnSD("note.txt", "stack trace");
		File note = new File(new File(Environment.getExternalStorageDirectory(), app.getPackageName()), "note.txt");
		assertEquals("stack trace", new String(Files.readAllBytes(note.toPath()), "UTF-8"));
	}
}
