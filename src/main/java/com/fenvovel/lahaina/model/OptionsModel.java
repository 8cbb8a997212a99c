package com.fenvovel.lahaina.model;

/**
 * OptionsModel definition.
 * The model class to provide the UI data information for the Options
 */

public class OptionsModel {
}
