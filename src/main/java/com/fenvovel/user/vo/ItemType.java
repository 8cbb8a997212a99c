package com.fenvovel.user.vo;

/**
 * Kind of a saved item; items saved by the app are entities (places and addresses).
 */
public enum ItemType {
    ENTITY
}
