/*
 * Drives the search screen from a plain host activity, with the UserDao and SearchHistoryDao
 * singletons reset so that login and history start empty. openSearch starts SearchActivity from
 * the host and builds it through ScreenSupport.opened. search() types the words, clicks one kind
 * button and returns the intent that was started, or null if none was. The book search trims the
 * words, passes them on as keyword and stores them in the history, while the journal and video
 * searches in these tests store nothing.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.opened;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.SearchHistoryDao;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search from the home tab: a search opens the list of its kind and is kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingleton(UserDao.class);
        TestSupport.resetSingleton(SearchHistoryDao.class);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Activity openSearch() throws Exception {
        SearchActivity.startActivity(host);
        return opened(host);
    }

    private static Intent search(Activity search, String words, int button) {
        ((EditText) search.findViewById(R.id.et_search_content)).setText(words);
        search.findViewById(button).performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void aSearchOpensTheBooksAndIsKeptUntilTheHistoryIsCleared() throws Exception {
        Activity search = openSearch();
        ListView history = search.findViewById(R.id.lv_history);
        assertEquals(0, history.getCount());
        // The surrounding spaces are trimmed, so the keyword is 水稻.
        Intent books = search(search, " 水稻 ", R.id.tv_search);
        assertEquals(ShuWuReadBookMoreActivity.class.getName(), books.getComponent().getClassName());
        assertEquals("水稻", books.getStringExtra("keyword"));

        search = openSearch();
        history = search.findViewById(R.id.lv_history);
        // A count of 2 after one stored search means the list holds one row beyond the word
        // itself; position 0 is the word, and clearHistory shows its label.
        assertEquals(2, history.getCount());
        assertEquals("清除历史记录", text(search, R.id.clearHistory));
        // Clicking a history row repeats the book search with that row's word.
        history.performItemClick(null, 0, 0);
        Intent again = shadowOf(search).getNextStartedActivity();
        assertEquals(ShuWuReadBookMoreActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("水稻", again.getStringExtra("keyword"));

        // Clearing empties both the list on screen and the stored history.
        search.findViewById(R.id.clearHistory).performClick();
        assertEquals(0, history.getCount());
        assertEquals(0, SearchHistoryDao.getInstance().selectAll().size());
    }

    @Test
    public void emptyWordsAreRefusedAndEachKindOpensItsList() throws Exception {
        Activity search = openSearch();
        // Whitespace-only words are refused with a toast, and no activity is started.
        assertNull(search(search, "  ", R.id.tv_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        Intent journals = search(search, "养猪", R.id.search_qikan);
        assertEquals(ShuWuReadQiKanMoreActivity.class.getName(), journals.getComponent().getClassName());
        assertEquals("养猪", journals.getStringExtra("keyword"));
        // The video kind opens its list even with empty words, unlike the book search.
        assertEquals(ShuWuReadVedioMoreActivity.class.getName(), search(search, "", R.id.search_shipin).getComponent().getClassName());
        // Neither the journal search nor the video search added to the history.
        assertEquals(0, SearchHistoryDao.getInstance().selectAll().size());
    }

    @Test
    public void theConditionListChangesTheHintAndTheSecondNeedsALogin() throws Exception {
        Activity search = openSearch();
        search.findViewById(R.id.ll_search_condition).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView conditions = popup.getContentView().findViewById(R.id.list);
        // Position 2 is the question-and-answer condition; it changes both the label and the input
        // hint.
        conditions.performItemClick(null, 2, 0);
        // Running the main looper's pending tasks lets posted updates reach the label before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(search.getString(R.string.question_and_answering), text(search, R.id.tv_search_condition));
        assertEquals(search.getString(R.string.question_and_answering_hint),
                ((EditText) search.findViewById(R.id.et_search_content)).getHint().toString());

        search.findViewById(R.id.ll_search_condition).performClick();
        // With UserDao reset, no user is logged in, so the condition at position 1 opens the login
        // screen instead.
        conditions.performItemClick(null, 1, 0);
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
