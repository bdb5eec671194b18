/*
 * Starts MenberInfoFragmentActivity with the extras each caller sends and checks what the card
 * shows: the name, phone, order count, both certification labels and the rating, and which rating
 * list the comments row opens for which user id. Opened from an order detail, the card reads the
 * person from flat extras, with the certification status under intentStatus or ownerStatus. Opened
 * from the car team or the friends list, it reads a list and a position. The last cases leave the
 * position out, and the comments row then starts nothing.
 */
package com.miririx.carowner.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import com.miririx.carowner.activity.EvaluationRecordsActivity;
import com.miririx.carowner.activity.MenberInfoFragmentActivity;
import com.miririx.carowner.activity.OrderEvaluationRecordsActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.model.ContactInfo;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: a person's card, as the order detail, the car team and the friends list open it. */
@RunWith(RobolectricTestRunner.class)
public class PersonCardTest {

	/**
	 * The from extra chooses how the card reads its person: OrderDetail, CarTeam or Friend.
	 */
	static Intent card(String from) {
		return new Intent(RuntimeEnvironment.getApplication(), MenberInfoFragmentActivity.class).putExtra("from", from);
	}

	/** The card's comments row opens the given rating list for the user id. */
	static void commentsOpen(MenberInfoFragmentActivity card, Class<?> list, String userId) {
		card.findViewById(R.id.btnComment).performClick();
		// The started intent is only recorded, not run.
		Intent next = shadowOf(card).getNextStartedActivity();
		assertEquals(list.getName(), next.getComponent().getClassName());
		// UsId is read as whatever type it holds and compared as text, so a string and a number
		// both match.
		assertEquals(userId, String.valueOf(next.getExtras().get("UsId")));
	}

	@Test
	public void theShipperOfAnOrderAsBothOrderDetailScreensSendIt() {
		Backend.signedIn();
		// as OrderDetailActivity sends it
		MenberInfoFragmentActivity card = Robolectric.buildActivity(MenberInfoFragmentActivity.class,
				card("OrderDetail").putExtra("Avatar", "").putExtra("intentStatus", 1).putExtra("Mobile", "13700000101")
						.putExtra("OrderAmount", "35").putExtra("Score", "86").putExtra("Rate", 4.5)
						.putExtra("Name", "王建国").putExtra("UserId", "101")).setup().get();
		// The flat extras go straight to the labels.
		assertEquals("王建国", Ui.text(card, R.id.labName));
		assertEquals("13700000101", Ui.text(card, R.id.labPhoneNumber));
		assertEquals("35", Ui.text(card, R.id.labOrderAmount));
		// intentStatus 1 shows both certifications as 已认证.
		assertEquals("已认证", Ui.text(card, R.id.labZGRZ));
		assertEquals("已认证", Ui.text(card, R.id.labSFRZ));
		// The Rate extra of 4.5 sets the stars.
		assertEquals(4.5f, ((RatingBar) card.findViewById(R.id.rate_rating)).getRating(), 0.01);
		// From an order detail the comments open OrderEvaluationRecordsActivity, not the list the
		// team and friends cards use.
		commentsOpen(card, OrderEvaluationRecordsActivity.class, "101");

		// as OrderDetailRptActivity and DetailsOfTransaction send it: the status as ownerStatus
		card = Robolectric.buildActivity(MenberInfoFragmentActivity.class,
				card("OrderDetail").putExtra("Avatar", "").putExtra("ownerStatus", 0).putExtra("ownerCompnayStatus", 1)
						.putExtra("Mobile", "13700000102").putExtra("Rate", 4.0).putExtra("OrderAmount", "12")
						.putExtra("Name", "陈晓梅").putExtra("companyName", "").putExtra("UserId", "102")).setup().get();
		// The second caller's status comes as ownerStatus; at 0 both labels read 认证中 even though
		// ownerCompnayStatus is 1.
		assertEquals("认证中", Ui.text(card, R.id.labZGRZ));
		assertEquals("认证中", Ui.text(card, R.id.labSFRZ));
	}

	@Test
	public void aTeamMemberAndAFriend() {
		Backend.signedIn();
		ArrayList<CarMemberInfo> team = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			CarMemberInfo member = new CarMemberInfo();
			// Members 201 and 202; setStatus(i) gives the second one status 1 and 4 orders.
			member.setUserId(201 + i);
			member.setName(i == 0 ? "李师傅" : "赵师傅");
			member.setMobile("1380000020" + (1 + i));
			member.setOrderAmount(3 + i);
			member.setStatus(i);
			member.setAvatar("");
			team.add(member);
		}
		MenberInfoFragmentActivity card = Robolectric.buildActivity(MenberInfoFragmentActivity.class,
				card("CarTeam").putExtra("ItemTeamMembers", team).putExtra("postion", 1)).setup().get();
		// postion 1 picks the second member, 赵师傅.
		assertEquals("赵师傅", Ui.text(card, R.id.labName));
		assertEquals("13800000202", Ui.text(card, R.id.labPhoneNumber));
		assertEquals("4", Ui.text(card, R.id.labOrderAmount));
		// The chosen member's status of 1 shows both labels as 已认证.
		assertEquals("已认证", Ui.text(card, R.id.labZGRZ));
		assertEquals("已认证", Ui.text(card, R.id.labSFRZ));
		// The team and friends cards open EvaluationRecordsActivity, here for member 202.
		commentsOpen(card, EvaluationRecordsActivity.class, "202");
		// the rating arrow opens the same member's ratings
		card.findViewById(R.id.img_user_detail_rating).performClick();
		assertEquals("202", String.valueOf(shadowOf(card).getNextStartedActivity().getExtras().get("UsId")));

		ArrayList<ContactInfo> friends = new ArrayList<>();
		ContactInfo friend = new ContactInfo();
		// The friend's user id is a string, while the team member's is a number; UsId must read
		// 201 either way.
		friend.setUserId("201");
		friend.setName("李师傅");
		friend.setMobile("13800000201");
		friend.setOrderAmount(3);
		friend.setRate(4.8);
		friends.add(friend);
		card = Robolectric.buildActivity(MenberInfoFragmentActivity.class,
				card("Friend").putExtra("ItemFriend", friends).putExtra("pos", 0)).setup().get();
		assertEquals("李师傅", Ui.text(card, R.id.labName));
		assertEquals("3", Ui.text(card, R.id.labOrderAmount));
		assertEquals("已认证", Ui.text(card, R.id.labZGRZ));
		commentsOpen(card, EvaluationRecordsActivity.class, "201");
		// the rating arrow opens the same member's ratings
		card.findViewById(R.id.img_user_detail_rating).performClick();
		assertEquals("201", String.valueOf(shadowOf(card).getNextStartedActivity().getExtras().get("UsId")));

		// opened without the row's position: an empty card whose comments row opens nothing
		card = Robolectric.buildActivity(MenberInfoFragmentActivity.class,
				card("CarTeam").putExtra("ItemTeamMembers", team)).setup().get();
		card.findViewById(R.id.btnComment).performClick();
		assertNull(shadowOf(card).getNextStartedActivity());
		card = Robolectric.buildActivity(MenberInfoFragmentActivity.class,
				card("Friend").putExtra("ItemFriend", friends)).setup().get();
		card.findViewById(R.id.btnComment).performClick();
		assertNull(shadowOf(card).getNextStartedActivity());
	}
}
