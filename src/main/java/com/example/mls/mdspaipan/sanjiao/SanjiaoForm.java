/*
 * Shows one person's chart of six numbered slots (year, month, up to three day slots, time) and a
 * generated text reading, as an Android Activity. onCreate takes each slot's pair of numbers
 * either from the static BirthParams values or from an ElementCalc built on the BirthConfig true
 * solar date, chosen by the intent's "isinput" flag. It then fills age-ordered LuckCell lists that
 * split ages 1 to 80 among the slots. Those lists back the per-slot grids through LuckAdapter and
 * are searched by describeLuck, so they must be filled before the reading is composed. Listener
 * objects receive the form and call its static toggle and navigation methods, which work on the
 * public fields.
 */
package com.example.mls.mdspaipan.sanjiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.main.lib.core.calendar.LunarCalendar;
import app.main.lib.core.data.BirthConfig;
import app.almanac.ActivityGuard;
import lib.app.core.paipan.sanjiao.BackClickListener;
import lib.app.core.paipan.sanjiao.BirthParams;
import lib.app.core.paipan.sanjiao.Day11LuckToggleListener;
import lib.app.core.paipan.sanjiao.Day22LuckToggleListener;
import lib.app.core.paipan.sanjiao.Day33LuckToggleListener;
import lib.app.core.paipan.sanjiao.ElementCalc;
import lib.app.core.paipan.sanjiao.ElementUtil;
import lib.app.core.paipan.sanjiao.JianxiToggleListener;
import lib.app.core.paipan.sanjiao.LuckCell;
import lib.app.core.paipan.sanjiao.MonthLuckToggleListener;
import lib.app.core.paipan.sanjiao.SettingsClickListener;
import lib.app.core.paipan.sanjiao.TimeLuckToggleListener;
import lib.app.core.paipan.sanjiao.YearLuckToggleListener;
import app.prefs.PrefsWriter;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Util.ScrollGrid;

import java.util.ArrayList;

/**
 * The fields are public because listener classes in another package are constructed with this
 * form, and the static methods below read and change its views through them. Every view field
 * stays null until onCreate binds it with findViewById.
 */
public class SanjiaoForm  extends Activity  {
	/**
	 * For each of the six slots, three text views show the five-element label, the yin/yang label
	 * and the raw number, once for the Gan number and once for the Zhi number.
	 */
	public TextView yearGanWuxingText = null; 
	public TextView yearGanYinyangText = null; 	
	public TextView yearGanNumberText = null; 
	public TextView yearZhiWuxingText = null; 
	public TextView yearZhiYinyangText = null; 	
	public TextView yearZhiNumberText = null; 	
	public TextView monthGanWuxingText = null; 
	public TextView monthGanYinyangText = null; 
	public TextView monthGanNumberText = null; 	
	public TextView monthZhiWuxingText = null; 
	public TextView monthZhiYinyangText = null; 
	public TextView monthZhiNumberText = null; 	
	public TextView timeGanWuxingText = null; 
	public TextView timeGanYinyangText = null; 
	public TextView timeGanNumberText = null; 	
	public TextView timeZhiWuxingText = null; 
	public TextView timeZhiYinyangText = null;
	public TextView timeZhiNumberText = null; 	
	public TextView day11GanWuxingText = null; 
	public TextView day11GanYinyangText = null; 	
	public TextView day11GanNumberText = null;
	public TextView day11ZhiWuxingText = null; 
	public TextView day11ZhiYinyangText = null; 
	public TextView day11ZhiNumberText = null; 
	public TextView day22GanWuxingText = null; 
	public TextView day22GanYinyangText = null;
	public TextView day22GanNumberText = null; 	
	public TextView day22ZhiWuxingText = null; 
	public TextView day22ZhiYinyangText = null; 
	public TextView day22ZhiNumberText = null; 
	public TextView day33GanWuxingText = null; 
	public TextView day33GanYinyangText = null; 
	public TextView day33GanNumberText = null; 	
	public TextView day33ZhiWuxingText = null; 
	public TextView day33ZhiYinyangText = null; 
	public TextView day33ZhiNumberText = null; 
	/**
	 * Rows for the second and third day slots. onCreate hides them, with their separators, when
	 * that slot's number is zero or less.
	 */
	public LinearLayout day22NumberLayout = null; 
	public LinearLayout day33NumberLayout = null; 
	public LinearLayout day22NumberSepLayout = null; 
	public LinearLayout day33NumberSepLayout = null; 
	/**
	 * Kh rows are shown or hidden by slot count. day11's row is hidden with one day number.
	 * day22's row shows only when there are exactly two. day33's row shows only when day33Gan is
	 * above zero.
	 */
	public LinearLayout day11NumberKhLayout = null; 
	public LinearLayout day22NumberKhLayout = null; 
	public LinearLayout day33NumberKhLayout = null; 
	/**
	 * Labels of the expand/collapse controls. The toggle methods read these labels back to decide
	 * which state a grid is in, so the label text doubles as the state.
	 */
	public TextView yearLuckToggleText = null; 
	public TextView monthLuckToggleText = null; 
	public TextView day11LuckToggleText = null; 
	public TextView day22LuckToggleText = null; 
	public TextView day33LuckToggleText = null; 
	public TextView timeLuckToggleText = null; 
	/**
	 * Shown only when BirthConfig.zaoWanZi is set and timeGan equals 1. It is null-checked before
	 * use.
	 */
	public LinearLayout zwzLayout = null;
	/**
	 * birthYear comes from the "current_bzyear" extra (default 0). age is birthYear -
	 * BirthConfig.ageBaseYear + 1, unless the isInput path replaces it with BirthParams.age.
	 * Example: 2024 with an ageBaseYear of 1990 gives 35.
	 */
	public int birthYear = 0;
	public int age = 0;
	public boolean isInput = false;
	/**
	 * Gan numbers of the six slots. For day22Gan and day33Gan, a value of zero or less means the
	 * slot is absent, and every later branch on those slots tests > 0 or <= 0.
	 */
	public int yearGan = 0;
	public int monthGan = 0;
	public int day11Gan = 0;
	public int day22Gan = 0;
	public int day33Gan = 0;
	public int timeGan = 0;	
	public int yearZhi = 0;
	public int monthZhi = 0;
	public int day11Zhi = 0;
	public int day22Zhi = 0;
	public int day33Zhi = 0;
	public int timeZhi = 0;	
	/**
	 * Age span labels such as "1-12", shown with the 岁 suffix above each grid. A label stays ""
	 * when its list is not filled.
	 */
	public String yearLuckAgeRange = "";
	public String monthLuckAgeRange = ""; 
	public String day11LuckAgeRange = ""; 
	public String day22LuckAgeRange = ""; 
	public String day33LuckAgeRange = "";
	public String timeLuckAgeRange = "";	
	/**
	 * Each list holds one LuckCell per age in its slot's span, in ascending age order. While
	 * yearLuckEnd is 40 or less, the spans are disjoint (1..end, end+1..40, 41..60 split among the
	 * day slots, 61..80), so an age is found in at most one list.
	 */
	public ArrayList<LuckCell> yearLuckList = new ArrayList<LuckCell>();
	public ArrayList<LuckCell> monthLuckList = new ArrayList<LuckCell>();
	public ArrayList<LuckCell> day11LuckList = new ArrayList<LuckCell>();
	public ArrayList<LuckCell> day22LuckList = new ArrayList<LuckCell>();
	public ArrayList<LuckCell> day33LuckList = new ArrayList<LuckCell>();
	public ArrayList<LuckCell> timeLuckList = new ArrayList<LuckCell>();	
	/**
	 * Grids for the six luck lists. day22LuckGrid and day33LuckGrid stay null when their slot is
	 * absent, which is why the hiding code and toggles check for null.
	 */
	public ScrollGrid yearLuckGrid = null;
	public ScrollGrid monthLuckGrid = null;
	public ScrollGrid day11LuckGrid = null;
	public ScrollGrid day22LuckGrid = null;
	public ScrollGrid day33LuckGrid = null;
	public ScrollGrid timeLuckGrid = null;
	/**
	 * The reading panel. jianxiText gets the assembled reading at the end of onCreate, and
	 * jianxiNoteToggle opens or closes jianxiLayout.
	 */
	public TextView jianxiNoteToggle = null; 
	public LinearLayout jianxiLayout = null; 
	public TextView jianxiText = null; 
	
