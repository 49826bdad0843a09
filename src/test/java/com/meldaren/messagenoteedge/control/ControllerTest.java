/*
 * Exercises Controller against the seeded providers and app data: conversation paging, messages of
 * a conversation, cursor closing, contact names, SMS sending, the template file, the T9 word
 * database, dictionary loading and the new-message observable. setUp reseeds through Phone.setUp
 * before taking the Controller, so each test gets a new Controller and the same two conversations.
 */
package com.meldaren.messagenoteedge.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;

import com.meldaren.messagenoteedge.MessageInfo;
import com.meldaren.messagenoteedge.Phone;
import com.meldaren.messagenoteedge.model.Conversation;
import com.meldaren.messagenoteedge.model.Dictionary;
import com.meldaren.messagenoteedge.model.Message;
import com.meldaren.messagenoteedge.model.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.SmsStore;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	private Application context;
	private Controller controller;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		Phone.setUp(context);
		controller = Controller.getInstance(context);
	}

	@Test
	public void conversationsComePageByPage() {
		// Page 0 of size 1 returns the newest conversation, thread 1, named from the contact and
		// unread because its last message is unread; getTotalItem counts both conversations
		// whatever the page size.
		Conversation first = controller.getAllConversationByPage(0, 1).get(0);
		assertEquals(2, controller.getTotalItem());
		assertEquals("Ann", first.getName());
		assertEquals(1, first.get_id());
		assertFalse(first.isRead());
		Conversation second = controller.getAllConversationByPage(1, 1).get(0);
		// BOB has no contact, so the conversation is named by the raw number, and its description
		// is the body of its only message.
		assertEquals(Phone.BOB, second.getName());
		assertEquals("Call me back", second.getDecreption());
		assertTrue(second.isRead());
	}

	@Test
	public void messagesOfAConversation() {
		Conversation ann = controller.getAllConversationByPage(0, 20).get(0);
		// Fills the conversation's message list newest first, so index 0 is the unread message
		// from date 3000.
		controller.readMessageInConverstation(ann);
		List<Message> messages = ann.getmListMessages();
		assertEquals(2, messages.size());
		assertEquals(Phone.ANN_LAST, messages.get(0).getBody());
		assertFalse(messages.get(0).isRead());
		assertTrue(messages.get(1).isRead());
		assertEquals(Message.TYPE_RECIVE, messages.get(1).getType());

		// Page 1 of size 1 holds only the older message, while the returned 2 is the thread's
		// total.
		assertEquals(2, controller.readMessageInConverstationByPage(ann, 1, 1));
		assertEquals(1, ann.getmListMessages().size());
		assertEquals("Are we still on for lunch today?", ann.getmListMessages().get(0).getBody());
	}

	/** The SMS store, keeping each cursor that it gives out. */
	public static class KeepingSmsStore extends SmsStore {
		/**
		 * Static so the test can read the cursors after the provider instance Robolectric creates
		 * has handed them out; the test that uses it clears it first.
		 */
		static final List<Cursor> given = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			given.add(cursor);
			return cursor;
		}
	}

	@Test
	public void smsCursorsAreClosed() {
		KeepingSmsStore.given.clear();
		// Replaces the SMS provider seeded by Phone.setUp, so only the one message inserted next
		// exists.
		Robolectric.setupContentProvider(KeepingSmsStore.class, SmsStore.AUTHORITY);
		Phone.sms(context, 1, Phone.ANN, "Hi", 1000, 1);
		Conversation ann = controller.getAllConversationByPage(0, 20).get(0);
		controller.readMessageInConverstation(ann);
		assertEquals(1, controller.readMessageInConverstationByPage(ann, 0, 20));
		// The three calls make three queries in all, and every cursor must be closed once
		// Controller returns.
		assertEquals(3, KeepingSmsStore.given.size());
		for (Cursor cursor : KeepingSmsStore.given) {
			assertTrue(cursor.isClosed());
		}
	}

	@Test
	public void contactNameForANumber() {
		// The Context overload returns null when no contact matches, while the single-argument
		// overload returns an empty string.
		assertEquals("Ann", controller.getContactName(context, Phone.ANN));
		assertNull(controller.getContactName(context, Phone.BOB));
		assertEquals("Ann", controller.getContactName(Phone.ANN));
		assertEquals("", controller.getContactName(Phone.BOB));
	}

	@Test
	public void sendsSms() {
		// The send is read back through Robolectric's SmsManager shadow; an empty destination
		// makes sendSMSMessage return false.
		assertTrue(controller.sendSMSMessage(Phone.BOB, "On my way"));
		assertEquals(Phone.BOB, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("On my way", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertFalse(controller.sendSMSMessage("", "Nobody"));
	}

	@Test
	public void templatesAreKeptInTheDataFile() throws Exception {
		ArrayList<MessageInfo> templates = controller.readMessageTemplate();
		assertEquals(10, templates.size());
		assertEquals("Sorry, I missed your call.", templates.get(0).getContent());

		MessageInfo added = new MessageInfo();
		added.setContent("Back in five");
		controller.addTemplateMessate(added);
		MessageInfo edited = new MessageInfo();
		edited.setContent("Busy now");
		controller.editMessageTemplate(0, edited);
		// After the add the list has eleven items, indexes 0 to 10, so index 11 is past the end;
		// the final count of 10, eleven minus the one deleted, shows this edit added nothing.
		controller.editMessageTemplate(11, added);
		templates = controller.readMessageTemplate();
		// Marking index 1 deletes the second template, so the old third one moves up to index 1
		// and the added one ends at index 9.
		templates.get(1).setSelected(true);
		controller.deleteSelectedMessageTemplate(templates);

		// Reseeding drops the Controller instance, so the next read comes from the file, and the
		// edits pass only if they were written there.
		Phone.setUp(context);
		templates = Controller.getInstance(context).readMessageTemplate();
		assertEquals(10, templates.size());
		assertEquals("Busy now", templates.get(0).getContent());
		assertEquals("How's it going?", templates.get(1).getContent());
		assertEquals("Back in five", templates.get(9).getContent());
	}

	@Test
	public void t9WordStore() {
		assertTrue(context.getDatabasePath("DBDictT9").exists());
		ArrayList<Word> words = controller.getAllWordByOrder();
		// 56 words come back in alphabetical order, from a to you.
		assertEquals(56, words.size());
		assertEquals("a", words.get(0).getWord());
		assertEquals("you", words.get(55).getWord());
		// searchWordT9 returns one word for a prefix and an empty string when none matches, while
		// searchListWordT9 returns every match.
		assertEquals("with", controller.searchWordT9("w"));
		assertEquals("", controller.searchWordT9("zz"));
		assertEquals(3, controller.searchListWordT9("wh").size());

		Word zebra = new Word();
		zebra.setWord("Zebra");
		zebra.setCount(5);
		assertTrue(controller.addWord(zebra));
		// Added as Zebra but found as zebra, so the word comes back lower case.
		assertEquals("zebra", controller.searchWordT9("ze"));
		// inCreaseWord raises the count by one, from 5 to 6.
		assertTrue(controller.inCreaseWord("zebra"));
		assertEquals(6, controller.searchListWordT9("ze").get(0).getCount());
		zebra.setDefinition("a striped animal");
		assertTrue(controller.updateWord(zebra));
		assertEquals("a striped animal", controller.searchListWordT9("ze").get(0).getDefinition());
		assertTrue(controller.deleteWord(zebra));
		assertEquals(0, controller.searchListWordT9("ze").size());
	}

	@Test
	public void dictionaryLoadsDefinitionsAndTellsTheControllerListener() throws Exception {
		final List<Word> loaded = new ArrayList<>();
		final CountDownLatch dictionaryDone = new CountDownLatch(1);
		// The listener is set before ensureLoaded so the callback cannot be missed, and the latch
		// lets the test wait up to ten seconds for it.
		Dictionary.getInstance().setDictionaryListener(new Dictionary.DictionaryListener() {
			@Override
			public void onLoadDictionary(ArrayList<Word> list) {
				loaded.addAll(list);
				dictionaryDone.countDown();
			}
		});
		Dictionary.getInstance().ensureLoaded(context.getResources());
		assertTrue(dictionaryDone.await(10, TimeUnit.SECONDS));
		// 40 definitions load in file order, with hello first and the one at index 20 checked as
		// well.
		assertEquals(40, loaded.size());
		assertEquals("hello", loaded.get(0).getWord());
		assertEquals("a greeting said when people meet", loaded.get(0).getDefinition());
		assertEquals("a hot drink made from dark-roasted beans", loaded.get(20).getDefinition());

		// Reseeding builds a new Controller, and its listener, set only after getInstance returns,
		// must still be called within ten seconds.
		Phone.setUp(context);
		final CountDownLatch controllerDone = new CountDownLatch(1);
		Controller.getInstance(context).setControllerListener(new Controller.ControllerListener() {
			@Override
			public void onFinishLoadDictionary() {
				controllerDone.countDown();
			}
		});
		assertTrue(controllerDone.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void observersHearNewMessages() {
		final List<Object> heard = new ArrayList<>();
		// newMessage(true) reaches each observer with Boolean.TRUE as its data argument.
		MyObserver.getIntance().addObserver((observable, data) -> heard.add(data));
		MyObserver.getIntance().newMessage(true);
		assertEquals(Boolean.TRUE, heard.get(0));
	}
}
