/*
 * Drives the certification form through its tag and signature screens and checks what the backend
 * stores once the form is submitted. Each test first sets up a rejected applicant and opens the
 * form through AnchorCertificationTest. openTags and openSignature tap a row on the form, check
 * which screen the started intent names, and open that screen. When a screen has finished, answer
 * passes its result back to the form, and only then does the form show or send the choice. Tag
 * indices map to the ids sent: index i goes out as id i+1.
 */
package com.eldanex.commerce.anchor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.AnchorCertificationInfoActivity;
import com.eldanex.commerce.ui.personal.AnchorSingnatureActivity;
import com.eldanex.commerce.ui.personal.LabelSignatureActvity;
import com.eldanex.commerce.widget.FlowLayout;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tag and signature screens as the certification form opens them; their choices go out with the form. */
public class CertificationTagsSignatureTest extends AnchorTestBase {

	/** Taps the form's tag row and opens the tag screen it starts, once the tags are shown. */
	private static LabelSignatureActvity openTags(AnchorCertificationInfoActivity a) {
		// The click starts the tag screen, and next(a) takes the intent that the form started.
		a.findViewById(R.id.label_rel).performClick();
		Intent intent = next(a);
		assertEquals(LabelSignatureActvity.class.getName(), intent.getComponent().getClassName());
		LabelSignatureActvity t = open(LabelSignatureActvity.class, intent);
		FlowLayout flow = t.findViewById(R.id.flow_layout);
		// tag(t, i) indexes the FlowLayout's children, so this returns only once all four are
		// present and indices 0 to 3 can be used.
		waitFor("the tags", () -> flow.getChildCount() == 4);
		return t;
	}

	/**
	 * Taps the form's signature row, checks that the started intent names the signature screen and
	 * opens it, with no wait for content.
	 */
	private static AnchorSingnatureActivity openSignature(AnchorCertificationInfoActivity a) {
		a.findViewById(R.id.signature_rel).performClick();
		Intent intent = next(a);
		assertEquals(AnchorSingnatureActivity.class.getName(), intent.getComponent().getClassName());
		return open(AnchorSingnatureActivity.class, intent);
	}

	/** Hands a finished screen's answer back to the form, as Android does. */
	private static void answer(AnchorCertificationInfoActivity a, Activity from) {
		// Only a screen that has called finish has a result to give, so a screen that is still
		// open fails here instead of passing back a result the app never sent.
		assertTrue(from.isFinishing());
		ShadowActivity s = Shadows.shadowOf(from);
		// Passing the original intent lets Robolectric match the result to the form's own request,
		// so the form's result handler sees the request it made.
		Shadows.shadowOf(a).receiveResult(from.getIntent(), s.getResultCode(), s.getResultIntent());
	}

	/**
	 * The cast relies on every child of the tag FlowLayout being a RadioButton.
	 */
	private static RadioButton tag(LabelSignatureActvity t, int i) {
		return (RadioButton) ((FlowLayout) t.findViewById(R.id.flow_layout)).getChildAt(i);
	}

	@Test
	public void chosenTagsAndSignatureGoToReview() throws Exception {
		State.User me = AnchorCertificationTest.rejectedApplicant(4);
		AnchorCertificationInfoActivity a = AnchorCertificationTest.openForm();

		LabelSignatureActvity t = openTags(a);
		// Indices 2 and 3 are chosen here, so the backend later stores "3,4".
		tag(t, 2).performClick();
		tag(t, 3).performClick();
		t.findViewById(R.id.tv_confirm).performClick();
		answer(a, t);
		// With two tags back, the hint row hides and the form's tag list holds both.
		assertEquals(View.GONE, a.findViewById(R.id.tab_tips).getVisibility());
		assertEquals(2, ((RecyclerView) a.findViewById(R.id.tag_recyclerview)).getAdapter().getItemCount());

		AnchorSingnatureActivity s = openSignature(a);
		((EditText) s.findViewById(R.id.signature_content_et)).setText("爱唱歌的小米");
		s.findViewById(R.id.confirm_btn).performClick();
		answer(a, s);

		a.findViewById(R.id.certification_submit).performClick();
		// Submitting goes to the backend and back, and the button text changing to 审核中 shows the
		// answer has arrived, after which the stored cert reads status -1.
		waitFor("the review state", () -> "审核中".contentEquals(((TextView) a.findViewById(R.id.certification_submit)).getText()));
		assertEquals(-1, me.cert.getInt("status"));
		assertEquals("3,4", me.cert.getString("tagids"));
		assertEquals("爱唱歌的小米", me.cert.getString("signature"));
	}