	/**
	 * Builds the whole screen in one pass. It reads the numbers, fills the luck lists, binds and
	 * fills the views, then composes the reading. The reading and the grid highlights depend on
	 * the lists, so the list-building block has to run first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call. Every lookup below assumes these
		// ids exist in it.
		setContentView(R.layout.activity_sanjiao_form);

		// Back and settings taps go to listener objects that hold this form, which reach closeForm
		// and openNumberSet.
		ImageView iv = (ImageView) findViewById(R.id.sanjiao_view_title_back_iv);
		iv.setOnClickListener(new BackClickListener(this));
		TextView btn = (TextView) findViewById(R.id.sanjiao_view_sett_tv);
		btn.setOnClickListener(new SettingsClickListener(this));

	    Intent pintent = this.getIntent();
	    // If there were no intent, birthYear, isInput and age would keep their field defaults of
	    // 0, false and 0.
	    if(pintent != null) {
	    	birthYear = pintent.getIntExtra("current_bzyear", 0);
	    	isInput = pintent.getBooleanExtra("isinput", false); 
	    	age = birthYear - BirthConfig.ageBaseYear + 1;		    	
	    }

        // With manual input, the Gan numbers come straight from the static BirthParams fields.
        // Each Zhi number is derived from its Gan through ElementCalc.houtianOf, including
        // day22Gan and day33Gan when they are zero.
        if(isInput){
        	ElementCalc pcalc = new ElementCalc(SanjiaoForm.this);
			yearGan = BirthParams.yearNum;
			monthGan = BirthParams.monthNum;
			day11Gan = BirthParams.day1;
			day22Gan = BirthParams.day2;
			day33Gan = BirthParams.day3;
			timeGan = BirthParams.hourNum;			
			yearZhi = pcalc.houtianOf(yearGan);
			monthZhi = pcalc.houtianOf(monthGan);
			day11Zhi = pcalc.houtianOf(day11Gan);
			day22Zhi = pcalc.houtianOf(day22Gan);
			day33Zhi = pcalc.houtianOf(day33Gan);
			timeZhi = pcalc.houtianOf(timeGan);
			age = BirthParams.age;
		}
		else {
			// Otherwise ElementCalc computes every number from the BirthConfig true solar year,
			// month, day and hour plus the zaoWanZi flag. The form only copies its result fields.
			ElementCalc pcalc = new ElementCalc(BirthConfig.trueSolarYear, BirthConfig.trueSolarMonth, BirthConfig.trueSolarDay, BirthConfig.trueSolarHour, BirthConfig.zaoWanZi, this);
			yearGan = pcalc.yearXiantian;
			monthGan = pcalc.monthXiantian;
			day11Gan = pcalc.day11Xiantian;
			day22Gan = pcalc.day22Xiantian;
			day33Gan = pcalc.day33Xiantian;
			timeGan = pcalc.timeXiantian;
			yearZhi = pcalc.yearHoutian;
			monthZhi = pcalc.monthHoutian;
			day11Zhi = pcalc.day11Houtian;
			day22Zhi = pcalc.day22Houtian;
			day33Zhi = pcalc.day33Houtian;
			timeZhi = pcalc.timeHoutian;
		}
		
		// year, month and time luck periods
		int ganzhiIndex = LunarCalendar.ganzhiIndex(BirthConfig.yearGanzhi);
		// A negative index skips all year, month and time lists. The lists then stay empty, the
		// range labels stay "", and hasLuckAge finds nothing in them.
		if(ganzhiIndex >= 0){
			// yearGanzhi must have at least two characters, or substring(1, 2) throws. Its second
			// character chooses how many years the first span lasts.
			int yearLuckEnd = ElementUtil.yearsOf(BirthConfig.yearGanzhi.substring(1, 2));
			if(yearLuckEnd >= 0)	{
				// Example: yearLuckEnd 12 gives "1-12" with twelve cells for ages 1..12, and then
				// a month span "13-40" with 28 cells.
				yearLuckAgeRange = "1-"+yearLuckEnd;
				for(int i = 1; i <= yearLuckEnd; i++)	{
					LuckCell pitem = new LuckCell();
					pitem.age = i;
					// Each cell gets its name from PrefsWriter.yearNameAt for that age. Its number
					// comes from the name's second character, its element label from that number,
					// and its relation from the number paired with the slot's Gan. So each name
					// must be at least two characters long.
					pitem.name = PrefsWriter.yearNameAt(ganzhiIndex, i, 1);
					pitem.number = ElementUtil.numberOf(pitem.name.substring(1, 2));
					pitem.wuxing= ElementUtil.wuxingOf(pitem.number);
					pitem.relation = ElementUtil.relationOf(yearGan, pitem.number);
					yearLuckList.add(pitem);
				}				
				// The month span starts one year after the year span ends. When yearLuckEnd is 40
				// or more, this loop adds no cells, but the label is still built.
				monthLuckAgeRange = ""+(yearLuckEnd+1)+"-40";
				for(int i = (yearLuckEnd+1); i <= 40; i++)	{
					LuckCell pitem = new LuckCell();
					pitem.age = i;
					pitem.name = PrefsWriter.yearNameAt(ganzhiIndex, i, 1);
					pitem.number = ElementUtil.numberOf(pitem.name.substring(1, 2));
					pitem.wuxing= ElementUtil.wuxingOf(pitem.number);
					pitem.relation = ElementUtil.relationOf(monthGan, pitem.number);					
					monthLuckList.add(pitem);
				}						
				// The time slot always covers the fixed span 61..80 (20 cells), leaving 41..60 for
				// the day slots below.
				timeLuckAgeRange = "61-80";
				for(int i = 61; i <= 80; i++)	{
					LuckCell pitem = new LuckCell();
					pitem.age = i;
					pitem.name = PrefsWriter.yearNameAt(ganzhiIndex, i, 1);
					pitem.number = ElementUtil.numberOf(pitem.name.substring(1, 2));
					pitem.wuxing= ElementUtil.wuxingOf(pitem.number);
					pitem.relation = ElementUtil.relationOf(timeGan, pitem.number);					
					timeLuckList.add(pitem);
				}					
			}
		}

		// day luck periods, split by how many day numbers exist
		ganzhiIndex = LunarCalendar.ganzhiIndex(BirthConfig.yearGanzhi);
		// The same negative-index rule applies. If it is negative, no day list gets cells.
		if(ganzhiIndex >= 0){
			// Ages 41..60 are split by how many day numbers are above zero. With one, day11 gets
			// all 20 years. With two, ten each. With three, 7, 6 and 7 years. The day33 test is
			// reached only when day22Gan is above zero.
			if(day22Gan <= 0)
			{			
				day11LuckAgeRange = "41-60";
				for(int i = 41; i <= 60; i++)	{
					LuckCell pitem = new LuckCell();
					pitem.age = i;
					pitem.name = PrefsWriter.yearNameAt(ganzhiIndex, i, 1);
					pitem.number = ElementUtil.numberOf(pitem.name.substring(1, 2));
					pitem.wuxing= ElementUtil.wuxingOf(pitem.number);
					pitem.relation = ElementUtil.relationOf(day11Gan, pitem.number);
					day11LuckList.add(pitem);
				}
			}
			else if(day33Gan <= 0)
			{
				day11LuckAgeRange = "41-50";
				day22LuckAgeRange = "51-60";
				for(int i = 41; i <= 50; i++)	{
					LuckCell pitem = new LuckCell();
					pitem.age = i;
					pitem.name = PrefsWriter.yearNameAt(ganzhiIndex, i, 1);
					pitem.number = ElementUtil.numberOf(pitem.name.substring(1, 2));
					pitem.wuxing= ElementUtil.wuxingOf(pitem.number);
					pitem.relation = ElementUtil.relationOf(day11Gan, pitem.number);
					day11LuckList.add(pitem);
				}
				for(int i = 51; i <= 60; i++)	{
					LuckCell pitem = new LuckCell();
					pitem.age = i;
					pitem.name = PrefsWriter.yearNameAt(ganzhiIndex, i, 1);
					pitem.number = ElementUtil.numberOf(pitem.name.substring(1, 2));
					pitem.wuxing= ElementUtil.wuxingOf(pitem.number);
					pitem.relation = ElementUtil.relationOf(day22Gan, pitem.number);
					day22LuckList.add(pitem);
				}	
			}
			else
			{
				day11LuckAgeRange = "41-47";
				day22LuckAgeRange = "48-53";
				day33LuckAgeRange = "54-60";
				for(int i = 41; i <= 47; i++)	{
					LuckCell pitem = new LuckCell();
					pitem.age = i;
					pitem.name = PrefsWriter.yearNameAt(ganzhiIndex, i, 1);
					pitem.number = ElementUtil.numberOf(pitem.name.substring(1, 2));
					pitem.wuxing= ElementUtil.wuxingOf(pitem.number);
					pitem.relation = ElementUtil.relationOf(day11Gan, pitem.number);
					day11LuckList.add(pitem);
				}
				for(int i = 48; i <= 53; i++)	{
					LuckCell pitem = new LuckCell();
					pitem.age = i;
					pitem.name = PrefsWriter.yearNameAt(ganzhiIndex, i, 1);
					pitem.number = ElementUtil.numberOf(pitem.name.substring(1, 2));
					pitem.wuxing= ElementUtil.wuxingOf(pitem.number);
					pitem.relation = ElementUtil.relationOf(day22Gan, pitem.number);
					day22LuckList.add(pitem);
				}	
				for(int i = 54; i <= 60; i++)	{
					LuckCell pitem = new LuckCell();
					pitem.age = i;
					pitem.name = PrefsWriter.yearNameAt(ganzhiIndex, i, 1);
					pitem.number = ElementUtil.numberOf(pitem.name.substring(1, 2));
					pitem.wuxing= ElementUtil.wuxingOf(pitem.number);
					pitem.relation = ElementUtil.relationOf(day33Gan, pitem.number);
					day33LuckList.add(pitem);
				}	
			}
		}

		// This header shows sex and birth time. The sex source follows isInput: BirthParams.sex or
		// BirthConfig.sex, with 0 shown as female and any other value as male.
		TextView sexText = (TextView) findViewById(R.id.sanjiao_view_sex_tv);
		TextView timeText = (TextView) findViewById(R.id.sanjiao_view_bothtime);		
		if(isInput)
		{
			if(BirthParams.sex == 0)
				sexText.setText("性别: 女");
			else
				sexText.setText("性别: 男");
			// Manual input carries no birth time, so the time line is emptied and removed from the
			// layout.
			timeText.setText("");
			timeText.setVisibility(View.GONE);
		}
		else
		{
			timeText.setVisibility(View.VISIBLE);
			if(BirthConfig.sex == 0)
				sexText.setText("性别: 女");
			else
				sexText.setText("性别: 男");	
			
			String secText;
			// A known hour adds hour and minute to the solar line, plus a daylight-saving note
			// when summerTime is set. An unknown hour ends the line with the unknown-hour text
			// instead.
			if(BirthConfig.hourUnknown == false)
			{
				secText = "出生时间: 阳历" + BirthConfig.solarYear 
						+ "年" + BirthConfig.solarMonth + "月" + BirthConfig.solarDay 
						+ "日" + BirthConfig.hour + "时" + BirthConfig.minute + "分"; 
				if(BirthConfig.summerTime == true)
					secText = secText + "\n(夏令时校正)";
			}
			else
			{
				secText = "出生时间: 阳历" + BirthConfig.solarYear 
						+ "年" + BirthConfig.solarMonth + "月" + BirthConfig.solarDay + "日，时辰不详";
			}
			String lunarText = "";
			String la = "年";
			// la puts the leap marker between the lunar year and month, for example "…年闰5月…" for a
			// leap fifth month.
			if(BirthConfig.leapMonth == true)
				la = "年闰";
			if(BirthConfig.hourUnknown == false)
				lunarText = "出生时间: 农历" + BirthConfig.lunarYear + la + "" + BirthConfig.lunarMonth 
					+ "月" + BirthConfig.lunarDay + "," + LunarCalendar.hourName(BirthConfig.hour) +  "时"; 			
			else
				lunarText = "出生时间: 农历" + BirthConfig.lunarYear + la + "" + BirthConfig.lunarMonth 
					+ "月" + BirthConfig.lunarDay; 
			// Both branches above leave lunarText non-empty, so the lunar line is always appended
			// here.
			if(lunarText.length() > 0)
				secText = secText + "\n" + lunarText;
			// When true solar time is used, its date and time follow. Its lunar equivalent is
			// added only for true solar years from 1901 on.
			if(BirthConfig.realSolarTime == true)
			{
				lunarText = "真太阳时: " + BirthConfig.trueSolarYear 
						+ "年" + BirthConfig.trueSolarMonth + "月" + BirthConfig.trueSolarDay 
						+ "日" + BirthConfig.trueSolarHour + "时" + BirthConfig.trueSolarMinute + "分"; 
				secText = secText + "\n" + lunarText;
				
				if(BirthConfig.trueSolarYear >= 1901)
				{
					lunarText = "\n(农历" + BirthConfig.trueSolarLunarYear + "年" + BirthConfig.trueSolarLunarMonth + "月" + BirthConfig.trueSolarLunarDay + "日)"; 
					secText = secText + "" + lunarText;
				}
			}
			timeText.setText(secText);		
		}

		// Binds the Gan/Zhi trios of every slot. The day22 and day33 views are bound even when
		// those slots are absent, because their parent rows are hidden rather than removed.
		yearGanWuxingText = (TextView) findViewById(R.id.sanjiao_view_year_xt_wx_tv);
		yearGanYinyangText = (TextView) findViewById(R.id.sanjiao_view_year_xt_yingyang_tv);	
		yearGanNumberText = (TextView) findViewById(R.id.sanjiao_view_year_xt_number_tv);	
		yearZhiWuxingText = (TextView) findViewById(R.id.sanjiao_view_year_hht_wx_tv);
		yearZhiYinyangText = (TextView) findViewById(R.id.sanjiao_view_year_hht_yingyang_tv);	
		yearZhiNumberText = (TextView) findViewById(R.id.sanjiao_view_year_hht_number_tv);
		
		monthGanWuxingText = (TextView) findViewById(R.id.sanjiao_view_month_xt_wx_tv);
		monthGanYinyangText = (TextView) findViewById(R.id.sanjiao_view_month_xt_yingyang_tv);	
		monthGanNumberText = (TextView) findViewById(R.id.sanjiao_view_month_xt_number_tv);	
		monthZhiWuxingText = (TextView) findViewById(R.id.sanjiao_view_month_hht_wx_tv);
		monthZhiYinyangText = (TextView) findViewById(R.id.sanjiao_view_month_hht_yingyang_tv);	
		monthZhiNumberText = (TextView) findViewById(R.id.sanjiao_view_month_hht_number_tv);
		
		timeGanWuxingText = (TextView) findViewById(R.id.sanjiao_view_time_xt_wx_tv);
		timeGanYinyangText = (TextView) findViewById(R.id.sanjiao_view_time_xt_yingyang_tv);	
		timeGanNumberText = (TextView) findViewById(R.id.sanjiao_view_time_xt_number_tv);	
		timeZhiWuxingText = (TextView) findViewById(R.id.sanjiao_view_time_hht_wx_tv);
		timeZhiYinyangText = (TextView) findViewById(R.id.sanjiao_view_time_hht_yingyang_tv);	
		timeZhiNumberText = (TextView) findViewById(R.id.sanjiao_view_time_hht_number_tv);
		
		day11GanWuxingText = (TextView) findViewById(R.id.sanjiao_view_day11_xt_wx_tv);
		day11GanYinyangText = (TextView) findViewById(R.id.sanjiao_view_day11_xt_yingyang_tv);	
		day11GanNumberText = (TextView) findViewById(R.id.sanjiao_view_day11_xt_number_tv);	
		day11ZhiWuxingText = (TextView) findViewById(R.id.sanjiao_view_day11_hht_wx_tv);
		day11ZhiYinyangText = (TextView) findViewById(R.id.sanjiao_view_day11_hht_yingyang_tv);	
		day11ZhiNumberText = (TextView) findViewById(R.id.sanjiao_view_day11_hht_number_tv);

		day22GanWuxingText = (TextView) findViewById(R.id.sanjiao_view_day22_xt_wx_tv);
		day22GanYinyangText = (TextView) findViewById(R.id.sanjiao_view_day22_xt_yingyang_tv);	
		day22GanNumberText = (TextView) findViewById(R.id.sanjiao_view_day22_xt_number_tv);	
		day22ZhiWuxingText = (TextView) findViewById(R.id.sanjiao_view_day22_hht_wx_tv);
		day22ZhiYinyangText = (TextView) findViewById(R.id.sanjiao_view_day22_hht_yingyang_tv);	
		day22ZhiNumberText = (TextView) findViewById(R.id.sanjiao_view_day22_hht_number_tv);	
		
		day33GanWuxingText = (TextView) findViewById(R.id.sanjiao_view_day33_xt_wx_tv);
		day33GanYinyangText = (TextView) findViewById(R.id.sanjiao_view_day33_xt_yingyang_tv);	
		day33GanNumberText = (TextView) findViewById(R.id.sanjiao_view_day33_xt_number_tv);	
		day33ZhiWuxingText = (TextView) findViewById(R.id.sanjiao_view_day33_hht_wx_tv);
		day33ZhiYinyangText = (TextView) findViewById(R.id.sanjiao_view_day33_hht_yingyang_tv);	
		day33ZhiNumberText = (TextView) findViewById(R.id.sanjiao_view_day33_hht_number_tv);	
		
		day22NumberLayout = (LinearLayout) findViewById(R.id.sanjiao_view_day22_number_ll);	
		day33NumberLayout = (LinearLayout) findViewById(R.id.sanjiao_view_day33_number_ll);	
		day22NumberSepLayout = (LinearLayout) findViewById(R.id.sanjiao_view_day22_number_sep_ll);	
		day33NumberSepLayout = (LinearLayout) findViewById(R.id.sanjiao_view_day33_number_sep_ll);	
		
		day11NumberKhLayout = (LinearLayout) findViewById(R.id.sanjiao_view_day11_number_kh_ll);	
		day22NumberKhLayout = (LinearLayout) findViewById(R.id.sanjiao_view_day22_number_kh_ll);	
		day33NumberKhLayout = (LinearLayout) findViewById(R.id.sanjiao_view_day33_number_kh_ll);			
		
		zwzLayout = (LinearLayout) findViewById(R.id.sanjiao_view_zwz_ll);		
		
		// Each trio shows the element label, the yin/yang label and the number as text. The Zhi
		// trio uses the Zhi number from the branch above.
		yearGanWuxingText.setText(ElementUtil.wuxingOf(yearGan));
		yearGanYinyangText.setText(ElementUtil.yinyangOf(yearGan));	
		yearGanNumberText.setText("" + yearGan);
		yearZhiWuxingText.setText(ElementUtil.wuxingOf(yearZhi));
		yearZhiYinyangText.setText(ElementUtil.yinyangOf(yearZhi));	
		yearZhiNumberText.setText("" + yearZhi);
		
		monthGanWuxingText.setText(ElementUtil.wuxingOf(monthGan));
		monthGanYinyangText.setText(ElementUtil.yinyangOf(monthGan));	
		monthGanNumberText.setText("" + monthGan);
		monthZhiWuxingText.setText(ElementUtil.wuxingOf(monthZhi));
		monthZhiYinyangText.setText(ElementUtil.yinyangOf(monthZhi));	
		monthZhiNumberText.setText("" + monthZhi);
		
		timeGanWuxingText.setText(ElementUtil.wuxingOf(timeGan));
		timeGanYinyangText.setText(ElementUtil.yinyangOf(timeGan));	
		timeGanNumberText.setText("" + timeGan);
		timeZhiWuxingText.setText(ElementUtil.wuxingOf(timeZhi));
		timeZhiYinyangText.setText(ElementUtil.yinyangOf(timeZhi));	
		timeZhiNumberText.setText("" + timeZhi);		
		
		day11GanWuxingText.setText(ElementUtil.wuxingOf(day11Gan));
		day11GanYinyangText.setText(ElementUtil.yinyangOf(day11Gan));	
		day11GanNumberText.setText("" + day11Gan);
		if(day22Gan <= 0)
			day11NumberKhLayout.setVisibility(View.GONE);
		day11ZhiWuxingText.setText(ElementUtil.wuxingOf(day11Zhi));
		day11ZhiYinyangText.setText(ElementUtil.yinyangOf(day11Zhi));	
		day11ZhiNumberText.setText("" + day11Zhi);
		
		// An absent second day slot hides its number row, separator and Kh row. Its text views
		// keep whatever the layout put in them.
		if(day22Gan > 0)
		{
			day22GanWuxingText.setText(ElementUtil.wuxingOf(day22Gan));
			day22GanYinyangText.setText(ElementUtil.yinyangOf(day22Gan));	
			day22GanNumberText.setText("" + day22Gan);
			if(day33Gan > 0)
				day22NumberKhLayout.setVisibility(View.GONE);			
			day22ZhiWuxingText.setText(ElementUtil.wuxingOf(day22Zhi));
			day22ZhiYinyangText.setText(ElementUtil.yinyangOf(day22Zhi));	
			day22ZhiNumberText.setText("" + day22Zhi);
		}
		else
		{
			day22NumberLayout.setVisibility(View.GONE);
			day22NumberSepLayout.setVisibility(View.GONE);
			day22NumberKhLayout.setVisibility(View.GONE);
		}
		if(day33Gan > 0)
		{
			day33GanWuxingText.setText(ElementUtil.wuxingOf(day33Gan));
			day33GanYinyangText.setText(ElementUtil.yinyangOf(day33Gan));	
			day33GanNumberText.setText("" + day33Gan);			
			day33ZhiWuxingText.setText(ElementUtil.wuxingOf(day33Zhi));
			day33ZhiYinyangText.setText(ElementUtil.yinyangOf(day33Zhi));	
			day33ZhiNumberText.setText("" + day33Zhi);
		}
		else
		{
			day33NumberLayout.setVisibility(View.GONE);
			day33NumberSepLayout.setVisibility(View.GONE);
			day33NumberKhLayout.setVisibility(View.GONE);
		}	
		
		// The zwz row is shown only when zaoWanZi is set and the time Gan is exactly 1. In every
		// other case it keeps its layout visibility.
		if(BirthConfig.zaoWanZi == true)
		{
			if(timeGan == 1)
			{
				if(zwzLayout != null)
					zwzLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// Each luck section follows the same steps. It labels the slot's Gan and element, shows
		// the age span, turns both labels red (240, 10, 10) when the person's age is in that
		// slot's list, and attaches a LuckAdapter over the list.
		TextView luckageText = (TextView) findViewById(R.id.sanjiao_view_year_luckage_tv);
		TextView luckgzText = (TextView) findViewById(R.id.sanjiao_view_year_luckname_tv);
		yearLuckGrid = (ScrollGrid) findViewById(R.id.sanjiao_view_year_luck_lv);
		luckageText.setText("令星: " + yearGan + "(" + ElementUtil.wuxingOf(yearGan) + ")");
		luckgzText.setText(yearLuckAgeRange + "岁");
		// Example: age 45 with a single day number falls in day11's 41..60 list, so only the day11
		// labels turn red and only its grid row for age 45 is highlighted.
		if(hasLuckAge(age, yearLuckList))
		{
			luckageText.setTextColor(Color.rgb(240, 10, 10));	
			luckgzText.setTextColor(Color.rgb(240, 10, 10));	
		}
		yearLuckGrid.setAdapter(new LuckAdapter(yearLuckList, yearGan, age, this));

		luckageText = (TextView) findViewById(R.id.sanjiao_view_month_luckage_tv);
		luckgzText = (TextView) findViewById(R.id.sanjiao_view_month_luckname_tv);
		monthLuckGrid = (ScrollGrid) findViewById(R.id.sanjiao_view_month_luck_lv);
		luckageText.setText("令星: " + monthGan + "(" + ElementUtil.wuxingOf(monthGan) + ")");
		luckgzText.setText(monthLuckAgeRange + "岁");
		if(hasLuckAge(age, monthLuckList))
		{
			luckageText.setTextColor(Color.rgb(240, 10, 10));	
			luckgzText.setTextColor(Color.rgb(240, 10, 10));	
		}
		monthLuckGrid.setAdapter(new LuckAdapter(monthLuckList, monthGan, age, this));

		luckageText = (TextView) findViewById(R.id.sanjiao_view_day11_luckage_tv);
		luckgzText = (TextView) findViewById(R.id.sanjiao_view_day11_luckname_tv);
		day11LuckGrid = (ScrollGrid) findViewById(R.id.sanjiao_view_day11_luck_lv);
		luckageText.setText("令星: " + day11Gan + "(" + ElementUtil.wuxingOf(day11Gan) + ")");
		luckgzText.setText(day11LuckAgeRange + "岁");
		if(hasLuckAge(age, day11LuckList))
		{
			luckageText.setTextColor(Color.rgb(240, 10, 10));	
			luckgzText.setTextColor(Color.rgb(240, 10, 10));	
		}		
		day11LuckGrid.setAdapter(new LuckAdapter(day11LuckList, day11Gan, age, this));
		
        // Absent second or third day slots hide their whole luck container. Their grid field then
        // stays null, which the toggles rely on.
        if(day22Gan > 0)
        {
    		luckageText = (TextView) findViewById(R.id.sanjiao_view_day22_luckage_tv);
    		luckgzText = (TextView) findViewById(R.id.sanjiao_view_day22_luckname_tv);
    		day22LuckGrid = (ScrollGrid) findViewById(R.id.sanjiao_view_day22_luck_lv);
    		luckageText.setText("令星: " + day22Gan + "(" + ElementUtil.wuxingOf(day22Gan) + ")");
    		luckgzText.setText(day22LuckAgeRange + "岁");
    		if(hasLuckAge(age, day22LuckList))
    		{
    			luckageText.setTextColor(Color.rgb(240, 10, 10));	
    			luckgzText.setTextColor(Color.rgb(240, 10, 10));	
    		}		    		
    		day22LuckGrid.setAdapter(new LuckAdapter(day22LuckList, day22Gan, age, this));  			
        }
        else
        {
    		LinearLayout pol = (LinearLayout) findViewById(R.id.sanjiao_view_luck_ly_day22_ll);
    		pol.setVisibility(View.GONE);
        }

        if(day33Gan > 0)
        {
    		luckageText = (TextView) findViewById(R.id.sanjiao_view_day33_luckage_tv);
    		luckgzText = (TextView) findViewById(R.id.sanjiao_view_day33_luckname_tv);    		
    		day33LuckGrid = (ScrollGrid) findViewById(R.id.sanjiao_view_day33_luck_lv);
    		luckageText.setText("令星: " + day33Gan + "(" + ElementUtil.wuxingOf(day33Gan) + ")");
    		luckgzText.setText(day33LuckAgeRange + "岁");
    		if(hasLuckAge(age, day33LuckList))
    		{
    			luckageText.setTextColor(Color.rgb(240, 10, 10));	
    			luckgzText.setTextColor(Color.rgb(240, 10, 10));	
    		}		    		
    		day33LuckGrid.setAdapter(new LuckAdapter(day33LuckList, day33Gan, age, this));   		        	
        }
        else
        {
    		LinearLayout pol = (LinearLayout) findViewById(R.id.sanjiao_view_luck_ly_day33_ll);
    		pol.setVisibility(View.GONE);
        }
        
		luckageText = (TextView) findViewById(R.id.sanjiao_view_time_luckage_tv);
		luckgzText = (TextView) findViewById(R.id.sanjiao_view_time_luckname_tv);
		timeLuckGrid = (ScrollGrid) findViewById(R.id.sanjiao_view_time_luck_lv);		
		luckageText.setText("令星: " + timeGan + "(" + ElementUtil.wuxingOf(timeGan) + ")");
		luckgzText.setText(timeLuckAgeRange + "岁");
		if(hasLuckAge(age, timeLuckList))
		{
			luckageText.setTextColor(Color.rgb(240, 10, 10));	
			luckgzText.setTextColor(Color.rgb(240, 10, 10));	
		}
		timeLuckGrid.setAdapter(new LuckAdapter(timeLuckList, timeGan, age, this));
				
		// All grids start collapsed. Each toggle later compares its label with "[展开]". Any other
		// label text is treated as expanded and collapses the grid on the next tap.
		yearLuckToggleText = (TextView) findViewById(R.id.sanjiao_view_year_ly_zk_tv);	
		monthLuckToggleText = (TextView) findViewById(R.id.sanjiao_view_month_ly_zk_tv);
		day11LuckToggleText = (TextView) findViewById(R.id.sanjiao_view_day11_ly_zk_tv);
		day22LuckToggleText = (TextView) findViewById(R.id.sanjiao_view_day22_ly_zk_tv);
		day33LuckToggleText = (TextView) findViewById(R.id.sanjiao_view_day33_ly_zk_tv);
		timeLuckToggleText = (TextView) findViewById(R.id.sanjiao_view_time_ly_zk_tv);		
		yearLuckToggleText.setOnClickListener(new YearLuckToggleListener(this));
		monthLuckToggleText.setOnClickListener(new MonthLuckToggleListener(this));
		day11LuckToggleText.setOnClickListener(new Day11LuckToggleListener(this));
		day22LuckToggleText.setOnClickListener(new Day22LuckToggleListener(this));
		day33LuckToggleText.setOnClickListener(new Day33LuckToggleListener(this));
		timeLuckToggleText.setOnClickListener(new TimeLuckToggleListener(this));
		yearLuckGrid.setVisibility(View.GONE);		
		monthLuckGrid.setVisibility(View.GONE);
		day11LuckGrid.setVisibility(View.GONE);
		// Null checks are needed because these two grids are only looked up when their slot
		// exists.
		if(day22LuckGrid != null)
			day22LuckGrid.setVisibility(View.GONE);
		if(day33LuckGrid != null)
			day33LuckGrid.setVisibility(View.GONE);
		timeLuckGrid.setVisibility(View.GONE);
		
		jianxiNoteToggle = (TextView) findViewById(R.id.sanjiao_view_jianxi_note_tv);	
		jianxiLayout = (LinearLayout) findViewById(R.id.sanjiao_view_jianxi_ll);
		jianxiText = (TextView) findViewById(R.id.sanjiao_view_jianxi_tv);	
		// The reading panel starts hidden. Its toggle compares the label with "[简析]" in
		// toggleJianxi.
		jianxiLayout.setVisibility(View.GONE);
		jianxiNoteToggle.setOnClickListener(new JianxiToggleListener(this));		

		// marriage: relation between the year and month numbers
		boolean yearMonthOvercome = false;
		// Both flags feed only the marriage-age text below.
		boolean yearMonthNourish = false;
		// "Overcomes" in either direction sets yearMonthOvercome. "Nourishes" is checked only when
		// neither overcomes the other, so the two flags are never both true.
		if(ElementUtil.overcomes(yearGan, monthGan) || ElementUtil.overcomes(monthGan, yearGan))
		{
			yearMonthOvercome = true;
		}
		else if(ElementUtil.nourishes(yearGan, monthGan) || ElementUtil.nourishes(monthGan, yearGan))
		{
			yearMonthNourish = true;
		}
		int earlyLove = 0;
		// earlyLove is 1 for sex 1 with a yin year number, or sex 0 with a yang year number.
		if(BirthConfig.sex == 1 && ElementUtil.yinyangOf(yearGan).equals("阴"))
			earlyLove = 1;
		if(BirthConfig.sex == 0 && ElementUtil.yinyangOf(yearGan).equals("阳"))
			earlyLove = 1;

		// marriage: relation between the day numbers and the month number
		String day11Wuxing = ElementUtil.wuxingOf(day11Gan);
		String monthWuxing = ElementUtil.wuxingOf(monthGan);
		// ybsame needs day11's element to equal the month's, and day22's too when that slot
		// exists. day33 is not compared.
		boolean ybsame = day11Wuxing.equals(monthWuxing);
		if(ybsame && day22Gan > 0)
			ybsame = ElementUtil.wuxingOf(day22Gan).equals(monthWuxing);

		// unstable is set when any present day number's element overcomes, or is overcome by, the
		// month's element in either direction.
		boolean unstable = ElementUtil.wuxingOvercomes(day11Wuxing, monthWuxing) || ElementUtil.wuxingOvercomes(monthWuxing, day11Wuxing);
		if(day22Gan > 0)
		{
			String day22Wuxing = ElementUtil.wuxingOf(day22Gan);
			if(ElementUtil.wuxingOvercomes(day22Wuxing, monthWuxing) || ElementUtil.wuxingOvercomes(monthWuxing, day22Wuxing))
				unstable = true;
		}
		if(day33Gan > 0)
		{
			String day33Wuxing = ElementUtil.wuxingOf(day33Gan);
			if(ElementUtil.wuxingOvercomes(day33Wuxing, monthWuxing) || ElementUtil.wuxingOvercomes(monthWuxing, day33Wuxing))
				unstable = true;
		}

		// helpful is built the same way with the nourishes relation. Only day numbers above zero
		// take part.
		boolean helpful = ElementUtil.wuxingNourishes(day11Wuxing, monthWuxing) || ElementUtil.wuxingNourishes(monthWuxing, day11Wuxing);
		if(day22Gan > 0)
		{
			String day22Wuxing = ElementUtil.wuxingOf(day22Gan);
			if(ElementUtil.wuxingNourishes(day22Wuxing, monthWuxing) || ElementUtil.wuxingNourishes(monthWuxing, day22Wuxing))
				helpful = true;
		}
		if(day33Gan > 0)
		{
			String day33Wuxing = ElementUtil.wuxingOf(day33Gan);
			if(ElementUtil.wuxingNourishes(day33Wuxing, monthWuxing) || ElementUtil.wuxingNourishes(monthWuxing, day33Wuxing))
				helpful = true;
		}
      
		// Later assignments override earlier ones. The final marriage text is the unstable text if
		// unstable is set, otherwise the helpful text if helpful or ybsame is set, otherwise "".
		String bzStr = "";
		if(ybsame)
		{
			bzStr = "相敬如宾，或AA制，彼此相互独立";		
		}
		if(!unstable && (helpful || ybsame))
		{
			bzStr = "互有助力，或感情稳定，无重大问题";
		}
		if(unstable)
		{
			bzStr = "感情有不稳定因素，或有聚少离多的时期";
		}
		String ageStr = "";
		// The age text comes from earlyLove and the year/month relation, with overcome checked
		// before nourish. With no early love and neither relation, it stays empty.
		if(earlyLove > 0)
		{
			if(yearMonthOvercome)
				ageStr = "早恋，或感情萌动早，但晚婚";
			else if(yearMonthNourish)
				ageStr = "早恋、早婚";
			else
				ageStr = "早恋，或感情懵懂早";
		}
		else
		{
			if(yearMonthOvercome)
				ageStr = "晚婚";
			else if(yearMonthNourish)
				ageStr = "结婚年龄偏早";
			else
				ageStr = "";
		}
		// Example: age text "晚婚" with the unstable text gives "晚婚， 婚后，感情有不稳定因素，或有聚少离多的时期". Either
		// part may be missing, and then no separator is added.
		if(bzStr.length() > 0)
			bzStr = "婚后，" + bzStr;
		if(ageStr.length() > 0)
			bzStr = ageStr + "， " + bzStr;
		
		// health
		TextJoiner joiner = new TextJoiner();
		// Each body-part line is added when the two numbers overcome each other in either
		// direction or ElementUtil.matches holds for them.
		if(ElementUtil.overcomes(yearGan, monthGan) || ElementUtil.overcomes(monthGan, yearGan) || ElementUtil.matches(monthGan, yearGan))
			joiner.append("头或颈部有病痛");
		if(ElementUtil.overcomes(monthGan, day11Gan) || ElementUtil.overcomes(day11Gan, monthGan) || ElementUtil.matches(monthGan, day11Gan))
			joiner.append("胸或腹部有病痛");
		// lastDayGan is the last present day slot. With day22 present and day33 absent it is
		// day22Gan, and it is paired with the time number.
		int lastDayGan = day11Gan;
	    if(day22Gan > 0)
	    	lastDayGan = day22Gan;
	    if(day33Gan > 0)
	    	lastDayGan = day33Gan;
	    if(ElementUtil.overcomes(lastDayGan, timeGan) || ElementUtil.overcomes(timeGan, lastDayGan) || ElementUtil.matches(timeGan, lastDayGan))
			joiner.append("小腹、或下肢部有病痛");
	    // These lunar-day checks always read BirthConfig.trueSolarLunarDay, whatever the isInput
	    // flag is. A day of 16 or 17 appends two separate parts.
	    if(BirthConfig.sex == 0 && BirthConfig.trueSolarLunarDay >= 22 && BirthConfig.trueSolarLunarDay <= 29)
	    	joiner.append("卵巢疾病");
	    if(BirthConfig.sex == 0 && (BirthConfig.trueSolarLunarDay == 18 || BirthConfig.trueSolarLunarDay == 19))
	    	joiner.append("输卵管疾病");
	    if(BirthConfig.sex == 1 && (BirthConfig.trueSolarLunarDay == 18 || BirthConfig.trueSolarLunarDay == 19))
	    	joiner.append("输精管疾病");	    
	    if(BirthConfig.trueSolarLunarDay == 16 || BirthConfig.trueSolarLunarDay == 17)
	    	joiner.append("下体炎症");
	    if(BirthConfig.trueSolarLunarDay == 16 || BirthConfig.trueSolarLunarDay == 17)
	    	joiner.append("小肠炎");
	    if(BirthConfig.trueSolarLunarDay == 14 || BirthConfig.trueSolarLunarDay == 15)
	    	joiner.append("腰椎盘疾病");
	    // jkStr is "" when no rule matched, and the health section is then left out of the
	    // reading.
	    String jkStr = joiner.getText();

		// wealth
		String earlyStr = "";
		// The second test runs after the first, so when the month overcomes the year, the
		// low-income text replaces any earlier high-income text.
		if(ElementUtil.nourishes(monthGan, yearGan) || ElementUtil.overcomes(yearGan, monthGan))
		{
			earlyStr = "中年前收入较好，或物质生活相对富足";
		}
		if(ElementUtil.overcomes(monthGan, yearGan))
		{
			earlyStr = "中年前收入较差，或支出大";
		}

		// Good and bad are separate flags, tested on their own. Later branches check good before
		// bad or pair them across slots.
		boolean day11Good = ElementUtil.nourishes(day11Gan, yearGan) || ElementUtil.overcomes(yearGan, day11Gan) || ElementUtil.matches(day11Gan, yearGan);
		boolean day11Bad = ElementUtil.overcomes(day11Gan, yearGan) || ElementUtil.nourishes(yearGan, day11Gan);
		boolean day22Good = false;
		boolean day22Bad = false;
		boolean day33Good = false;
		boolean day33Bad = false;
		if(day22Gan > 0)
		{
			if(ElementUtil.nourishes(day22Gan, yearGan) || ElementUtil.overcomes(yearGan, day22Gan) || ElementUtil.matches(yearGan, day22Gan))
			{
				day22Good = true;
			}
			if(ElementUtil.overcomes(day22Gan, yearGan) || ElementUtil.nourishes(yearGan, day22Gan))
			{
				day22Bad = true;
			}		
		}
		if(day33Gan > 0)
		{
			if(ElementUtil.nourishes(day33Gan, yearGan) || ElementUtil.overcomes(yearGan, day33Gan) || ElementUtil.matches(yearGan, day33Gan))
			{
				day33Good = true;
			}
			if(ElementUtil.overcomes(day33Gan, yearGan) || ElementUtil.nourishes(yearGan, day33Gan))
			{
				day33Bad = true;
			}		
		}

		// middStr keeps goodstr only when three day numbers exist and all three are good. Every
		// other path sets it from badstr or day11Str.
		String goodstr = "中年后收入较好，或物质生活相对富足";
		String badstr = "中年后收入较差，或支出大";
		String middStr = goodstr;
		String day11Str = "";
		// With one day number, day11Str follows its flags. Good is checked first, and neither flag
		// leaves it "".
		if(day22Gan <= 0)
		{
			if(day11Good)
				day11Str = goodstr;
			else if(day11Bad)
				day11Str = badstr;
		}
		String lateStr = "";
		// With two day numbers, matching flags give one combined text in day11Str. Otherwise
		// day11Str and lateStr carry separate middle-age and late-age texts, and a bad flag
		// overrides a good one for the same slot.
		if(day22Gan > 0 && day33Gan <= 0)
		{
			if(day11Good && day22Good)
			{
				day11Str = goodstr;
			}
			else if(day11Bad && day22Bad)
			{
				day11Str = badstr;
			}		
			else
			{
				if(day11Good)
					day11Str = "中年收入较好，或物质生活相对富足";
				if(day11Bad)
					day11Str = "中年收入较差，或支出大";
				if(day22Good)
					lateStr = "晚年收入较好，或物质生活相对富足";
				if(day22Bad)
					lateStr = "晚年收入较差，或支出大";
			}				
		}
		String lastStr = "";
		// With three day numbers that are neither all good nor all bad, lateStr receives the
		// computed middle text, or the improving text when the first is bad and the second good.
		// middStr is then reset to day11Str, which this path leaves empty.
		if(day33Gan > 0)
		{
			if(!(day11Good && day22Good && day33Good))
			{
				if(day11Bad && day22Bad && day33Bad)
				{
					middStr = badstr;
				}
				else
				{
					// On this path lateStr is still "", since the two-slot branch did not run.
					// Example: day11 good and day22 bad sets middStr to the fluctuating text,
					// which lateStr then takes. day33's flags alone choose lastStr.
					if(!(day11Good && day22Good))
						middStr = lateStr;
					if(day11Bad && day22Bad)
						middStr = "中年收入较差，或支出大";
					if(day11Good && day22Bad)
						middStr = "中年收入或支出有起伏";
					if(day11Bad && day22Good)
						lateStr = "中年收入或支出有起伏，逐渐好转";
					else
						lateStr = middStr;
					if(day33Good)
						lastStr = "晚年后收入较好，或物质生活相对富足";
					if(day33Bad)
						lastStr = "晚年后收入较差，或支出大";
					middStr = day11Str;
				}
			}
		}
		else
		{
			middStr = day11Str;
		}
		
		// The four wealth parts are joined in life order. TextJoiner drops empty parts, so
		// wealthStr is "" when all four are empty.
		joiner = new TextJoiner();
		joiner.append(earlyStr);
		joiner.append(middStr);
		joiner.append(lateStr);
		joiner.append(lastStr);		
		String wealthStr = joiner.getText();		

		// wealth of the previous, current and next year
		String lnStr = "";		
		// Yearly lines are produced only when the age from birthYear is above 23. Example:
		// birthYear 2024 with ageBaseYear 1990 gives 35, so 2023, 2024 and 2025 are described.
		int old_age = birthYear - BirthConfig.ageBaseYear + 1;
		if(old_age > 23)
		{
			int y0 = birthYear - 1; 
			int y1 = birthYear; 
			int y2 = birthYear + 1; 
			String s0 = describeLuck(y0);
			String s1 = describeLuck(y1);
			String s2 = describeLuck(y2);
			// Each non-empty line gets its year prefix. Then each line is chained onto the next,
			// and the trim removes newlines left at either end. Example: empty s2 gives
			// "s0\ns1\n", trimmed to "s0\ns1".
			if(s0.length() > 0)
				s0 = "" + y0 + "年: " + s0;
			if(s1.length() > 0)
				s1 = "" + y1 + "年: " + s1;
			if(s2.length() > 0)
				s2 = "" + y2 + "年: " + s2;		
			if(s0.length() > 0)
				s1 = s0 + "\n" + s1;
			if(s1.length() > 0)
				s2 = s1 + "\n" + s2;
			
			lnStr = s2.trim();
		}
		
		// Sections are added in the order marriage, health, wealth, yearly. Each has a header
		// line, and a blank line separates it from the one before. Empty sections are left out
		// entirely.
		String result = "";
		if(bzStr.length() > 0)
		{
			result = "" + "婚姻: \n" + bzStr;
		}
		if(jkStr.length() > 0)
		{
			if(result.length() > 0)
				result = result + "\n\n";
			result = result + "健康: \n" + jkStr;
		}	
		if(wealthStr.length() > 0)
		{
			if(result.length() > 0)
				result = result + "\n\n";
			result = result + "财运: \n" + wealthStr;
		}		
		if(lnStr.length() > 0)
		{
			if(result.length() > 0)
				result = result + "\n\n";
			result = result + "流年: \n" + lnStr;
		}		
        jianxiText.setText(result);			
	}
	
	/**
	 * Called from the reading toggle's listener. It does nothing until the label is bound, or when
	 * ActivityGuard refuses. The label text "[简析]" marks the closed state.
	 */
	public static void toggleJianxi(SanjiaoForm pform)
	{
		if(pform.jianxiNoteToggle == null)
			return;
		if(!pform.checkActivityAllowed())
			return;

		String  pbtn = pform.jianxiNoteToggle.getText().toString().trim();
		if(pbtn.equals("[简析]"))
		{
			pform.jianxiLayout.setVisibility(View.VISIBLE);
			pform.jianxiNoteToggle.setText("[收起]");
		}
		else
		{
			pform.jianxiLayout.setVisibility(View.GONE);
			pform.jianxiNoteToggle.setText("[简析]");
		}		
	}	

