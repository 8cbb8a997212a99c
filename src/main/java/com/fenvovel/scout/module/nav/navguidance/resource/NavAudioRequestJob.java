/*
 * Fetches spoken audio for a street address or a plain name. requestDelegate picks a format once,
 * then skips blank labels and labels already cached for that format. Otherwise it asks the speech
 * service, and falls back to the embedded speech engine when that service returns no audio or
 * throws. The result is exposed through getAudios as one pair of format and audio list.
 */
package com.fenvovel.scout.module.nav.navguidance.resource;

import android.util.Pair;

import com.fenvovel.LocaleHelper;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.InternetConnectionType;
import com.fenvovel.foundation.vo.NetworkContext;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.foundation.vo.Street;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.audio.res.AudioDataCache;
import com.fenvovel.scout.module.spi.SPIStatusAdapter;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.speech.SpeechServiceException;
import com.fenvovel.speech.SpeechServiceManager;
import com.fenvovel.speech.vo.AudioRequest;
import com.fenvovel.speech.vo.AudioResponse;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavAudioRequestJob extends AbstractNavResourceJob {

    private static final Logger logger = LoggerFactory.getLogger("SCOUT/NAV");

    private String addressLabel;
    private boolean isAddress;
    /**
     * Null until a response arrives; then it holds a single pair of the format string and the
     * response's audio list.
     */
    private ArrayList<Pair> audios;

    /**
     * Chosen lazily on the first run and kept for any later run of the same job.
     */
    private String audioType;

    public String getAddressLabel() {
        return addressLabel;
    }

    public ArrayList<Pair> getAudios() {
        return audios;
    }

    public NavAudioRequestJob(String addressLabel, boolean isAddress) {
        this.addressLabel = addressLabel;
        this.isAddress = isAddress;
    }

    public String getJobUri() {
        return "NavAudioRequestJob:" + addressLabel;
    }

    @Override
    protected void requestDelegate() {
        // Picks one format when a head unit is connected and another otherwise. The chosen format
        // also keys the cache lookup below and is sent with the request.
        if (audioType == null || audioType.isEmpty()) {
            if (SPIStatusAdapter.isHUConnected()) {
                audioType = "NT-SAMPA";
            } else {
                audioType = "mp3hi";
            }
        }

        // Blank or whitespace-only labels return early, leaving audios null.
        if (addressLabel == null || addressLabel.trim().length() == 0) {
            return;
        }

        // A cache hit also returns without setting audios, so callers see null both for a cache
        // hit and for a blank label.
        if (AudioDataCache.getInstance().containsKey(addressLabel, audioType)) {
            return;
        }

        // The label becomes the street's formatted name. This address is sent only when isAddress
        // is true; otherwise the raw label is sent as a name.
        Address address = new Address();
        Street street = new Street();
        street.setFormattedName(addressLabel);
        address.setStreet(street);

        final AudioRequest request = new AudioRequest();
        request.setLocale(LocaleHelper.getAudioLocale());
        ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("requestAudio");

        // Report a cellular connection while a head unit is connected
        NetworkContext networkContext = serviceContext.getNetworkContext();
        if (SPIStatusAdapter.isHUConnected()) {
            networkContext.setConnectionType(InternetConnectionType.Cellular);
        }
        serviceContext.setNetworkContext(networkContext);

        request.setFormat(audioType);
        request.setContext(serviceContext);
        if (isAddress) {
            request.setAddress(address);
        } else {
            request.setName(addressLabel);
        }

        TnLog.log(LogEnum.LogPriority.info, this.getClass(), "use format: " + audioType + "for address: " + addressLabel);
        logger.debug("CarconnectSDK: audio request with format: {}, for address: '{}'", audioType, addressLabel);

        try {
            AudioResponse response = ServiceManager.getInstance().getSpeechService().getAudioWithEntityName(request);

            if (response != null) {
                // A non-null response with a null or empty audio list is replaced by the embedded
                // engine's answer to the same request.
                if (response.getAudios() == null || response.getAudios().isEmpty()) {
                    // No audio returned, try the embedded engine.
                    response = SpeechServiceManager.getInstance().getService(SpeechServiceManager.ServiceKind.embedded)
                            .getAudioWithEntityName(request);
                }
            }

            // Any non-null response is kept, even if its audio list is still empty after the
            // fallback.
            if (response != null) {
                Pair pair = new Pair(audioType, response.getAudios());
                audios = new ArrayList<Pair>();
                audios.add(pair);
            }
        } catch (SpeechServiceException e) {
            // When the online service throws, the embedded engine is tried once; a second failure
            // is only logged and audios stays null.
            logger.error("NavAudioRequestJob 1 failed for URI " + getJobUri(), e);
            try {
                AudioResponse response = SpeechServiceManager.getInstance()
                        .getService(SpeechServiceManager.ServiceKind.embedded).getAudioWithEntityName(request);
                if (response != null) {
                    Pair pair = new Pair(audioType, response.getAudios());
                    audios = new ArrayList<Pair>();
                    audios.add(pair);
                }
            } catch (SpeechServiceException ex) {
                logger.error("NavAudioRequestJob 2 failed for URI " + getJobUri(), ex);
            }
        }
    }
}
