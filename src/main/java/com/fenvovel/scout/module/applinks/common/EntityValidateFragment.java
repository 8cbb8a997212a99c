/*
 * Non-cancellable progress dialog that resolves app-link addresses from AppLinksDao into entities,
 * then opens the screen for the link's select type. It walks the address list one index at a time.
 * Its progress (current index, pending address, last response, collected results) lives as extras
 * on the host activity's Intent. Each address is handled one of four ways: it already carries an
 * entity, it is a term or category sent to the place list, it is validated through the async
 * validateAddress action run by EntityValidateModel, or it is chosen by the user in the address
 * capture list. When enough results are collected, or the addresses run out, launchActivity opens
 * the target.
 */
package com.fenvovel.scout.module.applinks.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.data.store.AppLinksDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.module.BaseDialogFragment;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.IBaseFragment;
import com.fenvovel.scout.module.address.ac.AddressCaptureListActivity;
import com.fenvovel.scout.module.applinks.util.AppLinksUtil;
import com.fenvovel.scout.module.applinks.vo.AppLinksAddress;
import com.fenvovel.scout.module.applinks.vo.AppLinksSelectType;
import com.fenvovel.scout.module.common.CommonSearchUtils;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.scout.module.onebox.OneboxActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.scout.module.share.ShareMainListActivity;

import java.util.ArrayList;

public class EntityValidateFragment extends BaseDialogFragment {

	/**
	 * Names of the Intent extras that hold the walk's state; EntityValidateModel reads address and
	 * writes entitySearchResponse under these same names.
	 */
	enum Keys {
		currentAddressIndex, address, entitySearchResponse, totalResults, shareEntity
	}

	enum Actions {
		validateAddress
	}

	/**
	 * Any failure to show the fragment is logged at debug level and swallowed, so nothing is
	 * displayed.
	 */
	public static void execute(BaseFragmentActivity activity) {
		try {
			new EntityValidateFragment().show(activity.getSupportFragmentManager(), "EntityValidateFragment");
		} catch (Throwable throwable) {
			TnLog.log(LogEnum.LogPriority.debug, EntityValidateFragment.class, "execute", throwable);
		}
	}

	public EntityValidateFragment() {
		super("EntityValidateFragment");
	}