	/**
	 * Only the grid null check gates this toggle. The label switches between "[展开]" and "[收起]"
	 * together with the grid's visibility.
	 */
	public static void toggleYearLuck(SanjiaoForm pform)
	{
		if(pform.yearLuckGrid == null) 
			return;
		String  pbtn = pform.yearLuckToggleText.getText().toString().trim();
		if(pbtn.equals("[展开]"))
		{
			pform.yearLuckToggleText.setText("[收起]");
			pform.yearLuckGrid.setVisibility(View.VISIBLE); 
		}
		else
		{
			pform.yearLuckToggleText.setText("[展开]");
			pform.yearLuckGrid.setVisibility(View.GONE); 
		}	
	}
	
	/**
	 * This toggle and those below return early when the grid is null or checkActivityAllowed is
	 * false. Otherwise the same label comparison flips the grid.
	 */
	public static void toggleMonthLuck(SanjiaoForm pform)
	{
		if(pform.monthLuckGrid == null)
			return;
		if(!pform.checkActivityAllowed())
			return;
		String  pbtn = pform.monthLuckToggleText.getText().toString().trim();
		if(pbtn.equals("[展开]"))
		{
			pform.monthLuckToggleText.setText("[收起]");
			pform.monthLuckGrid.setVisibility(View.VISIBLE);
		}
		else
		{
			pform.monthLuckToggleText.setText("[展开]");
			pform.monthLuckGrid.setVisibility(View.GONE);
		}		
	}	

