package mortar.dagger1support;

import android.content.Context;

import dagger.ObjectGraph;
import mortar.MortarScope;

/**
 * Stands in for Mortar's dagger1support {@code ObjectGraphService}, which is not published for
 * Mortar 0.19: a scope holds its Dagger 1 {@link ObjectGraph} as the service named
 * {@link #SERVICE_NAME}; a child scope's graph is its parent's graph plus the child's modules.
 */
public class ObjectGraphService {
    public static final String SERVICE_NAME = ObjectGraphService.class.getName();

    private ObjectGraphService() {
    }

    /**
     * The parent scope's graph extended with the given modules.
     */
    public static ObjectGraph create(MortarScope parent, Object... daggerModules) {
        ObjectGraph parentGraph = parent.getService(SERVICE_NAME);
        return parentGraph.plus(daggerModules);
    }

    public static ObjectGraph getObjectGraph(Context context) {
        return (ObjectGraph) context.getSystemService(SERVICE_NAME);
    }

    public static ObjectGraph getObjectGraph(MortarScope scope) {
        return scope.getService(SERVICE_NAME);
    }

    /**
     * Injects the members of object from the graph of the context's scope.
     */
    public static void inject(Context context, Object object) {
        getObjectGraph(context).inject(object);
    }
}
