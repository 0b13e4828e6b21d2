/*
 * Robolectric tests for the feedback screen's two surveys. Each test opens a survey, checks its
 * intro, starts it and taps radio options the way a person would. Submitting with gaps must toast
 * the first unanswered question. A full submission must reach the stub server as a map from
 * question keys to answer indexes. The satisfaction survey also sends contact fields and must
 * toast failure with the server stopped.
 */
package com.dorterio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorterio.stub.StubServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
	/**
	 * JUnit creates a fresh test object for each test method, so each test gets its own activity.
	 */
	private InformationActivity information = Robolectric.buildActivity(InformationActivity.class).setup().get();
	private HeaderViewListAdapter questions;

	private String text(int id) {
		return ((TextView) information.findViewById(id)).getText().toString();
	}

	private void open(int survey, int intro, int count) {
		information.findViewById(survey).performClick();
		assertEquals(information.getString(intro), text(R.id.introduce_textView));
		information.findViewById(R.id.start_button).performClick();
		ListView list = information.findViewById(R.id.question_listView);
		// The question list has a footer holding the submit controls, so its adapter is a
		// HeaderViewListAdapter; the wrapped adapter counts only the questions.
		questions = (HeaderViewListAdapter) list.getAdapter();
		assertEquals(count, questions.getWrappedAdapter().getCount());
	}

	/** Taps the given options (counted from 1) of a question, as a person would. */
	private void answer(int question, int... options) {
		// Questions and options are counted from 1, so question 1 is adapter row 0 and option 1 is
		// radio child 0.
		RadioGroup group = questions.getView(question - 1, null, null).findViewById(R.id.radioGroup);
		for (int option : options) {
			group.getChildAt(option - 1).performClick();
		}
	}

	private View footer() {
		// The footer is the adapter's last row, after all the questions.
		return questions.getView(questions.getCount() - 1, null, null);
	}

	private void submit(int button, String toast) {
		// Clearing old toasts first means the wait ends only on a toast raised by this submit.
		ShadowToast.reset();
		footer().findViewById(button).performClick();
		Waits.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Map<String, String> answers(String... pairs) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void productSurveyNamesTheFirstUnansweredQuestionThenSubmitsEveryAnswer() throws Exception {
		StubServer server = StubServer.start();
		open(R.id.questionnaire_layout, R.string.product, 14);
		assertEquals("保险产品调研", text(R.id.feedback_textView));
		submit(R.id.submit_button, "第1题未选择");
		for (int q = 1; q <= 14; q++) {
			if (q != 5 && q != 8) {
				// Q7 gets options 1 and 3, Q2 gets option 2 and the rest get option 1; questions 5
				// and 8 are left out for the missing-answer checks.
				answer(q, q == 7 ? new int[] { 1, 3 } : new int[] { q == 2 ? 2 : 1 });
			}
		}
		submit(R.id.submit_button, "第5题未选择");
		answer(5, 1);
		submit(R.id.submit_button, "第8题未选择");
		answer(8, 2);
		// before indexes the submission about to be recorded, so the check reads only this one.
		int before = server.answers.size();
		submit(R.id.submit_button, "提交成功");
		// Answers are stored counting from 0, so option 1 becomes "0", and a multi-choice joins
		// its indexes: Q7's options 1 and 3 give "02".
		assertEquals(answers("Q1", "0", "Q2", "1", "Q3", "0", "Q4", "0", "Q5", "0", "Q6", "0", "Q7", "02", "Q8", "1",
				"Q9", "0", "Q10", "0", "Q11", "0", "Q12", "0", "Q13", "0", "Q14", "0"), server.answers.get(before));

		Waits.back(information);
		assertEquals("保险产品调研", text(R.id.feedback_textView));
		assertEquals(information.getString(R.string.product), text(R.id.introduce_textView));
		Waits.back(information);
		assertEquals("信息反馈", text(R.id.feedback_textView));
		assertFalse(information.isFinishing());
		Waits.back(information);
		assertTrue(information.isFinishing());
	}

	@Test
	public void satisfactionSurveyPostsAnswersAndContactOrToastsFailure() throws Exception {
		StubServer server = StubServer.start();
		open(R.id.questionnaire_layout1, R.string.survey, 10);
		assertEquals("客户满意度调查", text(R.id.feedback_textView));
		for (int q = 1; q <= 10; q++) {
			if (q != 7) {
				answer(q, 2);
			}
		}
		submit(R.id.com_button, "第7题未选择");
		answer(7, 2, 4);
		((EditText) footer().findViewById(R.id.name_editText)).setText("张三");
		((EditText) footer().findViewById(R.id.phone_editText)).setText("13800000000");
		((EditText) footer().findViewById(R.id.no_editText)).setText("等待时间长");
		footer().findViewById(R.id.radio0).performClick();
		int before = server.answers.size();
		submit(R.id.com_button, "提交成功");
		// Option 2 is sent as "1", and Q7's options 2 and 4 give "13". radio0 gives Gender "0",
		// and the untouched satisfaction field is sent as the text null.
		assertEquals(answers("Q1", "1", "Q2", "1", "Q3", "1", "Q4", "1", "Q5", "1", "Q6", "1", "Q7", "13", "Q8", "1",
				"Q9", "1", "Q10", "1", "Name", "张三", "Phone", "13800000000", "Gender", "0", "Satisfied", "null",
				"Discontent", "等待时间长"), server.answers.get(before));

		// With the stub stopped, the same submission must toast failure; the server is restarted
		// in finally for later tests.
		StubServer.stop();
		try {
			submit(R.id.com_button, "提交失败");
		} finally {
			StubServer.start();
		}

		Waits.back(information);
		assertEquals(information.getString(R.string.survey), text(R.id.introduce_textView));
		Waits.back(information);
		Waits.back(information);
		assertTrue(information.isFinishing());
	}
}
