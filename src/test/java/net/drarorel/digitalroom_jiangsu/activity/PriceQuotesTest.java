/*
 * Tests the price-quote catalog screen and the quote-list screen. ListScreenSupport.answer scripts
 * the server with alternating path and body arguments and returns a list that keeps growing as
 * requests are recorded; page builds a quote-list reply from the given rows. The catalog asks for
 * the kinds, then for the products of the first kind, and tapping a product cell opens the quote
 * list, whose request carries the product and the end date shown on screen. The other tests open
 * the quote list directly through open(), with fixed kindname and productname extras.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.answer;
import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.page;
import static net.drarorel.digitalroom_jiangsu.ListScreenSupport.rows;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.opened;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.ListScreenSupport;
import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Price quotes: the catalog of kinds and products, then the quotes of one product with their filters. */
@RunWith(RobolectricTestRunner.class)
public class PriceQuotesTest {
    private static final String TYPES = "/digitalroom.example/api/CommonRes/GetTypeList";
    private static final String QUOTES = "/digitalroom.example/api/CommonRes/GetSCHQList";
    /**
     * A single quote row; the list shows its market name, and its price joined to its unit.
     */
    private static final String QUOTE = "{\"kindname\":\"蔬菜\",\"productname\":\"菠菜\",\"marketname\":\"南京众彩市场\","
            + "\"price\":\"2.5\",\"unit\":\"元/斤\",\"datetime\":\"2020-03-01\"}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void catalogOpensTheQuotesOfAProduct() throws Exception {
        // The kinds and products stubs include their type query; the quotes stub serves the list
        // that the product tap opens.
        List<RecordedRequest> requests = answer(server,
                TYPES + "?type=kind", "{\"flag\":1,\"data\":[\"蔬菜\",\"水果\"]}",
                TYPES + "?type=product", "{\"flag\":1,\"data\":[{\"firstSpell\":\"B\",\"list\":[\"白菜\",\"菠菜\"]}]}",
                QUOTES, page(1, QUOTE));
        JiaGeHangQingCatalogActivity catalog = Robolectric.buildActivity(JiaGeHangQingCatalogActivity.class).setup().get();
        final ListView products = catalog.findViewById(R.id.lv_secodCatalog);
        // The products list holds one group per first letter; this reply gives a single group, B,
        // containing two products.
        TestSupport.waitFor(() -> products.getAdapter().getCount() == 1);

        assertEquals(2, ((ListView) catalog.findViewById(R.id.lv_firstCatalog)).getAdapter().getCount());
        // Request index 1 is the products request, and it asks for the first kind.
        assertEquals("蔬菜", requests.get(1).getRequestUrl().queryParameter("kindname"));
        View group = products.getAdapter().getView(0, null, products);
        assertEquals("B", text(group, R.id.tv_bztitle));
        GridView cells = group.findViewById(R.id.my_gridview);
        // Item position 1 in the B group's grid is 菠菜, the second product; no view is passed.
        cells.performItemClick(null, 1, 1);

        // opened builds the activity that the catalog started.
        JiaGeHangQingListActivity quotes = (JiaGeHangQingListActivity) opened(catalog);
        final ListView list = ((PullToRefreshListView) quotes.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        TestSupport.waitFor(() -> rows(list) == 1);
        // The title is the kind followed by the product, then a fixed suffix.
        assertEquals("蔬菜菠菜价格行情", text(quotes, R.id.tv_title));
        // Only the path is compared when looking up the request, so the query string of the quote
        // request does not affect the lookup.
        HttpUrl asked = last(requests, QUOTES);
        assertEquals("菠菜", asked.queryParameter("productname"));
        assertEquals(text(quotes, R.id.tv_selectenddate), asked.queryParameter("endtime"));
        // Position 1 is read because the refreshable list's adapter puts a header at position 0.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("南京众彩市场", text(row, R.id.tv_district));
        assertEquals("2.5元/斤", text(row, R.id.tv_price));
    }

