/*
 * Main detail page for the geocache in GeocachingScreen.data. Its view is built by DetailFragment,
 * and the methods here fill the info line, rating, hint and field notes sections. onResume shows
 * the hint section only when the hint text is non-empty. showVotes picks the unknown or rated star
 * image. showFieldNotes returns early while the shared data or its views are null, so it can be
 * called before the view exists.
 */
package com.dradenia.locus.geocaching.gui;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenia.locus.geocaching.fieldNotes.FieldNote;
import com.dradenia.locus.utils.FormatUtils;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.GeoDataUtils;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.utils.DrawableUtils;

public class GeocachingMain extends Fragment {

    // reference to parent screen that is responsible for this layout
    GeocachingScreen screen;
    // layout for this screen
    private View rootView;

    ImageButton refreshButton;
    // layout where are placed votes with stars
    View votesView;
    // field notes section header
    ListHeader notesHeader;
    // field notes section content
    TextView notesText;
    // hint section header
    ListHeader hintHeader;
    // hint text view
    TextView hintText;
    // coordinates text
    TextView infoText;


    // ACTIVITY METHOD OVERRIDES

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the host is not a GeocachingScreen.
        screen = (GeocachingScreen) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DetailFragment is given this fragment and builds the root view from the screen context.
        rootView = new DetailFragment(this).createView((Context) screen);
        return rootView;
    }

    // LOGIC

    /**
     * Display info line
     * @param gp   point to display
     */
    protected final void showInfo(locus.api.objects.extra.j gp) {
        // The result is the formatted latitude of gp.f() and the longitude of gp.g(), joined by "
        // | ".
        String nfo = FormatUtils.formatLatitude(gp.f()) + " | " +
                FormatUtils.formatLongitude(gp.g());
        infoText.setText(nfo);
    }

    /**
     * Display all votes for current cache
     */
    protected final void showVotes() {
        locus.api.objects.a.c_2 gcData = GeocachingScreen.data.geocache;

        ImageView starsImg = (ImageView) votesView.findViewById(R.id.image_view_stars);
        TextView voteCount = (TextView) votesView.findViewById(R.id.text_view_votes_count);
        ImageButton refresh = (ImageButton) votesView.findViewById(R.id.image_button_gc_vote_refresh);

        // A negative D shows the unknown stars image and text. Otherwise the stars come from E,
        // and the count text reads, for example, "12 votes" for D = 12.
        if (gcData.D < 0) {
            starsImg.setImageBitmap(DrawableUtils.loadBitmap(R.drawable.gc_stars_unknown));
            voteCount.setText(R.string.unknown);
        } else {
            starsImg.setImageBitmap(GeoDataUtils.getRatingBitmap(gcData.E));
            voteCount.setText(gcData.D + " votes");
        }
        // The refresh button's listener is set again on every call.
        refresh.setOnClickListener(new VoteRefreshListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // hint if exists
        locus.api.objects.a.c_2 gcData = GeocachingScreen.data.geocache;
        // An empty y hides both the hint header and the hint text. Otherwise both are shown with y
        // as the text.
        if (gcData.y.length() == 0) {
            hintHeader.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        } else {
            hintHeader.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(gcData.y);
        }
    }

    /**
     * Display field notes for current cache
     */
    public final void showFieldNotes() {
        // check if views are available
        if (GeocachingScreen.data == null || notesHeader == null ||
                notesText == null) {
            // Leaving early avoids null access when the data is unloaded or the views are not yet
            // set.
            return;
        }

        // load currently saved field notes
        ArrayList<FieldNote> fnList = FieldNote.loadForCache(GeocachingScreen.data.geocache.b);
        if (fnList.size() > 0) {
            String text = "<small>";
            // Each note becomes its formatted date and log type in parentheses, with a <br />
            // between notes and none after the last one. For two notes the result is <small>d1
            // (t1)<br />d2 (t2)</small>.
            for (int i = 0; i < fnList.size(); i++) {
                FieldNote fn = fnList.get(i);
                text += locus.api.objects.a.g.b(fn.date) + " (" + fn.getLogType() + ")";
                if (i < fnList.size() - 1) {
                    text += "<br />";
                }
            }
            text += "</small>";

            notesHeader.setVisibility(View.VISIBLE);
            notesText.setVisibility(View.VISIBLE);
            notesText.setText(Html.fromHtml(text));
        } else {
            // With no saved notes the whole field notes section is hidden.
            notesHeader.setVisibility(View.GONE);
            notesText.setVisibility(View.GONE);
        }
    }

}
