package com.fenvovel.lahaina.core.mortar;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import mortar.MortarScope;

/**
 * Gives each page object a child {@link MortarScope} of the parent context's scope, built by
 * {@link ScreenScoper} from the page object's {@link WithModule}, and a context that inflates the
 * page's views in that scope. {@link #tearDownContext(Context)} destroys the scope again.
 */
public final class MortarContextFactory {

    private static final ScreenScoper screenScoper = new ScreenScoper();

    private MortarContextFactory() {
    }

    public static Context setUpContext(Object pageObject, Context parentContext) {
        String scopeName = pageObject.getClass().getName();
        // a scope left by a page of the same class that was replaced without a tear-down
        MortarScope stale = MortarScope.findChild(parentContext, scopeName);
        if (stale != null) {
            stale.destroy();
        }
        MortarScope screenScope = screenScoper.getScreenScope(parentContext, scopeName, pageObject);
        return new TearDownContext(parentContext, screenScope);
    }

    public static void tearDownContext(Context context) {
        MortarScope scope = MortarScope.getScope(context);
        if (!scope.isDestroyed()) {
            scope.destroy();
        }
    }

    private static class TearDownContext extends ContextWrapper {
        private LayoutInflater inflater;

        TearDownContext(Context context, MortarScope scope) {
            super(scope.createContext(context));
        }

        @Override
        public Object getSystemService(String name) {
            if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                }
                return inflater;
            }
            return super.getSystemService(name);
        }
    }
}
