/*
 * Drives the mention picker and its people search under Robolectric, against a stub server booted
 * fresh with a signed-in user before each test. Robolectric records started activities instead of
 * launching them, so tests route from a blank host activity, take the started intent from the
 * application shadow and build the next activity from it by hand. texts and clickRow read and tap
 * list rows by their visible text, and search types a keyword and fires the keyboard's search
 * action. A result is passed back between screens with receiveResult, and the confirmation is
 * caught with a local broadcast receiver.
 */
package com.renvodex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garrarix.baselib.entity.UserBean;
import com.garrarix.baselib.router.JMRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing people to mention (dortaren://page/ChooseMention) and the people search it opens. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * Endpoint path as the stub server records it; lastCall and callsTo take it to find the
     * requests the search page sent.
     */
    private static final String SEARCH = "Crm/User/SearchValidUserListByNameV2";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test holds the server returned here, and the assertions read the calls it has
        // recorded.
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    /**
     * Takes the oldest intent recorded as started on the application and removes it, so the next
     * call returns the following one, or null when none are left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts shown under view, top to bottom. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A GONE or INVISIBLE view gives an empty list, and so does everything under it, so the
        // rows of a hidden list never count.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof RecyclerView) { // lists laid out as their window would on its next frame
            // Measuring and laying out at a fixed 1080 by 2000 size makes the RecyclerView bind
            // its rows now; without this, a list filled since the last layout pass has no children
            // and reads as empty.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 2000);
        }
        // EditText is a TextView subclass. Skipping it keeps the typed keyword out of the results,
        // so a search box holding a name never matches that name.
        if (view instanceof TextView && !(view instanceof EditText)) {
            String t = ((TextView) view).getText().toString();
            if (!t.isEmpty()) out.add(t);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Clicks the row of the list that shows text. */
    private static void clickRow(ViewGroup list, String text) {
        // Only direct children count as rows. A row matches when any text inside it equals the
        // given text exactly, and the first match from the top is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // The failure message lists the list's visible texts, so it shows what was on screen
        // instead of the row.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Types the keyword into the search page and sends it with the keyboard's search key. */
    private static void search(SearchActivity a, String keyword) {
        EditText input = a.findViewById(R.id.tv_top_serach);
        input.setText(keyword);
        // Firing IME_ACTION_SEARCH on the field runs the page's editor-action handling, as the
        // keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private SearchActivity openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // setup runs the lifecycle through resume, so the view tree exists before the tests look
        // up views.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void theChosenPeopleAreSentOnConfirm() throws Exception {
        // The two defaults go URI-encoded into the route and fill the first list; query=10 is the
        // scope that the search page later forwards as its query parameter.
        String defaults = "[{\"uuid\":\"1002\",\"name\":\"李娜\",\"job_name\":\"商户经理\"},"
                + "{\"uuid\":\"1003\",\"name\":\"王磊\",\"job_name\":\"大区经理\"}]";
        // The bare Activity only hosts the router call; the chooser it starts is recorded rather
        // than launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JMRouter.create("dortaren://page/ChooseMention?query=10&default=" + Uri.encode(defaults)).open(host);
        Intent intent = nextStarted();
        assertEquals(ChoosePersonActivity.class.getName(), intent.getComponent().getClassName());
        ChoosePersonActivity choose = Robolectric.buildActivity(ChoosePersonActivity.class, intent).setup().get();
        ViewGroup first = choose.findViewById(R.id.rv_first);
        // The first list fills asynchronously, so the test waits for both defaults; the second
        // list stays GONE until someone is picked through search.
        TestEnv.until(() -> texts(first).containsAll(Arrays.asList("李娜", "王磊")));
        assertEquals(View.GONE, choose.findViewById(R.id.rv_second).getVisibility());
        // Only this default is ticked, which is why the other default is missing from the
        // confirmed list.
        clickRow(first, "李娜");

        // one more through the search page, which searches within the page's query
        choose.findViewById(R.id.tv_top_serach).performClick();
        // This intent is kept because receiveResult below matches the returned result to the
        // request the chooser made with it.
        Intent toSearch = nextStarted();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        search(search, "张");
        ViewGroup results = search.findViewById(R.id.rv_search_result);
        TestEnv.until(() -> texts(results).contains("张丽"));
        // The search page carries the chooser's query value, 10, into the request's query
        // parameter.
        assertEquals("10", server.lastCall(SEARCH).param("query"));
        clickRow(results, "张丽");
        // Picking a row sets the result and finishes the search page. Robolectric doesn't deliver
        // results, so the next line hands the result intent back to the chooser.
        assertTrue(search.isFinishing());
        shadowOf(choose).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        ViewGroup second = choose.findViewById(R.id.rv_second);
        // The person picked through search shows in the second list, which is visible once it has
        // someone in it.
        TestEnv.until(() -> texts(second).contains("张丽"));

        // A one-element array lets the anonymous receiver write the extra; it stays null until the
        // broadcast arrives.
        final String[] sent = new String[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                sent[0] = i.getStringExtra("person_json");
            }
        }, new IntentFilter("choose_mention"));
        // Confirming sends a choose_mention local broadcast whose person_json extra is a JSON
        // object with the chosen people under choose_arr.
        choose.findViewById(R.id.tv_sure).performClick();
        TestEnv.until(() -> sent[0] != null);
        JSONArray chosen = JSON.parseObject(sent[0]).getJSONArray("choose_arr");
        // Two entries: the ticked default 1002 first, then 1004 from the search; the unticked
        // default 1003 is left out.
        assertEquals(2, chosen.size());
        assertEquals("1002", chosen.getJSONObject(0).getString("uuid"));
        assertEquals("1004", chosen.getJSONObject(1).getString("uuid"));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void confirmingWithNobodyTickedSendsNothingAndStays() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no query and no defaults, the first list has nothing to show and stays GONE.
        JMRouter.create("dortaren://page/ChooseMention").open(host);
        ChoosePersonActivity choose = Robolectric.buildActivity(ChoosePersonActivity.class, nextStarted()).setup().get();
        assertEquals(View.GONE, choose.findViewById(R.id.rv_first).getVisibility());
        final boolean[] sent = new boolean[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                sent[0] = true;
            }
        }, new IntentFilter("choose_mention"));
        choose.findViewById(R.id.tv_sure).performClick();
        TestEnv.until(() -> true);
        // With nobody ticked, no broadcast is sent and the chooser stays open.
        assertTrue(!sent[0] && !choose.isFinishing());
    }

    @Test
    public void aNameGivesTheValidMatchesAndThePickedOneIsReturned() throws Exception {
        SearchActivity a = openSearch();
        search(a, "张");
        ViewGroup results = a.findViewById(R.id.rv_search_result);
        // Four texts are two rows, each a name followed by a job title.
        TestEnv.until(() -> texts(results).size() == 4);
        // 张敏 has left (not valid) and is not offered
        assertEquals(Arrays.asList("张伟", "城市经理", "张丽", "商户经理"), texts(results));
        // The keyword goes to the search endpoint as the name parameter.
        assertEquals("张", server.lastCall(SEARCH).param("name"));
        clickRow(results, "张伟");
        // The picked person comes back as a serialized UserBean under result, with fields such as
        // the department that the row never showed.
        UserBean picked = (UserBean) shadowOf(a).getResultIntent().getSerializableExtra("result");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1001", picked.uuid);
        assertEquals("华东大区", picked.department);
    }

    @Test
    public void anUnknownNameGivesNone() throws Exception {
        SearchActivity a = openSearch();
        search(a, "钱多多");
        TextView none = a.findViewById(R.id.tv_no_search_result);
        // With no match, the results list is hidden and the message quotes the keyword.
        TestEnv.until(() -> none.getText().toString().equals("找不到关于\"钱多多\"的结果"));
        assertEquals(View.GONE, a.findViewById(R.id.rv_search_result).getVisibility());
    }

    @Test
    public void anEmptyKeywordSendsNothing() throws Exception {
        SearchActivity a = openSearch();
        // The count is taken before the search, so only requests caused by the empty keyword are
        // compared.
        int before = server.callsTo(SEARCH);
        search(a, "");
        TestEnv.settle();
        // An empty keyword must send no request at all, not one request that finds nothing.
        assertEquals(before, server.callsTo(SEARCH));
    }
}
