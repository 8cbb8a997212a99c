package com.fenvovel.lahaina.core.pm;

/**
 * Lifecycle listener model object has access to.
 */
public abstract class PageModelObject implements PageDestroyListener {
}
