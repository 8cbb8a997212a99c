/*
 * Map annotation for a search result, placed at the entity's rooftop geocode and drawn by
 * inflating a layout and rendering it into a bitmap. The image shown depends on whether the pin is
 * highlighted and whether it is an ad. The highlight state also picks the layer and style, so a
 * highlighted pin becomes a popup in the first user layer. needRefresh compares the state recorded
 * at the last render with the current one, so the map engine asks for a new bitmap after the
 * highlight changes. The parcel constructor must read fields in the order that writeToParcel
 * writes them, after the superclass data.
 */
package com.fenvovel.scout.widget.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.app.TnFragmentActivity;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;

public class GLMapEntityAnnotation extends GLMapAnnotation {
	
	
	/**
	 * Parcelable needs this to rebuild instances through the parcel constructor.
	 */
	public static final Parcelable.Creator<GLMapEntityAnnotation> CREATOR = new Parcelable.Creator<GLMapEntityAnnotation>() {
		@Override
		public GLMapEntityAnnotation createFromParcel(Parcel parcel) {
			return new GLMapEntityAnnotation(parcel);
		}

		@Override
		public GLMapEntityAnnotation[] newArray(int size) {
			return new GLMapEntityAnnotation[size];
		}
	};

	enum UiStyle {
		unfocused, focused
	}

	private View annotationEntityView;
	private boolean previousIsHighlight;
	/**
	 * Only assigned here, so a style difference exists only before the first render, while
	 * previousStyle is still null.
	 */
	private UiStyle currentStyle = UiStyle.unfocused;
	private UiStyle previousStyle;
	private boolean isAds;
	private CommonSearchResult searchResult;
	private boolean isPageHeader;
	private boolean isPageTail;
	
	protected GLMapEntityAnnotation(Parcel parcel) {
		super(parcel);
		// The order must match writeToParcel: ad flag, result, page header, page tail.
		isAds = parcel.readInt() > 0;
		searchResult = parcel.readParcelable(Entity.class.getClassLoader());
		isPageHeader = parcel.readInt() > 0;
		isPageTail = parcel.readInt() > 0;
		// Location and activity are not parceled: the pin is placed at its result again, and its
		// view is inflated from the application.
		setLocation(searchResult.getEntity().getRooftopGeocode());
		this.annotationEntityView = LayoutInflater.from(TnApplication.application).inflate(2131492910, null);
	}

	public GLMapEntityAnnotation(TnFragmentActivity activity, int annotationId, CommonSearchResult searchResult, boolean isAd) {
		super(activity, annotationId);
		this.isAds = isAd;
		this.searchResult = searchResult;
		setLocation(searchResult.getEntity().getRooftopGeocode());
		this.annotationEntityView = LayoutInflater.from(activity).inflate(2131492910, null);

	}

	public CommonSearchResult getSearchResult() {
		return searchResult;
	}

	public boolean isPageHeader() {
		return isPageHeader;
	}

	public void setPageHeader(boolean isPageHeader) {
		this.isPageHeader = isPageHeader;
	}

	public boolean isPageTail() {
		return isPageTail;
	}

	public void setPageTail(boolean isPageTail) {
		this.isPageTail = isPageTail;
	}

	public boolean isAds() {
		return isAds;
	}

	@Override
	public boolean onTouch(int x, int y, TouchType touchEvent) {
		return false;
	}

	@Override
	public Bitmap toAnnotationBitmap() {

		ImageView imageView = (ImageView) annotationEntityView.findViewById(R.id.annotationEntityImageView);
		ImageView focusImageView = (ImageView)annotationEntityView.findViewById(R.id.annotationEntityFocusImageView);
		
		// Exactly one of the two image views is visible; the normal and focused images each have
		// an ad and a non-ad variant.
		if (!this.isHighlight()) {
			focusImageView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(isAds?2131231797:2131231799);
		} else {
			imageView.setVisibility(View.GONE);
			focusImageView.setVisibility(View.VISIBLE);
			focusImageView.setImageResource(isAds?2131231796:2131231798);
		}

		// Records the state this bitmap shows; needRefresh reads it.
		previousStyle = currentStyle;
		previousIsHighlight = this.isHighlight();

		// measure(0, 0) passes UNSPECIFIED for both axes, so the view takes its content size;
		// width and height must be set before createBitmap reads them.
		annotationEntityView.measure(0, 0);
		setWidth(annotationEntityView.getMeasuredWidth());
		setHeight(annotationEntityView.getMeasuredHeight());

		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);

		annotationEntityView.layout(0, 0, getWidth(), getHeight());
		annotationEntityView.draw(canvas);

		return bitmap;
	}

	@Override
	public AnnotationType getAnnotationType() {
		return AnnotationType.screen;
	}

	@Override
	public AnnotationLayer getAnnotationLayer() {
		return this.isHighlight() ? AnnotationLayer.userDefinedFirst : AnnotationLayer.poiLayer;
	}

	@Override
	public AnnotationStyle getAnnotationStyle() {
		return this.isHighlight() ? AnnotationStyle.screenAnnotationPopup : AnnotationStyle.screenAnnotationPin;
	}

	@Override
	public boolean needRefresh() {
		// Returns true before the first render because previousStyle starts out null.
		return previousIsHighlight != this.isHighlight() || previousStyle != currentStyle;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags){
		super.writeToParcel(parcel, flags);
		parcel.writeInt(isAds?1:0);
		parcel.writeParcelable(searchResult, flags);
		parcel.writeInt(isPageHeader?1:0);
		parcel.writeInt(isPageTail?1:0);
		
	}
}
