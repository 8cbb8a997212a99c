/*
 * Dagger 1 members-injection binding that fills SearchView's package-visible presenter field. The
 * linker calls attach first to resolve the presenter binding by its key string; injectMembers
 * reads it only after that, and getDependencies reports it so the graph can link it.
 */
package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.SearchScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects members of {@link com.fenvovel.lahaina.view.SearchView}.
 */
public final class SearchView$$InjectAdapter extends Binding<SearchView>
        implements MembersInjector<SearchView> {
  private Binding<SearchScreen.Presenter> presenter;

  public SearchView$$InjectAdapter() {
    // A null provide key makes this a members-only binding: it injects an existing SearchView and
    // cannot construct one.
    super(null, "members/com.fenvovel.lahaina.view.SearchView", false, SearchView.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    presenter = (Binding<SearchScreen.Presenter>) linker.requestBinding("com.fenvovel.lahaina.screen.SearchScreen$Presenter", SearchView.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
  }

  @Override public void injectMembers(SearchView object) {
    object.presenter = presenter.get();
  }
}