	public static void toggleDay11Luck(SanjiaoForm pform)
	{
		if(pform.day11LuckGrid == null)
			return;
		if(!pform.checkActivityAllowed())
			return;
		String  pbtn = pform.day11LuckToggleText.getText().toString().trim();
		if(pbtn.equals("[展开]"))
		{
			pform.day11LuckToggleText.setText("[收起]");
			pform.day11LuckGrid.setVisibility(View.VISIBLE);
		}
		else
		{
			pform.day11LuckToggleText.setText("[展开]");
			pform.day11LuckGrid.setVisibility(View.GONE);
		}		
	}		

	/**
	 * The grid is null when the second day slot is absent, so taps on this control then do
	 * nothing.
	 */
	public static void toggleDay22Luck(SanjiaoForm pform)
	{
		if(pform.day22LuckGrid == null) 
			return;
		if(!pform.checkActivityAllowed())
			return;

		String  pbtn = pform.day22LuckToggleText.getText().toString().trim();
		if(pbtn.equals("[展开]"))
		{
			pform.day22LuckToggleText.setText("[收起]");
			pform.day22LuckGrid.setVisibility(View.VISIBLE); 
		}
		else
		{
			pform.day22LuckToggleText.setText("[展开]");
			pform.day22LuckGrid.setVisibility(View.GONE); 
		}	
	}		

