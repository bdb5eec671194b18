/*
 * Follows a team notice from the leader's editor to a member's reader. The leader's more menu
 * opens CarTeamAnnouncement, where publishing empty text only shows a toast. A separate editor
 * instance checks that the back button closes the screen. After text is typed, publishing finishes
 * the editor. A second signed-in account, added as a member, opens the notice from a member's menu
 * and waits until TeamNotice shows the published text.
 */
package com.miririx.carowner.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.miririx.carowner.activity.CarTeamAnnouncement;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.SelectActivity;
import com.miririx.carowner.activity.TeamNotice;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J28: the leader edits the team's notice from the team menu; a member reads it there. */
@RunWith(RobolectricTestRunner.class)
public class TeamNoticeTest {

	@Test
	public void theLeadersNoticeIsWhatAMemberReads() throws Exception {
		Backend.Account leader = Backend.signedIn();
		Teams.create(leader, "A");
		SelectActivity more = Teams.more(true);
		more.findViewById(R.id.announce_lin).performClick();
		CarTeamAnnouncement edit = Robolectric.buildActivity(CarTeamAnnouncement.class,
				shadowOf(more).getNextStartedActivity()).setup().get();
		// The editor shows a loading dialog while it fetches the current notice; waiting for it to
		// close keeps the next click from racing that load.
		Backend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
		edit.findViewById(R.id.release_btn).performClick();
		assertEquals("请输入车队公告", ShadowToast.getTextOfLatestToast());

		// 返回 with no field focused closes the screen
		CarTeamAnnouncement closed = Robolectric.buildActivity(CarTeamAnnouncement.class).setup().get();
		Backend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
		// This instance is built without an intent, and no field is touched before back_car
		// finishes it.
		closed.findViewById(R.id.back_car).performClick();
		assertTrue(closed.isFinishing());

		Ui.type(edit, R.id.announcement_edit, "明早八点装货");
		// The counter shows the typed text's length: the six characters just entered.
		assertEquals("6", ((TextView) edit.findViewById(R.id.text_number)).getText().toString());
		edit.findViewById(R.id.release_btn).performClick();
		Backend.idleUntil(edit::isFinishing, 5000);

		Backend.Account member = Backend.signedIn();
		synchronized (Backend.state()) {
			// The member is added straight into the leader's team, which is keyed by the leader's
			// id.
			Backend.state().teams.get(leader.userId).members.add(member.userId);
		}
		SelectActivity memberMore = Teams.more(false);
		// A member's menu hides the remove-member entry.
		assertEquals(View.GONE, memberMore.findViewById(R.id.delete_member_lin).getVisibility());
		memberMore.findViewById(R.id.announce_lin).performClick();
		TeamNotice read = Robolectric.buildActivity(TeamNotice.class, shadowOf(memberMore).getNextStartedActivity())
				.setup().get();
		TextView text = read.findViewById(R.id.announcement_edit);
		// The reader fills its text from the backend, so the test polls until it holds the
		// leader's notice.
		Backend.idleUntil(() -> "明早八点装货".equals(text.getText().toString()), 5000);
	}
}
