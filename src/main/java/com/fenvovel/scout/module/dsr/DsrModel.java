/*
 * Runs the background work of the voice-search screen: it replays a retry prompt after silence or
 * a recognition error, and fetches spoken audio for the recognized result. Requests arrive as
 * action names through doInBackground. The retry paths hand playback to the shared audio player
 * with this model as callback, and each playback response posts the start action. The audio path
 * reads recognition extras from the activity intent and writes the resulting audio list back into
 * that same intent.
 */
package com.fenvovel.scout.module.dsr;

import com.fenvovel.LocaleHelper;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.core.media.TnAudioPlayerCallback;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.audio.res.AudioDataFactory;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.speech.SpeechServiceException;
import com.fenvovel.speech.vo.Audio;
import com.fenvovel.speech.vo.AudioRequest;
import com.fenvovel.speech.vo.AudioResponse;

import java.util.ArrayList;

/**
 * This DsrModel is responsible for asynchronous process.<br/>
 * <ul>Usages:<br/>
 * <li>inform application played and buffered streaming audio,</li>
 * <li>request audio data for recognized content.</li>
 * </ul>
 */
class DsrModel extends BaseModel implements TnAudioPlayerCallback {
    public DsrModel(BaseFragmentActivity baseActivity) {
        super(baseActivity);
        this.commonSearchModelHelper = new CommonSearchModelHelper(baseActivity);
    }

    @Override
    protected ResponseStatus doInBackground(String request) {
        // Requests starting with "common" go to the shared search helper. Any other string must
        // match a DsrActivity.Actions constant exactly, since valueOf throws otherwise. Actions
        // outside the three cases return an unchanged status.
        if (request.startsWith("common")) {
            return commonSearchModelHelper.doInBackground(request);
        }

        ResponseStatus rs = new ResponseStatus();
        DsrActivity.Actions action = DsrActivity.Actions.valueOf(request);
        switch (action) {
            case doSilence:
                doSilence(request);
                break;
            case doError:
                doError(request);
                break;
            case requestAudio:
                buildRequestAudio(rs);
                break;
            default:
                break;
        }
        return rs;
    }

    @Override
    public void audioPlayerResponse(String id, TnAudioPlayerCallback.TnAudioPlayerResponse response) {
        // The response kind is ignored, so the start action follows every retry prompt whatever
        // the player reports.
        postAsync(DsrActivity.Actions.start.name());
    }

    private void doSilence(final String request) {
        // The request string, which is the action name, doubles as the playback id.
        TnAudioPlayer.getInstance().play(getApplication(), request, AudioDataFactory.getInstance().getDsrRetryAudio(), this);
    }

    private void doError(final String request) {
        // Same as doSilence: errors and silence get the same retry audio.
        TnAudioPlayer.getInstance().play(getApplication(), request, AudioDataFactory.getInstance().getDsrRetryAudio(), this);
    }

    private void buildRequestAudio(final ResponseStatus rs) {
        final String recognizedText = getIntent().getStringExtra(DsrActivity.Keys.recognitionText.name());
        final Entity entity = getIntent().getParcelableExtra(DsrActivity.Keys.recognitionEntity.name());
        AudioRequest audioReq = new AudioRequest();
        audioReq.setLocale(LocaleHelper.getAudioLocale());
        audioReq.setContext(ScoutContextHelper.getInstance().getServiceContext("requestAudio"));
        // The recognized text is the default name, and a null extra becomes an empty string.
        audioReq.setName(recognizedText == null ? "" : recognizedText);
        // A non-empty entity name overrides the recognized text, and an address is sent only when
        // the entity has one.
        if (entity != null) {
            if (entity.getAddress() != null) {
                audioReq.setAddress(entity.getAddress());
            }
            if (entity.getName() != null && entity.getName().length() > 0) {
                audioReq.setName(entity.getName());
            }
        }

        try {
            AudioResponse audioRes = ServiceManager.getInstance().getSpeechService().getAudioWithEntityName(audioReq);
            // An empty audio list leaves the audios extra untouched, so a value from an earlier
            // request stays in the intent.
            if (!audioRes.getAudios().isEmpty()) {
                ArrayList<TnAudioData> audios = new ArrayList<TnAudioData>();
                for (Audio audio : audioRes.getAudios()) {
                    TnAudioData ad = new TnAudioData();
                    ad.setData(audio.getData());
                    audios.add(ad);
                }
                getIntent().putExtra(DsrActivity.Keys.audios.name(), audios);
            }

        } catch (SpeechServiceException e) {
            // On a speech service failure, the status carries the failed-search message instead of
            // audio.
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "requestAddressValidation", e);
            rs.setMessage(getString(R.string.failed_search));
        }
    }

    private CommonSearchModelHelper commonSearchModelHelper;
}
