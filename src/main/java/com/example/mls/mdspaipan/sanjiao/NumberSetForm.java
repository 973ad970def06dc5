/*
 * Shows a form with three whole-number fields for each day from 11 to 30, fills them from the
 * values an ElementCalc finds, and writes edited values back through PrefsWriter as a JSON array.
 * onCreate inflates the layout, binds all sixty fields and then calls loadNumberSet, so the fields
 * are set before anything reads them. On save, saveNumberSet builds a fresh ElementCalc and passes
 * each day's three fields to saveDayValues, which validates them, updates that calc's elements
 * list and reports -1, 0 or 1. The list is serialized with keys n, n1, n2 and n3 and stored only
 * when no day failed and at least one day changed; after that the form shows a toast and closes.
 * The back, default and update listeners are each constructed with this form, and the static
 * closeForm, resetForm and updateForm methods take a form and run the matching instance action.
 */
package com.example.mls.mdspaipan.sanjiao;

import app.prefs.PrefsWriter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;

import app.almanac.ActivityGuard;
import common.app.core.base.numberset.BackListener;
import common.app.core.base.numberset.DefaultListener;
import lib.app.core.paipan.sanjiao.ElementCalc;
import common.app.core.base.numberset.ElementValue;
import common.app.core.base.numberset.UpdateListener;

import ui.kit.base.common.util.Toaster;

import org.json.JSONArray;
import org.json.JSONObject;

/*************************************************************************
 * 数字定制
 *************************************************************************/
public class NumberSetForm extends Activity {

    // 11
    public EditText day11Et11 = null;
    /**
     * The fields for each day hold its three numbers, in order, from left to right. They stay null
     * until onCreate looks them up, so loadNumberSet and saveNumberSet must not run before
     * onCreate has assigned them.
     */
    public EditText day11Et22 = null;
    public EditText day11Et33 = null;

    // 12
    public EditText day12Et11 = null;
    public EditText day12Et22 = null;
    public EditText day12Et33 = null;

    // 13
    public EditText day13Et11 = null;
    public EditText day13Et22 = null;
    public EditText day13Et33 = null;

    // 14
    public EditText day14Et11 = null;
    public EditText day14Et22 = null;
    public EditText day14Et33 = null;

    // 15
    public EditText day15Et11 = null;
    public EditText day15Et22 = null;
    public EditText day15Et33 = null;

    // 16
    public EditText day16Et11 = null;
    public EditText day16Et22 = null;
    public EditText day16Et33 = null;

    // 17
    public EditText day17Et11 = null;
    public EditText day17Et22 = null;
    public EditText day17Et33 = null;

    // 18
    public EditText day18Et11 = null;
    public EditText day18Et22 = null;
    public EditText day18Et33 = null;

    // 19
    public EditText day19Et11 = null;
    public EditText day19Et22 = null;
    public EditText day19Et33 = null;

    // 20
    public EditText day20Et11 = null;
    public EditText day20Et22 = null;
    public EditText day20Et33 = null;

    // 21
    public EditText day21Et11 = null;
    public EditText day21Et22 = null;
    public EditText day21Et33 = null;

    // 22
    public EditText day22Et11 = null;
    public EditText day22Et22 = null;
    public EditText day22Et33 = null;

    // 23
    public EditText day23Et11 = null;
    public EditText day23Et22 = null;
    public EditText day23Et33 = null;

    // 24
    public EditText day24Et11 = null;
    public EditText day24Et22 = null;
    public EditText day24Et33 = null;

    // 25
    public EditText day25Et11 = null;
    public EditText day25Et22 = null;
    public EditText day25Et33 = null;

    // 26
    public EditText day26Et11 = null;
    public EditText day26Et22 = null;
    public EditText day26Et33 = null;

    // 27
    public EditText day27Et11 = null;
    public EditText day27Et22 = null;
    public EditText day27Et33 = null;

    // 28
    public EditText day28Et11 = null;
    public EditText day28Et22 = null;
    public EditText day28Et33 = null;

    // 29
    public EditText day29Et11 = null;
    public EditText day29Et22 = null;
    public EditText day29Et33 = null;

    // 30
    public EditText day30Et11 = null;
    public EditText day30Et22 = null;
    public EditText day30Et33 = null;

