/*
 * Turns the seconds left until a start or end time into day, hour, minute and second labels.
 * updateCountdownStatus picks the phase from the current time. Before the start it counts down to
 * startTime, during the sale it counts down to endTime, and afterwards it shows the after-time
 * text and zeros. All times are Unix seconds.
 */
package com.belrerel.store.common.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store253.R;

public class CountdownUtils {
	public static void setCountdownText(Context context,int shopType,long now, long endTime, 
			TextView day,TextView dayName,TextView hour, TextView minute,TextView second) {
		// The seconds difference is scaled to milliseconds, and each line below divides by 1000
		// again, so only whole seconds matter.
		long interval = (endTime - now) * 1000;

        // Example: 90061 seconds left gives 1 day, 1 hour, 1 minute and 1 second, since each
        // smaller unit is what remains after the larger ones are taken away.
        long day_seconds = interval / 1000 / 3600 / 24;
        long hour_seconds = interval / 1000 / 3600 - day_seconds * 24;
        long minute_seconds = (interval / 1000 - day_seconds * 24 * 3600 - hour_seconds * 3600) / 60;
        long second_seconds = interval / 1000 - day_seconds * 24 * 3600 - hour_seconds * 3600 - minute_seconds*60;

		if(0 < day_seconds){
			day.setVisibility(View.VISIBLE);
			// For shop types 107 and 1000, the day unit text is appended to the number and the
			// separate day label is hidden. Other types show the bare number next to dayName.
			if(shopType == 107 || shopType == 1000){
				day.setText(Long.toString(day_seconds)+ context.getResources().getString(R.string.day));
				dayName.setVisibility(View.GONE);
			}else {
				day.setText(Long.toString(day_seconds));
				dayName.setVisibility(View.VISIBLE);
			}
		}else{
			day.setVisibility(View.GONE);
			dayName.setVisibility(View.GONE);
		}
		// Values below 10 get a leading zero, so 5 shows as "05".
		if(hour_seconds < 10) {
			hour.setText("0"+Long.toString(hour_seconds));
		}
		else {
			hour.setText(Long.toString(hour_seconds));
		}

		if(minute_seconds < 10) {
			minute.setText("0"+Long.toString(minute_seconds));
		}
		else {
			minute.setText(Long.toString(minute_seconds));
		}

		if(second_seconds < 10) {
			second.setText("0"+Long.toString(second_seconds));
		}
		else {
			second.setText(Long.toString(second_seconds));
		}
	}

	public static void updateCountdownStatus(Context context,int shopType, long startTime, long endTime, TextView status, 
			String beforeTime, String inTime, String afterTime,TextView countdown_text, 
			String countdown_text_beforeTime, String countdown_text_inTime, String countdown_text_afterTime, ImageView shop_clock,TextView day,
			TextView dayName,TextView hour, TextView minute,TextView second) {
		// Whole seconds, to match startTime and endTime.
		long now = System.currentTimeMillis()/1000;
		if(now < startTime){
			status.setText(beforeTime);
			if(countdown_text != null){
				countdown_text.setVisibility(View.VISIBLE);
				countdown_text.setText(countdown_text_beforeTime);
			}
			if(shop_clock != null){
				shop_clock.setVisibility(View.VISIBLE);
			}
			setCountdownText(context,shopType,now,startTime,day,dayName,hour,minute,second);
		}else if(now >= startTime && now < endTime){
			status.setText(inTime);
			if(countdown_text != null){
				countdown_text.setVisibility(View.VISIBLE);
				countdown_text.setText(countdown_text_inTime);
			}
			if(shop_clock != null){
				shop_clock.setVisibility(View.VISIBLE);
			}
			setCountdownText(context,shopType,now,endTime,day,dayName,hour,minute,second);
		}else{
			// Reached when now is at or past endTime. The countdown text and clock are hidden and
			// all fields read 00.
			status.setText(afterTime);
			if(countdown_text != null){
				countdown_text.setVisibility(View.GONE);
				countdown_text.setText(countdown_text_afterTime);
			}
			if(shop_clock != null){
				shop_clock.setVisibility(View.GONE);
			}
			day.setVisibility(View.GONE);
			dayName.setVisibility(View.GONE);
			hour.setText("00");
			minute.setText("00");
			second.setText("00");
		}
	}
}
