/*
 * A bottom sheet offers five looping wheels for year, month, day, hour and minute, opened at a
 * given date and time. It hands back the pick as a "yyyy-MM-dd HH:mm" string plus the year and
 * month as numbers. Each wheel's listener stores its chosen entry as text in a field, and the
 * confirm button reads the five fields, clamps the day to the month's length, zero-pads each part,
 * calls the listener and dismisses. The fields start as the constructor arguments, so a wheel the
 * user leaves untouched still contributes its starting value.
 */
package com.garrivo.watermarkcamera.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.adapter.MyWheelAdapter;
import com.garrivo.watermarkcamera.myinterface.SelectDateListener;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectDateDialog extends BottomSheetDialog {
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMinute;
    /**
     * The current picks are held as text; the confirm step parses them back to ints and pads them
     * by string length.
     */
    private String yearStr, monthStr, dayStr, hourStr, minuteStr;
    /**
     * The wheels display these lists, and each wheel's listener maps a position back to its entry.
     */
    private List<String> years, monthAll, days, hours, minutes;

    public SelectDateDialog(Context context, int year, int month, int day, int hour, int minute, SelectDateListener selectDateListener) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_select_date_layout);
        yearStr = year + "";
        monthStr = month + "";
        dayStr = day + "";
        hourStr = hour + "";
        minuteStr = minute + "";
        years = new ArrayList<>();
        monthAll = new ArrayList<>();
        days = new ArrayList<>();
        hours = new ArrayList<>();
        minutes = new ArrayList<>();
        // Inserting at index 0 while counting down builds an ascending list: for a given year Y
        // the wheel runs from Y-19 to Y, with no later years.
        for (int i = 0; i < 20; i++) {
            years.add(0, year - i + "");
        }
        for (int i = 0; i < 12; i++) {
            monthAll.add(0, 12 - i + "");
        }
        // Every month gets 31 days here, which is why the confirm step clamps the day.
        for (int i = 0; i < 31; i++) {
            days.add(0, 31 - i + "");
        }
        // Hours run "0" to "23" and minutes "0" to "59", so index and value match.
        for (int i = 0; i < 24; i++) {
            hours.add(0, 23 - i + "");
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(0, 59 - i + "");
        }
        wvYear = findViewById(R.id.wv_year);
        wvMonth = findViewById(R.id.wv_month);
        wvDay = findViewById(R.id.wv_day);
        wvHour = findViewById(R.id.wv_hour);
        wvMinute = findViewById(R.id.wv_minute);
        // Selections are indexes. The given year is the last entry; because month and day lists
        // start at 1, value v sits at index v-1, while hours (0-23) and minutes (0-59) sit at v.
        setWV(wvYear, years, years.size() - 1);
        // Callers must pass month 1–12 (not Calendar's 0-based month), day 1–31, hour 0–23 and
        // minute 0–59 for these indexes to land on the right entry.
        setWV(wvMonth, monthAll, month - 1);
        setWV(wvDay, days, day - 1);
        setWV(wvHour, hours, hour);
        setWV(wvMinute, minutes, minute);
        wvYear.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                yearStr = years.get(position);
            }
        });
        wvMonth.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                monthStr = monthAll.get(position);
            }
        });
        wvDay.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                dayStr = days.get(position);
            }
        });
        wvHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                hourStr = hours.get(position);
            }
        });
        wvMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                minuteStr = minutes.get(position);
            }
        });
        findViewById(R.id.btn_enter_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result;
                // A day past the picked month's end (February 31st) becomes that month's last day.
                Calendar calendar = Calendar.getInstance();
                // Calendar months are 0-based, hence the -1. Day 1 is used instead of the picked
                // day so that a day such as 31 cannot roll the calendar into the next month before
                // the maximum is read.
                calendar.set(Integer.parseInt(yearStr), Integer.parseInt(monthStr) - 1, 1);
                int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (Integer.parseInt(dayStr) > lastDay) {
                    // The clamped value replaces dayStr itself, so both the string and the later
                    // parse use it.
                    dayStr = lastDay + "";
                }
                // Each part is padded to two digits by its length, e.g. month "3", day "7", hour
                // "9", minute "5" with year Y give "Y-03-07 09:05".
                if (monthStr.length() == 1) {
                    result = yearStr + "-0" + monthStr;
                } else {
                    result = yearStr + "-" + monthStr;
                }
                if (dayStr.length() == 1) {
                    result = result + "-0" + dayStr;
                } else {
                    result = result + "-" + dayStr;
                }
                if (hourStr.length() == 1) {
                    result = result + " 0" + hourStr;
                } else {
                    result = result + " " + hourStr;
                }
                if (minuteStr.length() == 1) {
                    result = result + ":0" + minuteStr;
                } else {
                    result = result + ":" + minuteStr;
                }
                // The month passed here is the picked 1-based value; day, hour and minute reach
                // the listener only inside the string.
                selectDateListener.selectListener(result, Integer.parseInt(yearStr), Integer.parseInt(monthStr));
                dismiss();
            }
        });
    }


    /**
     * 设置wv
     *
     * @param wheelView
     * @param list
     */
    private void setWV(WheelView wheelView, List<String> list, int Selection) {
        // Each wheel gets its own adapter and the same settings: five visible rows, looping,
        // clickable, and the selected row in blue over a transparent background.
        wheelView.setWheelAdapter(new MyWheelAdapter(getContext()));
        wheelView.setWheelSize(5);
        wheelView.setWheelData(list);
        wheelView.setClickable(true);
        wheelView.setLoop(true);
        // The selection is set after setWheelData, and the index refers to a position in that
        // list.
        wheelView.setSelection(Selection);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.BLACK;
        style.backgroundColor = Color.TRANSPARENT;
        style.selectedTextColor = 0xff017afd;
        wheelView.setStyle(style);
    }


}
