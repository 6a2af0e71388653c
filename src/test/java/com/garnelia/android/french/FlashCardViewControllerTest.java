package com.garnelia.android.french;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlashCardViewControllerTest
{
	static TextView Text(FlashCardViewController cards, int id)
	{
		return (TextView) cards.findViewById(id);
	}

	@Test
	public void flashCardsPlayWrapRoundAndKeepTheOrder() throws Exception
	{
		PhoneUser.HearSounds();
		MainMenuViewController menu = PhoneUser.Open(MainMenuViewController.class, PhoneUser.Lesson(0));
		android.content.Intent intent = PhoneUser.TapRow(menu, 1);
		ActivityController<FlashCardViewController> controller = Robolectric.buildActivity(FlashCardViewController.class, intent).setup();
		FlashCardViewController cards = controller.get();
		assertEquals("Hello", Text(cards, R.id.flash_card_language_text1).getText().toString());
		assertEquals(View.INVISIBLE, Text(cards, R.id.flash_card_language_text2).getVisibility());

		cards.findViewById(R.id.flashcard_test_play_button).performClick();
		assertEquals(View.VISIBLE, Text(cards, R.id.flash_card_language_text2).getVisibility());
		assertEquals("Bonjour", Text(cards, R.id.flash_card_language_text2).getText().toString());
		assertEquals(PhoneUser.Sound(cards, "greetings", 0), shadowOf(cards.mPlayer).getDataSource());

		cards.findViewById(R.id.flashcard_test_prev_button).performClick();
		assertEquals("Excuse me", Text(cards, R.id.flash_card_language_text1).getText().toString());
		assertEquals(View.INVISIBLE, Text(cards, R.id.flash_card_language_text2).getVisibility());
		cards.findViewById(R.id.flashcard_test_next_button).performClick();
		cards.findViewById(R.id.flashcard_test_next_button).performClick();
		assertEquals("Good evening", Text(cards, R.id.flash_card_language_text1).getText().toString());

		cards.findViewById(R.id.flashcard_test_order_button).performClick();
		assertEquals("French/English", Text(cards, R.id.flashcard_test_order_button).getText().toString());
		assertEquals("Bonsoir", Text(cards, R.id.flash_card_language_text1).getText().toString());
		controller.pause().stop().destroy();

		FlashCardViewController again = PhoneUser.Open(FlashCardViewController.class, intent);
		assertEquals("French/English", Text(again, R.id.flashcard_test_order_button).getText().toString());
		assertEquals("Bonjour", Text(again, R.id.flash_card_language_text1).getText().toString());
	}
}
