package app.geocaching.mapitems;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentResultListener;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v1.client.ClientItemRequest;
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;
import com.dradenia.locus.api.v2.server.data.StoreItemSubscription;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;

import app.activity2.BaseDragPanel;
import app.activity2.RadioChoiceGroup;
import app.activity2.Refreshable;
import app.compose4.EditCoordinatesResult;
import app.crashreport.CrashReporterHolder;
import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.graphics.BadgeDrawer;
import app.http.auth.OctetStreamConverterFactory;
import app.navigation2.NavigationMenuFragment;
import app.store.ui2.StoreItemDetailFragment;
import app.ui4.DropListener;
import app.util2.ServerHelper;
import callback.ResultCallback;
import entries.FolderEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import locus.api.objects.Storable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import weltatra.android.geoData.geocaching.GeocachingFieldNotes;

/**
 * Small callbacks that several screens build with a case number ({@code new ContainerToggle(x, n)});
 * each case is the callback its construction site hands on:
 * <ul>
 * <li>2 - "delete" of the delete-field-notes preference dialog: removes every stored field note.</li>
 * <li>4, 19, 20, 27 - fragment result listeners that read the picker's result from its bundle and
 * hand it to the wrapped callback: 4 the picked color ("color", null when cancelled), 19 and 20
 * the chosen code ("result"), 27 the edited coordinates ("name", "lat", "lon", "alt").</li>
 * <li>5 - toggle of the "show more / show less" button of the basic export panel: shows or hides
 * the advanced container.</li>
 * <li>7 - drop listener of a {@link BaseDragPanel}: moves the dragged item to the drop target.</li>
 * <li>8, 9 - the response and request body converters of {@link OctetStreamConverterFactory}:
 * octet-stream bodies in the Locus binary (Storable) form.</li>
 * <li>16 - refresh after a navigation-guide action started from the navigation menu: closes the
 * menu.</li>
 * <li>17 - "yes" of the cancel-subscription confirmation: asks the store server to cancel.</li>
 * <li>25 - handler of the deferred crash reporter: stores the reporter once it is available.</li>
 * </ul>
 * Built with an adapter and an item instead, it post-processes the icon loaded for that row of
 * {@link MapSourceAdapter}: a folder gets the same visible-items badge as a generated folder icon.
 */