    /**
     * Wiring must finish before the closing loadNumberSet call, because that call writes text into
     * every day field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById lookup, or the lookups would find no
        // views and the later setText calls would fail.
        setContentView(R.layout.activity_number_set_form);

        ImageView back = (ImageView) findViewById(R.id.numberset_view_title_back_iv);
        // Each listener is given this form rather than a view, so it can act on this activity once
        // it is clicked.
        back.setOnClickListener(new BackListener(this));

        TextView defaults = (TextView) findViewById(R.id.numberset_default_btn);
        defaults.setOnClickListener(new DefaultListener(this));

        TextView update = (TextView) findViewById(R.id.numberset_update_btn);
        // The update button leads to the save path, which closes the form only when the input is
        // valid and something changed.
        update.setOnClickListener(new UpdateListener(this));

        // 11
        day11Et11 = (EditText) findViewById(R.id.numberset_day11_et11);
        day11Et22 = (EditText) findViewById(R.id.numberset_day11_et22);
        day11Et33 = (EditText) findViewById(R.id.numberset_day11_et33);

        // 12
        day12Et11 = (EditText) findViewById(R.id.numberset_day12_et11);
        day12Et22 = (EditText) findViewById(R.id.numberset_day12_et22);
        day12Et33 = (EditText) findViewById(R.id.numberset_day12_et33);

        // 13
        day13Et11 = (EditText) findViewById(R.id.numberset_day13_et11);
        day13Et22 = (EditText) findViewById(R.id.numberset_day13_et22);
        day13Et33 = (EditText) findViewById(R.id.numberset_day13_et33);

        // 14
        day14Et11 = (EditText) findViewById(R.id.numberset_day14_et11);
        day14Et22 = (EditText) findViewById(R.id.numberset_day14_et22);
        day14Et33 = (EditText) findViewById(R.id.numberset_day14_et33);

        // 15
        day15Et11 = (EditText) findViewById(R.id.numberset_day15_et11);
        day15Et22 = (EditText) findViewById(R.id.numberset_day15_et22);
        day15Et33 = (EditText) findViewById(R.id.numberset_day15_et33);

        // 16
        day16Et11 = (EditText) findViewById(R.id.numberset_day16_et11);
        day16Et22 = (EditText) findViewById(R.id.numberset_day16_et22);
        day16Et33 = (EditText) findViewById(R.id.numberset_day16_et33);

        // 17
        day17Et11 = (EditText) findViewById(R.id.numberset_day17_et11);
        day17Et22 = (EditText) findViewById(R.id.numberset_day17_et22);
        day17Et33 = (EditText) findViewById(R.id.numberset_day17_et33);

        // 18
        day18Et11 = (EditText) findViewById(R.id.numberset_day18_et11);
        day18Et22 = (EditText) findViewById(R.id.numberset_day18_et22);
        day18Et33 = (EditText) findViewById(R.id.numberset_day18_et33);

        // 19
        day19Et11 = (EditText) findViewById(R.id.numberset_day19_et11);
        day19Et22 = (EditText) findViewById(R.id.numberset_day19_et22);
        day19Et33 = (EditText) findViewById(R.id.numberset_day19_et33);

        // 20
        day20Et11 = (EditText) findViewById(R.id.numberset_day20_et11);
        day20Et22 = (EditText) findViewById(R.id.numberset_day20_et22);
        day20Et33 = (EditText) findViewById(R.id.numberset_day20_et33);

        // 21
        day21Et11 = (EditText) findViewById(R.id.numberset_day21_et11);
        day21Et22 = (EditText) findViewById(R.id.numberset_day21_et22);
        day21Et33 = (EditText) findViewById(R.id.numberset_day21_et33);

        // 22
        day22Et11 = (EditText) findViewById(R.id.numberset_day22_et11);
        day22Et22 = (EditText) findViewById(R.id.numberset_day22_et22);
        day22Et33 = (EditText) findViewById(R.id.numberset_day22_et33);

        // 23
        day23Et11 = (EditText) findViewById(R.id.numberset_day23_et11);
        day23Et22 = (EditText) findViewById(R.id.numberset_day23_et22);
        day23Et33 = (EditText) findViewById(R.id.numberset_day23_et33);

        // 24
        day24Et11 = (EditText) findViewById(R.id.numberset_day24_et11);
        day24Et22 = (EditText) findViewById(R.id.numberset_day24_et22);
        day24Et33 = (EditText) findViewById(R.id.numberset_day24_et33);

        // 25
        day25Et11 = (EditText) findViewById(R.id.numberset_day25_et11);
        day25Et22 = (EditText) findViewById(R.id.numberset_day25_et22);
        day25Et33 = (EditText) findViewById(R.id.numberset_day25_et33);

        // 26
        day26Et11 = (EditText) findViewById(R.id.numberset_day26_et11);
        day26Et22 = (EditText) findViewById(R.id.numberset_day26_et22);
        day26Et33 = (EditText) findViewById(R.id.numberset_day26_et33);

        // 27
        day27Et11 = (EditText) findViewById(R.id.numberset_day27_et11);
        day27Et22 = (EditText) findViewById(R.id.numberset_day27_et22);
        day27Et33 = (EditText) findViewById(R.id.numberset_day27_et33);

        // 28
        day28Et11 = (EditText) findViewById(R.id.numberset_day28_et11);
        day28Et22 = (EditText) findViewById(R.id.numberset_day28_et22);
        day28Et33 = (EditText) findViewById(R.id.numberset_day28_et33);

        // 29
        day29Et11 = (EditText) findViewById(R.id.numberset_day29_et11);
        day29Et22 = (EditText) findViewById(R.id.numberset_day29_et22);
        day29Et33 = (EditText) findViewById(R.id.numberset_day29_et33);

        // 30
        day30Et11 = (EditText) findViewById(R.id.numberset_day30_et11);
        day30Et22 = (EditText) findViewById(R.id.numberset_day30_et22);
        day30Et33 = (EditText) findViewById(R.id.numberset_day30_et33);

        // 初始化
        loadNumberSet();
    }

    ////////////////////////////////// 界面事件 ////////////////////////////////////

    /**
     * 重置数字
     */
    public final void resetNumberSet() {
        // 保存
        PrefsWriter.save(this, "");

        // 读取
        loadNumberSet();

        // 提示消息
        Toaster.show(this, "设置成功");

        // 关闭窗口
        finish();
    }

