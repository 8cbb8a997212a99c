/*
 * Describes one suggestion row, tagged with a SuggestionType of recent, calendar, favorite,
 * contact or autosuggest and carrying up to four payloads: a query suggestion, an entity, a user
 * item and a contact. Every field is set independently through its setter, so nothing here ties a
 * type to the payload that gets filled. Alongside the payload it holds row display state: whether
 * a recent row is expanded, its animation state, and whether clicks are disabled.
 */
package com.fenvovel.lahaina.model;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.QuerySuggestion;
import com.fenvovel.scout.data.vo.Contact;
import com.fenvovel.scout.data.vo.UserItem;

public class SuggestionItem
{
    public static enum SuggestionType
    {
        recent, calendar, favorite, contact, autosuggest
    }

    private QuerySuggestion querySuggestion;

    private Entity entity;

    private UserItem userItem;

    private Contact contact;

    private SuggestionType type;

    private boolean isExpandedAsRecent;

    /**
     * Clicks stay enabled unless setItemClickDisabled(true) is called; the explicit false matches
     * the Java default.
     */
    private boolean isItemClickDisabled = false;

    /**
     * Stored as a plain int with no range check, starting at 0.
     */
    private int animStateAsRecent;

    public UserItem getUserItem()
    {
        return userItem;
    }

    public void setUserItem(UserItem userItem)
    {
        this.userItem = userItem;
    }

    public Entity getEntity()
    {
        return entity;
    }

    public void setEntity(Entity entity)
    {
        this.entity = entity;
    }

    public Contact getContact()
    {
        return contact;
    }

    public void setContact(Contact contact)
    {
        this.contact = contact;
    }

    public SuggestionType getType()
    {
        return type;
    }

    public void setType(SuggestionType type)
    {
        this.type = type;
    }

    public QuerySuggestion getQuerySuggestion()
    {
        return querySuggestion;
    }

    public void setQuerySuggestion(QuerySuggestion querySuggestion)
    {
        this.querySuggestion = querySuggestion;
    }

    public boolean isExpandedAsRecent()
    {
        return isExpandedAsRecent;
    }

    public void setExpandedAsRecent(boolean isExpandedAsRecent)
    {
        this.isExpandedAsRecent = isExpandedAsRecent;
    }

    public int getAnimStateAsRecent()
    {
        return animStateAsRecent;
    }

    public void setAnimStateAsRecent(int animStateAsRecent)
    {
        this.animStateAsRecent = animStateAsRecent;
    }

    public boolean isItemClickDisabled()
    {
        return isItemClickDisabled;
    }

    public void setItemClickDisabled(boolean isItemClickDisabled)
    {
        this.isItemClickDisabled = isItemClickDisabled;
    }

}
