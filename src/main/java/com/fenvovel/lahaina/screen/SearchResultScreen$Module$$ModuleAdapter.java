/*
 * Registers the search result screen's Dagger module with the object graph. The constructor passes
 * the module class, the key for injecting SearchResultView's members and the module flags to the
 * base adapter. getBindings then adds one binding for the Presenter key, and its get() calls
 * module.providePresenter(), which builds a new Presenter.
 */
package com.fenvovel.lahaina.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class SearchResultScreen$Module$$ModuleAdapter extends ModuleAdapter<SearchResultScreen.Module> {
  /**
   * The "members/" key names the type whose fields this module may inject, matching injects =
   * {SearchResultView.class} on the module annotation.
   */
  private static final String[] INJECTS = { "members/com.fenvovel.lahaina.view.SearchResultView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SearchResultScreen$Module$$ModuleAdapter() {
    super(SearchResultScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, SearchResultScreen.Module module) {
    map.contributeProvidesBinding("com.fenvovel.lahaina.screen.SearchResultScreen$Presenter", new ProvidePresenterProvidesAdapter(module));
  }

  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<SearchResultScreen.Presenter> implements Provider<SearchResultScreen.Presenter> {
    private final SearchResultScreen.Module module;

    public ProvidePresenterProvidesAdapter(SearchResultScreen.Module module) {
      // The binding records the key, the declaring module class and the method name
      // "providePresenter".
      super("com.fenvovel.lahaina.screen.SearchResultScreen$Presenter", false, "com.fenvovel.lahaina.screen.SearchResultScreen.Module", "providePresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override public SearchResultScreen.Presenter get() {
      return module.providePresenter();
    }
  }
}
