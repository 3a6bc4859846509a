/*
 * Serves as the base for one tutorial page whose subclass supplies the page view and a set of
 * layer panels. After the view is built, each panel is bound to its child view by id. The fragment
 * is stored as a tag on the root so the pager's transformer can find it and shift each layer by
 * its own amount while the page scrolls.
 */
package com.dradenia.android.library.core.gui.slidingTutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dradenia.android.library.core.R;
import com.dradenia.android.library.core.gui.FragmentEx;

import common.WizardPanel;

public abstract class PageFragment extends FragmentEx {

    private ParallaxLayers parallax;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createPageView(inflater, container, savedInstanceState);
        parallax = new ParallaxLayers(view, getLayers());
        view.setTag(R.id.st_page_fragment, this);
        return view;
    }

    void applyParallax(View pageView, float position) {
        parallax.translateLayers(pageView.getWidth(), position);
    }

    public abstract View createPageView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract WizardPanel[] getLayers();

    class ParallaxLayers {

        WizardPanel[] layers;

        ParallaxLayers(View view, WizardPanel[] layers) {
            this.layers = layers;

            for (WizardPanel panel : layers) {
                View layerView = view.findViewById(panel.getViewId());
                panel.setView(layerView);
            }
        }

        public void translateLayers(int scrollXWithinStrip, float position) {
            // every layer moves by its own ratio of the page width
            for (WizardPanel panel : layers) {
                // Each layer moves by the page width divided by its ratio, scaled by position.
                // With width 1080, ratio 2 and position 0.5 it shifts 270 pixels, and the shift is
                // negated when the panel is reversed.
                float x = scrollXWithinStrip / panel.getParallaxRatio();
                float translateX = x * position;
                View layerView = panel.getView();
                layerView.setTranslationX(panel.isReversed() ? -translateX : translateX);
            }
        }

    }
}
