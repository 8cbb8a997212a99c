/*
 * Callbacks that BaseFragment and BaseDialogFragment implement for async actions, dialogs and
 * clicks, plus CommonKeys, a set of named keys. Both base classes return true from
 * needShowErrorToast and leave the failure and dialog callbacks empty, so subclasses override only
 * what they need.
 */
package com.fenvovel.scout.module;

import android.view.View;

public interface IBaseFragment {

    boolean onPreExecute(String action);

    void onPostExecuteSuccessful(String action);

    void onPostExecuteFailed(String action);

    void onDialogClick(String dialogId, int whichButton);

    void onDialogCancel(String dialogId);

    void onClick(View v);

    boolean needShowErrorToast(String action);

    enum CommonKeys {
        tag,
        fullTag,
        entity,
        entityIndex,
        searchResultList,
        searchCategory,
        searchResultContainer,
        itemId,
        marker,
        sourceActivityType,
        currentFragment,
        searchRequestId,
        transactionRequestId,
        tinyUrl,
        phoneNumber,
        routeStyle,
        routeOption,
        launchDsr,
        time,
        CommonKeys,
        groupIds,
        recenterResumeMeetup,
        memberIds,
        hideMemberIds,
        pendingAction,
        groupId,
        meetUpId,
        sourceActivityName,
        sourceFragmentName,
    }
}
