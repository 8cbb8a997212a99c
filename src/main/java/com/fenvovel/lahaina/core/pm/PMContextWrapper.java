/*
 * Context wrapper that carries per-page services, starting with the page model, and makes itself
 * findable through getSystemService so code holding a context derived from it can reach those
 * services.
 */
package com.fenvovel.lahaina.core.pm;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import java.util.HashMap;
import java.util.Map;

public final class PMContextWrapper extends ContextWrapper {

    private LayoutInflater inflater;
    final Map<String, Object> services = new HashMap<>();

    static PMContextWrapper get(Context context) {
        return (PMContextWrapper) context.getSystemService("pm_services_context_wrapper");
    }

    public PMContextWrapper(Object pageModel, Context base) {
        super(base);
        services.put("pageModel", pageModel);
    }

    @Override public Object getSystemService(String name) {
        if ("pm_services_context_wrapper".equals(name)) {
            return this;
        }

        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                // Cloned once and cached, so views inflated through it receive this wrapper as
                // their context and get() on such a view's context finds the services.
                inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return inflater;
        }

        return super.getSystemService(name);
    }
}
