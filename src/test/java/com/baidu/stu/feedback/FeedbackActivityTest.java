/*
 * Starts StubServer on port 18080 and a FeedbackActivity before each test. The first test works
 * the form as a user would: the length caps on input, the hints and divider colours, the checks in
 * the order content, email and phone, and then a real submission that the server accepts, which
 * clears the form. The second test passes crafted JSON answers and a VolleyError straight to the
 * activity's handlers and checks InputValidator's rules.
 */
package com.baidu.stu.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.idl.stu.util.InputValidator;
import com.baidu.stu.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback form, its checks and the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity activity;

    @Before
    public void setUp() {
        stubserver.StubServer.start(18080);
        activity = Robolectric.setupActivity(FeedbackActivity.class);
    }

    /**
     * Idles the main looper first so that toasts posted there are shown, then returns the latest
     * toast text, or null if none has appeared.
     */
    private String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns n copies of c; when n is zero it returns an empty string.
     */
    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    @Test
    public void formChecksAndSubmits() throws Exception {
        // length limits, the limit message
        activity.contentInput.setText(repeat('a', 250));
        // 250 characters are typed and 200 are kept, and the limit toast is formatted with 200;
        // the phone field keeps 30 of 40.
        assertEquals(200, activity.contentInput.length());
        assertEquals(activity.getString(R.string.start_feedback_content_limit, 200), toast());
        activity.phoneInput.setText(repeat('1', 40));
        assertEquals(30, activity.phoneInput.length());

        // hints follow the text; a tap on a hint focuses its field, focus colours the panel
        TextView phoneHint = (TextView) activity.findViewById(R.id.feedback_phone_hint);
        // The phone hint is gone while the field has text and comes back when it is emptied.
        assertEquals(View.GONE, phoneHint.getVisibility());
        activity.phoneInput.setText("");
        assertEquals(View.VISIBLE, phoneHint.getVisibility());
        activity.findViewById(R.id.feedback_email_hint).performClick();
        assertTrue(activity.emailInput.hasFocus());
        // The focused field's divider turns dark (0xFF2B2B2B) while the others stay light
        // (0xFFC2C2C2).
        assertEquals(0xFF2B2B2B, ((android.graphics.drawable.ColorDrawable) activity.emailDivider.getBackground()).getColor());
        assertEquals(0xFFC2C2C2, ((android.graphics.drawable.ColorDrawable) activity.phoneDivider.getBackground()).getColor());

        // the checks, in order
        View submit = activity.findViewById(R.id.feedback_submit);
        // Whitespace-only content counts as empty. Each step fixes the field that failed, so the
        // next check's message becomes the latest toast.
        activity.contentInput.setText("  ");
        submit.performClick();
        assertEquals(activity.getString(R.string.form_feedback_empty_content_msg), toast());
        activity.contentInput.setText("The camera tab is great");
        activity.emailInput.setText("me@");
        submit.performClick();
        assertEquals(activity.getString(R.string.form_feedback_invalid_email_msg), toast());
        activity.emailInput.setText("me@mail.example.com");
        activity.phoneInput.setText("12ab");
        submit.performClick();
        assertEquals(activity.getString(R.string.form_feedback_invalid_phone_msg), toast());

        // accepted by the server: thanks, and the form is emptied
        activity.phoneInput.setText("+86 138-1234-5678");
        submit.performClick();
        // read before the main looper runs, which may already bring the answer
        assertEquals(activity.getString(R.string.form_feedback_submit_sending_msg), ShadowToast.getTextOfLatestToast());
        String thanks = activity.getString(R.string.form_feedback_submit_success_msg);
        // Polls for up to 500 rounds of 20 ms each, about 10 s, and toast() idles the looper on
        // every round so that the server's answer is handled.
        for (int i = 0; i < 500 && !thanks.equals(toast()); i++) {
            Thread.sleep(20);
        }
        assertEquals(thanks, toast());
        assertEquals("", activity.contentInput.getText().toString());
        assertEquals("", activity.phoneInput.getText().toString());
    }

    @Test
    public void answersAndValidatorRules() throws Exception {
        String error = activity.getString(R.string.form_feedback_submit_error_msg);
        // An errnum answer appends its errmsg to the error text, a JSON-RPC error object appends
        // its message, and a result without _ret shows only the error text.
        activity.handleSubmitResponse(new JSONObject("{\"result\":{\"_ret\":{\"errnum\":3,\"errmsg\":\"bad mail\"}}}"));
        assertEquals(error + "bad mail", toast());
        activity.handleSubmitResponse(new JSONObject("{\"error\":{\"code\":-32601,\"message\":\"no method\"}}"));
        assertEquals(error + "no method", toast());
        activity.handleSubmitResponse(new JSONObject("{\"result\":{}}"));
        assertEquals(error, toast());
        // A network error has its own message whatever the VolleyError says.
        activity.handleNetworkError(new VolleyError("timeout"));
        assertEquals(activity.getString(R.string.form_feedback_submit_net_error_msg), toast());

        // Email needs a dotted domain. A phone number with an area code and one hyphen passes; six
        // digits, sixteen digits and a doubled hyphen all fail.
        assertTrue(InputValidator.isValidEmail("first.last+tag@mail.example.com"));
        assertFalse(InputValidator.isValidEmail("me@example"));
        assertTrue(InputValidator.isValidPhone("010-12345678"));
        assertFalse(InputValidator.isValidPhone("123456"));
        assertFalse(InputValidator.isValidPhone("1381234567890123"));
        assertFalse(InputValidator.isValidPhone("138--1234"));
    }
}
