/*
 * Chooses one of two pairs of background ids by vendor in the constructor. getBackgroundFR returns
 * the second id of the pair. The setters are private, so the choice cannot change after
 * construction.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUFtueResourcesManager {
    private int background = 2131231161;
    private int backgroundFR = 2131231162;
    public HUFtueResourcesManager(){
        if(HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")){
            setLexusResources();
        }else{
            setToyotaResources();
        }
    }
    
    private void setLexusResources(){
        background = 2131231159;
        backgroundFR = 2131231160;
    }
    
    private void setToyotaResources(){
        background = 2131231161;
        backgroundFR = 2131231162;
    }

    public int getBackground() {
        return background;
    }

    public int getBackgroundFR() {
        return backgroundFR;
    }

}
