/*
 * Background half of the edit-name flow. doInBackground maps the action string to an Actions
 * value. For saveProfile it reads the three trimmed values that EditNameActivity stored as intent
 * extras, writes them to the profile store and syncs it. The outcome is recorded in the
 * ResponseStatus that is returned.
 */
package com.fenvovel.scout.module.login.editName;

import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;

public class EditNameModel extends BaseModel {
    /** ********************************************************************* */
    // CONSTRUCTORS
    /** ********************************************************************* */
    public EditNameModel(BaseFragmentActivity context) {
        super(context);
    }

    /** ********************************************************************* */
    // IMPLEMENTATIONS
    /** ********************************************************************* */    
    protected ResponseStatus doInBackground(String action) {
        // A fresh status is returned even when the switch matches no case.
        ResponseStatus status = new ResponseStatus();
        
        // valueOf throws IllegalArgumentException for a string that is not an Actions name, before
        // any work starts.
        switch (EditNameActivity.Actions.valueOf(action)) {
            case saveProfile:
                saveProfile(status);
                break;
        }
        
        return status;
    }
    
    /** ********************************************************************* */
    // UTILITY METHODS
    /** ********************************************************************* */    
    private void saveProfile(ResponseStatus status) {
        // These keys must match the ones EditNameActivity.buildSaveProfileRequest writes.
        String firstName=getIntent().getStringExtra(EditNameActivity.Keys.firstName.name());
        String lastName=getIntent().getStringExtra(EditNameActivity.Keys.lastName.name());
        String email=getIntent().getStringExtra(EditNameActivity.Keys.email.name());
        
        UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.user_profile_firstName, firstName);
        UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.user_profile_lastName, lastName);
        UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.user_profile_contact_email, email);

        // The local values are set before the sync is attempted. A failed sync therefore leaves
        // them written here and only adds a message to the status.
        if (!UserProfileDao.getInstance().syncProfile(status)) {
            status.setMessage(getString(2131821901));
        }
    }
}
