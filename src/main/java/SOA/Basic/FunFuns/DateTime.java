/*
 * Keeps its own Date and a SimpleDateFormat whose Calendar backs the year-to-second getters, so
 * getTime and the getters read that private date rather than the inherited Date state. The
 * constructors and format choose the pattern and parse. The setters shift the time in milliseconds
 * and resync the calendar, and toString prints with the current pattern.
 */
package SOA.Basic.FunFuns;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime extends Date {
	private Date date = null;
	
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private Calendar calendar = null;
	
	public DateTime(){
		date = new Date();
		// Formatting loads date into the formatter's own Calendar, so the calendar fetched next
		// already holds this time.
		sdf.format(date);
		calendar = sdf.getCalendar();
	}
	
	public DateTime(String date) throws Exception {
		// Lengths 10 and 16 pick the date-only and minute patterns; any other length keeps the
		// seconds pattern.
		switch (date.length()) {
		case 10:
			sdf=new SimpleDateFormat("yyyy-MM-dd");
			break;
		case 16:
			sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			break;
		}
		this.date = sdf.parse(date);
		calendar = sdf.getCalendar();
	}
	
	public void format(String format,String date) throws Exception{
		sdf = new SimpleDateFormat(format);
		this.date = sdf.parse(date);
		calendar = sdf.getCalendar();
	}
	
	public long getTime() {
		return date.getTime();
	}
	
	public String toString(){
		return sdf.format(date);
	}
	
	public int getYear(){
		return calendar.get(Calendar.YEAR);
	}
	
	public int getMonth(){
		// Calendar.MONTH counts from zero.
		return calendar.get(Calendar.MONTH)+1;
	}
	
	public int getDate(){
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public int getHours(){
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	public int getMinutes(){
		return calendar.get(Calendar.MINUTE);
	}
	
	public int getSeconds(){
		return calendar.get(Calendar.SECOND);
	}
	
	public void setHours(int hour){
		// Adds the hour difference in milliseconds, e.g. going from 9 to 14 adds 5*3600000; the
		// product is computed in int arithmetic.
		date.setTime(date.getTime()+((hour-getHours())*1000*60*60));
		calendar.setTime(date);
	}
	
	public void setMinutes(int minute){
		date.setTime(date.getTime()+((minute-getMinutes())*1000*60));
		calendar.setTime(date);
	}
	
	public void setSeconds(int seconds){
		date.setTime(getTime() + ((seconds-getSeconds())*1000));
		calendar.setTime(date);
	}
	
	public String toStyleString(String style){
		SimpleDateFormat sdf1 = new SimpleDateFormat(style);
		return sdf1.format(date);
	}
}
