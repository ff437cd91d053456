/*
 * Reacts to the radio buttons of the unit dialogs in the settings activity, with one instance per
 * button and the mode picking the unit. Modes 0, 1 and 2 set wind speed to km/h, miles/h and m/s.
 * Modes 3 and 4 set visibility to miles and km. Mode 5 sets temperature to °C, and any other mode
 * sets °F. On a check, the listener marks WeatherStore data as loaded and commits the unit string
 * under its preference key. It then cancels the dialog and refreshes the matching label in the
 * activity from the stored value.
 */
package app.listeners;

import accurate.weather.forecast.radar.alerts.R;
import accurate.weather.forecast.radar.alerts.activity.SettingActivity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import app.weather.WeatherStore;
import checks.NullChecks;

public final class UnitSelectionListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed at construction; any value outside 0 to 5 picks °F.
     */
    public final int mode;
    /**
     * Supplies the preference editor, the settings store, the animated radio button and the unit
     * label used by each branch.
     */
    public final SettingActivity activity;
    /**
     * The dialog that holds the radio button; it is cancelled once a unit is chosen.
     */
    public final Dialog dialog;

    public UnitSelectionListener(SettingActivity settingActivity, Dialog dialog, int i) {
        mode = i;
        // The switch has only a default branch, so both fields are assigned the same way for every
        // mode.
        switch (i) {
            default:
                activity = settingActivity;
                this.dialog = dialog;
                break;
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            // Wind speed, km/h, watching the unitRadio5 field.
            case 0: {
                SettingActivity settingActivity = activity;
                final Dialog unitDialog = this.dialog;
                NullChecks.checkParameterNotNull(settingActivity, "this$0");
                NullChecks.checkParameterNotNull(unitDialog, "$dialog");
                RadioButton radioButton = settingActivity.unitRadio5;
                NullChecks.checkNotNull(radioButton);
                // The animation runs before the isChecked test, so it plays on every state change,
                // unchecking included. It targets the activity's unitRadio5 field, not buttonView.
                radioButton.startAnimation(AnimationUtils.loadAnimation(settingActivity, R.anim.button_pressed));
                // Only a check writes anything. An uncheck event ends after the animation and
                // stores nothing.
                if (isChecked) {
                    // Every branch sets this flag to true on a check, before the write. The
                    // language save sets it to false instead before it opens home.
                    WeatherStore.dataLoaded = true;
                    SharedPreferences.Editor editor = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor);
                    editor.putString("Wind_Speed_unit", "km/h");
                    SharedPreferences.Editor editor2 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor2);
                    // commit() writes synchronously, so the new unit is stored before the dialog
                    // closes and before the label reads it back.
                    editor2.commit();
                    // cancel() also runs any cancel listener set on the dialog. The activity's
                    // label is updated after it.
                    unitDialog.cancel();
                    TextView textView = settingActivity.windSpeedUnitText;
                    NullChecks.checkNotNull(textView);
                    SharedPreferences sharedPreferences = settingActivity.settingPreferences;
                    NullChecks.checkNotNull(sharedPreferences);
                    // The label shows what settingPreferences holds for the key, falling back to
                    // km/h only when the key is absent there.
                    textView.setText(sharedPreferences.getString("Wind_Speed_unit", "km/h"));
                }
                break;
            }
            case 1: {
                SettingActivity settingActivity = activity;
                final Dialog unitDialog = this.dialog;
                NullChecks.checkParameterNotNull(settingActivity, "this$0");
                NullChecks.checkParameterNotNull(unitDialog, "$dialog");
                // Mode 1 repeats the same steps on the unitRadio7 field and stores miles/h.
                RadioButton radioButton2 = settingActivity.unitRadio7;
                NullChecks.checkNotNull(radioButton2);
                radioButton2.startAnimation(AnimationUtils.loadAnimation(settingActivity, R.anim.button_pressed));
                if (isChecked) {
                    WeatherStore.dataLoaded = true;
                    SharedPreferences.Editor editor3 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor3);
                    editor3.putString("Wind_Speed_unit", "miles/h");
                    SharedPreferences.Editor editor4 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor4);
                    editor4.commit();
                    unitDialog.cancel();
                    TextView textView2 = settingActivity.windSpeedUnitText;
                    NullChecks.checkNotNull(textView2);
                    SharedPreferences sharedPreferences2 = settingActivity.settingPreferences;
                    NullChecks.checkNotNull(sharedPreferences2);
                    // The fallback stays km/h in every wind branch, so a missing key shows km/h
                    // even here.
                    textView2.setText(sharedPreferences2.getString("Wind_Speed_unit", "km/h"));
                }
                break;
            }
            case 2: {
                SettingActivity settingActivity = activity;
                final Dialog unitDialog = this.dialog;
                NullChecks.checkParameterNotNull(settingActivity, "this$0");
                NullChecks.checkParameterNotNull(unitDialog, "$dialog");
                // Mode 2 repeats the same steps on the unitRadio6 field and stores m/s.
                RadioButton radioButton3 = settingActivity.unitRadio6;
                NullChecks.checkNotNull(radioButton3);
                radioButton3.startAnimation(AnimationUtils.loadAnimation(settingActivity, R.anim.button_pressed));
                if (isChecked) {
                    WeatherStore.dataLoaded = true;
                    SharedPreferences.Editor editor5 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor5);
                    editor5.putString("Wind_Speed_unit", "m/s");
                    SharedPreferences.Editor editor6 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor6);
                    editor6.commit();
                    unitDialog.cancel();
                    TextView textView3 = settingActivity.windSpeedUnitText;
                    NullChecks.checkNotNull(textView3);
                    SharedPreferences sharedPreferences3 = settingActivity.settingPreferences;
                    NullChecks.checkNotNull(sharedPreferences3);
                    textView3.setText(sharedPreferences3.getString("Wind_Speed_unit", "km/h"));
                }
                break;
            }
            case 3: {
                SettingActivity settingActivity = activity;
                final Dialog unitDialog = this.dialog;
                NullChecks.checkParameterNotNull(settingActivity, "this$0");
                NullChecks.checkParameterNotNull(unitDialog, "$dialog");
                // Mode 3 watches the unitRadio3 field and switches to the visibility key and
                // label.
                RadioButton radioButton4 = settingActivity.unitRadio3;
                NullChecks.checkNotNull(radioButton4);
                radioButton4.startAnimation(AnimationUtils.loadAnimation(settingActivity, R.anim.button_pressed));
                if (isChecked) {
                    WeatherStore.dataLoaded = true;
                    SharedPreferences.Editor editor7 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor7);
                    // Visibility branches write the Visibility_unit key. Mode 3 stores miles,
                    // which is also the fallback read back when the key is absent.
                    editor7.putString("Visibility_unit", "miles");
                    SharedPreferences.Editor editor8 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor8);
                    editor8.commit();
                    unitDialog.cancel();
                    // Only the visibility label is refreshed here, so each dialog updates only its
                    // own line of the settings screen.
                    TextView textView4 = settingActivity.visibilityUnitText;
                    NullChecks.checkNotNull(textView4);
                    SharedPreferences sharedPreferences4 = settingActivity.settingPreferences;
                    NullChecks.checkNotNull(sharedPreferences4);
                    textView4.setText(sharedPreferences4.getString("Visibility_unit", "miles"));
                }
                break;
            }
            case 4: {
                SettingActivity settingActivity = activity;
                final Dialog unitDialog = this.dialog;
                NullChecks.checkParameterNotNull(settingActivity, "this$0");
                NullChecks.checkParameterNotNull(unitDialog, "$dialog");
                RadioButton radioButton5 = settingActivity.unitRadio4;
                NullChecks.checkNotNull(radioButton5);
                radioButton5.startAnimation(AnimationUtils.loadAnimation(settingActivity, R.anim.button_pressed));
                if (isChecked) {
                    WeatherStore.dataLoaded = true;
                    SharedPreferences.Editor editor9 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor9);
                    // Mode 4 stores km, while the read-back fallback remains miles.
                    editor9.putString("Visibility_unit", "km");
                    SharedPreferences.Editor editor10 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor10);
                    editor10.commit();
                    unitDialog.cancel();
                    TextView textView5 = settingActivity.visibilityUnitText;
                    NullChecks.checkNotNull(textView5);
                    SharedPreferences sharedPreferences5 = settingActivity.settingPreferences;
                    NullChecks.checkNotNull(sharedPreferences5);
                    textView5.setText(sharedPreferences5.getString("Visibility_unit", "miles"));
                }
                break;
            }
            case 5: {
                SettingActivity settingActivity = activity;
                final Dialog unitDialog = this.dialog;
                NullChecks.checkParameterNotNull(settingActivity, "this$0");
                NullChecks.checkParameterNotNull(unitDialog, "$dialog");
                // Mode 5 watches the unitRadio1 field and stores °C, the same text as the
                // temperature fallback.
                RadioButton radioButton6 = settingActivity.unitRadio1;
                NullChecks.checkNotNull(radioButton6);
                radioButton6.startAnimation(AnimationUtils.loadAnimation(settingActivity, R.anim.button_pressed));
                if (isChecked) {
                    WeatherStore.dataLoaded = true;
                    SharedPreferences.Editor editor11 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor11);
                    // Temperature branches store the text with its degree sign, so the label shows
                    // the stored value, such as °C, exactly as written.
                    editor11.putString("Temp_unit", "°C");
                    SharedPreferences.Editor editor12 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor12);
                    editor12.commit();
                    unitDialog.cancel();
                    TextView textView6 = settingActivity.temperatureUnitText;
                    NullChecks.checkNotNull(textView6);
                    SharedPreferences sharedPreferences6 = settingActivity.settingPreferences;
                    NullChecks.checkNotNull(sharedPreferences6);
                    textView6.setText(sharedPreferences6.getString("Temp_unit", "°C"));
                }
                break;
            }
            // Reached by mode 6 and by any other value outside 0 to 5. It animates the unitRadio2
            // field and stores °F, while the read-back fallback stays °C.
            default: {
                SettingActivity settingActivity = activity;
                final Dialog unitDialog = this.dialog;
                NullChecks.checkParameterNotNull(settingActivity, "this$0");
                NullChecks.checkParameterNotNull(unitDialog, "$dialog");
                RadioButton radioButton7 = settingActivity.unitRadio2;
                NullChecks.checkNotNull(radioButton7);
                radioButton7.startAnimation(AnimationUtils.loadAnimation(settingActivity, R.anim.button_pressed));
                if (isChecked) {
                    WeatherStore.dataLoaded = true;
                    SharedPreferences.Editor editor13 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor13);
                    editor13.putString("Temp_unit", "°F");
                    SharedPreferences.Editor editor14 = settingActivity.preferencesEditor;
                    NullChecks.checkNotNull(editor14);
                    editor14.commit();
                    unitDialog.cancel();
                    TextView textView7 = settingActivity.temperatureUnitText;
                    NullChecks.checkNotNull(textView7);
                    SharedPreferences sharedPreferences7 = settingActivity.settingPreferences;
                    NullChecks.checkNotNull(sharedPreferences7);
                    textView7.setText(sharedPreferences7.getString("Temp_unit", "°C"));
                }
                break;
            }
        }
    }
}
