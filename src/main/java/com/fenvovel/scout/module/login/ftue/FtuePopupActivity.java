/*
 * Offers a choice between creating an account and signing in, and is launched for a result with an
 * address-list type stored as an extra. Each button reads that type back and picks the request
 * code for the sign-up or sign-in screen, using separate codes when the type is favorite. Any
 * RESULT_OK that comes back is passed up as RESULT_OK and the popup closes, so the caller only
 * learns that one of the two screens succeeded.
 */
package com.fenvovel.scout.module.login.ftue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.address.list.AddressListActivity;
import com.fenvovel.scout.module.login.signin.SignInActivity;
import com.fenvovel.scout.module.login.signup.SignUpActivity;

/**
 * Popup menu offering account creation or login
 */
public class FtuePopupActivity extends BaseFragmentActivity {
    /**
     * The constant's name is used as the intent extra key for the type.
     */
    enum Keys {type};

    @Override
    protected BaseModel createModel() {
        return null;
    }

    /**
     * Stores the type by its enum name and always returns true.
     */
    public static boolean executeForResult(final Activity activity, final AddressListActivity.Types type, final int requestCode){
        Intent intent = getBaseIntent(activity, FtuePopupActivity.class);
        intent.putExtra(Keys.type.name(), type.name());
        activity.startActivityForResult(intent, requestCode);
        return true;

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(2131492974);
    }

    public boolean onPreExecute(String anyData){
        return true;
    }

    public void onPostExecuteSuccessful(String anyData){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results, such as backing out of sign-up, leave the popup open for another choice.
        if(resultCode == Activity.RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onClickDelegate(View v){
        switch(v.getId()){
            case R.id.ftuePopupCreateAccount:{
                // The extra must hold the name of an AddressListActivity.Types constant, because
                // Enum.valueOf throws for a null or unknown name. Favorite uses request code 2 and
                // any other type uses 1.
                String typeName = getIntent().getStringExtra(Keys.type.name());
                switch(Enum.valueOf(AddressListActivity.Types.class, typeName)){
                    case favorite: SignUpActivity.executeForResult(this, SignUpActivity.Types.signUp, 2); break;
                    default: SignUpActivity.executeForResult(this, SignUpActivity.Types.signUp, 1);

                }
                break;
            }
            case R.id.ftuePopupLogin:{
                String typeName = getIntent().getStringExtra(Keys.type.name());
                // Starts at 3 and is switched to 4 for favorite.
                int requestCode = 3;
                switch(Enum.valueOf(AddressListActivity.Types.class, typeName)){
                    case favorite: requestCode = 4; break;
                    default: break;
                }
                SignInActivity.executeForResult(this, requestCode, false);
                break;
            }
        }
    }

}