public final class ContainerToggle implements Runnable, OnDialogButtonClick, FragmentResultListener,
        DropListener, Refreshable, Deferred.DeferredHandler<Object>, Function1<Object, Object>,
        Converter<Object, Object> {

    /** Case of the icon post-processor built by {@link #ContainerToggle(MapSourceAdapter, Object)}. */
    private static final int KIND_ROW_ICON = -1;

    public final int kind;

    /** What the case acts on (see the class comment). */
    public final Object target;

    /** The row's entry, only for the icon post-processor. */
    public final Object item;

    public ContainerToggle(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.item = null;
    }

    public ContainerToggle(MapSourceAdapter adapter, Object item) {
        this.kind = KIND_ROW_ICON;
        this.target = adapter;
        this.item = item;
    }

    // Runnable

    @Override
    public void run() {
        // Case 23 (DispatchRunnable's task for its SegmentRepository) shows no work at its site.
        throw new IllegalStateException("ContainerToggle(" + kind + ") is not a task");
    }

    // dialog buttons

    @Override
    public boolean onClick(AppDialog dialog, int which) {
        switch (kind) {
            case 2: {
                // Removes the first note until none is left; getFieldNote(0) is the first line
                // and deleteFieldNote with index 0 removes the first line of its cache.
                int left = GeocachingFieldNotes.getFieldNotesCount();
                while (left > 0) {
                    GeocachingFieldNotes first = GeocachingFieldNotes.getFieldNote(0);
                    if (first == null) {
                        break;
                    }
                    GeocachingFieldNotes.deleteFieldNote(first.gcCode, 0);
                    int now = GeocachingFieldNotes.getFieldNotesCount();
                    // A line that can not be removed would otherwise loop forever.
                    if (now >= left) {
                        break;
                    }
                    left = now;
                }
                return true;
            }
            case 17: {
                RadioChoiceGroup group = (RadioChoiceGroup) target;
                StoreItemDetailFragment fragment = (StoreItemDetailFragment) group.buttons;
                StoreItemSubscription subscription = (StoreItemSubscription) group.listener;
                StoreDataItemDetail item = fragment.getItem();
                ClientItemRequest request = new ClientItemRequest(item.getItemId(),
                        subscription.getPeriod(), item.getActiveVersionId());
                ServerHelper.getInstance().executeRequest("cancelItemSubscription",
                        new CancelSubscriptionResult(fragment), request, 3);
                return true;
            }
            default:
                throw new IllegalStateException("ContainerToggle(" + kind + ") is not a dialog button");
        }
    }

    /**
     * Answer of the cancel request: on success the detail is refreshed from the queue, so the
     * subscription box shows the new state; a failure is only logged.
     */
    private static final class CancelSubscriptionResult extends ResultCallback {
        private final StoreItemDetailFragment fragment;

        CancelSubscriptionResult(StoreItemDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleValue(Object value) {
            debug("onSuccess(" + value + ")");
            StoreItemDetailFragment.updateFromQueue(fragment);
        }

        @Override
        public void handleCode(int code) {
            debug("onFailed(" + code + ")");
        }

        private static void debug(String message) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.getValue() <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .debug(Logger.buildTag(category, null), message, null);
            }
        }
    }

    // fragment results

    @SuppressWarnings("unchecked")
    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        Object value;
        switch (kind) {
            case 4:
                // A missing "color" marks a cancelled pick.
                value = result.containsKey("color") ? Integer.valueOf(result.getInt("color")) : null;
                break;
            case 19:
            case 20:
                value = result.containsKey("result") ? Integer.valueOf(result.getInt("result")) : null;
                break;
            case 27: {
                // Dismissing the editor sends an empty bundle: null result.
                if (result.containsKey("lat") && result.containsKey("lon")) {
                    String name = result.getString("name");
                    Double alt = null;
                    if (result.containsKey("alt")) {
                        double a = result.getDouble("alt");
                        alt = Double.isNaN(a) ? null : Double.valueOf(a);
                    }
                    value = new EditCoordinatesResult(name == null ? "" : name,
                            result.getDouble("lon"), result.getDouble("lat"), alt);
                } else {
                    value = null;
                }
                break;
            }
            default:
                throw new IllegalStateException("ContainerToggle(" + kind + ") is not a result listener");
        }
        ((Function1<Object, Object>) target).invoke(value);
    }

    // drag and drop

    @Override
    public void onDrop(View draggedView, View targetView, float x) {
        BaseDragPanel panel = (BaseDragPanel) target;
        int from = indexOf(draggedView);
        int to = indexOf(targetView);
        if (from < 0 || to < 0 || from == to) {
            return;
        }
        List items = panel.items;
        if (from >= items.size() || to >= items.size()) {
            return;
        }
        // Dropped on the right half of the target: the item goes after it, else before it.
        int insertAt = x > targetView.getWidth() / 2f ? to + 1 : to;
        Object moved = items.remove(from);
        if (from < insertAt) {
            insertAt--;
        }
        items.add(insertAt, moved);
        panel.saveItems(items);
        panel.reload();
    }

    /** The item index BaseDragPanel stores as the view's string tag, or -1. */
    private static int indexOf(View view) {
        Object tag = view.getTag();
        if (tag == null) {
            return -1;
        }
        try {
            return Integer.parseInt(tag.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // refresh

    @Override
    public void refresh() {
        if (kind != 16) {
            throw new IllegalStateException("ContainerToggle(" + kind + ") is not refreshable");
        }
        NavigationMenuFragment menu = (NavigationMenuFragment) target;
        // The action is done; the menu that started it closes, as on any navigation event.
        if (menu.isAdded()) {
            menu.dismiss();
        }
    }

    // deferred component

    @Override
    public void handle(Provider<Object> provider) {
        if (kind != 25) {
            throw new IllegalStateException("ContainerToggle(" + kind + ") is not a deferred handler");
        }
        ((CrashReporterHolder) target).reporterRef.set((CrashReporterHolder) provider.get());
    }

    // Function1

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 5: {
                boolean expanded = value instanceof Boolean ? (Boolean) value
                        : value instanceof Number && ((Number) value).intValue() != 0;
                ((View) target).setVisibility(expanded ? View.VISIBLE : View.GONE);
                return Unit.INSTANCE;
            }
            case KIND_ROW_ICON: {
                Bitmap bitmap = (Bitmap) value;
                if (bitmap != null && item instanceof FolderEntry) {
                    // Same rule as the generated icon: the badge only with at least one item.
                    int badge = ((FolderEntry) item).getVisibleItems().size();
                    if (badge > 0) {
                        return BadgeDrawer.draw(new BadgeDrawer(Integer.toString(badge)), bitmap);
                    }
                }
                return bitmap;
            }
            default:
                throw new IllegalStateException("ContainerToggle(" + kind + ") is not a function");
        }
    }

    // retrofit converters

    @Override
    public Object convert(Object value) throws IOException {
        switch (kind) {
            case 8: {
                // Response: a new instance of the call's result type read from the body's bytes.
                ResponseBody body = (ResponseBody) value;
                Object instance;
                try {
                    instance = ((Constructor) target).newInstance();
                } catch (ReflectiveOperationException e) {
                    body.close();
                    throw new IOException("Unable to create " + ((Constructor) target).getName(), e);
                }
                ((Storable) instance).read(body.bytes());
                return instance;
            }
            case 9: {
                // Request: the body's binary form, sent as application/octet-stream.
                MediaType mediaType = ((OctetStreamConverterFactory) target).mediaType;
                return RequestBody.Companion.create(((Storable) value).getAsBytes(), mediaType);
            }
            default:
                throw new IllegalStateException("ContainerToggle(" + kind + ") is not a converter");
        }
    }
}