	/** Exactly two tags: one is refused, a third drops the oldest; a signature is cut at 20 characters. */
	@Test
	public void exactlyTwoTagsAndTwentyCharacters() throws Exception {
		State.User me = AnchorCertificationTest.rejectedApplicant(4);
		AnchorCertificationInfoActivity a = AnchorCertificationTest.openForm();

		LabelSignatureActvity t = openTags(a);
		tag(t, 0).performClick();
		// With one tag checked, confirm is refused with a toast and the screen stays open.
		t.findViewById(R.id.tv_confirm).performClick();
		assertEquals("请至少选择两个标签", ShadowToast.getTextOfLatestToast());
		assertFalse(t.isFinishing());
		tag(t, 1).performClick();
		tag(t, 2).performClick();
		// After taps on 0, 1 and 2, tag 0 is unchecked: a third choice drops the oldest, so only
		// two stay checked.
		assertFalse(tag(t, 0).isChecked());
		assertTrue(tag(t, 1).isChecked() && tag(t, 2).isChecked());
		t.findViewById(R.id.tv_confirm).performClick();
		answer(a, t);

		AnchorSingnatureActivity s = openSignature(a);
		EditText et = s.findViewById(R.id.signature_content_et);
		et.setText("");
		// The 21 characters are appended one at a time, and the field refuses the 21st, keeping
		// the first 20.
		for (char c : "一二三四五六七八九十一二三四五六七八九十多".toCharArray()) et.append(String.valueOf(c));
		assertEquals("一二三四五六七八九十一二三四五六七八九十", et.getText().toString());
		assertEquals("0/20", ((TextView) s.findViewById(R.id.count_tv)).getText().toString());
		s.findViewById(R.id.confirm_btn).performClick();
		answer(a, s);

		a.findViewById(R.id.certification_submit).performClick();
		// This waits on the backend's stored status, not on the button text.
		waitFor("the review state", () -> me.cert.optInt("status") == -1);
		// Indices 1 and 2 go out as "2,3".
		assertEquals("2,3", me.cert.getString("tagids"));
		assertEquals("一二三四五六七八九十一二三四五六七八九十", me.cert.getString("signature"));
	}

	/** A pasted signature over 20 characters is cut to its first 20. */
	@Test
	public void pastedSignatureIsCut() throws Exception {
		AnchorCertificationTest.rejectedApplicant(4);
		EditText et = openSignature(AnchorCertificationTest.openForm()).findViewById(R.id.signature_content_et);
		// A single append of 22 characters is cut to the first 20, the same as typing.
		et.append("一二三四五六七八九十一二三四五六七八九十多多");
		assertEquals("一二三四五六七八九十一二三四五六七八九十", et.getText().toString());
	}

	/** Closing the tag screen without choosing changes nothing: submit stays off. */
	@Test
	public void closedTagScreenChangesNothing() throws Exception {
		AnchorCertificationTest.rejectedApplicant(4);
		AnchorCertificationInfoActivity a = AnchorCertificationTest.openForm();
		LabelSignatureActvity t = openTags(a);
		// Back ends the tag screen with no chosen tags, so after the answer the submit button
		// stays disabled.
		t.onBackPressed();
		answer(a, t);
		assertFalse(a.findViewById(R.id.certification_submit).isEnabled());
	}
}
