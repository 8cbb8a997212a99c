package com.fenvovel.lahaina.model;

/**
 * MiniAppModel definition.
 * The model class to provide the UI data information for the MiniApp 
 */
public class MiniAppModel {
}
