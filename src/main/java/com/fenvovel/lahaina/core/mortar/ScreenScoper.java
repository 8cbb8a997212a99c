/*
 * Builds or reuses a named child Mortar scope for a screen and gives it an object graph from the
 * screen's page-level dagger module. The module comes from a factory chosen once per screen class
 * and cached in an instance map. The factory is taken from @WithModule, then from
 * @WithModuleFactory, and otherwise falls back to a marker meaning no module. The Context overload
 * resolves the parent scope and resources, then delegates to the overload that does the work.
 */
package com.fenvovel.lahaina.core.mortar;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import mortar.MortarScope;
import mortar.dagger1support.ObjectGraphService;

/**
 * Creates a page-level module for a screen, along with its child {@link MortarScope}.
 */
public class ScreenScoper {

    /**
     * Marker factory used when a screen has no annotated module or module factory.
     */
    private static final ModuleFactory NO_FACTORY = new ModuleFactory() {

        @Override
        protected Object createDaggerModule(Resources res, Object screen) {
            // Not called from this class, because getScreenScope compares against this marker by
            // identity and uses an empty module array instead.
            throw new UnsupportedOperationException();
        }

    };

    /**
     * A cache of ModuleFactory keyed by the screen type.
     */
    private final Map<Class, ModuleFactory> moduleFactoryCache = new LinkedHashMap<>();

    public MortarScope getScreenScope(Context parentContext, String scopeName, Object screen) {
        MortarScope parentScope = MortarScope.getScope(parentContext);
        return getScreenScope(parentContext.getResources(), parentScope, scopeName, screen);
    }

    public MortarScope getScreenScope(Resources parentResources, MortarScope parentScope, String scopeName, Object screen) {
        ModuleFactory moduleFactory = getModuleFactory(screen);

        // For example, a screen with no module annotations gets an empty array, so its child graph
        // adds no module of its own.
        Object[] modules = (moduleFactory != NO_FACTORY) //
                ? new Object[]{moduleFactory.createDaggerModule(parentResources, screen)} //
                : new Object[]{};

        // An existing child with the same name is returned as it is. The modules built above are
        // then not used, and the screen passed now has no effect on that scope.
        MortarScope screenScope = parentScope.findChild(scopeName);
        if (screenScope == null) {
            screenScope = parentScope.buildChild() //
                    .withService(ObjectGraphService.SERVICE_NAME, ObjectGraphService.create(parentScope, modules)) //
                    .build(scopeName);
        }

        return screenScope;
    }

    private ModuleFactory getModuleFactory(Object screen) {
        Class screenClass = screen.getClass();

        // Cached entries include NO_FACTORY, so a class without annotations is also resolved only
        // once.
        ModuleFactory factory = moduleFactoryCache.get(screenClass);
        if (factory != null) {
            return factory;
        }

        WithModule annotation = (WithModule) screenClass.getAnnotation(WithModule.class);
        if (annotation != null) {
            Class module = annotation.value();

            Constructor[] ctors = module.getDeclaredConstructors();
            // Declared constructors of any visibility are counted. One or two pass, and with two
            // the one taking the screen is preferred over a no-arg one.
            if (ctors.length < 1 || ctors.length > 2) {
                throw new IllegalArgumentException(
                        String.format("Module %s for screen %s should have exactly one public constructor", module.getName(), screen));
            }

            // With two constructors, ctors[0] is kept unless ctors[1] ranks strictly higher. For
            // example, ranks 1 and 2 pick ctors[1], while equal ranks keep ctors[0].
            Constructor ctor = ctors[0];
            if (ctors.length == 2 && rankConstructor(ctors[1], screen) > rankConstructor(ctors[0], screen)) {
                ctor = ctors[1];
            }
            Class[] paramTypes = ctor.getParameterTypes();
            if (paramTypes.length > 1) {
                throw new IllegalArgumentException(
                        String.format("Module %s for screen %s should have 0 or 1 parameter", module.getName(), screen));
            }

            Class paramType = null;
            if (paramTypes.length == 1) {
                paramType = paramTypes[0];
                // isInstance checks that the screen can be passed as the argument, so the
                // parameter type may be the screen's class or any supertype or interface of it.
                if (!paramType.isInstance(screen)) {
                    throw new IllegalArgumentException(
                            String.format("Module %s for screen %s should have a constructor parameter "
                                    + "that is a super class of %s", module.getName(), screen, screen.getClass().getName()));
                }
            }

            try {
                // The factories only hold the constructor; a new module is built on each
                // createDaggerModule call.
                factory = paramType == null ? new NoArgsFactory(ctor) : new SingleArgFactory(ctor);
            } catch (Exception e) {
                throw new RuntimeException(String.format("Failed to instantiate module %s for screen %s", module.getName(), screen), e);
            }
        }

        if (factory == null) {
            // This annotation is read only when @WithModule is absent, so @WithModule wins if a
            // class has both.
            WithModuleFactory annotation2 = (WithModuleFactory) screenClass.getAnnotation(WithModuleFactory.class);
            if (annotation2 != null) {
                Class<? extends ModuleFactory> value = annotation2.value();
                try {
                    // The factory class needs an accessible no-arg constructor. Any failure is
                    // wrapped in an exception that names the factory and the screen.
                    factory = value.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(String.format("Failed to instantiate module factory %s for screen %s", annotation2.value().getName(), screen), e);
                }
            }
        }

        if (factory == null) {
            factory = NO_FACTORY;
        }

        moduleFactoryCache.put(screenClass, factory);
        return factory;
    }

    /**
     * Scores 2 for a single parameter that accepts the screen, 1 for no parameters, and 0
     * otherwise.
     */
    private static int rankConstructor(Constructor ctor, Object screen) {
        Class[] types = ctor.getParameterTypes();
        if (types.length == 1 && types[0].isInstance(screen)) {
            return 2;
        }
        return types.length == 0 ? 1 : 0;
    }

    /**
     * Ignores both the resources and the screen and builds the module with no arguments.
     */
    private static class NoArgsFactory extends ModuleFactory<Object> {
        final Constructor moduleConstructor;

        private NoArgsFactory(Constructor moduleConstructor) {
            this.moduleConstructor = moduleConstructor;
        }

        @Override
        protected Object createDaggerModule(Resources res, Object screen) {
            // Reflective failures are rethrown unchecked. These include exceptions thrown by the
            // module constructor, which arrive wrapped in InvocationTargetException.
            try {
                return moduleConstructor.newInstance();
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static class SingleArgFactory extends ModuleFactory {
        final Constructor moduleConstructor;

        public SingleArgFactory(Constructor moduleConstructor) {
            this.moduleConstructor = moduleConstructor;
        }

        @Override
        protected Object createDaggerModule(Resources res, Object screen) {
            // Passes the screen as the only argument. The isInstance check in getModuleFactory
            // ensures it fits the parameter type.
            try {
                return moduleConstructor.newInstance(screen);
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
    }

}
