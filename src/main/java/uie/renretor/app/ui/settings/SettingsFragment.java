package uie.renretor.app.ui.settings;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import uie.renretor.R;
import uie.renretor.app.UMAPresentation;

/**
 * Settings of a UMA application, opened from its options menu: the keyboard the HU screens use
 * for text entry (preference "uma_pref_keyboard_type", read by UMAPresentation).
 */
public class SettingsFragment extends PreferenceFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
		ListPreference keyboard = new ListPreference(getActivity());
		keyboard.setKey("uma_pref_keyboard_type");
		keyboard.setTitle(R.string.uma_pref_keyboard_type_title);
		keyboard.setEntries(R.array.uma_pref_keyboard_type_entries);
		keyboard.setEntryValues(new CharSequence[] {
				UMAPresentation.KeyboardType.TOUCH_KEYBOARD.getValue(),
				UMAPresentation.KeyboardType.ROTARY_KEYBOARD.getValue(),
				UMAPresentation.KeyboardType.HU_NATIVE_KEYBOARD.getValue() });
		keyboard.setDefaultValue(UMAPresentation.KeyboardType.TOUCH_KEYBOARD.getValue());
		keyboard.setSummary("%s");
		screen.addPreference(keyboard);
		setPreferenceScreen(screen);
	}
}