    /**
     * 更新数字
     */
    public final void saveNumberSet() {
        // If ActivityGuard.check returns false, the method returns before it reads any field, so
        // nothing is validated or stored and the form stays open.
        if (!ActivityGuard.check(this)) {
            return;
        }

        // This calc is shared by all twenty saveDayValues calls below. Each call edits its
        // elements list in place, and that same list, with changed and unchanged entries alike, is
        // what gets serialized further down.
        ElementCalc elementCalc = new ElementCalc(this);

        // Each result is -1 for bad input, 0 when the day is unchanged or has no value in the
        // calc, and 1 when the day changed. All twenty calls run even after one returns -1, so
        // several error toasts can appear and later days still update the in-memory list, though
        // nothing is stored in that case.
        int b11 = saveDayValues(elementCalc, 11, day11Et11, day11Et22, day11Et33);
        int b12 = saveDayValues(elementCalc, 12, day12Et11, day12Et22, day12Et33);
        int b13 = saveDayValues(elementCalc, 13, day13Et11, day13Et22, day13Et33);
        int b14 = saveDayValues(elementCalc, 14, day14Et11, day14Et22, day14Et33);
        int b15 = saveDayValues(elementCalc, 15, day15Et11, day15Et22, day15Et33);
        int b16 = saveDayValues(elementCalc, 16, day16Et11, day16Et22, day16Et33);
        int b17 = saveDayValues(elementCalc, 17, day17Et11, day17Et22, day17Et33);
        int b18 = saveDayValues(elementCalc, 18, day18Et11, day18Et22, day18Et33);
        int b19 = saveDayValues(elementCalc, 19, day19Et11, day19Et22, day19Et33);
        int b20 = saveDayValues(elementCalc, 20, day20Et11, day20Et22, day20Et33);
        int b21 = saveDayValues(elementCalc, 21, day21Et11, day21Et22, day21Et33);
        int b22 = saveDayValues(elementCalc, 22, day22Et11, day22Et22, day22Et33);
        int b23 = saveDayValues(elementCalc, 23, day23Et11, day23Et22, day23Et33);
        int b24 = saveDayValues(elementCalc, 24, day24Et11, day24Et22, day24Et33);
        int b25 = saveDayValues(elementCalc, 25, day25Et11, day25Et22, day25Et33);
        int b26 = saveDayValues(elementCalc, 26, day26Et11, day26Et22, day26Et33);
        int b27 = saveDayValues(elementCalc, 27, day27Et11, day27Et22, day27Et33);
        int b28 = saveDayValues(elementCalc, 28, day28Et11, day28Et22, day28Et33);
        int b29 = saveDayValues(elementCalc, 29, day29Et11, day29Et22, day29Et33);
        int b30 = saveDayValues(elementCalc, 30, day30Et11, day30Et22, day30Et33);

        // 判断输入是否都为数字
        if (b11 >= 0 && b12 >= 0 && b13 >= 0 && b14 >= 0 && b15 >= 0) {
            // The four nested checks together require that every day returned at least 0. A single
            // -1 skips the whole block, so nothing is written, no success toast appears and the
            // form stays open for correction.
            if (b16 >= 0 && b17 >= 0 && b18 >= 0 && b19 >= 0 && b20 >= 0) {
                if (b21 >= 0 && b22 >= 0 && b23 >= 0 && b24 >= 0 && b25 >= 0) {
                    if ((b26 >= 0) && (b27 >= 0) && (b28 >= 0) && (b29 >= 0) && (b30 >= 0)) {
                        // 没有数据被更改，不保存
                        boolean save = false;

                        // The save flag turns true if any day returned 1. For example, if b11
                        // through b30 are all 0, the flag stays false, nothing is written, no
                        // toast appears and the form stays open.
                        if (b11 == 1 || b12 == 1 || b13 == 1 || b14 == 1 || b15 == 1) {
                            save = true;
                        }

                        if (b16 == 1 || b17 == 1 || b18 == 1 || b19 == 1 || b20 == 1) {
                            save = true;
                        }

                        if (b21 == 1 || b22 == 1 || b23 == 1 || b24 == 1 || b25 == 1) {
                            save = true;
                        }

                        if ((b26 == 1) || (b27 == 1) || (b28 == 1) || (b29 == 1) || (b30 == 1)) {
                            save = true;
                        }

                        if (save) {
                            // 保存
                            if (elementCalc.elements.size() >= 1) {
                                // Each element becomes one object: n is the day, and n1, n2 and n3
                                // are its first, second and third numbers. For example, day 15
                                // with 3, 7 and 2 becomes {"n":15,"n1":3,"n2":7,"n3":2}.
                                JSONArray jsonArray = new JSONArray();

                                // If a put throws partway through, the loop stops. The objects
                                // already added stay in the array, and that shorter array is still
                                // written below.
                                try {
                                    for (int i = 0; i < elementCalc.elements.size(); i++) {
                                        ElementValue value = elementCalc.elements.get(i);
                                        JSONObject jobj = new JSONObject();
                                        jobj.put("n", value.day);
                                        jobj.put("n1", value.first);
                                        jobj.put("n2", value.second);
                                        jobj.put("n3", value.third);
                                        jsonArray.put(jobj);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The resulting text replaces whatever PrefsWriter held before,
                                // the same way resetNumberSet replaces it with an empty string.
                                String data = jsonArray.toString();

                                if (data.length() > 0) {
                                    PrefsWriter.save(this, data);
                                }
                            }

                            // 提示消息
                            Toaster.show(this, "设置成功");

                            // 关闭窗口
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存指定日号码
     */
    public final int saveDayValues(ElementCalc calc, int day, EditText ev1, EditText ev2, EditText ev3) {
        // When find returns null, this day's fields are neither read nor validated and the method
        // returns 0. Text typed for such a day is ignored, even if it is not numeric.
        ElementValue stored = calc.find(day);

        if (stored != null) {
            // EditText中保存的数字
            String str1 = ev1.getEditableText().toString();
            // The text is read before the check, so it is exactly what the user left in the field,
            // including an empty string if the field was cleared.
            String str2 = ev2.getEditableText().toString();
            String str3 = ev3.getEditableText().toString();

            // Validation comes before parsing, so parseInt never sees empty, non-digit or too long
            // text.
            // Returning -1 makes the caller skip saving and keeps the form open.
            if (!isDigitsOnly(str1) || !isDigitsOnly(str2) || !isDigitsOnly(str3)) {
                // The toast names the failing day; for day 15 the message starts with "15".
                // Returning here leaves the calc's entry for this day as it was.
                Toaster.show(this, String.valueOf(day) + "的分解，只能入数字，请重新输入");
                return -1;
            }

            // 输入的数字
            int i1 = Integer.parseInt(str1);
            // isDigitsOnly caps the text at nine digits, and 999,999,999 fits in an int, so these
            // parses do not overflow. Leading zeros are dropped, so "007" becomes 7.
            int i2 = Integer.parseInt(str2);
            int i3 = Integer.parseInt(str3);

            // 判断数字是否有更改
            if (stored.first != i1 || stored.second != i2 || stored.third != i3) {
                // exists records whether the loop found an element for this day. If it stays false,
                // a new ElementValue is appended.
                boolean exists = false;

                // The values are compared after parsing, not as text. If stored holds 1, 2 and 3
                // and the fields read "1", "2" and "03", the result is 1, 2 and 3, no change is
                // seen and the method returns 0. Only a real difference in a value reaches this
                // loop.
                for (int i = 0; i < calc.elements.size(); i++) {
                    // The search stops at the first element whose day matches, so if the list held
                    // duplicates only the earliest would be updated.
                    if (calc.elements.get(i).day == day) {
                        exists = true;

                        calc.elements.get(i).first = i1;
                        calc.elements.get(i).second = i2;
                        calc.elements.get(i).third = i3;

                        break;
                    }
                }

                if (!exists) {
                    // Adding a new element is what happens when no element in calc.elements has
                    // this day, even though find returned a value for it. This way the changed
                    // numbers always end up in the list that saveNumberSet writes out.
                    ElementValue value = new ElementValue();
                    value.day = day;
                    value.first = i1;
                    value.second = i2;
                    value.third = i3;

                    calc.elements.add(value);
                }

                // 数据被更改了
                return 1;
            }
        }

        // 数据没有更改
        return 0;
    }

    /**
     * 读取数字
     */
    public final void loadNumberSet() {
        // A fresh calc is built on each call, so after resetNumberSet has saved an empty string,
        // the fields show whatever ElementCalc now finds, not the earlier list.
        ElementCalc elementCalc = new ElementCalc(this);

        // 11
        ElementValue value11 = elementCalc.find(11);

        // When find returns null, the three fields keep their current text and are not cleared.
        // Values are shown as decimal text, so a stored negative number would read like "-5".
        // isDigitsOnly rejects such text, so a later save would stop with -1 until the field is
        // changed.
        if (value11 != null) {
            day11Et11.setText("" + value11.first);
            day11Et22.setText("" + value11.second);
            day11Et33.setText("" + value11.third);
        }

        // 12
        ElementValue value12 = elementCalc.find(12);

        if (value12 != null) {
            day12Et11.setText("" + value12.first);
            day12Et22.setText("" + value12.second);
            day12Et33.setText("" + value12.third);
        }

        // 13
        ElementValue value13 = elementCalc.find(13);

        if (value13 != null) {
            day13Et11.setText("" + value13.first);
            day13Et22.setText("" + value13.second);
            day13Et33.setText("" + value13.third);
        }

        // 14
        ElementValue value14 = elementCalc.find(14);

        if (value14 != null) {
            day14Et11.setText("" + value14.first);
            day14Et22.setText("" + value14.second);
            day14Et33.setText("" + value14.third);
        }

        // 15
        ElementValue value15 = elementCalc.find(15);

        if (value15 != null) {
            day15Et11.setText("" + value15.first);
            day15Et22.setText("" + value15.second);
            day15Et33.setText("" + value15.third);
        }

        // 16
        ElementValue value16 = elementCalc.find(16);

        if (value16 != null) {
            day16Et11.setText("" + value16.first);
            day16Et22.setText("" + value16.second);
            day16Et33.setText("" + value16.third);
        }

        // 17
        ElementValue value17 = elementCalc.find(17);

        if (value17 != null) {
            day17Et11.setText("" + value17.first);
            day17Et22.setText("" + value17.second);
            day17Et33.setText("" + value17.third);
        }

        // 18
        ElementValue value18 = elementCalc.find(18);

        if (value18 != null) {
            day18Et11.setText("" + value18.first);
            day18Et22.setText("" + value18.second);
            day18Et33.setText("" + value18.third);
        }

        // 19
        ElementValue value19 = elementCalc.find(19);

        if (value19 != null) {
            day19Et11.setText("" + value19.first);
            day19Et22.setText("" + value19.second);
            day19Et33.setText("" + value19.third);
        }

        // 20
        ElementValue value20 = elementCalc.find(20);

        if (value20 != null) {
            day20Et11.setText("" + value20.first);
            day20Et22.setText("" + value20.second);
            day20Et33.setText("" + value20.third);
        }

        // 21
        ElementValue value21 = elementCalc.find(21);

        if (value21 != null) {
            day21Et11.setText("" + value21.first);
            day21Et22.setText("" + value21.second);
            day21Et33.setText("" + value21.third);
        }

        // 22
        ElementValue value22 = elementCalc.find(22);

        if (value22 != null) {
            day22Et11.setText("" + value22.first);
            day22Et22.setText("" + value22.second);
            day22Et33.setText("" + value22.third);
        }

        // 23
        ElementValue value23 = elementCalc.find(23);

        if (value23 != null) {
            day23Et11.setText("" + value23.first);
            day23Et22.setText("" + value23.second);
            day23Et33.setText("" + value23.third);
        }

        // 24
        ElementValue value24 = elementCalc.find(24);

        if (value24 != null) {
            day24Et11.setText("" + value24.first);
            day24Et22.setText("" + value24.second);
            day24Et33.setText("" + value24.third);
        }

        // 25
        ElementValue value25 = elementCalc.find(25);

        if (value25 != null) {
            day25Et11.setText("" + value25.first);
            day25Et22.setText("" + value25.second);
            day25Et33.setText("" + value25.third);
        }

        // 26
        ElementValue value26 = elementCalc.find(26);

        if (value26 != null) {
            day26Et11.setText("" + value26.first);
            day26Et22.setText("" + value26.second);
            day26Et33.setText("" + value26.third);
        }

        // 27
        ElementValue value27 = elementCalc.find(27);

        if (value27 != null) {
            day27Et11.setText("" + value27.first);
            day27Et22.setText("" + value27.second);
            day27Et33.setText("" + value27.third);
        }

        // 28
        ElementValue value28 = elementCalc.find(28);

        if (value28 != null) {
            day28Et11.setText("" + value28.first);
            day28Et22.setText("" + value28.second);
            day28Et33.setText("" + value28.third);
        }

        // 29
        ElementValue value29 = elementCalc.find(29);

        if (value29 != null) {
            day29Et11.setText("" + value29.first);
            day29Et22.setText("" + value29.second);
            day29Et33.setText("" + value29.third);
        }

        // 30
        ElementValue value30 = elementCalc.find(30);

        if (value30 != null) {
            day30Et11.setText("" + value30.first);
            day30Et22.setText("" + value30.second);
            day30Et33.setText("" + value30.third);
        }
    }

    ////////////////////////////////// 静态方法 ////////////////////////////////////

    /**
     * 返回按钮：关闭窗口
     */
    public static void closeForm(NumberSetForm form) {
        // Closes the form without reading the fields, so any unsaved edits are dropped.
        form.finish();
    }

    /**
     * 默认按钮：重置数字
     */
    public static void resetForm(NumberSetForm form) {
        // Runs resetNumberSet, which stores an empty string, reloads the fields, shows a toast and
        // closes the form. It does not validate the fields first and does not check ActivityGuard.
        form.resetNumberSet();
    }

    /**
     * 更新按钮：更新数字
     */
    public static void updateForm(NumberSetForm form) {
        // Runs saveNumberSet. The form closes only if the guard passes, every day is valid and at
        // least one day changed; otherwise it stays open.
        form.saveNumberSet();
    }

    ////////////////////////////////// 工具方法 ////////////////////////////////////

    /**
     * 判断是否是数字
     */
    public final boolean isDigitsOnly(String str) {
        // An empty field counts as not numeric, so a cleared field is rejected rather than read as
        // 0. More than nine digits may not fit an int, so such text is rejected too.
        if (str.length() == 0 || str.length() > 9) {
            // The length check comes before the character loop. An empty field is rejected rather
            // than read as 0, and ten or more digits are rejected because they might not fit in an
            // int. For example, "1234567890" returns false without any character being checked.
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // Only the ASCII characters '0' through '9' pass, so a sign, a space, a decimal point
            // or a non-ASCII digit fails. For example, "12a" passes index 0 and index 1 and
            // returns false at index 2.
            if (ch <= '9' && ch >= '0') {
                continue;
            } else {
                return false;
            }
        }
        // This point is reached only with one to nine ASCII digits, so the Integer.parseInt calls
        // in saveDayValues cannot throw on text that has passed this check. For example, "0042"
        // returns true and later parses to 42.
        return true;
    }
}
