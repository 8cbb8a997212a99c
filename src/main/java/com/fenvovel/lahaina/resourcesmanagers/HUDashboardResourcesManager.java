/*
 * Chooses the day, night and parked button images and the top-bar and search-bar colors for a
 * dashboard screen by head-unit vendor. Field initializers hold the same values that
 * setToyotaResources assigns. The constructor then runs one of two overridden setters, which call
 * the HuMapResourceManager version and the inherited color setter before reassigning every field.
 * Getters return the stored ints. getSearchParkedBackground is the exception: it rechecks the
 * vendor on every call and builds a Drawable.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUDashboardResourcesManager extends
		HuMapResourceManager {
	/**
	 * Static finals resolve colors through TnApplication.application when the class is first
	 * loaded. The application's resources must therefore be available before any use of this
	 * class, and these values do not follow later configuration changes.
	 */
	private static final int TOYOTA_LAHAINA_TOPBAR_BACKGROUND = TnApplication
			.application.getResources().getColor(2131099916);
	private static final int TOYOTA_LAHAINA_SEARCH_BACKGROUND = TnApplication
			.application.getResources().getColor(2131099918);
	private static final int TOYOTA_LAHAINA_SEARCHBAR_TEXT_COLOR = TnApplication
			.application.getResources()
			.getColor(2131099920);

	private static final int LEXUS_LAHAINA_SEARCHBAR_TEXT_COLOR = TnApplication
			.application.getResources()
			.getColor(2131099921);
	private int topbarBackground = TOYOTA_LAHAINA_TOPBAR_BACKGROUND;
	private int searchDriveButton = 2131230995;
	private int favoritesDriveButton = 2131230986;
	private int nearbyDriveButton = 2131230990;
	private int optionsDriveButton = 2131230992;
	private int cardsDriveButton = 2131231043;
	private int searchDriveButtonNigth = 2131230997;
	private int favoritesDriveButtonNight = 2131230988;
	private int nearbyDriveButtonNight = 2131230989;
	private int optionsDriveButtonNight = 2131230994;
	private int cardsDriveButtonNight = 2131231045;
	private int searchParkedButton = 2131231916;
	private int nearbyParkedButton = 2131231004;
	private int favoritesParkedButton = 2131231003;
	private int optionsParkedButton = 2131231005;
	private int gotItBackground = 2131231208;
	private int searchbarTextColor = TOYOTA_LAHAINA_SEARCHBAR_TEXT_COLOR;

	public HUDashboardResourcesManager() {
		if (HeadUnitStatusModel.getInstance().getInfo().getVendor()
				.equals("lexus-lahaina")) {
			setLexusResources();
		} else {
			setToyotaResources();
		}
	}

	/**
	 * The search, favorites, nearby, cards and options night ids equal their day ids here, so the
	 * day and night getters return the same image on this path.
	 */
	@Override
	protected void setLexusResources() {
		super.setLexusResources();
		super.setLexusColors();
		searchDriveButton = 2131230996;
		favoritesDriveButton = 2131230987;
		nearbyDriveButton = 2131230991;
		searchDriveButtonNigth = 2131230996;
		favoritesDriveButtonNight = 2131230987;
		nearbyDriveButtonNight = 2131230991;
		cardsDriveButton = 2131231044;
		cardsDriveButtonNight = 2131231044;
		optionsDriveButton = 2131230993;
		optionsDriveButtonNight = 2131230993;
		// nearbyParkedButton and favoritesParkedButton reuse the drive-mode ids on this path,
		// whereas setToyotaResources gives parked mode separate ids.
		searchParkedButton = 2131232002;
		nearbyParkedButton = 2131230991;
		favoritesParkedButton = 2131230987;
		optionsParkedButton = 2131231006;
		// Zero as an ARGB color int has alpha 0, so the top bar is fully transparent on this path.
		topbarBackground = 0x00000000;
		searchbarTextColor = LEXUS_LAHAINA_SEARCHBAR_TEXT_COLOR;
		gotItBackground = 2131231209;
	}

	/**
	 * Assigns exactly the field-initializer values, so calling it after setLexusResources restores
	 * every field to its initial state.
	 */
	@Override
	protected void setToyotaResources() {
		super.setToyotaResources();
		super.setToyotaColors();
		searchDriveButton = 2131230995;
		favoritesDriveButton = 2131230986;
		nearbyDriveButton = 2131230990;
		searchDriveButtonNigth = 2131230997;
		favoritesDriveButtonNight = 2131230988;
		nearbyDriveButtonNight = 2131230989;
		cardsDriveButton = 2131231043;
		cardsDriveButtonNight = 2131231045;
		optionsDriveButton = 2131230992;
		optionsDriveButtonNight = 2131230994;
		searchParkedButton = 2131231916;
		nearbyParkedButton = 2131231004;
		favoritesParkedButton = 2131231003;
		optionsParkedButton = 2131231005;
		topbarBackground = TOYOTA_LAHAINA_TOPBAR_BACKGROUND;
		searchbarTextColor = TOYOTA_LAHAINA_SEARCHBAR_TEXT_COLOR;
		gotItBackground = 2131231208;
	}

	public int getTopbarBackground() {
		return topbarBackground;
	}

	public int getNearbyDriveButton() {
		return nearbyDriveButton;
	}

	public int getSearchDriveButton() {
		return searchDriveButton;
	}

	public int getFavoritesDriveButton() {
		return favoritesDriveButton;
	}

	public int getFavoritesDriveButtonNight() {
		return favoritesDriveButtonNight;
	}

	public int getNearbyDriveButtonNight() {
		return nearbyDriveButtonNight;
	}

	public int getSearchDriveButtonNigth() {
		return searchDriveButtonNigth;
	}

	public int getCardsDriveButton() {
		return cardsDriveButton;
	}

	public int getCardsDriveButtonNight() {
		return cardsDriveButtonNight;
	}

	public int getOptionsDriveButton() {
		return optionsDriveButton;
	}

	public int getOptionsDriveButtonNight() {
		return optionsDriveButtonNight;
	}

	/**
	 * Unlike the other getters, this one reads the vendor again on each call, so it can disagree
	 * with the fields if the vendor changed after construction. The fallback branch returns a new
	 * ColorDrawable each time.
	 */
	public Drawable getSearchParkedBackground() {
		if (HeadUnitStatusModel.getInstance().getInfo().getVendor()
				.equals("lexus-lahaina")) {
			return TnApplication.application.getResources()
					.getDrawable(2131231007);
		} else {
			return new ColorDrawable(TOYOTA_LAHAINA_SEARCH_BACKGROUND);
		}
	}

	public int getSearchParkedButton() {
		return searchParkedButton;
	}

	public int getFavoritesParkedButton() {
		return favoritesParkedButton;
	}

	public int getNearbyParkedButton() {
		return nearbyParkedButton;
	}

	public int getOptionsParkedButton() {
		return optionsParkedButton;
	}

	public int getSearchbarTextColor() {
		return searchbarTextColor;
	}

	public int getGotItBackground() {
		return gotItBackground;
	}
}