	/**
	 * The grid is null when the third day slot is absent, so taps on this control then do nothing.
	 */
	public static void toggleDay33Luck(SanjiaoForm pform)
	{
		if(pform.day33LuckGrid == null)
			return;
		if(!pform.checkActivityAllowed())
			return;

		String  pbtn = pform.day33LuckToggleText.getText().toString().trim();
		if(pbtn.equals("[展开]"))
		{
			pform.day33LuckToggleText.setText("[收起]");
			pform.day33LuckGrid.setVisibility(View.VISIBLE);
		}
		else
		{
			pform.day33LuckToggleText.setText("[展开]");
			pform.day33LuckGrid.setVisibility(View.GONE);
		}		
	}		

	public static void toggleTimeLuck(SanjiaoForm pform)
	{
		if(pform.timeLuckGrid == null) 
			return;
		if(!pform.checkActivityAllowed())
			return;

		String  pbtn = pform.timeLuckToggleText.getText().toString().trim();
		if(pbtn.equals("[展开]"))
		{
			pform.timeLuckToggleText.setText("[收起]");
			pform.timeLuckGrid.setVisibility(View.VISIBLE); 
		}
		else
		{
			pform.timeLuckToggleText.setText("[展开]");
			pform.timeLuckGrid.setVisibility(View.GONE); 
		}	
	}

