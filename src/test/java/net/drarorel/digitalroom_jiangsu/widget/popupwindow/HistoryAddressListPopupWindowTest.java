/*
 * Checks the saved-address popup of a prize redemption. Each row's text is built from the address
 * fields, and a tap on a row's text view hands back the very object at that position of the given
 * list.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.HistoryAddressBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The saved addresses of a prize redemption: each row shows an address, a tap hands it back. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAddressListPopupWindowTest {

    @Test
    public void rowsShowTheAddressesAndATapHandsTheChosenOneBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HistoryAddressBean> addresses = new ArrayList<>();
        // the redemption screen puts the "new address" entry first
        HistoryAddressBean newAddress = new HistoryAddressBean();
        // An entry with only the name set shows just that name.
        newAddress.setDj_name("新地址（默认）");
        addresses.add(newAddress);
        // This entry is parsed from JSON, so its fields are set through their serialized names; it
        // has every field that the row text joins.
        addresses.add(new Gson().fromJson("{\"dj_name\":\"王五\",\"dj_phone\":\"13800000000\",\"dj_province\":\"江苏省\","
                + "\"dj_city\":\"南京市\",\"dj_county\":\"江宁区\",\"dj_addressdetail\":\"东山街道1号\"}", HistoryAddressBean.class));
        final List<HistoryAddressBean> chosen = new ArrayList<>();
        HistoryAddressListPopupWindow popup = new HistoryAddressListPopupWindow(activity, 300, addresses,
                new HistoryAddressListPopupWindow.OnOrderSelectListener() {
                    @Override
                    public void getOrderRule(HistoryAddressBean address) {
                        chosen.add(address);
                    }
                });
        ListView list = popup.getContentView().findViewById(R.id.lv_province);
        // Rows are built directly from the adapter, without laying out the list, and the tap below
        // goes to one of these views.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("新地址（默认）", ((TextView) first.findViewById(R.id.tv_province)).getText().toString());
        // Name and phone are separated by spaces, while province, city, county and street detail
        // are joined with no space between them.
        assertEquals("王五 13800000000 江苏省南京市江宁区东山街道1号",
                ((TextView) second.findViewById(R.id.tv_province)).getText().toString());

        second.findViewById(R.id.tv_province).performClick();
        // The callback is checked only after the pending main-looper tasks have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chosen.size());
        // assertSame requires the listener to receive the list's own object at the tapped
        // position, not an equal copy.
        assertSame(addresses.get(1), chosen.get(0));
    }
}
