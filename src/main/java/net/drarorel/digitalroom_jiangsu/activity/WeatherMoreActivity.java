/*
 * Shows a weather detail screen built from a Weather object passed under the "weather" extra. The
 * first row holds a card for yesterday and cards for forecasts 0 and 1; the second row holds
 * forecasts 2 to 4. addview and addyesterday build the cards with the same layout, and
 * setWeatherImg chooses each card's icon from keywords in the weather type. The header shows
 * today's date, weekday and solar term from the device clock and Lunar, plus the lunar and cyclic
 * date. startActivity here adds no extra, so a screen opened through it fills only the lunar
 * views.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.Data;
import net.drarorel.digitalroom_jiangsu.model.Forecast;
import net.drarorel.digitalroom_jiangsu.model.Weather;
import net.drarorel.digitalroom_jiangsu.model.Yesterday;
import net.drarorel.digitalroom_jiangsu.utils.html.Lunar;

public class WeatherMoreActivity extends AppBaseActivity implements View.OnClickListener {

    TextView date, day;
    TextView tv_nongli_day, tv_ganzhi_year, tv_ganzhi_yue;
    LinearLayout forcastlayout, forcastlayout1;
    /**
     * Stays null when the Intent carries no "weather" extra, which is the case when the screen is
     * opened through startActivity.
     */
    Weather mWeather = null;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WeatherMoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_weathermore);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.weatherdetail);
        forcastlayout = (LinearLayout) this.findViewById(R.id.forcastlayout);
        forcastlayout1 = (LinearLayout) this.findViewById(R.id.forcastlayout1);
        this.date = (TextView) this.findViewById(R.id.date);
        this.day = (TextView) this.findViewById(R.id.day);
        tv_ganzhi_year = findViewById(R.id.tv_ganzhi_year);
        tv_ganzhi_yue = findViewById(R.id.tv_ganzhi_yue);
        tv_nongli_day = findViewById(R.id.tv_nongli_day);
        mWeather = (Weather) getIntent().getSerializableExtra("weather");

        if (mWeather != null) {
            Data mData = mWeather.getData();

            if (mData != null) {
                List<Forecast> mBeans = mData.getForecast();

                WindowManager wm = this.getWindowManager();
                // The screen width sizes each card to about a third of the display; the height is
                // not used afterwards.
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();

                // Yesterday's card goes first in the top row and is passed position -1, the only
                // value addyesterday labels.
                forcastlayout.addView(addyesterday(mData.getYesterday(), -1, width));

                // Reads forecast entries 0 to 4 across the two rows, so the list must hold at
                // least five entries or get throws IndexOutOfBoundsException.
                for (int i = 0; i < 2; i++) {

                    forcastlayout.addView(addview(mBeans.get(i), i, width));
                }

                for (int i = 2; i < 5; i++) {

                    forcastlayout1.addView(addview(mBeans.get(i), i, width));
                }

            }
        }
        // Built from the current time, not from a forecast date, so the lunar fields always
        // describe today on the device clock.
        Lunar lunar = new Lunar(System.currentTimeMillis());

        if (mWeather != null && mWeather.getData() != null) {
            // The forecast date is only checked for null; the text shown comes from getDate, while
            // the weekday comes from the first forecast entry.
            String time = mWeather.getData().getForecast().get(0).getDate();
            String week = mWeather.getData().getForecast().get(0).getWeek();
            if (time != null) {
                int a = time.length();
                int len = getDate().length();
                // getDate returns yyyy.MM.dd, 10 characters long, so substring(8, 10) is the day
                // of the month and substring(0, 7) is yyyy.MM; the trailing dot is dropped.
                day.setText(getDate().substring(len - 2, len));
                this.date.setText(getDate().substring(0, len - 3) + "  " + week + " " + lunar.getTermString());
            }
        }
        Calendar calender = Calendar.getInstance();
        int len = lunar.getLunarDateString().length();
        // Shows the lunar date string from index 3 to its end.
        tv_nongli_day.setText(lunar.getLunarDateString().substring(3, len));
        // Cyclic month and day are joined with the month and day characters, and the cyclic year
        // with the zodiac animal and the year character.
        tv_ganzhi_yue.setText(lunar.getCyclicaMonth() + "月" + lunar.getCyclicaDay() + "日");
        tv_ganzhi_year.setText(lunar.getCyclicaYear() + lunar.getAnimalString() + "年");

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        this.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Builds one forecast card as a grey vertical column. Its width is the screen width divided by
     * 3, minus dp_8. For example, with a 1080 px screen and dp_8 at 24 px, the card is 360 - 24 =
     * 336 px wide. Positions 0 and 1 get the full dp_25 top margin, matching the yesterday card in
     * the first row; later positions get half of it. Every card gets half of dp_8 as its right
     * margin.
     */
    @SuppressLint("SetTextI18n")
    private View addview(Forecast mForecast, int position, int width) {

        int viewHeight = getResources().getDimensionPixelSize(R.dimen.dp_25);
        int viewMargin = getResources().getDimensionPixelSize(R.dimen.dp_8);

        int function_item_width = width / 3 - viewMargin;
        LinearLayout.LayoutParams view_layout = new LinearLayout.LayoutParams(function_item_width, LinearLayout.LayoutParams.WRAP_CONTENT);


        LinearLayout linearLayout = new LinearLayout(this);
        if (position <= 1) {
            view_layout.setMargins(0, viewHeight, viewMargin / 2, 0);
        } else {
            view_layout.setMargins(0, viewHeight / 2, viewMargin / 2, 0);
        }


        linearLayout.setLayoutParams(view_layout);
        linearLayout.setBackgroundColor(Color.GRAY);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        android.view.ViewGroup.LayoutParams params_text = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        android.view.ViewGroup.LayoutParams params_img = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams params_textwether = new ViewGroup.LayoutParams(viewHeight, viewHeight);

        TextView tv1 = new TextView(this);
        TextView tv2 = new TextView(this);
        TextView tv3 = new TextView(this);
        ImageView img = new ImageView(this);
        TextView tv4 = new TextView(this);
        TextView tv5 = new TextView(this);

        tv1.setTextColor(0xFFFFFFFF);
        tv2.setTextColor(0xFFFFFFFF);
        tv3.setTextColor(0xFFFFFFFF);
        tv4.setTextColor(0xFFFFFFFF);
        tv5.setTextColor(0xFFFFFFFF);

        tv1.setLayoutParams(params_text);
        tv2.setLayoutParams(params_img);
        tv3.setLayoutParams(params_text);
        // The icon is a square of dp_25 on each side; the text views wrap their content.
        img.setLayoutParams(params_textwether);
        tv4.setLayoutParams(params_text);
        tv5.setLayoutParams(params_text);

        int date_len = mForecast.getDate().length();
        int high_len = mForecast.getHigh().length();
        int low_len = mForecast.getLow().length();
        // Position 0 is labelled as today and position 1 as tomorrow; later days show the bare
        // date.
        if (position == 0) {
            tv1.setText(mForecast.getDate() + "(今天)");
        } else if (position == 1) {
            tv1.setText(mForecast.getDate() + "(明天)");
        } else {
            tv1.setText(mForecast.getDate());
        }

        tv3.setText(mForecast.getWeek());
        setWeatherImg(mForecast.getType(), img);
        tv2.setText(mForecast.getType());
        // Drops the first two characters of the high and low values and joins what remains with
        // "/". Each value needs at least two characters, or substring throws
        // StringIndexOutOfBoundsException.
        tv4.setText(mForecast.getHigh().substring(2, high_len) + "/" + mForecast.getLow().substring(2, low_len));
        // Wind force and wind direction are joined with no separator.
        tv5.setText(mForecast.getFl() + mForecast.getFx());
        tv2.setPadding(viewMargin / 2, 0, 0, 0);

        // Children stack as date, weekday, weather type, icon, temperature and wind; the weekday
        // view is added before the type view even though it was created later.
        linearLayout.addView(tv1);
        linearLayout.addView(tv3);
        linearLayout.addView(tv2);
        linearLayout.addView(img);
        linearLayout.addView(tv4);
        linearLayout.addView(tv5);

        return linearLayout;
    }

    /**
     * Builds yesterday's card with the same size, colours and child order as addview. The top
     * margin is always the full dp_25, so it lines up with the first-row forecast cards.
     */
    @SuppressLint("SetTextI18n")
    private View addyesterday(Yesterday mForecast, int position, int width) {

        int viewHeight = getResources().getDimensionPixelSize(R.dimen.dp_25);
        int viewMargin = getResources().getDimensionPixelSize(R.dimen.dp_8);

        int function_item_width = width / 3 - viewMargin;
        LinearLayout.LayoutParams view_layout = new LinearLayout.LayoutParams(function_item_width, LinearLayout.LayoutParams.WRAP_CONTENT);


        LinearLayout linearLayout = new LinearLayout(this);
        view_layout.setMargins(0, viewHeight, viewMargin / 2, 0);
        linearLayout.setLayoutParams(view_layout);
        linearLayout.setBackgroundColor(Color.GRAY);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        android.view.ViewGroup.LayoutParams params_text = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        android.view.ViewGroup.LayoutParams params_img = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams params_textwether = new ViewGroup.LayoutParams(viewHeight, viewHeight);

        TextView tv1 = new TextView(this);
        TextView tv2 = new TextView(this);
        TextView tv3 = new TextView(this);
        ImageView img = new ImageView(this);
        TextView tv4 = new TextView(this);
        TextView tv5 = new TextView(this);

        tv1.setTextColor(0xFFFFFFFF);
        tv2.setTextColor(0xFFFFFFFF);
        tv3.setTextColor(0xFFFFFFFF);
        tv4.setTextColor(0xFFFFFFFF);
        tv5.setTextColor(0xFFFFFFFF);

        tv1.setLayoutParams(params_text);
        tv2.setLayoutParams(params_img);
        tv3.setLayoutParams(params_text);
        img.setLayoutParams(params_textwether);
        tv4.setLayoutParams(params_text);
        tv5.setLayoutParams(params_text);

        int date_len = mForecast.getDate().length();
        int high_len = mForecast.getHigh().length();
        int low_len = mForecast.getLow().length();
        // For position -1, both branches give the date the yesterday suffix whatever its length;
        // any other position leaves the date view empty.
        if (position == -1 && date_len == 2) {
            tv1.setText(mForecast.getDate() + "(昨天)");
        } else if (position == -1) {
            tv1.setText(mForecast.getDate() + "(昨天)");
        }

        setWeatherImg(mForecast.getType(), img);
        tv2.setText(mForecast.getType());
        tv3.setText(mForecast.getWeek());
        tv4.setText(mForecast.getHigh().substring(2, high_len) + "/" + mForecast.getLow().substring(2, low_len));
        tv5.setText(mForecast.getFl() + mForecast.getFx());
        tv2.setPadding(viewMargin / 2, 0, 0, 0);

        linearLayout.addView(tv1);
        linearLayout.addView(tv3);
        linearLayout.addView(tv2);
        linearLayout.addView(img);
        linearLayout.addView(tv4);
        linearLayout.addView(tv5);

        return linearLayout;
    }

    /**
     * Picks an icon by testing the type in order, and the first match wins. Cloudy, sunny and
     * overcast must match exactly; the later tests look for characters inside the type. A type
     * with both rain and snow gets the mixed icon before the rain-only tests run. Rain without the
     * heavy character gets the light-rain icon, so "中雨" shows light rain and "大雨" shows heavy
     * rain. The last test reduces to "contains snow", so any remaining snow type gets the
     * heavy-snow icon. A type that matches nothing leaves the ImageView without a background.
     */
    private void setWeatherImg(String type, ImageView img) {

        if (type.equals("多云")) {
            img.setBackgroundResource(R.drawable.weather_duoyun);
        } else if (type.equals("晴")) {
            img.setBackgroundResource(R.drawable.weather_qing);
        } else if (type.equals("阴")) {
            img.setBackgroundResource(R.drawable.weather_yin);
        } else if (type.contains("霾")) {
            img.setBackgroundResource(R.drawable.weather_mai);
        } else if (type.contains("尘") || type.contains("沙")) {
            img.setBackgroundResource(R.drawable.weather_fuchen);
        } else if (type.contains("雾")) {
            img.setBackgroundResource(R.drawable.weather_wu);
        } else if (type.contains("雨") && type.contains("雪")) {
            img.setBackgroundResource(R.drawable.weather_yujiaxue);
        } else if (type.contains("雨") && !type.contains("大")) {
            img.setBackgroundResource(R.drawable.weather_xiaoyu);
        } else if (type.contains("大") && type.contains("雨")) {
            img.setBackgroundResource(R.drawable.weather_dayu);
        } else if (type.contains("小") && type.contains("雪")) {
            img.setBackgroundResource(R.drawable.weather_xiaoxue);
        } else if (type.contains("大") && type.contains("雪") || type.contains("雪")) {
            img.setBackgroundResource(R.drawable.weather_daxue);
        }
    }

    private String getDate() {
        // The device clock is formatted as yyyy.MM.dd, which is 10 characters for a four-digit
        // year; initView relies on that length when it slices the result.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
