package com.miririx.carowner.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;

import com.miririx.carowner.activity.AddCarTeam;
import com.miririx.carowner.activity.AddMembers;
import com.miririx.carowner.activity.MailFromListActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.testing.Backend;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J26 create a car team, J29 invite members (by number, or picked from the phone's contacts). */
@RunWith(RobolectricTestRunner.class)
public class TeamMembersTest {

	@Test
	public void aNamedTeamIsCreatedWithTheCarrierAsLeader() {
		Backend.Account me = Backend.signedIn();
		AddCarTeam screen = Robolectric.buildActivity(AddCarTeam.class).setup().get();
		screen.findViewById(R.id.btnCreate).performClick();
		assertEquals("请输入车队名称", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.edtTeamName)).setText("A");
		screen.findViewById(R.id.btnCreate).performClick();
		Backend.idleUntil(screen::isFinishing, 5000);
		synchronized (Backend.state()) {
			State.Team team = Backend.state().teams.get(me.userId);
			assertEquals("A", team.name);
			assertEquals(Arrays.asList(me.userId), team.members);
		}
		// back in the main shell, the team tab shows
		assertTrue(screen.getSharedPreferences("isTeamPage", Context.MODE_PRIVATE).getBoolean("isTeamPage", false));
	}

	@Test
	public void theLeaderInvitesByNumberAndFromTheContacts() {
		Backend.Account me = Backend.signedIn();
		Teams.create(me, "A");
		invite("13800000001");
		invite("13800000002");

		RoboCursor contacts = new RoboCursor();
		contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
		contacts.setResults(new Object[][] {{"张三", "+86 138-0000-0003"}});
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
		MailFromListActivity list = Robolectric.buildActivity(MailFromListActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.listContacts);
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(0);
		Intent picked = shadowOf(list).getNextStartedActivity();
		AddMembers add = Robolectric.buildActivity(AddMembers.class, picked).setup().get();
		assertEquals("13800000003", ((EditText) add.findViewById(R.id.txtPhone)).getText().toString());
		send(add);

		// the same number twice is refused
		invite("13800000001");
		assertEquals("已邀请过该用户", ShadowToast.getTextOfLatestToast());
		synchronized (Backend.state()) {
			assertEquals(Arrays.asList("13800000001", "13800000002", "13800000003"), Teams.invited(me));
		}
	}

	private static AddMembers invite(String mobile) {
		AddMembers add = Robolectric.buildActivity(AddMembers.class).setup().get();
		((EditText) add.findViewById(R.id.txtPhone)).setText(mobile);
		send(add);
		return add;
	}

	private static void send(Activity add) {
		int toasts = ShadowToast.shownToastCount();
		add.findViewById(R.id.btnInvite).performClick();
		Backend.idleUntil(() -> ShadowToast.shownToastCount() > toasts, 5000);
	}
}
