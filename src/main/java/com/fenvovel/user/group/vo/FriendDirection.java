package com.fenvovel.user.group.vo;

/**
 * Direction of a friend entry, read back by name from the server's JSON and from parcels. The
 * app names none of its values, so none is declared here.
 */
public enum FriendDirection {
}
