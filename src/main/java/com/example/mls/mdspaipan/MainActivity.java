/*
 * Collects birth date and time, sex, calendar type and the options for each chart board. It writes
 * them into the static BirthConfig and BirthParams fields and into AppSettings, then starts the
 * chart screen chosen by the board spinner. Year, month and day are picked from list dialogs and
 * kept in fields, while hour and minute stay as text until the run icon calls checkMemberState,
 * which validates and launches. Worker threads ask a server for member state and notices and post
 * the replies to MainHandler, which handles them on the main thread. One storage-permission flow
 * serves two actions chosen by setPermissionAction: saving chart history and downloading an
 * update.
 */
package com.example.mls.mdspaipan;


import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.main.lib.core.IcOperator;
import app.main.lib.core.UpdateChecker;
import app.main.lib.core.calendar.DateTime;
import app.main.lib.core.calendar.LunarCalendar;
import app.main.lib.core.calendar.RegionData;
import app.main.lib.core.data.BirthConfig;
import app.main.lib.core.luopan.LuopanConfig;
import app.main.lib.core.qimen.QmSetting;
import lib.app.core.paipan.sanjiao.BirthParams;
import app.almanac.ActivityGuard;
import app.main.lib.core.util.HistoryState;
import app.main.lib.core.util.HttpConnector;
import app.main.lib.core.util.NoteConfig;
import app.almanac.AppSettings;
import app.almanac.Settings;
import app.main.lib.core.util.StorageHelper;
import app.main.lib.core.util.UserInfo;

import ui.kit.base.common.util.Toaster;

