package com.fenvovel.lahaina.core.pm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable back stack of {@link PageModel}s; the last element is the page on top. A new history
 * is made with {@link #buildUpon()}.
 */
public final class History {

    private final List<PageModel> stack;

    private History(List<PageModel> stack) {
        this.stack = Collections.unmodifiableList(new ArrayList<>(stack));
    }

    public static History single(PageModel pageModel) {
        return emptyBuilder().push(pageModel).build();
    }

    public static Builder emptyBuilder() {
        return new Builder(Collections.<PageModel>emptyList());
    }

    public int size() {
        return stack.size();
    }

    /**
     * The page on top, or null when the history is empty.
     */
    public PageModel top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * The pages from bottom to top.
     */
    public List<PageModel> asList() {
        return stack;
    }

    public Builder buildUpon() {
        return new Builder(stack);
    }

    @Override
    public String toString() {
        return stack.toString();
    }

    /**
     * Edits a copy of a history.
     */
    public static final class Builder {
        private final List<PageModel> stack;

        private Builder(List<PageModel> stack) {
            this.stack = new ArrayList<>(stack);
        }

        public Builder push(PageModel pageModel) {
            stack.add(Preconditions.checkNotNull(pageModel, "Cannot push null."));
            return this;
        }

        /**
         * Removes the top page and returns it, or null when empty.
         */
        public PageModel pop() {
            return stack.isEmpty() ? null : stack.remove(stack.size() - 1);
        }

        public PageModel peek() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }

        /**
         * Pops until a page equal to the given one (same page name) is on top.
         *
         * @throws IllegalArgumentException if no such page is in the history
         */
        public Builder popTo(PageModel pageModel) {
            Preconditions.checkArgument(stack.contains(pageModel), pageModel + " not found in history " + stack);
            while (!peek().equals(pageModel)) {
                pop();
            }
            return this;
        }

        public boolean contains(Object pageModel) {
            return stack.contains(pageModel);
        }

        public boolean isEmpty() {
            return stack.isEmpty();
        }

        public History build() {
            return new History(stack);
        }
    }
}
