package com.fenvovel.lahaina.view;

import com.fenvovel.lahaina.screen.AbstractPagerScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding to inject the members of {@link PagerView}
 */
public final class PagerView$$InjectAdapter extends Binding<PagerView>
        implements MembersInjector<PagerView>
{
    private Binding<AbstractPagerScreen.Presenter> presenter;

    public PagerView$$InjectAdapter()
    {
        // There is no provide key, so this binding only injects members. false means it is not a
        // singleton, and PagerView is recorded as the requester.
        super(null, "members/com.fenvovel.lahaina.view.PagerView", false, PagerView.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker)
    {
        // The key uses the binary name with $ for the nested Presenter and must match the key it
        // is provided under.
        presenter = (Binding<AbstractPagerScreen.Presenter>) linker.requestBinding(
                "com.fenvovel.lahaina.screen.AbstractPagerScreen$Presenter", PagerView.class,
                getClass().getClassLoader());
    }

    /**
     * Used internally to obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // presenter is declared as a members dependency so graph validation can check it.
        injectMembersBindings.add(presenter);
    }

    /**
     * Injects the {@code @Inject} annotated fields of the given instance.
     */
    @Override
    public void injectMembers(PagerView object)
    {
        // attach must have run first, or presenter is still null here.
        object.presenter = presenter.get();
    }

}
