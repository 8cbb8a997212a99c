/*
 * Registers CategoriesScreen.Module's single provides-binding with Dagger's runtime. It declares
 * CategoriesView as the members-injection target and adds one ProvidePresenterProvidesAdapter
 * under the Presenter key. Unlike the pager adapter, this binding depends on DataManager. Linking
 * must call attach, which looks up that binding, before get can build a Presenter from it.
 * getDependencies reports it so the graph knows about the edge.
 */
package com.fenvovel.lahaina.screen;

import com.fenvovel.data.DataManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link Module}.
 */
public final class CategoriesScreen$Module$$ModuleAdapter extends ModuleAdapter<CategoriesScreen.Module> {
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.CategoriesView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CategoriesScreen$Module$$ModuleAdapter() {
    super(CategoriesScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, CategoriesScreen.Module module) {
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.CategoriesScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * Provides {@see CategoriesScreen.Module#providePresenter} binding in {@see CategoriesScreen.Module}.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<CategoriesScreen.Presenter> implements Provider<CategoriesScreen.Presenter> {
    private final CategoriesScreen.Module module;

    /**
     * Null until attach runs; get and getDependencies both rely on it having been set.
     */
    private Binding<DataManager> dataManager;

    public ProvidePresenterProvidesAdapter(CategoriesScreen.Module module) {
      super("com.fenvovel.lahaina.screen.CategoriesScreen$Presenter", false, "com.fenvovel.lahaina.screen.CategoriesScreen.Module", "providePresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the DataManager binding by its fully qualified key, naming the module as the
      // requester and using this class's loader to resolve it.
      dataManager = (Binding<DataManager>) linker.requestBinding("com.fenvovel.data.DataManager", CategoriesScreen.Module.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only a get-dependency is added; the Presenter has no members of its own to inject.
      getBindings.add(dataManager);
    }

    @Override public CategoriesScreen.Presenter get() {
      // Builds a new Presenter from whatever DataManager the linked binding supplies on each call.
      return module.providePresenter(dataManager.get());
    }
  }
}