import com.example.mls.mdspaipan.Us.UploadCollectionForm;
import com.example.mls.mdspaipan.Us.UserCollectionListForm;
import com.example.mls.mdspaipan.luopan.BzJiuGongInputView;
import com.example.mls.mdspaipan.luopan.BzPaiPanForm;
import com.example.mls.mdspaipan.luopan.CompassForm;
import com.example.mls.mdspaipan.luopan.FeiXingForm;
import com.example.mls.mdspaipan.pp.BzReConInput;
import com.example.mls.mdspaipan.pp.BzShowForm;
import com.example.mls.mdspaipan.pp.LocalFinder;
import com.example.mls.mdspaipan.pp.NoteForm;
import com.example.mls.mdspaipan.pp.SetForm;
import com.example.mls.mdspaipan.qm.QmActivity;
import com.example.mls.mdspaipan.qm.XLRForm;
import com.example.mls.mdspaipan.sanjiao.SanjiaoForm;
import com.example.mls.mdspaipan.wnl.WnlSingleForm;
import com.example.mls.mdspaipan.zw.ZwView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class MainActivity extends Activity {
	public String[] items = new String[]{"八字", "奇门", "紫微", "小六壬", "万年历", "罗盘"};

	public ImageView collectIcon = null;
	public UpdateChecker updateChecker = null;

	/**
	 * Filled in onCreate with 2050 down to 1802, so list position i stands for year 2050 - i; 249
	 * entries fit exactly that range.
	 */
	public String[] yearItems = new String[249];
	public String[] monthItems = new String[12];
	public String[] hourItems = new String[24];
	public String[] minuteItems = new String[60];
	/**
	 * Points at one of the four fixed day arrays, chosen by showDayPicker for the current month
	 * and read back by that picker's click listener.
	 */
	public String[] dayItems = null;
	public String[] dayItems28 = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28"};
	public String[] dayItems29 = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29"};
	public String[] dayItems30 = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
	public String[] dayItems31 = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
	/**
	 * The picked date, read as lunar or solar depending on the calendar radio; checkMemberState
	 * copies it into the matching BirthConfig fields.
	 */
	public int year = 0;
	public int month = 0;
	public int day = 0;
	public EditText nameInput = null;
	public EditText locationInput = null;
	public Spinner styleSpinner = null;
	public EditText qmNumInput = null;
	public LinearLayout qmTypeLayout = null;
	public RadioButton yangRadio = null;
	public RadioButton zhirunRadio = null;
	public RadioButton yinRadio = null;
	public RadioButton numberRadio = null;

	public LinearLayout sanjiaoLayout = null;
	public EditText sanjiaoYearInput = null;
	public EditText sanjiaoMonthInput = null;
	public EditText sanjiaoDay1Input = null;
	public EditText sanjiaoDay2Input = null;
	public EditText sanjiaoDay3Input = null;
	public EditText sanjiaoTimeInput = null;
	public EditText sanjiaoAgeInput = null;
	public RadioButton manRadio = null;

	public LinearLayout spaceLayout = null;
	public RadioButton lpRadio = null;
	public RadioButton feixingRadio = null;
	public RadioButton paipanRadio = null;
	public RadioButton fenxiRadio = null;

	public TextView yearText = null;
	public TextView monthText = null;
	public TextView dayText = null;
	public TextView hourText = null;
	public TextView minuteText = null;
	public TextView xialingshiNoteText = null;
	public EditText yearSgInput = null;
	public CheckBox yearSgCheck = null;
	public RadioGroup sexGroup = null;
	public RadioButton sexManRadio = null;

	public RadioGroup timeYnGroup = null;
	public RadioButton yalRadio = null;
	public RadioButton nlRadio = null;
	public CheckBox runMonthCheck = null;
	public LinearLayout runMonthLayout = null;
	public CheckBox zaowanCheck = null;
	public CheckBox xialingshiCheck = null;
	public CheckBox noHourCheck = null;
	public CheckBox ssCheck = null;
	public CheckBox luckssCheck = null;
	public CheckBox realSolarCheck = null;
	public LinearLayout realSolarLayout = null;
	public EditText djjdDuInput = null;
	public EditText djjdFenInput = null;
	public CheckBox djjdCheck = null;
	public LinearLayout djjdLayout = null;
	/**
	 * Hour and minute texts, read only when a chart is run and parsed there with Integer.parseInt.
	 */
	public String hourStr = null;
	public String minuteStr = null;
	public ImageView runIcon = null;
	/**
	 * Region lists from regionData; onProvSelected and onCitySelected clear and refill cities and
	 * districts in place, so both must already hold a list when those run.
	 */
	public ArrayList<String> provinces = null;
	public ArrayList<String> cities = null;
	public ArrayList<String> districts = null;
	public Spinner provSpinner = null;
	public Spinner citySpinner = null;
	public Spinner districtSpinner = null;
	public TextView localFinderText = null;
	public RegionData regionData = new RegionData();

	public ArrayAdapter<String> provAdapter = null;
	public ArrayAdapter<String> cityAdapter = null;
	public ArrayAdapter<String> districtAdapter = null;
	/**
	 * Region names last chosen; joined with commas into BirthConfig.realSolarLocation and passed
	 * to regionData.getLongitude before a chart starts.
	 */
	public String selectedProv = "";
	public String selectedCity = "";
	public String selectedDistrict = "";
	public Spinner showStyleSpinner = null;
	public Dialog yearDialog = null;
	public Dialog monthDialog = null;
	public Dialog dayDialog = null;
	public Dialog hourDialog = null;
	public Dialog minuteDialog = null;
	/**
	 * Bound to this activity through a weak reference, so worker threads can post replies that are
	 * handled on the main thread.
	 */
	public MainHandler handler = new MainHandler(this);
	public LinearLayout titleNoteLayout = null;
	public LinearLayout xialingshiNoteLayout = null;
	public QmSetting qmSetting = null;

	/**
	 * Index into the board spinner items built in onCreate: 0 八字, 1 奇门, 2 紫微, 3 小六壬, 4 万年历, 5 空间,
	 * 6 三角; saved with AppSettings.setWholeBanMianType.
	 */
	public static int boardMode;

	public LinearLayout xlrTypeLayout = null;
	public LinearLayout xlrExtraLayout = null;
	public EditText xlrQuestionInput = null;
	public EditText xlrNumInput = null;
	public EditText xlrMobileInput = null;
	public RadioButton xlrNumberRadio = null;
	public RadioButton xlrMobileRadio = null;
	public CheckBox xlrExtraCheck = null;
	public CheckBox ppHistoryCheck = null;

	/**
	 * Remembered spinner positions; the item listeners reset lower levels only when a higher level
	 * really changes, so setSelectedLocation can preset all three and let the cascade apply them.
	 */
	public int provIndex = 0;
	public int cityIndex = 0;
	public int districtIndex = 0;
	/**
	 * Cycles 0..4 so the 23-o'clock reminder shows once in five picks.
	 */
	public int zaoWanCount = 0;
	/**
	 * Raw server replies, written by worker threads and parsed on the main thread after the
	 * matching handler message.
	 */
	public String stateJson = "";
	/**
	 * Counts resumes; on every eighth resume the member state is reloaded and, outside the trial
	 * and when logged in, checked with the server.
	 */
	public int resumeCounter = 0;
	public String noteJson = "";
	/**
	 * Last notice id sent as l_id; a missing stored id (-1) is sent as 0.
	 */
	public int bzppLid = -1;

	{
		// Runs during construction, before onCreate; the IcOperator created here is not kept in a
		// field.
		new IcOperator(this);
	}

	/**
	 * Counts resumes for the upload prompt: the second resume (value 1) calls checkUploadPrompt,
	 * and the count wraps to 0 after reaching 37, so the prompt recurs every 37 resumes.
	 */
	public int uploadCounter = 0;

	/**
	 * Binds every view, wires the listeners, seeds BirthConfig with the current time and default
	 * flags, restores saved choices and starts the network threads. Several checkboxes are set
	 * from AppSettings before their listener is attached, so restoring a value does not write it
	 * back or start a permission request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// onResume finishes the activity while this flag is true, so it is cleared before the
		// first resume.
		MainPopActivity.exitApp = false;

		xialingshiNoteText = (TextView) findViewById(R.id.self_info_set_xialingshi_note_tv);
		xialingshiNoteLayout = (LinearLayout) findViewById(R.id.self_info_set_xialingshi_note_ll);
		TextView yearNoteText = (TextView) findViewById(R.id.self_info_set_year_tv);
		realSolarCheck = (CheckBox) findViewById(R.id.self_info_set_realsolar_time_cb);
		realSolarLayout = (LinearLayout) findViewById(R.id.self_info_set_rst_ll);
		provSpinner = (Spinner) findViewById(R.id.self_info_set_rst_prov_sp);
		citySpinner = (Spinner) findViewById(R.id.self_info_set_rst_city_sp);
		districtSpinner = (Spinner) findViewById(R.id.self_info_set_rst_city11_sp);
		localFinderText = (TextView) findViewById(R.id.self_info_set_rst_localfinder_tv);
		djjdDuInput = (EditText) findViewById(R.id.self_info_set_djjd_du_et);
		djjdFenInput = (EditText) findViewById(R.id.self_info_set_djjd_fen_et);
		djjdCheck = (CheckBox) findViewById(R.id.self_info_set_djjd_cb);
		djjdLayout = (LinearLayout) findViewById(R.id.self_info_set_jd_ll);

		localFinderText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openLocalFinder();
			}
		});
		// Checking real solar time shows the region and longitude rows and restores the last saved
		// location, used only when it splits into exactly three comma parts. It also clears the
		// hour-unknown box, because the two options exclude each other.
		realSolarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					if (realSolarLayout != null) {
						realSolarLayout.setVisibility(View.VISIBLE);
						djjdLayout.setVisibility(View.VISIBLE);
						String local = AppSettings.getRtLocal(MainActivity.this);
						if (local != null && local.length() >= 1) {
							String[] ls = local.split(",");
							if (ls.length == 3) {
								setSelectedLocation(ls[0], ls[1], ls[2]);
							}
						}
					}
					// noHourCheck's listener reacts only to being checked, so unchecking it here
					// does not call back into this listener.
					if (noHourCheck.isChecked()) {
						noHourCheck.setChecked(false);
						Toaster.show(MainActivity.this, "真太阳时不确定的情况下，不可设置时辰不确定");
					}
				} else {
					hideRealSolarLayout();
				}
			}
		});
		djjdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			}
		});
		realSolarCheck.setChecked(false);

		//地点
		provAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		districtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		provinces = regionData.getProvinces();
		if (provinces != null) {
			selectedProv = provinces.get(0);
			provAdapter.addAll(provinces);
		}
		if (provinces != null) {
			cities = regionData.getCities(selectedProv);
		}
		if (cities != null) {
			selectedCity = cities.get(0);
			cityAdapter.addAll(cities);
		}
		if (provinces != null && cities != null) {
			districts = regionData.getDistricts(selectedProv, selectedCity);
		}
		if (districts != null) {
			selectedDistrict = districts.get(0);
			districtAdapter.addAll(districts);
		}
		provAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provSpinner.setAdapter(provAdapter);
		// A different province resets the city and district positions to 0; a callback for the
		// same position, such as after setSelectedLocation, keeps the preset positions so the
		// restored city and district survive.
		provSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				if (i != provIndex) {
					provIndex = i;
					cityIndex = 0;
					districtIndex = 0;
				}
				onProvSelected(i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
		// Same rule one level down: only a real city change resets the district position.
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				if (i != cityIndex) {
					cityIndex = i;
					districtIndex = 0;
				}
				onCitySelected(i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		districtSpinner.setAdapter(districtAdapter);
		districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				onDistrictSelected(i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// The region and longitude rows stay hidden until real solar time is checked.
		hideRealSolarLayout();

		nameInput = (EditText) findViewById(R.id.self_info_set_name_et);
		locationInput = (EditText) findViewById(R.id.self_info_set_location_et);
		collectIcon = (ImageView) findViewById(R.id.self_info_set_title_collect_list_iv);
		styleSpinner = (Spinner) findViewById(R.id.self_info_set_banmian_sp);
		qmNumInput = (EditText) findViewById(R.id.self_info_qm_input_num_et);
		// The 奇门 number field stays invisible until numberRadio is checked, and the type row
		// appears only for board 1.
		qmNumInput.setVisibility(View.INVISIBLE);
		qmTypeLayout = (LinearLayout) findViewById(R.id.self_info_qm_type_select_ll);
		yangRadio = (RadioButton) findViewById(R.id.self_info_qm_type_yang_rb);
		zhirunRadio = (RadioButton) findViewById(R.id.self_info_qm_type_zhirun_rb);
		yinRadio = (RadioButton) findViewById(R.id.self_info_qm_type_yin_rb);
		numberRadio = (RadioButton) findViewById(R.id.self_info_qm_type_number_rb);
		qmTypeLayout.setVisibility(View.GONE);

		sanjiaoLayout = (LinearLayout) findViewById(R.id.sanjiao_view_input_ll);
		sanjiaoYearInput = (EditText) findViewById(R.id.sanjiao_view_year_input_et);
		sanjiaoMonthInput = (EditText) findViewById(R.id.sanjiao_view_month_input_et);
		sanjiaoDay1Input = (EditText) findViewById(R.id.sanjiao_view_day1_input_et);
		sanjiaoDay2Input = (EditText) findViewById(R.id.sanjiao_view_day2_input_et);
		sanjiaoDay3Input = (EditText) findViewById(R.id.sanjiao_view_day3_input_et);
		sanjiaoTimeInput = (EditText) findViewById(R.id.sanjiao_view_time_input_et);
		sanjiaoAgeInput = (EditText) findViewById(R.id.sanjiao_view_age_et);
		manRadio = (RadioButton) findViewById(R.id.sanjiao_view_man_rb);
		RadioButton womanRadio = (RadioButton) findViewById(R.id.sanjiao_view_feman_rb);
		sanjiaoLayout.setVisibility(View.GONE);

		spaceLayout = (LinearLayout) findViewById(R.id.space_view_input_ll);
		lpRadio = (RadioButton) findViewById(R.id.space_view_input_lp_rb);
		feixingRadio = (RadioButton) findViewById(R.id.space_view_input_feixing_rb);
		paipanRadio = (RadioButton) findViewById(R.id.space_view_input_paipan_rb);
		fenxiRadio = (RadioButton) findViewById(R.id.space_view_input_fenxi_rb);
		spaceLayout.setVisibility(View.GONE);
		//xlr
		xlrTypeLayout = (LinearLayout) findViewById(R.id.self_info_xlr_type_select_ll);
		xlrExtraLayout = (LinearLayout) findViewById(R.id.self_info_xlr_type_extra_ll);
		xlrQuestionInput = (EditText) findViewById(R.id.self_info_xlr_input_question_et);
		xlrNumberRadio = (RadioButton) findViewById(R.id.self_info_xlr_type_number_rb);
		xlrMobileRadio = (RadioButton) findViewById(R.id.self_info_xlr_type_mobile_rb);
		xlrNumInput = (EditText) findViewById(R.id.self_info_xlr_input_num_et);
		xlrMobileInput = (EditText) findViewById(R.id.self_info_xlr_input_mobile_et);
		xlrExtraCheck = (CheckBox) findViewById(R.id.self_info_xlr_type_extra_cb);
		TextView xlrNoteText = (TextView) findViewById(R.id.self_info_xlr_input_note);
		xlrNoteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openXlrNote();
			}
		});
		xlrExtraLayout.setVisibility(View.GONE);
		xlrExtraCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					xlrExtraLayout.setVisibility(View.VISIBLE);
				} else {
					xlrExtraLayout.setVisibility(View.GONE);
				}
			}
		});
		// The number and mobile fields each follow their own radio.
		xlrNumberRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					xlrNumInput.setVisibility(View.VISIBLE);
				} else {
					xlrNumInput.setVisibility(View.GONE);
				}
			}
		});
		xlrMobileRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					xlrMobileInput.setVisibility(View.VISIBLE);
				} else {
					xlrMobileInput.setVisibility(View.GONE);
				}
			}
		});
		// Checking the number radio shows its field through the listener; the mobile field is
		// hidden directly, because its radio's listener fires only on a change.
		xlrNumberRadio.setChecked(true);
		xlrMobileInput.setVisibility(View.GONE);

		yearText = (TextView) findViewById(R.id.self_info_set_year_et);
		monthText = (TextView) findViewById(R.id.self_info_set_month_et);
		dayText = (TextView) findViewById(R.id.self_info_set_day_et);
		hourText = (TextView) findViewById(R.id.self_info_set_hour_et);
		minuteText = (TextView) findViewById(R.id.self_info_set_munite_et);
		TextView toNowBtn = (TextView) findViewById(R.id.self_info_set_to_now_btn);
		showStyleSpinner = (Spinner) findViewById(R.id.self_info_set_show_style_sp);
		sexGroup = (RadioGroup) findViewById(R.id.self_info_set_sex_radiogroup);
		sexManRadio = (RadioButton) findViewById(R.id.self_info_set_sex_man_rb);
		RadioButton sexWomanRadio = (RadioButton) findViewById(R.id.self_info_set_year_feman_rb);
		timeYnGroup = (RadioGroup) findViewById(R.id.self_info_set_time_yn_radiogroup);
		yalRadio = (RadioButton) findViewById(R.id.self_info_set_time_yal_rb);
		nlRadio = (RadioButton) findViewById(R.id.self_info_set_time_nl_rb);
		runIcon = (ImageView) findViewById(R.id.self_info_set_run_iv);
		runMonthCheck = (CheckBox) findViewById(R.id.self_info_set_run_month_cb);
		runMonthLayout = (LinearLayout) findViewById(R.id.self_info_set_run_month_cb_ll);
		zaowanCheck = (CheckBox) findViewById(R.id.self_info_set_zaowan_cb);
		xialingshiCheck = (CheckBox) findViewById(R.id.self_info_set_xialingshi_cb);
		noHourCheck = (CheckBox) findViewById(R.id.self_info_set_nohour_cb);
		ssCheck = (CheckBox) findViewById(R.id.self_info_set_ss_cb);
		luckssCheck = (CheckBox) findViewById(R.id.self_info_set_luckss_cb);
		ppHistoryCheck = (CheckBox) findViewById(R.id.self_info_set_pphistory_cb);
		TextView zaowanNoteText = (TextView) findViewById(R.id.self_info_set_zaowan_note_tv);
		TextView bzReconText = (TextView) findViewById(R.id.bz_pp_set);
		zaowanNoteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openPpNote();
			}
		});
		bzReconText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openRunSetting();
			}
		});
		toNowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initDateNow();
			}
		});
		xialingshiNoteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openSummerNote();
			}
		});
		// BirthConfig.sex is 1 for the man radio and 0 for any other choice.
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				if (i == R.id.self_info_set_sex_man_rb) {
					BirthConfig.sex = 1;
				} else {
					BirthConfig.sex = 0;
				}
			}
		});
		// Lunar input is refused for years before 1901 by checkLunarYearValid, which checks the
		// solar radio again. The leap-month row is shown only for lunar input, and the summer-time
		// note is checked again under the new calendar.
		timeYnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.self_info_set_time_yal_rb) {
					Log.v("test", "set yal");
					BirthConfig.isSolar = true;
					runMonthLayout.setVisibility(View.GONE);
				} else if (checkedId == R.id.self_info_set_time_nl_rb) {
					Log.v("test", "set nl");
					if (checkLunarYearValid()) {
						BirthConfig.isSolar = false;
						runMonthLayout.setVisibility(View.VISIBLE);
					}
				}
				refreshLunarWarning();
			}
		});
		runMonthCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				BirthConfig.leapMonth = b;
			}
		});
		// Restored before the listener below is attached, so it does not save the same value
		// again.
		if (AppSettings.getBanMianSet(this)) {
			Log.v("test", "AppSettings.getBanMianSet(this) true");
			zaowanCheck.setChecked(true);
		}
		zaowanCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				saveSelectedZaoWanZi(b);
			}
		});
		xialingshiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

			}
		});
		// Checking hour-unknown clears real solar time, mirroring the rule in the real solar
		// listener.
		noHourCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					onRealSolarConflict();
				}
			}
		});
		if (AppSettings.getVectBz(this)) {
			ssCheck.setChecked(true);
		}
		ssCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				saveVectBz(b);
			}
		});
		// checkPermissionsMissing reads permissionLabels by the same index as permissions, so the
		// labels must be filled first. The history box starts checked only when both storage
		// permissions are already granted, and this happens before its listener exists.
		initPermissionLabels();
		if (!checkPermissionsMissing()) {
			ppHistoryCheck.setChecked(true);
		}
		// Checking asks for storage with action 1, and saving is switched on only after permission
		// is granted; unchecking stops history saving at once.
		ppHistoryCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					setPermissionAction(1);
					requestStoragePermission();
				} else {
					HistoryState.saveHistory = false;
				}
			}
		});
		if (AppSettings.getLuckSs(this)) {
			luckssCheck.setChecked(true);
		}
		luckssCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				AppSettings.setLuckSs(MainActivity.this, b);
			}
		});

		yearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showYearPicker();
			}
		});
		monthText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMonthPicker();
			}
		});
		dayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDayPicker();
			}
		});
		hourText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showHourPicker();
			}
		});
		minuteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showMinutePicker();
			}
		});
		// The run icon validates all input and starts the chosen chart.
		runIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkMemberState();
			}
		});

		ImageView titleAboutIcon = (ImageView) findViewById(R.id.self_info_set_title_about_iv);
		titleAboutIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openMainPop();
			}
		});
		collectIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openCollectionForm();
			}
		});

		// Positions here are the boardMode values used by setBoardMode and checkMemberState.
		String[] boardItems = new String[]{"八字", "奇门", "紫微", "小六壬", "万年历", "空间", "三角"};
		ArrayAdapter boardAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, boardItems);
		boardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		styleSpinner.setAdapter(boardAdapter);
		// Also called for the spinner's own selection after setSelection in onResume, which shows
		// the matching option panel.
		styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				setBoardMode(i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// Position equals BirthConfig.paiPanStyle, as setBoardStyle and onResume assume.
		String[] styleItems = new String[]{"传统", "全屏", "精简", "分析"};
		ArrayAdapter styleAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, styleItems);
		styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		showStyleSpinner.setAdapter(styleAdapter);
		showStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				setBoardStyle(i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		//qm
		yangRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yangRadio.setChecked(true);
				zhirunRadio.setChecked(false);
				yinRadio.setChecked(false);
			}
		});
		zhirunRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yangRadio.setChecked(false);
				zhirunRadio.setChecked(true);
				yinRadio.setChecked(false);
			}

		});
		yinRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yangRadio.setChecked(false);
				zhirunRadio.setChecked(false);
				yinRadio.setChecked(true);
			}
		});
		numberRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					qmNumInput.setVisibility(View.VISIBLE);
				} else {
					qmNumInput.setVisibility(View.INVISIBLE);
				}
			}
		});

		runMonthLayout.setVisibility(View.GONE);
		sexManRadio.setChecked(true);
		BirthConfig.sex = 1;
		yalRadio.setChecked(true);
		BirthConfig.isSolar = true;
		AppSettings.getBanMianSet(this);
		BirthConfig.zaoWanZi = false;
		BirthConfig.leapMonth = false;
		BirthConfig.summerTime = false;
		BirthConfig.hourUnknown = false;
		// The picked fields, the texts and the BirthConfig solar fields all get the current time,
		// because the picker index getters read BirthConfig.
		Calendar c = Calendar.getInstance();
		int yearNow = c.get(Calendar.YEAR);
		int monthNow = c.get(Calendar.MONTH) + 1;
		int dayNow = c.get(Calendar.DAY_OF_MONTH);
		int hourNow = c.get(Calendar.HOUR_OF_DAY);
		int minuteNow = c.get(Calendar.MINUTE);
		yearText.setText("" + yearNow);
		monthText.setText("" + monthNow);
		dayText.setText("" + dayNow);
		hourText.setText("" + hourNow);
		minuteText.setText("" + minuteNow);
		year = yearNow;
		month = monthNow;
		day = dayNow;
		BirthConfig.solarYear = yearNow;
		BirthConfig.solarMonth = monthNow;
		BirthConfig.solarDay = dayNow;
		BirthConfig.hour = hourNow;
		BirthConfig.minute = minuteNow;
		// Example: i = 2050 goes to index 0 and i = 1802 to index 248, the last slot.
		for (int i = 2050; i > 1801; i--) {
			yearItems[2050 - i] = "" + i;
		}
		for (int i = 0; i < 12; i++) {
			monthItems[i] = "" + (i + 1);
		}
		for (int i = 0; i < 24; i++) {
			hourItems[i] = "" + i;
		}
		for (int i = 0; i < 60; i++) {
			minuteItems[i] = "" + i;
		}
		// A typed year overrides the year picker while this box is checked; checkMemberState
		// validates it.
		yearSgInput = (EditText) findViewById(R.id.self_info_set_year_sg_et);
		yearSgCheck = (CheckBox) findViewById(R.id.self_info_set_year_sg_cb);
		yearSgInput.setVisibility(View.GONE);
		yearSgCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					yearSgInput.setVisibility(View.VISIBLE);
				} else {
					yearSgInput.setVisibility(View.GONE);
				}
			}
		});
		// Saved board and style; onResume reads them again and moves the spinners.
		boardMode = AppSettings.getWholeBanMianType(this);
		BirthConfig.paiPanStyle = AppSettings.getPaiPanType(this);

		// A new version posts 1006, which MainHandler turns into a storage request with action 2
		// that ends in downloading the update.
		updateChecker = new UpdateChecker(this);
		updateChecker.setOnUpdateCheckListener(new UpdateChecker.OnUpdateCheckListener() {
			@Override
			public void onCheckUpdateNotify(final boolean newVersion) {

				if (newVersion) {
					handler.sendEmptyMessage(1006);
				}
			}
		});
		TextView qpReConText = (TextView) findViewById(R.id.bz_recon_tv);
		qpReConText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openReConInput();
			}
		});
		TextView userDetailText = (TextView) findViewById(R.id.user_detail_tv);
		userDetailText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openSelfOp();
			}
		});
		// Shown by updateHeaderVisibility only when a notice flag is set.
		titleNoteLayout = (LinearLayout) findViewById(R.id.self_info_set_title_note_ll);
		titleNoteLayout.setVisibility(View.INVISIBLE);
		BirthConfig.isSolar = true;
		BirthConfig.leapMonth = false;
		BirthConfig.realSolarTime = false;
		BirthConfig.useLongitude = false;
		// Network work runs off the main thread; a reply comes back as message 17162.
		new Thread() {
			@Override
			public void run() {
				queryPPShowMsg();
			}
		}.start();
		// Loads the stored member state; a logged-in user also gets a background check with the
		// server.
		ActivityGuard.load(this);
		Log.v("test", "checkMemberStateOncreate:" + ActivityGuard.memberState);
		if (UserInfo.isLoggedIn(this)) {
			startMemberCheck();
			Log.v("test", "checkMemberStateOncreate:queryMemberState_1 true");
		}
		// A second check of the update state, again reported through message 1006.
		new Thread() {
			@Override
			public void run() {
				if (updateChecker.hasNewVersion()) {
					handler.sendEmptyMessage(1006);
				}
			}
		}.start();

		Log.v("test", "" + System.currentTimeMillis());

	}

	/**
	 * Request 321 comes from the dialog in requestStoragePermission. If anything is still missing,
	 * a dialog offers the app settings screen, which returns through onActivityResult with 123, or
	 * cancel, which runs showStorageDenied. The dialog is kept in permissionDialog so that return
	 * path can dismiss it.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 321) {
			if (checkPermissionsMissing()) {
				permissionDialog = new AlertDialog.Builder(this).setTitle("权限不可用")
						.setMessage("请在-应用设置-权限-中，设置:\n" + missingPermissionText)
						.setPositiveButton("立即开启", (dialog, which) -> openAppSettings())
						.setNegativeButton("取消", (dialog, which) -> showStorageDenied()).show();

			} else {
				onPermissionGranted();
			}
		}
	}

	/**
	 * Board mode and style are read again because other screens may change them, and setSelection
	 * fires the spinner listeners that show the right panels. Quimen type is loaded once: 0
	 * selects yin, 1 yang and 3 zhirun. A style outside 0..3 leaves the style spinner where it is.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateHeaderVisibility();
		Log.v("test", "initBanMianResume");
		boardMode = AppSettings.getWholeBanMianType(this);
		BirthConfig.paiPanStyle = AppSettings.getPaiPanType(this);
		styleSpinner.setSelection(boardMode);
		if (qmSetting == null) {
			qmSetting = new QmSetting(this);
			qmSetting.load();
		}
		if (qmSetting != null) {
			if (qmSetting.type == 0 && !yinRadio.isChecked()) {
				yinRadio.setChecked(true);
			}
			if (qmSetting.type == 1 && !yangRadio.isChecked()) {
				yangRadio.setChecked(true);
			}
			if (qmSetting.type == 3 && !zhirunRadio.isChecked()) {
				zhirunRadio.setChecked(true);
			}
		}
		if (BirthConfig.paiPanStyle == 0) {
			showStyleSpinner.setSelection(0);
		}
		if (BirthConfig.paiPanStyle == 1) {
			showStyleSpinner.setSelection(1);
		}
		if (BirthConfig.paiPanStyle == 2) {
			showStyleSpinner.setSelection(2);
		}
		if (BirthConfig.paiPanStyle == 3) {
			showStyleSpinner.setSelection(3);
		}
		Log.v("test", "checkUploadResume " + uploadCounter);
		if (uploadCounter == 1) {
			checkUploadPrompt();
		}
		uploadCounter++;
		if (uploadCounter >= 37) {
			uploadCounter = 0;
		}
		if (resumeCounter < 7) {
			resumeCounter++;
		} else {
			resumeCounter = 0;
			Log.v("test", "checkMemberState_Resume");
			ActivityGuard.load(this);
			Log.v("test", "checkMemberState:" + ActivityGuard.memberState);
			if (ActivityGuard.isInTrial(this)) {
				Log.v("test", "resume intry");
			} else {
				if (UserInfo.isLoggedIn(this)) {
					Log.v("test", "islogoin check state");
					startMemberCheck();

				}
			}

		}

		// Another screen sets this flag to close the app; finishing here ends this screen on its
		// next resume.
		if (MainPopActivity.exitApp) {
			finish();
		}
	}

	/**
	 * Runs on a worker thread started by startMemberCheck. The user id is loaded from storage
	 * first when empty, since the request body is built from UserInfo.userId. Any reply posts
	 * 17133 and is parsed by handleStateResponse; a null reply posts 17144.
	 */
	public final void queryMemberState() {
		HttpConnector connector = new HttpConnector(this);
		String uri = connector.baseUrl + "/member/QueryBzSingleMemberState";
		String uid = UserInfo.userId;
		if (uid == null || uid.length() < 1) {
			UserInfo.loadUserId(this);
		}
		String userAndKey = "u_id=" + UserInfo.userId;
		Log.v("test", "queryMemberState_2 " + uri);
		Log.v("test", "queryMemberState_2 " + userAndKey);
		stateJson = connector.post(uri, userAndKey);
		if (stateJson != null) {
			Log.v("test", "q state " + stateJson);
			handler.sendEmptyMessage(17133);
		} else {
			handler.sendEmptyMessage(17144);
		}
	}

	/**
	 * Sends the last seen notice id. For example, no stored id gives -1, which is sent as l_id=0.
	 * A null reply posts nothing, so the header keeps its current state.
	 */
	public final void queryPPShowMsg() {
		HttpConnector connector = new HttpConnector(this);
		String uri = connector.baseUrl + "/bzpp/user/QueryPPShowMsg";
		bzppLid = getSharedPreferences(UserInfo.prefsName, MODE_PRIVATE).getInt(UserInfo.lastNoteIdKey, -1);
		if (bzppLid < 0) {
			bzppLid = 0;
		}
		String userAndKey = "d_id=123" + "&l_id=" + bzppLid;
		noteJson = connector.post(uri, userAndKey);
		if (noteJson != null) {
			handler.sendEmptyMessage(17162);
		}
	}

	/**
	 * A non-zero r_code ignores the reply. getInt and getLong throw when a key is missing, so a
	 * reply lacking any of the read keys is dropped whole before saveNoteTimes runs; the header is
	 * refreshed only after the times are saved.
	 */
	public final void applyNoteResult() {
		try {
			Log.v("test", "q note " + noteJson);
			JSONObject jo = new JSONObject(noteJson);
			int rcode = jo.getInt("r_code");
			if (rcode != 0) {
				return;
			}
			int id = jo.getInt("id");
			int cty = jo.getInt("n_c_type");
			String msg = jo.getString("n_c");
			UserInfo.saveNoteTimes(this, 0l, jo.getLong("skill_at"), jo.getLong("sample_at"), jo.getLong("practice_at"), jo.getLong("note_at"));
			updateHeaderVisibility();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call only records the current time. Later calls open the upload form when the days
	 * since that time reach a random threshold of 12..29, because draws below 12 are raised to 12.
	 * Example: 15 days with a draw of 20 prompts nothing, while a draw of 7, raised to 12,
	 * prompts. The stored time is not changed here.
	 */
	public final void checkUploadPrompt() {

		boolean notify = false;
		long ts = System.currentTimeMillis();
		long lutime = AppSettings.getLastUploadTime(this);
		if (lutime == 0) {
			AppSettings.setLastUploadTime(this, ts);
			Log.v("test", "rd " + ts);
		} else {
			// Milliseconds in a day, 86,400,000; integer division drops partial days, so 11.9 days
			// counts as 11.
			long sepDays = 24l * 60l * 60l * 1000l;
			long diffDays = (ts - lutime) / sepDays;
			Log.v("test", "diff_days " + diffDays);
			int r = new Random().nextInt(30);
			if (r < 12) {
				r = 12;
			}
			Log.v("test", "sepDays " + r);
			if (diffDays >= r) {
				notify = true;
			}
		}
		if (notify) {
			Intent intent = new Intent(this, UploadCollectionForm.class);
			intent.putExtra("note", "note");
			startActivity(intent);
		}
	}

	/**
	 * Visible when any one of the four notice flags is set.
	 */
	public final void updateHeaderVisibility() {
		titleNoteLayout.setVisibility(UserInfo.hasNewSkill || UserInfo.hasNewSample || UserInfo.hasNewPractice || UserInfo.hasNewNote ? View.VISIBLE : View.INVISIBLE);


	}

	/**
	 * Parses the reply saved by queryMemberState; a non-zero r_code or a parse failure leaves the
	 * stored state unchanged.
	 */
	public final void handleStateResponse() {
		try {
			JSONObject jo = new JSONObject(stateJson);
			int rcode = jo.getInt("r_code");
			if (rcode != 0) {
				return;
			}
			int state = jo.getInt("m_state");
			Log.v("test", "onQueryStateSuccess " + state);
			ActivityGuard.saveMemberState(this, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static with a weak reference, so queued messages do not keep a closed activity alive;
	 * messages arriving after it is collected are logged and dropped. Codes: 17162 notice reply,
	 * 17133 member reply, 17144 member failure, 1006 new version, 1008 update refused.
	 */
	public static class MainHandler extends Handler {
		public WeakReference<MainActivity> activityReference;

		public MainHandler(MainActivity activity) {
			activityReference = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity activity = activityReference.get();
			if (activity == null) {
				Log.v("mds", "Activity WeakReference fail");
				return;
			}

			switch (msg.what) {
				case 17162:
					activity.applyNoteResult();
					break;
				case 17133:
					activity.handleStateResponse();
					break;
				case 1006:
					activity.promptStorage();
					break;
				case 1008:
					Toast.makeText(activity, "下载更新失败", Toast.LENGTH_LONG).show();
					break;
				case 17144:
					activity.onQueryStateFailed();
					break;
			}
			super.handleMessage(msg);
		}

	}

	/**
	 * Entry for the update path: action 2 makes the permission dialog mention the download and
	 * makes a granted permission start it.
	 */
	private void promptStorage() {
		setPermissionAction(2);
		requestStoragePermission();
	}

	/**
	 * Shows the option panel of modes 1, 3, 5 and 6 and hides the rest. Leaving mode 1 also hides
	 * and clears the 奇门 number so a stale value is not used. The mode is saved only when it
	 * changes.
	 */
	private void setBoardMode(int i) {
		if (i == 1) {
			if (qmTypeLayout.getVisibility() != View.VISIBLE) {
				qmTypeLayout.setVisibility(View.VISIBLE);
			}
		} else {
			qmTypeLayout.setVisibility(View.GONE);
			qmNumInput.setVisibility(View.INVISIBLE);
			qmNumInput.setText("");
		}
		if (i == 3) {
			xlrTypeLayout.setVisibility(View.VISIBLE);
		} else {
			xlrTypeLayout.setVisibility(View.GONE);
		}
		if (i == 5) {
			spaceLayout.setVisibility(View.VISIBLE);
		} else {
			spaceLayout.setVisibility(View.GONE);
		}
		if (i == 6) {
			sanjiaoLayout.setVisibility(View.VISIBLE);
		} else {
			sanjiaoLayout.setVisibility(View.GONE);
		}
		if (boardMode != i) {
			boardMode = i;
			AppSettings.setWholeBanMianType(this, i);
		}

	}

	/**
	 * True for an empty string and for digits only. Null is false, and so is text of more than
	 * nine characters, which may not fit an int. Only ASCII 0..9 counts as a digit.
	 */
	public boolean isDigitString(String s) {
		// Callers test for empty text first where a value is required, since an empty string
		// passes here.
		if (s == null || s.length() > 9) return false;
		int len = s.length();
		char c;
		for (int i = 0; i < len; i++) {
			c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;

	}

	/**
	 * Finds each name by linear search in the region lists. A name that is not found shows 数据错误
	 * and returns, leaving the spinners as they were. On success the province spinner is set and
	 * onProvSelected is called at once, which cascades using the preset cityIndex and
	 * districtIndex; the spinner's own callback comes later with the same position and keeps them.
	 */
	public final void setSelectedLocation(String pp, String cc, String dd) {
		provIndex = 0;
		cityIndex = 0;
		districtIndex = 0;
		Log.v("test", "setSelectLocal " + pp + "," + cc + "," + dd);
		provinces = regionData.getProvinces();
		provIndex = 0;
		while (provIndex < provinces.size() && !provinces.get(provIndex).equals(pp)) {
			provIndex++;
		}
		if (provIndex >= provinces.size()) {
			provIndex = 0;
			Toaster.show(this, "数据错误");
			return;
		}
		cities = regionData.getCities(pp);
		if (cities == null || cities.size() < 1) {
			Toaster.show(this, "数据错误");
			return;
		}
		cityIndex = 0;
		while (cityIndex < cities.size() && !cities.get(cityIndex).equals(cc)) {
			cityIndex++;
		}
		if (cityIndex >= cities.size()) {
			cityIndex = 0;
			Toaster.show(this, "数据错误");
			return;
		}

		districts = regionData.getDistricts(pp, cc);
		if (districts == null || districts.size() < 1) {
			Toaster.show(this, "数据错误");
			return;
		}
		districtIndex = 0;
		while (districtIndex < districts.size() && !districts.get(districtIndex).equals(dd)) {
			districtIndex++;
		}
		if (districtIndex >= districts.size()) {
			districtIndex = 0;
			Toaster.show(this, "数据错误");
			return;
		}
		Log.v("test", "4 " + provIndex + "," + cityIndex + "," + districtIndex);
		provSpinner.setSelection(provIndex);
		onProvSelected(provIndex);
	}

	/**
	 * Request 77; a result code of 22 carries the names in the extras prov, s11 and s22.
	 */
	public final void openLocalFinder() {
		startActivityForResult(new Intent(this, LocalFinder.class), 77);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a pick from the finder with result code 22 is applied; other results from request
		// 77 are ignored.
		if (requestCode == 77 && resultCode == 22) {
			String pp = data.getExtras().getString("prov");
			String cc = data.getExtras().getString("s11");
			String dd = data.getExtras().getString("s22");
			setSelectedLocation(pp, cc, dd);
		}
		// Coming back from the app settings screen: permissions are checked again and the pending
		// action runs if both are granted now.
		if (requestCode == 123) {
			if (checkPermissionsMissing()) {
				showStorageDenied();
			} else {
				if (permissionDialog != null && permissionDialog.isShowing()) {
					permissionDialog.dismiss();
				}
				onPermissionGranted();
			}
		}
	}

	/**
	 * Refills the city adapter and the shared cities list in place, then selects the remembered
	 * cityIndex and cascades down. selectedProv changes only when the province has at least one
	 * city.
	 */
	public final void onProvSelected(int i) {
		if (provinces != null) {
			if (i < provinces.size()) {
				String prov = provinces.get(i);
				ArrayList<String> cs = regionData.getCities(prov);
				if (cs.size() > 0) {
					if (cityAdapter != null) {
						cityAdapter.clear();
						cityAdapter.addAll(cs);
						cityAdapter.notifyDataSetChanged();
						cities.clear();
						cities.addAll(cs);
						selectedProv = prov;
						if (cityIndex == 0) {
							Log.v("test", "xx onProvSelect 0");
							citySpinner.setSelection(0);
							onCitySelected(0);
						} else {
							Log.v("test", "xx onProvSelect " + cityIndex);
							citySpinner.setSelection(cityIndex);
							onCitySelected(cityIndex);
						}
					}
				}
			}
		}
	}

	/**
	 * Reads selectedProv, so onProvSelected must have set it first. It refills the districts like
	 * the cities and selects the remembered districtIndex.
	 */
	public final void onCitySelected(int i) {
		if (cities != null) {
			if (cities.size() > i) {
				selectedCity = cities.get(i);
				ArrayList<String> qc = regionData.getDistricts(selectedProv, selectedCity);
				if (qc.size() > 0) {
					if (districtAdapter != null) {
						districtAdapter.clear();
						districtAdapter.addAll(qc);
						districtAdapter.notifyDataSetChanged();
						districts.clear();
						districts.addAll(qc);
						if (districtIndex == 0) {
							Log.v("test", "onCitySelect 0");
							districtSpinner.setSelection(0);
							onDistrictSelected(0);
						} else {
							Log.v("test", "onCitySelect " + districtIndex);
							districtSpinner.setSelection(districtIndex);
							onDistrictSelected(districtIndex);
						}
					}
				}
			}
		}
	}

	/**
	 * A position past the end of the district list leaves selectedDistrict unchanged.
	 */
	public final void onDistrictSelected(int i) {
		if (districts != null) {
			if (districts.size() > i) {
				selectedDistrict = districts.get(i);
				Log.v("test", "select onCitySelect11" + i);
			}
		}
	}

	public final void openCollectionForm() {
		startActivity(new Intent(this, UserCollectionListForm.class));
	}

	public final void openSelfOp() {
		startActivity(new Intent(this, SelfOpForm.class));
	}

	/**
	 * Both flags tell the settings screen that it was opened from this form and not from a chart.
	 */
	public final void openRunSetting() {
		Settings.fromPaiPan = false;
		Intent i = new Intent(this, SetForm.class);
		i.putExtra("bfrompp", false);
		this.startActivity(i);
	}

	public void openMainPop() {
		startActivity(new Intent(this, MainPopActivity.class));
	}

	/**
	 * NoteForm's content is chosen by the static NoteConfig.noteType, so it must be set before
	 * startActivity.
	 */
	public final void openSummerNote() {
		NoteConfig.noteType = "summertime";
		startActivity(new Intent(this, NoteForm.class));
	}

	public final void openXlrNote() {
		NoteConfig.noteType = "type_xlrgua";
		startActivity(new Intent(this, NoteForm.class));
	}

	public final void openPpNote() {
		NoteConfig.noteType = "pp_zwz";
		startActivity(new Intent(this, NoteForm.class));
	}

	public final void openReConInput() {
		startActivity(new Intent(this, BzReConInput.class));
	}

	/**
	 * The network request must not run on the main thread; the reply arrives through the handler.
	 */
	public final void startMemberCheck() {
		new Thread() {
			@Override
			public void run() {
				queryMemberState();
			}
		}.start();
	}

	/**
	 * checkUploadPrompt may still start the upload form while this screen closes.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		UserInfo.release(this);
		checkUploadPrompt();
		uploadCounter = 0;

	}

	/**
	 * Parallel to permissionLabels: label i describes permission i.
	 */
	public String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
	public String missingPermissionText = "";
	public List<String> missingPermissions = new ArrayList<>();
	public List<String> permissionLabels = new ArrayList<>();

	public final void initPermissionLabels() {
		permissionLabels.clear();
		permissionLabels.add("访问外部存储");
		permissionLabels.add("读外部权限");
	}

	/**
	 * Rebuilds the missing list and the text on each call. Example: only the read permission
	 * missing gives one entry and the text "读外部权限\n"; returns true if any is missing.
	 */
	public final boolean checkPermissionsMissing() {
		missingPermissionText = "";
		missingPermissions.clear();
		for (int i = 0, len = permissions.length; i < len; i++) {
			String permission = permissions[i];
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(permission);
				missingPermissionText += permissionLabels.get(i) + "\n";
			}
		}
		return (missingPermissions.size() > 0);
	}

	/**
	 * Action 1 switches history saving off until the permission is granted. The labels are
	 * refilled so the index-based lookup in checkPermissionsMissing holds. Confirm asks the system
	 * with request 321. Cancel runs the denial path for action 1, and for action 2 posts 1008,
	 * which shows a download-failed toast.
	 */
	public final void requestStoragePermission() {
		Log.v("test", "requestPermission()");
		if (permissionAction == 1) {
			HistoryState.saveHistory = false;
		}
		permissionLabels.clear();
		permissionLabels.add("访问外部存储");
		permissionLabels.add("读外部权限");
		if (checkPermissionsMissing()) {
			new AlertDialog.Builder(this).setTitle(permissionTitle)
					.setMessage(missingPermissionText + "\n\n以" + permissionPurpose)
					.setPositiveButton("立即开启", (dialog, which) ->
							MainActivity.this.requestPermissions(
									missingPermissions.toArray(new String[missingPermissions.size()]), 321)
					)
					.setNegativeButton("取消", (dialog, which) ->
							{
								if (permissionAction == 1) {
									MainActivity.this.showStorageDenied();
								}
								if (permissionAction == 2) {
									handler.sendEmptyMessage(1008);
								}

							}
					).show();
		} else {
			onPermissionGranted();
		}
	}

	/**
	 * Kept so onActivityResult can close the settings prompt once permissions are granted.
	 */
	public AlertDialog permissionDialog;

	/**
	 * Request 123 brings the user back to onActivityResult, where permissions are checked again.
	 */
	public final void openAppSettings() {
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 123);
	}

	/**
	 * Prepares storage, then finishes the pending action. For action 1, setChecked(true) calls the
	 * history listener, which asks again, finds both permissions granted and comes back here with
	 * the box already checked; the isChecked test ends that round trip.
	 */
	public final void onPermissionGranted() {
		new StorageHelper().prepare();
		isReady();
		if (permissionAction == 1) {
			if (!ppHistoryCheck.isChecked()) {
				ppHistoryCheck.setChecked(true);
			}
			HistoryState.saveHistory = true;

		}
		if (permissionAction == 2) {
			updateChecker.downloadUpdate();
		}
	}


	/**
	 * Unchecking the box also fires its listener with false, which keeps history saving off.
	 */
	public final void showStorageDenied() {
		HistoryState.saveHistory = false;
		if (ppHistoryCheck.isChecked()) {
			ppHistoryCheck.setChecked(false);
		}
		Toaster.show(this, "没有开启存储权限，将不能" + permissionPurpose);
	}

	/**
	 * Shown in the permission dialog and in the denial toast; empty for any action other than 1 or
	 * 2.
	 */
	public String permissionPurpose = "";
	public String permissionTitle = "请开启权限：";
	public int permissionAction = 1;// 1 save paipan records, 2 download update

	/**
	 * Resets both texts before filling them, so no text from the previous action remains.
	 */
	public final void setPermissionAction(final int action) {

		permissionPurpose = "";
		permissionTitle = "请开启权限：";
		this.permissionAction = action;
		if (permissionAction == 1) {
			permissionPurpose = "保存排盘记录";
		}
		if (permissionAction == 2) {
			permissionPurpose = "下载更新";
			permissionTitle = "发现新版本，请开启权限：";
		}
	}

	public final void saveSelectedZaoWanZi(boolean selected) {
		AppSettings.setSelectedZaoWanZi(this, selected);
	}

	public final void saveVectBz(boolean value) {
		AppSettings.setVectBz(this, value);
	}

	public final void onQueryStateFailed() {
	}

	/**
	 * Persists the style only when it changes. The index follows styleItems: 0 传统, 1 全屏, 2 精简, 3 分析.
	 */
	public final void setBoardStyle(int style) {
		if (style == BirthConfig.paiPanStyle) {
			return;
		}
		BirthConfig.paiPanStyle = style;
		AppSettings.setPaiPanType(this, BirthConfig.paiPanStyle);
	}

	/**
	 * Unchecking the longitude box matters because checkMemberState copies it into
	 * BirthConfig.useLongitude.
	 */
	public final void hideRealSolarLayout() {
		if (realSolarLayout != null) {
			realSolarLayout.setVisibility(View.GONE);
			djjdLayout.setVisibility(View.GONE);
			djjdCheck.setChecked(false);
		}
	}

	public boolean isReady() {
		return true;
	}

	/**
	 * Called before the lunar radio takes effect; putting the solar radio back calls the calendar
	 * listener again on the solar branch.
	 */
	private boolean checkLunarYearValid() {
		if (year < 1901) {
			Toaster.show(this, "不支持1901年以前的农历");
			nlRadio.setChecked(false);
			yalRadio.setChecked(true);
			BirthConfig.isSolar = true;
			return false;
		}
		return true;
	}

	/**
	 * At hour 23 a toast reminds about the early/late-zi setting while zaoWanCount is 0; the count
	 * then runs to 5 and back to 0, so the reminder shows once in five picks of hour 23.
	 */
	public final void handleHourInput(String hourString) {
		int hour = Integer.parseInt(hourString);
		if (hour == 23) {
			if (zaoWanCount == 0) {
				Toaster.show(this, "23点，请注意“早晚子”设置");
				zaoWanCount++;
			} else {
				zaoWanCount++;
				if (zaoWanCount >= 5) {
					zaoWanCount = 0;
				}
			}
		}
	}

	/**
	 * The button only closes the dialog; the caller has already returned without starting a chart.
	 */
	public final void showInputError(String msg) {
		new AlertDialog.Builder(this).setTitle("输入错误").setMessage(msg).setIcon(R.drawable.mds_input_error).
				setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						return;
					}
				}).create().show();

	}

	/**
	 * Like checkLunarYearValid but only acts while lunar input is selected; used after a new year
	 * is picked.
	 */
	private void checkLunarYearLimit() {
		if (year < 1901 && nlRadio.isChecked()) {
			Toaster.show(this, "不支持1901年以前的农历");
			nlRadio.setChecked(false);
			yalRadio.setChecked(true);
			BirthConfig.isSolar = true;
			return;
		}

	}

	/**
	 * A day past the end of the picked month is reset to 1, so a day kept from a longer month
	 * cannot exceed a shorter one. For example, day 31 becomes 1 in April.
	 */
	private void resetInvalidDay() {
		String d = dayText.getText().toString();
		if (d == null || Integer.parseInt(d) > getDayItems(year, month, BirthConfig.isSolar, BirthConfig.leapMonth).length) {
			dayText.setText("1");
			day = 1;
			refreshLunarWarning();
			return;
		}
	}

	/**
	 * Position i maps to year 2050 - i. The list opens at the index of BirthConfig.solarYear, not
	 * at the shown year. After a pick, the lunar limit, the day range and the summer-time note are
	 * checked again. yearDialog is stored so the click listener can dismiss it.
	 */
	public final void showYearPicker() {
		ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, yearItems);
		View view = getLayoutInflater().inflate(R.layout.time_select_list, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_time_list);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setSelection(getYearIndex());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				year = 2050 - i;
				yearText.setText("" + year);
				yearDialog.dismiss();
				checkLunarYearLimit();
				resetInvalidDay();
				refreshLunarWarning();
			}
		});
		yearDialog = new AlertDialog.Builder(this).setTitle("选择出生年").setView(view).setNegativeButton("取消", null).create();
		yearDialog.show();
	}

	/**
	 * Mirror of the rule in the real solar listener: the two options never stay checked together.
	 */
	private void onRealSolarConflict() {
		if (realSolarCheck.isChecked()) {
			realSolarCheck.setChecked(false);
			Toaster.show(MainActivity.this, "时辰不确定的情况下，不可设置真太阳时");
		}
	}

	/**
	 * Runs a chart. 万年历 starts at once without member checks. Otherwise membership limits the
	 * board and style, the controls are copied into BirthConfig, the date and the board inputs are
	 * validated, and the screen for boardMode is started. Each failed check shows a message and
	 * returns without starting anything.
	 */
	public final void checkMemberState() {
		if (boardMode == 4) {
			startActivity(new Intent(this, WnlSingleForm.class));
			return;
		}
		boolean working = false;
		ActivityGuard.load(this);
		Log.v("test", "checkMemberState:" + ActivityGuard.memberState);
		if (ActivityGuard.isInTrial(this)) {
			working = true;
		} else if (ActivityGuard.isMember(this)) {
			working = true;
		}

		// A logged-in non-member gets a background refresh of the state, but this run still goes
		// on with the limits below.
		if (!working) {
			if (UserInfo.isLoggedIn(this)) {
				startMemberCheck();
			}
		}
		// Non-members fall back to board 0, or to style 0 when already on board 0, and the listed
		// extra display options are switched off in AppSettings.
		if (!working) {
			if (boardMode != 0) {
				Toaster.show(this, "非会员只支持基本八字排盘");
				AppSettings.setWholeBanMianType(this, 0);
				boardMode = 0;
			} else if (BirthConfig.paiPanStyle != 0) {
				Toaster.show(this, "非会员只支持传统模式排盘");
				BirthConfig.paiPanStyle = 0;
				AppSettings.setPaiPanType(this, 0);
			}
			AppSettings.setLuckColor(this, false);
			AppSettings.setLuckSs(this, false);
			AppSettings.setNayinZs(this, false);
			AppSettings.setShowZiZuo(this, false);
			AppSettings.setShowSiZhuKw(this, false);
			AppSettings.setMingGua(this, false);
			AppSettings.setFeiXing(this, false);
			AppSettings.setGuanKa(this, false);
			AppSettings.setHuaGen(this, false);
			AppSettings.setShouMing(this, false);

			AppSettings.setZaoWanZi(this, "commzwz");
			Toaster.setMemberFeatures(this, false);
		}
		// State 3 adds one to the stored load count on every run.
		if (ActivityGuard.memberState == 3) {
			int loadCount = ActivityGuard.getLoadCount(this);
			loadCount += 1;
			SharedPreferences.Editor editor = getSharedPreferences("authapp_bz", 0).edit();
			editor.putInt("_loadCount", loadCount);
			editor.commit();
			Log.v("test", "load count " + loadCount);
		}

		// UI state is copied again here, since listeners alone do not cover every control.
		BirthConfig.useLongitude = djjdCheck.isChecked();
		BirthConfig.sex = sexManRadio.isChecked() ? 1 : 0;
		BirthConfig.leapMonth = runMonthCheck.isChecked();
		BirthConfig.isSolar = yalRadio.isChecked();
		BirthConfig.zaoWanZi = zaowanCheck.isChecked();
		BirthConfig.summerTime = xialingshiCheck.isChecked();
		BirthConfig.hourUnknown = noHourCheck.isChecked();
		BirthConfig.realSolarTime = realSolarCheck.isChecked();
		BirthConfig.showShiShen = ssCheck.isChecked();
		HistoryState.saveHistory = ppHistoryCheck.isChecked();
		// The typed year must be digits only and 1..2029. Example: "1985" gives 1985, while "2030"
		// and "12a" are refused with a toast, and the run stops.
		if (yearSgCheck.isChecked()) {
			int typedYear = -1;
			if (yearSgInput != null) {
				String yearError = null;
				String yearStr = yearSgInput.getText().toString();
				if (yearStr == null || yearStr.length() < 1) {
					yearError = "请输入年份数字";
				} else {
					for (int i = 0; i < yearStr.length(); i++) {
						if (yearStr.charAt(i) > '9' || yearStr.charAt(i) < '0') {
							yearError = "年份只能是数字";
							break;
						}
					}
					if (yearError == null) {
						int yearNumber = Integer.parseInt(yearStr);
						if (yearNumber >= 1 && yearNumber < 2030) {
							typedYear = yearNumber;
						} else {
							yearError = "请输入1-2030间的年份";
						}
					}
				}
				if (yearError != null) {
					Toaster.show(this, yearError);
				}
			}
			if (typedYear <= 0) {
				return;
			}
			year = typedYear;
		} else {
			year = Integer.parseInt((yearText.getText().toString()).trim());
		}
		hourStr = hourText.getText().toString();
		minuteStr = minuteText.getText().toString();
		// lunar dates are only supported from 1901 up to 2050-09
		if (!BirthConfig.isSolar) {
			if (year < 1901) {
				Toaster.show(this, "不支持1901年以前的农历排盘");
				return;
			}
			// Example: lunar 2050-09 passes, while 2050-10 is refused.
			if (year == 2050 && month >= 10) {
				Toaster.show(this, "不支持2050年10月以后的农历排盘");
				return;
			}
			// Only the set that matches the calendar is written; the other keeps its earlier
			// values.
			BirthConfig.lunarYear = year;
			BirthConfig.lunarMonth = month;
			BirthConfig.lunarDay = day;
		} else {
			BirthConfig.solarYear = year;
			BirthConfig.solarMonth = month;
			BirthConfig.solarDay = day;
		}
		BirthConfig.hour = Integer.parseInt(hourStr);
		BirthConfig.minute = Integer.parseInt(minuteStr);
		// A leap month is accepted only when it equals the year's leap month from getLeapMonth,
		// and the day must fit that leap month's length from getLeapMonthDays.
		if (!BirthConfig.isSolar && BirthConfig.leapMonth) {
			int leap = LunarCalendar.getLeapMonth(BirthConfig.lunarYear);
			int days = LunarCalendar.getLeapMonthDays(BirthConfig.lunarYear);
			if (leap != BirthConfig.lunarMonth) {
				showInputError("农历" + BirthConfig.lunarYear + "年无闰" + BirthConfig.lunarMonth + "月");
				return;
			}
			if (days < BirthConfig.lunarDay) {
				showInputError("闰" + BirthConfig.lunarMonth + "月，无" + BirthConfig.lunarDay + "日");
				return;
			}
		}
		// With the summer-time box checked but a date outside a summer-time period, the box is
		// cleared and the run stops; with the box unchecked inside such a period, a warning is
		// shown and the run goes on.
		if (BirthConfig.summerTime) {
			DateTime d = new DateTime(year, month, day, BirthConfig.hour, BirthConfig.minute);
			boolean isLingTime = BirthConfig.isSolar ? Toaster.isSummerTimeSolar(d) : Toaster.isSummerTimeLunar(d);
			if (!isLingTime) {
				Toast.makeText(this, "输入时间不属于夏令时阶段", Toast.LENGTH_SHORT).show();
				xialingshiCheck.setChecked(false);
				return;
			}
		} else {
			DateTime d = new DateTime(year, month, day, BirthConfig.hour, BirthConfig.minute);
			boolean isLingTime = BirthConfig.isSolar ? Toaster.isSummerTimeSolar(d) : Toaster.isSummerTimeLunar(d);
			if (isLingTime) {
				Toast.makeText(this, "输入时间属于夏令时阶段，请注意是否需要转换", Toast.LENGTH_SHORT).show();
			}
		}

		// Degrees and minutes must both be non-empty digit strings. They are joined as text, for
		// example 116 and 23 give "116.23".
		if (BirthConfig.useLongitude) {
			String djDu = djjdDuInput.getEditableText().toString();
			String djFen = djjdFenInput.getEditableText().toString();
			String dishuString = djDu;
			if (dishuString.length() < 1) {
				Toast.makeText(this, "输入有效的东经度数", Toast.LENGTH_SHORT).show();
				return;
			}
			int charMax = dishuString.length();
			for (int charCount = 0; charCount < charMax; charCount++) {
				char c = dishuString.charAt(charCount);
				if (c < '0' || c > '9') {
					Toast.makeText(this, "请输入有效的东经度数", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			dishuString = djFen;
			if (dishuString.length() < 1) {
				Toast.makeText(this, "输入有效的东经分数", Toast.LENGTH_SHORT).show();
				return;
			}
			charMax = dishuString.length();
			for (int charCount = 0; charCount < charMax; charCount++) {
				char c = dishuString.charAt(charCount);
				if (c < '0' || c > '9') {
					Toast.makeText(this, "请输入有效的东经分数", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			BirthConfig.longitude = djDu + "." + djFen;
		}
		BirthConfig.realSolarTime = realSolarCheck.isChecked();
		String mobileString = "";
		BirthConfig.realSolarLocation = "";
		// Same "prov,city,district" form that the real solar listener splits back into three
		// names.
		if (BirthConfig.realSolarTime) {
			BirthConfig.realSolarLocation = selectedProv + "," + selectedCity + "," + selectedDistrict;
			AppSettings.setRtLocal(this, BirthConfig.realSolarLocation);
		}
		BirthConfig.fromRecord = false;
		BirthConfig.fromHistory = false;
		BirthConfig.name = nameInput.getText().toString();
		BirthConfig.birthPlace = locationInput.getText().toString();
		BirthConfig.zaoWanZi = zaowanCheck.isChecked();
		Intent i = null;
		HistoryState.openedFromHistory = false;
		if (boardMode == 0) {
			i = new Intent(this, BzShowForm.class);
		} else if (boardMode == 1) {
			if (year < 1901) {
				Toaster.show(this, "不支持1901年以前的奇门排盘");
				return;
			}
			if (BirthConfig.hourUnknown) {
				Toaster.show(this, "不支持时辰不确定的奇门排盘");
				return;
			}
			// -1 means no number was given; with the number radio on, exactly one character from 1
			// to 9 is accepted after trimming.
			int qm_num = -1;
			if (numberRadio.isChecked()) {
				String numberStr = qmNumInput.getEditableText().toString();
				if (numberStr != null) {
					numberStr = numberStr.trim();
					if (numberStr.length() == 1) {
						char c = numberStr.charAt(0);
						if (c >= '1' && c <= '9') {
							qm_num = Integer.parseInt(numberStr);
						}
					}
				}
				if (qm_num < 0) {
					Toaster.show(this, "请输入奇门报数，一个1-9之间的数字");
					return;
				}
			}
			i = new Intent(this, QmActivity.class);
			i.putExtra("qm_num", qm_num);
		} else if (boardMode == 2) {
			if (year < 1901) {
				Toaster.show(this, "不支持1901年以前的紫微排盘");
				return;
			}
			if (BirthConfig.hourUnknown) {
				Toaster.show(this, "不支持时辰不确定的紫微排盘");
				return;
			}
			i = new Intent(this, ZwView.class);
		} else if (boardMode == 3) {
			if (year < 1901) {
				Toaster.show(this, "不支持1901年以前的小六壬排盘");
				return;
			}
			if (BirthConfig.hourUnknown) {
				Toaster.show(this, "不支持时辰不确定的小六壬排盘");
				return;
			}
			// Each digit of the optional number must be 1..9, for example "385" passes and "30"
			// fails. The mobile number must be 11 digits starting with 1. The question is passed
			// only when longer than one character.
			String quesString = xlrQuestionInput.getEditableText().toString();
			int xlrNum = -1;
			if (xlrExtraCheck.isChecked()) {
				if (xlrNumberRadio.isChecked()) {
					String numString = xlrNumInput.getEditableText().toString();
					if (numString == null || numString.length() < 1 || numString.length() > 3) {
						Toaster.show(this, "请输入1-3位1-9之间的数字");
						return;
					}
					char c = numString.charAt(0);
					if (c < '1' || c > '9') {
						Toaster.show(this, "请输入1-9之间的数字");
						return;
					}
					if (numString.length() >= 2) {
						c = numString.charAt(1);
						if (c < '1' || c > '9') {
							Toaster.show(this, "请输入1-9之间的数字");
							return;
						}
					}
					if (numString.length() == 3) {
						c = numString.charAt(2);
						if (c < '1' || c > '9') {
							Toaster.show(this, "请输入1-9之间的数字");
							return;
						}
					}
					xlrNum = Integer.parseInt(numString);
				}
				if (xlrMobileRadio.isChecked()) {
					mobileString = xlrMobileInput.getEditableText().toString();
					if (mobileString == null || mobileString.length() != 11) {
						Toaster.show(this, "请输入正确的手机号码");
						return;
					}
					if (!mobileString.substring(0, 1).equals("1")) {
						Toaster.show(this, "请输入正确的手机号码");
						return;
					}
					char c;
					for (int pos = 0; pos < mobileString.length(); pos++) {
						c = mobileString.charAt(pos);
						if (c < '0' || c > '9') {
							Toaster.show(this, "请输入正确的手机号码");
							return;
						}
					}
				}
			}
			i = new Intent(this, XLRForm.class);
			if (quesString != null && quesString.length() > 1) {
				i.putExtra("question", quesString);
			}
			if (xlrNum > 0) {
				i.putExtra("num", xlrNum);
			}
			if (mobileString.length() > 0) {
				i.putExtra("mobile", mobileString);
			}
			// This board starts its own screen and returns before completeBirthConfig runs.
			startActivity(i);
			return;
		} else if (boardMode == 4) {
			i = new Intent(this, WnlSingleForm.class);
		} else if (boardMode == 5) {
			// The compass, flying-star and analysis radios each start their screen here; only the
			// 排盘 radio goes on to the shared launch below, and otherwise the method returns.
			if (lpRadio.isChecked()) {
				startActivity(new Intent(this, CompassForm.class));
			}
			if (feixingRadio.isChecked()) {
				Intent feiXingIntent = new Intent(this, FeiXingForm.class);
				feiXingIntent.putExtra("diyun", 8);
				feiXingIntent.putExtra("_zuoshan", LuopanConfig.zuoShan);
				startActivity(feiXingIntent);
			}
			if (fenxiRadio.isChecked()) {
				startActivity(new Intent(this, BzJiuGongInputView.class));
			}
			if (paipanRadio.isChecked()) {
				i = new Intent(this, BzPaiPanForm.class);
				i.putExtra("fw", LuopanConfig.fangWei);
				i.putExtra("zdy", false);
			} else {
				return;
			}
		} else if (boardMode == 6) {
			// Fields are checked in order and the first failure's message is shown. BirthParams is
			// zeroed first so values from an earlier run do not remain. Year, month, day and hour
			// numbers must be 1..12. The second day is optional but required when a third is
			// given: day1 "5", day2 "" and day3 "7" gives 请输入第二个日数.
			String syStr = sanjiaoYearInput.getEditableText().toString();
			String smStr = sanjiaoMonthInput.getEditableText().toString();
			String sd1Str = sanjiaoDay1Input.getEditableText().toString();
			String sd2Str = sanjiaoDay2Input.getEditableText().toString();
			String sd3Str = sanjiaoDay3Input.getEditableText().toString();
			String shStr = sanjiaoTimeInput.getEditableText().toString();
			String sageStr = sanjiaoAgeInput.getEditableText().toString();
			boolean sanjiaoSuc = true;
			String promptInfo = "";
			BirthParams.yearNum = 0;
			BirthParams.monthNum = 0;
			BirthParams.day1 = 0;
			BirthParams.day2 = 0;
			BirthParams.day3 = 0;
			BirthParams.hourNum = 0;
			if (syStr == null || syStr.length() < 1) {
				sanjiaoSuc = false;
				promptInfo = "请输入年数";
			} else if (!isDigitString(syStr)) {
				sanjiaoSuc = false;
				promptInfo = "请输入正确的年数";
			} else {
				BirthParams.yearNum = Integer.parseInt(syStr);
				if (BirthParams.yearNum < 1 || BirthParams.yearNum > 12) {
					sanjiaoSuc = false;
					promptInfo = "年数必须是1-12";
				}
			}
			if (sanjiaoSuc) {
				if (smStr == null || smStr.length() < 1) {
					sanjiaoSuc = false;
					promptInfo = "请输入月数";
				} else if (!isDigitString(smStr)) {
					sanjiaoSuc = false;
					promptInfo = "请输入正确的月数";
				} else {
					BirthParams.monthNum = Integer.parseInt(smStr);
					if (BirthParams.monthNum < 1 || BirthParams.monthNum > 12) {
						sanjiaoSuc = false;
						promptInfo = "月数必须是1-12";
					}
				}
			}
			if (sanjiaoSuc) {
				if (sd1Str == null || sd1Str.length() < 1) {
					sanjiaoSuc = false;
					promptInfo = "请输入第一个日数";
				} else if (!isDigitString(sd1Str)) {
					sanjiaoSuc = false;
					promptInfo = "请输入正确的第一个日数";
				} else {
					BirthParams.day1 = Integer.parseInt(sd1Str);
					if (BirthParams.day1 < 1 || BirthParams.day1 > 12) {
						sanjiaoSuc = false;
						promptInfo = "第一个日数必须是1-12";
					}
				}
			}
			if (sanjiaoSuc) {
				if (sd2Str != null && sd2Str.length() >= 1) {
					if (!isDigitString(sd2Str)) {
						sanjiaoSuc = false;
						promptInfo = "请输入正确的第二个日数";
					} else {
						BirthParams.day2 = Integer.parseInt(sd2Str);
						if (BirthParams.day2 < 1 || BirthParams.day2 > 12) {
							sanjiaoSuc = false;
							promptInfo = "第二个日数必须是1-12";
						}
					}
				} else if (sd3Str != null && sd3Str.length() >= 1) {
					sanjiaoSuc = false;
					promptInfo = "请输入第二个日数";
				}
			}
			if (sanjiaoSuc) {
				if (sd3Str != null && sd3Str.length() >= 1) {
					if (!isDigitString(sd3Str)) {
						sanjiaoSuc = false;
						promptInfo = "请输入正确的第三个日数";
					} else {
						BirthParams.day3 = Integer.parseInt(sd3Str);
						if (BirthParams.day3 < 1 || BirthParams.day3 > 12) {
							sanjiaoSuc = false;
							promptInfo = "第三个日数必须是1-12";
						}
					}
				}
			}
			if (sanjiaoSuc) {
				if (shStr == null || shStr.length() < 1) {
					sanjiaoSuc = false;
					promptInfo = "请输入时辰数";
				} else if (!isDigitString(shStr)) {
					sanjiaoSuc = false;
					promptInfo = "请输入正确的时辰数";
				} else {
					BirthParams.hourNum = Integer.parseInt(shStr);
					if (BirthParams.hourNum < 1 || BirthParams.hourNum > 12) {
						sanjiaoSuc = false;
						promptInfo = "时辰数必须是1-12";
					}
				}
			}
			if (sanjiaoSuc) {
				// An empty age passes isDigitString and falls through to the default of 2; a given
				// age must be 1..80.
				if (!isDigitString(sageStr)) {
					sanjiaoSuc = false;
					promptInfo = "请输入正确的年龄";
				} else if (sageStr != null && sageStr.length() >= 1) {
					BirthParams.age = Integer.parseInt(sageStr);
					if (BirthParams.age < 1 || BirthParams.age > 80) {
						sanjiaoSuc = false;
						promptInfo = "年龄必须是1-80";
					}
				} else {
					BirthParams.age = 2;
				}
			}
			if (sanjiaoSuc) {
				if (manRadio.isChecked()) {
					BirthParams.sex = 1;
				} else {
					BirthParams.sex = 0;
				}
			} else {
				Toaster.show(this, promptInfo);
				return;
			}
			i = new Intent(this, SanjiaoForm.class);
			i.putExtra("isinput", true);
		} else {
			i = new Intent(this, BzShowForm.class);
		}
		// Every board that reaches here fills in the rest of BirthConfig using the longitude of
		// the selected region.
		LunarCalendar.completeBirthConfig(regionData.getLongitude(selectedProv, selectedCity, selectedDistrict));
		startActivity(i);
	}

	/**
	 * The day count comes from getMonthDays(y, m, isSolar); a month of 29 days returns dayItems29,
	 * and any count other than 28..31 falls back to the 30-day list.
	 */
	public final String[] getDayItems(int y, int m, boolean isSolar, boolean leapMonth) {
		int days = LunarCalendar.getMonthDays(y, m, isSolar);
		switch (days) {
			case 28:
				return dayItems28;
			case 29:
				return dayItems29;
			case 30:
				return dayItems30;
			case 31:
				return dayItems31;
			default:
				return dayItems30;
		}
	}

	// shows the summer-time note when the selected date falls into a summer-time period
	public final void refreshLunarWarning() {
		// A fixed 02:02 is passed, so the result depends on the picked date and not on the picked
		// hour. When the summer-time box is already checked, the note keeps its current
		// visibility.
		DateTime df = new DateTime(year, month, day, 2, 2);
		boolean findLingShi;
		if (BirthConfig.isSolar) {
			findLingShi = Toaster.isSummerTimeSolar(df);
		} else {
			findLingShi = Toaster.isSummerTimeLunar(df);
		}
		if (findLingShi) {
			if (xialingshiCheck.isChecked()) {
				return;
			}
			xialingshiNoteLayout.setVisibility(View.VISIBLE);
		} else {
			xialingshiNoteLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Position i gives day i + 1, and the list length matches the current month. The list opens at
	 * BirthConfig.solarDay, not at the shown day.
	 */
	private void showDayPicker() {
		dayItems = getDayItems(year, month, BirthConfig.isSolar, BirthConfig.leapMonth);
		ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dayItems);
		View view = getLayoutInflater().inflate(R.layout.time_select_list, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_time_list);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setSelection(getDayIndex());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				day = i + 1;
				String dayStr = dayItems[i];
				dayText.setText(dayStr);
				dayDialog.dismiss();
				refreshLunarWarning();
			}
		});
		dayDialog = new AlertDialog.Builder(MainActivity.this).setTitle("选择出生日").setView(view).setNegativeButton("取消", null).create();
		dayDialog.show();
	}

	public final void showMonthPicker() {
		ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, monthItems);
		View view = getLayoutInflater().inflate(R.layout.time_select_list, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_time_list);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setSelection(getMonthIndex());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				month = i + 1;
				String monthStr = monthItems[i];
				monthText.setText(monthStr);
				monthDialog.dismiss();
				resetInvalidDay();
				refreshLunarWarning();
			}
		});
		monthDialog = new AlertDialog.Builder(this).setTitle("选择出生月").setView(view).setNegativeButton("取消", null).create();
		monthDialog.show();
	}

	/**
	 * Only the text and the 23-o'clock reminder are updated here; the hour is parsed when a chart
	 * runs.
	 */
	public final void showHourPicker() {
		ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hourItems);
		View view = getLayoutInflater().inflate(R.layout.time_select_list, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_time_list);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setSelection(getHourIndex());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				String hourStr = hourItems[i];
				hourText.setText(hourStr);
				handleHourInput(hourStr);
				hourDialog.dismiss();
			}
		});
		hourDialog = new AlertDialog.Builder(this).setTitle("选择出生点时").setView(view).setNegativeButton("取消", null).create();
		hourDialog.show();
	}

	public final void showMinutePicker() {
		ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, minuteItems);
		View view = getLayoutInflater().inflate(R.layout.time_select_list, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_time_list);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setSelection(getMinuteIndex());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				String minuteStr = minuteItems[i];
				minuteText.setText(minuteStr);
				minuteDialog.dismiss();
			}
		});
		minuteDialog = new AlertDialog.Builder(this).setTitle("选择出生分钟").setView(view).setNegativeButton("取消", null).create();
		minuteDialog.show();
	}

	/**
	 * Resets the picked date and time to now and repeats the 23-o'clock reminder of
	 * handleHourInput. BirthConfig is not changed, so the pickers still open at the last run's
	 * values.
	 */
	public final void initDateNow() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		int hourNow = c.get(Calendar.HOUR_OF_DAY);
		int minuteNow = c.get(Calendar.MINUTE);
		yearText.setText("" + year);
		monthText.setText("" + month);
		dayText.setText("" + day);
		hourText.setText("" + hourNow);
		minuteText.setText("" + minuteNow);
		refreshLunarWarning();
		if (hourNow == 23) {
			if (zaoWanCount == 0) {
				Toaster.show(this, "23点，请注意“早晚子”设置");
				zaoWanCount++;
			} else {
				zaoWanCount++;
				if (zaoWanCount >= 5) {
					zaoWanCount = 0;
				}
			}

		}
	}

	/**
	 * The index getters read BirthConfig's solar fields, which onCreate seeds and only a solar run
	 * updates. Example: after picking 1990 without running, the year list reopens at the earlier
	 * year; had 1990 been run, it would open at 2050 - 1990 = 60.
	 */
	public int getDayIndex() {
		return BirthConfig.solarDay - 1;
	}

	public int getHourIndex() {
		return BirthConfig.hour;
	}

	public int getMinuteIndex() {
		return BirthConfig.minute;
	}

	public int getMonthIndex() {
		return BirthConfig.solarMonth - 1;
	}

	public int getYearIndex() {
		return 2050 - BirthConfig.solarYear;
	}
}