	/**
	 * Ends the activity. Static, so the back listener can call it with the form it holds.
	 */
	public static void closeForm(SanjiaoForm pform) 
	{
		pform.finish(); 
	}
	
	/**
	 * Static entry point for the settings listener, which forwards to openNumberSetForm.
	 */
	public static void openNumberSet(SanjiaoForm pform)
	{
		pform.openNumberSetForm();
	}	
	
	/**
	 * A linear scan that returns the first cell whose age equals luckage, or null when none does.
	 * Ages are unique within one list, so the first match is the only one.
	 */
	public final LuckCell findLuckItem(int luckage, ArrayList<LuckCell> arr)
	{
		for(int i = 0; i < arr.size(); i++)
		{
			if(luckage == arr.get(i).age)
				return arr.get(i);
		}
		return null;
	}	
	
	/**
	 * Converts calendar year y to an age and searches the lists in the order year, month, day11,
	 * day22, day33, time. The first list holding that age decides the result. Returns "" when the
	 * age is zero or less, no list covers it, or neither relation holds.
	 */
	public final String describeLuck(int y)
	{
		int old_age = y - BirthConfig.ageBaseYear + 1;
		if(old_age <= 0)
			return "";
		
		String bzStr = "";
		
		LuckCell pcell = findLuckItem(old_age, yearLuckList);
		if(pcell != null)
		{
			// Within a match, the loss test runs after the gain test, so the loss text wins when
			// both hold. Each text names the related numbers that ElementUtil.relatedNumbers gives
			// for the cell's relation.
			if(ElementUtil.overcomes(pcell.number, yearGan) 
			|| ElementUtil.nourishes(yearGan, pcell.number)
			|| ElementUtil.matches(yearGan, pcell.number))
			{
				bzStr = "得财(数目易与" + ElementUtil.relatedNumbers(pcell.relation) + "相关)";
			}
			if(ElementUtil.overcomes(yearGan, pcell.number)
			|| ElementUtil.nourishes(pcell.number, yearGan))
			{
				bzStr = "失财(数目易与" + ElementUtil.relatedNumbers(pcell.relation) + "相关)";
			}
			return bzStr;
		}
		// The month list is searched only when the year list has no cell for this age. Since the
		// spans are disjoint, the search order matters only when yearLuckEnd exceeds 40.
		pcell = findLuckItem(old_age, monthLuckList);
		if(pcell != null)
		{
			if(ElementUtil.overcomes(pcell.number, monthGan) 
			|| ElementUtil.nourishes(monthGan, pcell.number)
			|| ElementUtil.matches(monthGan, pcell.number))
			{
				bzStr = "得财(数目易与" + ElementUtil.relatedNumbers(pcell.relation) + "相关)";
			}
			if(ElementUtil.overcomes(monthGan, pcell.number)
			|| ElementUtil.nourishes(pcell.number, monthGan))
			{
				bzStr = "失财(数目易与" + ElementUtil.relatedNumbers(pcell.relation) + "相关)";
			}	
			return bzStr;
		}			
		pcell = findLuckItem(old_age, day11LuckList);
		if(pcell != null)
		{
			if(ElementUtil.overcomes(pcell.number, day11Gan) 
			|| ElementUtil.nourishes(day11Gan, pcell.number)
			|| ElementUtil.matches(day11Gan, pcell.number))
			{
				bzStr = "得财(数目易与" + ElementUtil.relatedNumbers(pcell.relation) + "相关)";
			}
			if(ElementUtil.overcomes(day11Gan, pcell.number)
			|| ElementUtil.nourishes(pcell.number, day11Gan))
			{
				bzStr = "失财(数目易与" + ElementUtil.relatedNumbers(pcell.relation) + "相关)";
			}
			return bzStr;
		}			
		pcell = findLuckItem(old_age, day22LuckList);
		if(pcell != null)
		{
			if(ElementUtil.overcomes(pcell.number, day22Gan) 
			|| ElementUtil.nourishes(day22Gan, pcell.number)
			|| ElementUtil.matches(day22Gan, pcell.number))
			{
				bzStr = "得财(数目易与" + ElementUtil.relatedNumbers(pcell.relation) + "相关)";
			}
			if(ElementUtil.overcomes(day22Gan, pcell.number)
			|| ElementUtil.nourishes(pcell.number, day22Gan))
			{
				bzStr = "失财(数目易与" + ElementUtil.relatedNumbers(pcell.relation) + "相关)";
			}
			return bzStr;
		}			
		pcell = findLuckItem(old_age, day33LuckList);
		if(pcell != null)
		{
			if(ElementUtil.overcomes(pcell.number, day33Gan) 
			|| ElementUtil.nourishes(day33Gan, pcell.number)
			|| ElementUtil.matches(day33Gan, pcell.number))
			{
				bzStr = "得财(数目易与" + ElementUtil.relatedNumbers(pcell.relation) + "相关)";
			}
			if(ElementUtil.overcomes(day33Gan, pcell.number)
			|| ElementUtil.nourishes(pcell.number, day33Gan))
			{
				bzStr = "失财(数目易与" + ElementUtil.relatedNumbers(pcell.relation) + "相关)";
			}
			return bzStr;
		}			
		pcell = findLuckItem(old_age, timeLuckList);
		if(pcell != null)
		{
			if(ElementUtil.overcomes(pcell.number, timeGan) 
			|| ElementUtil.nourishes(timeGan, pcell.number)
			|| ElementUtil.matches(timeGan, pcell.number))
			{
				bzStr = "得财(数目易与" + ElementUtil.relatedNumbers(pcell.relation) + "相关)";
			}
			if(ElementUtil.overcomes(timeGan, pcell.number)
			|| ElementUtil.nourishes(pcell.number, timeGan))
			{
				bzStr = "失财(数目易与" + ElementUtil.relatedNumbers(pcell.relation) + "相关)";
			}
			return bzStr;
		}	
		
		return bzStr;
	}	
	