	public EntityValidateFragment(String name) {
		super(name);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 2131886811);
		// Not cancellable, so the user cannot dismiss the progress while addresses are resolved.
		setCancelable(false);
		onCreateDelegate();
	}

	/**
	 * Each creation resets the collected results to an empty list. The index is not reset, so it
	 * defaults to 0 only when the extra is absent.
	 */
	protected void onCreateDelegate() {
		ArrayList<CommonSearchResult> results = new ArrayList<CommonSearchResult>();
		getIntent().putExtra(Keys.totalResults.name(), results);
		validateAddress();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog result;

		result = new ProgressDialog(getActivity());
		((ProgressDialog) result).setIndeterminate(true);
		((ProgressDialog) result).setCancelable(false);

		return result;
	}

	@Override
	protected void onClickDelegate(View v) {

	}

	@Override
	public boolean onPreExecute(String action) {
		return true;
	}

	@Override
	public boolean needShowErrorToast(String action) {
		// Validation failures show the validate_fail dialog from onPostExecuteFailed instead of a
		// toast.
		if (Actions.validateAddress.name().equals(action)) {
			return false;
		}

		return super.needShowErrorToast(action);
	}

	@Override
	public void onPostExecuteSuccessful(String action) {

		try {
			// An unknown action name makes valueOf throw; the exception is caught and ignored.
			Actions actionEnum = Actions.valueOf(action);

			switch (actionEnum) {
			case validateAddress:
				onPostValidateAddressSuccess();
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onPostExecuteFailed(String action) {

		try {
			Actions actionEnum = Actions.valueOf(action);

			switch (actionEnum) {
			case validateAddress:
				onPostValidateAddressFailed();
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected BaseModel createModel() {
		return new EntityValidateModel((BaseFragmentActivity) getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (Activity.RESULT_OK == resultCode) {
			// Request code 1 is the address capture list. The chosen entity is wrapped as a
			// one-result response and fed to the success handler, which adds it and continues the
			// walk. A result with no entity extra does nothing.
			if (1 == requestCode) {
				if (null != intent && intent.hasExtra(IBaseFragment.CommonKeys.entity.name())) {
					Entity ent = intent.getParcelableExtra(IBaseFragment.CommonKeys.entity.name());
					EntitySearchResponse result = constructEntitySearchResponse(ent);
					getIntent().putExtra(Keys.entitySearchResponse.name(), result);
					onPostValidateAddressSuccess();
				}
			} else if (2 == requestCode) {
				// from ShareMainListActivity
				finish();
			}
		} else if (Activity.RESULT_CANCELED == resultCode) {
			finish();
		}
	}

	protected void finish() {
		getActivity().finish();
	}

	/**
	 * The first collected result is the start entity and the second, if any, is the end entity.
	 * For example, drive with two results plans a route from the first to the second.
	 */
	private void launchActivity() {
		AppLinksSelectType type = AppLinksDao.getInstance().getSelectType();
		ArrayList<CommonSearchResult> list = getIntent().getParcelableArrayListExtra(Keys.totalResults.name());
		int resultSize = (null == list ? 0 : list.size());
		Entity startEntity = (null != list && resultSize > 0) ? list.get(0).getEntity() : null;
		Entity endEntity = (null != list && resultSize > 1) ? list.get(1).getEntity() : null;
		
		// With no results the dashboard opens, and the host activity is not finished on this path.
		if (startEntity == null){
			DashboardActivity.execute(getActivity());
			return;
		}

		switch (type) {
		case search:
			OneboxActivity.execute(getActivity(), startEntity);
			break;
		case drive:
			RoutePlanningActivity.execute(getActivity(), startEntity, endEntity, null, null);
			break;

		case map:
			CommonSearchResultContainer container = CommonSearchResultContainer
					.newInstanceFromSearchResults(list);
			MapActivity.execute(getActivity(), null, null, container);
			break;
		case oneBox: {
			CommonSearchResultContainer oneBoxContainer = CommonSearchResultContainer
					.newInstanceFromSearchResults(list);
			PlaceListActivity.execute(getActivity(), null, null, oneBoxContainer);
			break;
		}
		case share:
			getIntent().putExtra(Keys.shareEntity.name(), startEntity);
			ShareMainListActivity.executeForResult(this, startEntity, 2);
			break;

		default:
			break;
		}

		// Every other path, including share and types with no case, finishes the host activity
		// after starting its screen.
		finish();
	}

	/**
	 * Processes the address at the stored index. A null list or an index past its end ends the
	 * walk: with two addresses, index 2 goes straight to launchActivity.
	 */
	private void validateAddress() {
		int currentAddressIndex = getIntent().getIntExtra(Keys.currentAddressIndex.name(), 0);
		ArrayList<AppLinksAddress> addresses = AppLinksDao.getInstance().getAddresses();
		AppLinksSelectType type = AppLinksDao.getInstance().getSelectType();
		if (null == addresses || addresses.size() <= currentAddressIndex) {
			launchActivity();
			return;
		}
		
		AppLinksAddress address = addresses.get(currentAddressIndex);
		
		// A term or category on the address takes priority over its entity. Otherwise the entity
		// skips the service call and goes straight to the success handler.
		if(null != address.getEntity()){
			if (handleOneBoxAddress(address)) {
				return;
			}
			EntitySearchResponse result = constructEntitySearchResponse(address.getEntity());
			
			getIntent().putExtra(Keys.entitySearchResponse.name(), result);
			onPostValidateAddressSuccess();
			return;
		}

		// A current-location address with the map type opens the map directly, without validation.
		if (address.isCurrentAddress() && type == AppLinksSelectType.map) {
			MapActivity.execute(getActivity(), null);
			finish();
			return;
		}

		if (address.isValid()) {
			if (handleOneBoxAddress(address)) {
				return;			
			}
			// Stores the pending address and its index for the background model and for the
			// success handler that runs afterwards.
			getIntent().putExtra(Keys.address.name(), address);
			getIntent().putExtra(Keys.currentAddressIndex.name(), currentAddressIndex);
			postAsync(Actions.validateAddress.name());
		} else {
			// An invalid address abandons the walk and opens the dashboard.
			DashboardActivity.execute(getActivity());
			finish();
		}
	}

	/**
	 * Returns true only when it has opened the place list and finished the host; a term wins over
	 * a category. A category id is set only when the lookup does not return -1.
	 */
	private boolean handleOneBoxAddress(AppLinksAddress address) {
		if (!TextUtils.isEmpty(address.getTerm())) {						
			CategoryNode node = new CategoryNode();
			node.setLabel(address.getTerm());
			node.setTitle(getString(2131821624));
			node.setQuery(address.getTerm());
			PlaceListActivity.execute(getActivity(), node, null);
			finish();
		} else if (!TextUtils.isEmpty(address.getCat())) {
			CategoryNode node = new CategoryNode();
			node.setLabel(address.getCat());			
			node.setQuery(address.toQuery());			
			int id = AppLinksUtil.getCategoryIdFromCatName(address.getCat());
			if (id != -1) {
				node.setId(id+"");
			}
			PlaceListActivity.execute(getActivity(), node, null);
			finish();
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Adds the current response to the collected results, then either launches or moves on. Share
	 * and oneBox launch after one result; drive launches after two. Any other type keeps advancing
	 * until the addresses run out. For example, drive with addresses A and B: after A the list has
	 * 1 result, so the index becomes 1; after B it has 2, so the route screen opens.
	 */
	private void onPostValidateAddressSuccess() {
		int currentAddressIndex = getIntent().getIntExtra(Keys.currentAddressIndex.name(), 0);
		ArrayList<AppLinksAddress> addresses = AppLinksDao.getInstance().getAddresses();
		
		EntitySearchResponse result = (EntitySearchResponse) getIntent().getParcelableExtra(
				Keys.entitySearchResponse.name());

		ArrayList<CommonSearchResult> list = getIntent().getParcelableArrayListExtra(Keys.totalResults.name());
		AppLinksSelectType type = AppLinksDao.getInstance().getSelectType();
		switch (type) {
		case oneBox:
			CommonSearchUtils.addSearchResult(list, result);
			break;
		default:
			ArrayList<SearchResult> searchResultList = null == result ? null : result.getResults();

			// Zero results, several results, or a null response send the user to the capture list.
			// The return waits for onActivityResult, which resumes at the same, unchanged index.
			if (null != searchResultList && 1 == searchResultList.size()) {
				CommonSearchUtils.addSearchResult(list, searchResultList);
			} else {
				AddressCaptureListActivity
						.executeForResult(this, 1, searchResultList);
				return;
			}

			break;
		}

		if ((type == AppLinksSelectType.share || type == AppLinksSelectType.oneBox) && null != list && list.size() >= 1) {
			launchActivity();
		} else if (type == AppLinksSelectType.drive && null != list && list.size() >= 2) {
			launchActivity();
		} else {			
			getIntent().putExtra(Keys.currentAddressIndex.name(), currentAddressIndex + 1);
			validateAddress();			
		}

		return;

	}

	/**
	 * Clicking or cancelling this dialog exits the host through onDialogClick and onDialogCancel.
	 */
	private void onPostValidateAddressFailed() {
		showMessageDialog("validate_fail", 2131821355, new int[] { 2131820945 },
				false);
	}

	@Override
	public void onDialogClick(String tag, int which) {
		if ("validate_fail".equals(tag)) {
			((BaseFragmentActivity) getActivity()).exit();
		}
	}

	@Override
	public void onDialogCancel(String tag) {
		if ("validate_fail".equals(tag)) {
			((BaseFragmentActivity) getActivity()).exit();
		}
	}

	/**
	 * Wraps a known entity as a single-result response, so it passes the exactly-one-result check
	 * in the success handler.
	 */
	private EntitySearchResponse constructEntitySearchResponse(Entity entity) {
		SearchResult sr = new SearchResult();
		sr.setEntity(entity);
		ArrayList<SearchResult> list = new ArrayList<SearchResult>(1);
		list.add(sr);
		EntitySearchResponse result = new EntitySearchResponse();
		result.setResults(list);
		return result;
	}

	protected Intent getIntent() {
		return getActivity().getIntent();
	}
}