    @Test
    public void catalogTakesTheFreshKindsOverTheOnesSavedLastTime() throws Exception {
        // A kinds list stored earlier under the full request URL as its key holds a single kind.
        SharedPreferences.getInstance().putString("https://digitalroom.example/api/CommonRes/GetTypeList", "[\"粮油\"]");
        List<RecordedRequest> requests = answer(server,
                TYPES + "?type=kind", "{\"flag\":1,\"data\":[\"蔬菜\",\"水果\"]}",
                TYPES + "?type=product", "{\"flag\":1,\"data\":[{\"firstSpell\":\"B\",\"list\":[\"白菜\"]}]}");
        JiaGeHangQingCatalogActivity catalog = Robolectric.buildActivity(JiaGeHangQingCatalogActivity.class).setup().get();
        final ListView kinds = catalog.findViewById(R.id.lv_firstCatalog);
        // The test waits until three requests have been recorded and the kinds adapter holds the
        // two fresh kinds, not the single stored one.
        TestSupport.waitFor(() -> requests.size() == 3 && kinds.getAdapter().getCount() == 2);
        assertEquals(2, kinds.getAdapter().getCount());
    }

    @Test
    public void searchRefusesAnInvertedOrOverLongDateRange() throws Exception {
        List<RecordedRequest> requests = answer(server, QUOTES, page(1, QUOTE));
        JiaGeHangQingListActivity quotes = open();
        final ListView list = ((PullToRefreshListView) quotes.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        TestSupport.waitFor(() -> rows(list) == 1);
        // The request count after the first load; neither refused search below may add to it.
        int sent = requests.size();

        // A start date in 2099 lies after the shown end date, so the search is refused as
        // inverted.
        pickStartDate(quotes, 2099);
        quotes.findViewById(R.id.tv_search).performClick();
        assertEquals("结束时间要大于起始时间", ShadowToast.getTextOfLatestToast());

        // A start date of 2000-01-01 is before the end date but spans more than three months, so
        // it is refused as too long.
        pickStartDate(quotes, 2000);
        quotes.findViewById(R.id.tv_search).performClick();
        assertEquals("只能检索三个月时间内数据哦", ShadowToast.getTextOfLatestToast());
        // The refused start date stays displayed.
        assertEquals("2000-01-01", text(quotes, R.id.tv_selectstartdate));
        // Pending work is run before the count is compared, so a request queued by a refused
        // search would still be counted.
        ListScreenSupport.idle();
        assertEquals(sent, requests.size());
    }

    @Test
    public void anEmptyFirstPageShowsNoDataAndATapOnItReloads() throws Exception {
        // An empty first page makes the no-data view appear.
        List<RecordedRequest> requests = answer(server, QUOTES, page(0));
        final JiaGeHangQingListActivity quotes = open();
        final View noData = quotes.findViewById(R.id.ll_data);
        TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(quotes, R.id.tv_sign));

        // The stub is replaced before the tap, so the reload receives one row.
        answer(server, QUOTES, page(1, QUOTE));
        noData.performClick();
        final ListView list = ((PullToRefreshListView) quotes.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("2.5元/斤", text(list.getAdapter().getView(1, null, list), R.id.tv_price));
    }

    /**
     * Opens the quote list directly with kind 蔬菜 and product 菠菜, bypassing the catalog.
     */
    private JiaGeHangQingListActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiaGeHangQingListActivity.class);
        intent.putExtra("kindname", "蔬菜");
        intent.putExtra("productname", "菠菜");
        return Robolectric.buildActivity(JiaGeHangQingListActivity.class, intent).setup().get();
    }

    /**
     * Sets the start date to January 1 of the given year in the popup's date picker, then confirms
     * it with bt_ok.
     */
    private static void pickStartDate(JiaGeHangQingListActivity quotes, int year) {
        quotes.findViewById(R.id.tv_selectstartdate).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) popup.getContentView().findViewById(R.id.datePicker)).updateDate(year, 0, 1);
        popup.getContentView().findViewById(R.id.bt_ok).performClick();
    }

    /**
     * Scans from the newest request back to the oldest and returns the URL of the first match on
     * the path; it returns null if no request matches.
     */
    private static HttpUrl last(List<RecordedRequest> requests, String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).getRequestUrl().encodedPath().equals(path)) {
                return requests.get(i).getRequestUrl();
            }
        }
        return null;
    }
}
