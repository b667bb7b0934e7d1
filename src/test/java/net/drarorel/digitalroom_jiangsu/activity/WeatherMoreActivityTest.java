/*
 * Starts the weather page through its static starter from a bare host activity and checks that,
 * with no forecast given, it fills only the title and the lunar year and day lines, with no
 * forecast cards and an empty date.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static net.drarorel.digitalroom_jiangsu.ScreenSupport.opened;
import static net.drarorel.digitalroom_jiangsu.ScreenSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.Lunar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weather page, opened as its start does: without a forecast it shows today's lunar date only. */
@RunWith(RobolectricTestRunner.class)
public class WeatherMoreActivityTest {

    @Test
    public void withoutAForecastShowsTheLunarDateAndNoCards() throws Exception {
        // startActivity needs an Activity to launch from, so a blank one is set up as the host
        // before the page is opened.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherMoreActivity.startActivity(host);
        Activity weather = opened(host);
        // The expected strings come from the same Lunar class built for the current time, so the
        // test follows today's date rather than fixed values.
        Lunar lunar = new Lunar(System.currentTimeMillis());
        assertEquals("天气详情", text(weather, R.id.tv_title));
        assertEquals(lunar.getCyclicaYear() + lunar.getAnimalString() + "年", text(weather, R.id.tv_ganzhi_year));
        assertEquals(lunar.getCyclicaMonth() + "月" + lunar.getCyclicaDay() + "日", text(weather, R.id.tv_ganzhi_yue));
        // No forecast cards are added to the layout and the date text stays empty.
        assertEquals(0, ((LinearLayout) weather.findViewById(R.id.forcastlayout)).getChildCount());
        assertEquals("", text(weather, R.id.date));
    }
}
