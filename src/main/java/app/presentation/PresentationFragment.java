package app.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.LifecycleFragment;
import app.platform.StateHolder;
import app.util12.DynamicHolder;

import weltatra.android.locus.R;

/**
 * Base for one page of the presentation pager. onCreateView is final, so subclasses supply content
 * only through createView and createPageItems.
 */
public abstract class PresentationFragment extends LifecycleFragment {

    /**
     * State list of all items belonging to this fragment page.
     */
    public DynamicHolder pageState;

    /**
     * Create content view of that page.
     *
     * @param inflater layout inflater
     * @param container ViewGroup
     *
     * @return view
     */
    public abstract @NonNull View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * Create state items belonging to that fragment.
     *
     * @return array with state items
     */
    public abstract @NonNull StateHolder[] createPageItems();

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container);

        // prepare state items
        StateHolder[] items = createPageItems();

        // register targets
        DynamicHolder dynamicHolder = new DynamicHolder();
        // Each state item gets the same target, the image_view_hand view inside this page. That
        // target is null if the layout returned by createView lacks that id.
        dynamicHolder.items = items;
        for (StateHolder it : items) {
            it.target = view.findViewById(R.id.image_view_hand);
        }

        // store state holder
        pageState = dynamicHolder;

        // tag page
        view.setTag(R.id.st_page_fragment, this);

        return view;
    }
}