	/**
	 * A new ActivityGuard is created on every call, and its answer for this activity gates most
	 * toggles.
	 */
	public boolean checkActivityAllowed()
	{
		ActivityGuard guard = new ActivityGuard();
		return guard.isAllowed(this);

	}	
	/**
	 * Opens NumberSetForm from this package on top of this screen, without finishing it.
	 */
	public final void openNumberSetForm()
	{
		startActivity(new Intent(this, NumberSetForm.class));
	}
	
    /**
     * Gives the same answer as findLuckItem(age, arr) != null. It decides whether a section's
     * labels turn red.
     */
    public final boolean hasLuckAge(int age, ArrayList<LuckCell> arr)
    {
    	for(int i = 0; i < arr.size(); i++)
    	{
    		if(age == arr.get(i).age)
    			return true;
    	}
    	return false;
    }	
    
	/**
	 * Grid adapter over one slot's luck list. It keeps the slot's Gan for the number column and
	 * the person's age for highlighting. getItem and getItemId return fixed values, so rows are
	 * reached only through getView.
	 */
	class LuckAdapter extends  BaseAdapter {
		public ArrayList<LuckCell> items = null;
		public int gan = 0;
		public int age = 0;
		public Activity activity = null;		
		public LuckAdapter(ArrayList<LuckCell> items, int gan, int age, Activity activity) 
		{
			this.items = items;
			this.gan = gan;
			this.age = age;
			this.activity = activity;
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row view on every call, so each row's text and colours are set from
			// scratch.
			View plyView = activity.getLayoutInflater().inflate(R.layout.sanjiaoliuyear_item, null);
			TextView luckageTv = (TextView) plyView.findViewById(R.id.sjly_age_tv);
			TextView luckbaseTv = (TextView) plyView.findViewById(R.id.sjly_lyname_tv);
			TextView numTv = (TextView) plyView.findViewById(R.id.sjly_number_tv);
			
			TextView luckqxTv = (TextView) plyView.findViewById(R.id.sjly_qx_tv);
			LuckCell pcell = items.get(position);
			// Example row: gan 3 with a cell of number 7 shows "3-7" in the number column, next to
			// the cell's element label in parentheses, its name and its relation text.
			luckageTv.setText("(" + pcell.wuxing + ")");							
			luckbaseTv.setText(pcell.name);
			numTv.setText("" + gan + "-" + pcell.number);							
			luckqxTv.setText(pcell.relation);		

			// Only the row whose age equals the person's age is drawn in red. The other rows keep
			// their layout colours.
			if(pcell.age == age)
			{		
				luckageTv.setTextColor(Color.rgb(240, 10, 10));	
				luckbaseTv.setTextColor(Color.rgb(240, 10, 10));
				numTv.setTextColor(Color.rgb(240, 10, 10));
				luckqxTv.setTextColor(Color.rgb(240, 10, 10));	
			}
			return plyView;
		}
	}

	// joins non-empty parts with a full-width comma
	class TextJoiner {
		public String text = "";
		public TextJoiner() 
		{
			text = "";
		}
		public String getText()
		{
			return text;
		}
		/**
		 * Example: appending "a", then "", then "b" gives "a，b". The part must not be null, since
		 * its length is read.
		 */
		public void append(String part)
		{
			if(part.length() <= 0)
				return;
			if(text.length() <= 0)
				text = part;
			else
				text = text + "，" + part;
		}
	}	
	

}
