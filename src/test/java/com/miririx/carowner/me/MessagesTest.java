/*
 * Fills the backend with push messages for the signed-in carrier and for one other user, then
 * opens the messages screen. It checks that only the carrier's two messages are listed, newest
 * first, each showing its title, its text and its time formatted to the minute.
 */
package com.miririx.carowner.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.miririx.carowner.activity.MessageActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.State;

/** J47: messages, from the Me tab's 消息. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void theCarriersMessagesAreListedNewestFirst() {
		Backend.Account account = Backend.signedIn();
		State state = Backend.state();
		// Messages are added while holding the state's monitor, the same lock friendsOf in
		// FriendsTest takes when reading.
		synchronized (state) {
			message(state, account.userId, "系统公告", "客服电话已更新", 1759300000000L);
			message(state, account.userId, "新货源", "上海市到南京市有新的货源", 1759400000000L);
			// This message belongs to user 201, so the list must hold 2 rows, not 3.
			message(state, 201, "他人的消息", "不属于这个账号", 1759500000000L);
		}
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.listview);
		// 1759400000000 is later than 1759300000000, so the second message added is row 0.
		Backend.idleUntil(() -> list.getAdapter().getCount() == 2, 5000);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("新货源", Ui.text(first, R.id.title));
		assertEquals("上海市到南京市有新的货源", Ui.text(first, R.id.content));
		// createTime is in milliseconds, and the expected text is formatted in the device's time
		// zone with the same pattern, so the check holds in any zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1759400000000L)), Ui.text(first, R.id.txt_time));
		assertEquals("系统公告", Ui.text(list.getAdapter().getView(1, null, list), R.id.title));
	}

	private static void message(State state, int userId, String title, String text, long time) {
		State.PushMessage message = new State.PushMessage();
		// Each message takes a fresh id from the state.
		message.id = state.nextId();
		message.userId = userId;
		message.pushType = 105;
		message.title = title;
		message.description = text;
		message.createTime = time;
		state.pushMessages.add(message);
	}
}
