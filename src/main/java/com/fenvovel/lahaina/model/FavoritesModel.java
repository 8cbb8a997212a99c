/*
 * Carries a list of user items together with the purpose it was loaded for, Favorites or
 * AddWayPoint. The type is fixed by the constructor, while the list can be replaced and the logged
 * flag, false at first, can be set afterwards.
 */
package com.fenvovel.lahaina.model;

import com.fenvovel.scout.data.vo.UserItem;

import java.util.List;

public class FavoritesModel {
    private List<UserItem> userItems;
    private boolean favoritesLogged;
    private Type type;

    public enum Type {
        Favorites,
        AddWayPoint
    }

    public FavoritesModel(List<UserItem> userItems, Type type) {
        this.type = type;
        this.userItems = userItems;
    }

    public boolean isFavoritesLogged() {
        return favoritesLogged;
    }

    public void setFavoritesLogged(boolean favoritesLogged) {
        this.favoritesLogged = favoritesLogged;
    }

    public Type getType() {
        return type;
    }

    public List<UserItem> getUserItems() {
        return userItems;
    }

    public void setUserItems(List<UserItem> userItems) {
        this.userItems = userItems;
    }
}
