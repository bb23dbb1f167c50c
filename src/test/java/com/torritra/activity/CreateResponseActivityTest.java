/*
 * Robolectric tests reach the response screen the way a user does. Preferences are seeded first,
 * and the contest screen is launched with chosen extras. Respond is then tapped, and the intent it
 * started is used to build CreateResponseActivity. Each test types text, taps Post and reads the
 * latest toast. The contest field keeps the launching screen so a test can check whether a posted
 * response arrived in its list through the static callback. The cases cover the header, the live
 * character counter, each refusal message, offline posting and an ended contest.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.helper.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CreateResponseActivityTest {
    /**
     * One hour ahead, fixed once when the class loads, and passed as a string like the other
     * extras.
     */
    private static final String FUTURE = "" + (System.currentTimeMillis() + 3600000);
    private ContestResponseActivity contest;

    @Before
    public void logIn() {
        // What the login and event screens save
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Utility.EVENT_COLOR, "#3F51B5")
                .putString(Utility.LOGGED_IN_USER_FIRSTNAME, "Jos&eacute;")
                .putString(Utility.LOGGED_IN_USER_LASTNAME, "Smith")
                .commit();
    }

    /** Starts the launcher with the extras that are not null, taps Respond and opens the screen it started. */
    private CreateResponseActivity open(String endMilli, String minChar, String maxChar) {
        Context app = RuntimeEnvironment.getApplication();
        // Extras left null are not put at all, which lets the tests cover a missing end time or a
        // missing limit.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (endMilli != null) launch.putExtra("endMilli", endMilli);
        if (minChar != null) launch.putExtra("minChar", minChar);
        if (maxChar != null) launch.putExtra("maxChar", maxChar);
        // setup() runs the full create, start and resume sequence, so the static callback is in
        // place before anything is posted.
        contest = Robolectric.buildActivity(ContestResponseActivity.class, launch).setup().get();
        contest.findViewById(R.id.btnRespond).performClick();
        // The intent the Respond button started, carrying the copied extras.
        Intent respond = shadowOf(contest).getNextStartedActivity();
        return Robolectric.buildActivity(CreateResponseActivity.class, respond).setup().get();
    }

    private static Editable type(CreateResponseActivity activity, String text) {
        EditText editText = activity.findViewById(R.id.etCreatePost);
        editText.setText(text);
        return editText.getText();
    }

    private static String post(CreateResponseActivity activity, String text) {
        type(activity, text);
        activity.findViewById(R.id.btnPost).performClick();
        // The caller compares this against the message it expects for a refusal.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(CreateResponseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensFromLauncher() {
        CreateResponseActivity activity = open(FUTURE, "5", "140");

        assertEquals("Respond", text(activity, R.id.toolbar_title));
        assertEquals("José Smith", text(activity, R.id.txtName));
        assertEquals("0", text(activity, R.id.tvTypedCharacter));
        assertEquals("/140", text(activity, R.id.tvMaxCharacterLimit));
        assertEquals(Color.parseColor("#3F51B5"), activity.getWindow().getStatusBarColor());
        assertEquals("", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void backArrowClosesTheScreen() {
        CreateResponseActivity activity = open(FUTURE, "5", "140");
        Toolbar toolbar = activity.findViewById(R.id.toolbar_create_post);
        // The back arrow is found by type among the toolbar's children.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typingPastTheMaximumShadesTheRestAndDisablesPost() {
        // Only a maximum of 10 is given, so the 15 typed characters overflow by 5: the shading
        // span runs from 10 to 15, the counter turns red and Post is disabled.
        CreateResponseActivity activity = open(FUTURE, null, "10");
        TextView counter = activity.findViewById(R.id.tvTypedCharacter);

        Editable text = type(activity, "abcdefghijklmno");
        assertEquals("15", counter.getText().toString());
        assertEquals(Color.RED, counter.getCurrentTextColor());
        assertFalse(activity.findViewById(R.id.btnPost).isEnabled());
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(10, text.getSpanStart(spans[0]));
        assertEquals(15, text.getSpanEnd(spans[0]));

        // Deleting 6 leaves 9 characters, which is under the limit, so the span goes, the counter
        // colour returns and Post is enabled again.
        text.delete(0, 6);
        assertEquals(0, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
        assertTrue(activity.findViewById(R.id.btnPost).isEnabled());
        assertEquals(activity.getResources().getColor(R.color.textPrimary), counter.getCurrentTextColor());

        // Blank text disables Post even though it is under the limit.
        type(activity, "   ");
        assertFalse(activity.findViewById(R.id.btnPost).isEnabled());

        // Ten letters plus a trailing space makes 11, so spaces count toward the maximum.
        type(activity, "abcdefghij ");
        assertEquals(Color.RED, counter.getCurrentTextColor());
        assertFalse(activity.findViewById(R.id.btnPost).isEnabled());
    }

    @Test
    public void postedResponseReachesTheContestScreen() {
        // "Yes, 10 ok" is exactly 10 characters, so the maximum is inclusive.
        CreateResponseActivity activity = open(FUTURE, "5", "10");

        post(activity, "Yes, 10 ok");

        assertTrue(activity.isFinishing());
        ListView responses = contest.findViewById(R.id.lvResponses);
        // The single entry arrives through ContestResponseActivity.createContestComment.
        assertEquals(1, responses.getAdapter().getCount());
        assertEquals("Yes, 10 ok", responses.getAdapter().getItem(0));
    }

    @Test
    public void refusalsShowTheirMessageAndKeepTheScreen() {
        // The message depends on which limits are present: both limits give the combined text, a
        // maximum alone or a minimum alone gives its own text, and empty text with no limits gives
        // the empty-text message.
        assertEquals("Please enter some text to post respond.", post(open(null, null, null), ""));
        assertEquals("Response should be minimum 5 and maximum 10 characters.", post(open(null, "5", "10"), "four"));
        // "x" followed by ten spaces is 11 characters, one over the maximum of 10.
        assertEquals("Response cannot be more than 10 characters.", post(open(null, null, "10"), "x          "));
        assertEquals("Response should be at least 5 characters long.", post(open(null, "5", null), "four"));

        CreateResponseActivity offline = open(null, null, null);
        // Clearing the active network makes the screen refuse with the offline message, and it
        // stays open.
        shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("No internet connection", post(offline, "hello"));
        assertFalse(offline.isFinishing());
        // contest now refers to the screen that opened the offline case, and its list is still
        // empty.
        assertEquals(0, contest.<ListView>findViewById(R.id.lvResponses).getAdapter().getCount());
    }

    @Test
    public void endedContestRefusesAndClosesAfterTheMessage() {
        // An end time one second in the past.
        CreateResponseActivity activity = open("" + (System.currentTimeMillis() - 1000), null, null);

        assertEquals("Failed to complete action. Response time has ended.", post(activity, "hello"));
        assertFalse(activity.findViewById(R.id.btnPost).isEnabled());
        assertFalse(activity.isFinishing());

        // Advancing the main looper by 1800 ms runs the delayed close; before that, the screen
        // stays open with Post disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertTrue(activity.isFinishing());
    }
}
