package com.fenvovel.core.media.rule;

/**
* An abstract base class for all the audio rule parameters.
*
*/
public abstract class TnAudioRuleParam {
}
