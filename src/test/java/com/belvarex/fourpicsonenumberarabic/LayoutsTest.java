/*
 * Inflates every layout in the table and looks up each listed id, then checks the classes,
 * parents, tags and starting visibility that the app's casts and lookups expect. Layout and id
 * names become resource numbers by reflection on R.layout and R.id, so a renamed or removed
 * resource fails here with NoSuchFieldException rather than at compile time. Every check goes
 * through inflate and find. find also asserts that the view is present and of the right type,
 * using the id as the failure message.
 */
package com.belvarex.fourpicsonenumberarabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvarex.facebook.LoginButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout the code names inflates, by R.java's numbers, with the ids the code looks up in it. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	/**
	 * Each entry is a layout name followed by the ids looked up in it, separated by single spaces;
	 * a double space would yield an empty name that getField rejects. An entry with only a name,
	 * such as question_item, checks only that the layout inflates. The levelx entry is split over
	 * three string pieces, and their leading spaces keep the names apart.
	 */
	private static final String[] LAYOUTS = {
			"about_layout back img_about instructions fbpage tpage sendgmail version rl webview",
			"addlayout adds closeadd",
			"buycoin_layout heart lives BuyCoin score back SpecialScorollview buyone buytwo buythree buyfour",
			"canrateonece positive", "canshareone positive", "level_finished_dialog positive",
			"congrats_dialog_layout numberofcoins positive",
			"dialog_layout positive negative", "show_hint_dialog_layout positive negative",
			"not_enough_glod positive negative", "type_level_completed positive negative",
			"wrong_answer_dialog_layout hide_wrong_answer_dialog negative",
			"earnlives_layout heart lives BuyCoin score scoreboard authButton invite rate share",
			"levels_layout heart lives BuyCoin score policy about scoreboard parent",
			"levelx_layout heart lives BuyCoin score scoreboard levelint levelstring category pic_one refresh_one"
					+ " pic_two refresh_two pic_three refresh_three pic_four refresh_four images_to_show"
					+ " imageshowhint textshowhint reset answerholder numbers CatdescDialog CatDesc dismissCatDes",
			"lifetimer_layout exit timerlife minutes buylive share",
			"main_layout heart lives BuyCoin score play sound sharing",
			"maxlifetwentyfive positive", "twentyfive positive", "no_internet_dialog_layout positive",
			"policy_layout webview loading back",
			"question_item", "questions_layout heart lives BuyCoin score scoreboard questions_holder",
			"score_board_item", "score_board_layout back invitefriend authButton SpecialScorollview test",
			"tutorials_layout viewflipper", "tutrials_partone part_two", "tutrials_parttwo part_two",
			"tutrials_partthree part_two", "tutrials_partfour part_two", "tutrials_partfive part_two",
			"tutrials_partsix part_two", "tutrials_partseven part_two" };

	/**
	 * JUnit builds a new test object for each test method, so each test gets its own created
	 * activity to inflate with.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

	private View inflate(String layout) throws Exception {
		// Inflating with a null parent returns the layout's root view itself, detached, and the
		// checks below walk that view.
		return LayoutInflater.from(activity).inflate(R.layout.class.getField(layout).getInt(null), null);
	}

	private static <T> T find(View root, String id, Class<T> type) throws Exception {
		View view = root.findViewById(R.id.class.getField(id).getInt(null));
		assertNotNull(id, view);
		// The message names both the id and the class found, so a wrong widget in the XML shows up
		// directly.
		assertTrue(id + " is " + view.getClass().getSimpleName(), type.isInstance(view));
		return type.cast(view);
	}

	@Test
	public void everyLayoutHoldsTheIdsTheCodeLooksUp() throws Exception {
		// Pins the table at 33 entries, so adding or dropping a line means updating this count.
		assertEquals(33, LAYOUTS.length);
		for (String line : LAYOUTS) {
			String[] names = line.split(" ");
			View root = inflate(names[0]);
			for (int i = 1; i < names.length; i++)
				find(root, names[i], View.class);
		}
	}

	@Test
	public void viewsHaveTheTypesAndParentsTheCodeCasts() throws Exception {
		find(inflate("congrats_dialog_layout"), "numberofcoins", MytextView.class);
		find(inflate("lifetimer_layout"), "minutes", MytextView.class);
		find(inflate("earnlives_layout"), "authButton", LoginButton.class);
		View board = inflate("score_board_layout");
		find(board, "authButton", LoginButton.class);
		assertTrue(find(board, "SpecialScorollview", ScrollView.class).getParent() instanceof LinearLayout);
		assertTrue(find(inflate("buycoin_layout"), "SpecialScorollview", ScrollView.class).getParent() instanceof LinearLayout);
		assertTrue(find(inflate("addlayout"), "adds", ImageView.class).getParent() instanceof ViewGroup);

		View levels = inflate("levels_layout");
		LinearLayout parent = find(levels, "parent", LinearLayout.class);
		// findViewWithTag compares tags with equals, so the level images need String tags "1" to
		// "24"; an Integer tag would not match.
		for (int tag = 1; tag <= 24; tag++)
			assertTrue(parent.findViewWithTag(String.valueOf(tag)) instanceof ImageView);
		for (String group : new String[] { "easy", "medium", "smart", "master", "genius", "geniusplus" })
			assertEquals(View.INVISIBLE, find(levels, group, View.class).getVisibility());

		View levelx = inflate("levelx_layout");
		for (String pic : new String[] { "pic_one", "pic_two", "pic_three", "pic_four" })
			assertTrue(find(levelx, pic, ImageView.class).getParent() instanceof RelativeLayout);
		LinearLayout answers = find(levelx, "answerholder", LinearLayout.class);
		for (int i = 0; i < answers.getChildCount(); i++)
			assertTrue(((RelativeLayout) answers.getChildAt(i)).getChildAt(1) instanceof TextView);
		LinearLayout numbers = find(levelx, "numbers", LinearLayout.class);
		for (int digit = 1; digit <= 9; digit++)
			assertTrue(numbers.findViewWithTag(String.valueOf(digit)) instanceof ImageView);

		LinearLayout item = (LinearLayout) inflate("score_board_item");
		for (int user = 0; user < 3; user++) {
			// The three holders are tagged "0" to "2", and find searches for image and name inside
			// each one, so every holder needs its own pair.
			View holder = item.findViewWithTag(String.valueOf(user));
			find(holder, "image", ImageView.class);
			find(holder, "name", TextView.class);
		}
		ViewGroup question = (ViewGroup) inflate("question_item");
		assertTrue(question.getChildAt(0) instanceof ImageView && question.getChildAt(1) instanceof ImageView);
	}
}
