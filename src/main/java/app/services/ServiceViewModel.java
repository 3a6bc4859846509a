/*
 * Holds the state of a dialog that shares one service together with its tags. The constructor
 * restores the service from the bundle and starts a background load. Tag events rebuild tagSet and
 * post a success on tagEvents. onSubmitShare moves providerEvents through loading to a result.
 * EventBus delivers the tag events on the main thread, and both coroutines run on the IO
 * dispatcher inside viewModelScope.
 */
package app.services;

import android.os.Bundle;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.resource.ResourceLoading;
import app.resource.ResourceSuccess;
import app.context.AppContextHolder;

import com.dradenia.locus.maps.services.ProviderSimple;

import kotlin.Unit;

import org.greenrobot.eventbus.ThreadMode;

import search2.Tag;
import search2.TagSet;


import java.util.ArrayList;

public final class ServiceViewModel extends EventViewModel {

    /**
     * Decoded from the bundle's "service" bytes; null when the bundle or that entry is absent.
     */
    public final ProviderSimple provider;

    /**
     * Starts in ResourceLoading and receives a Unit success after each tag change.
     */
    public final UiStateHolder tagEvents;

    public final UiStateHolder providerEvents;

    /**
     * Starts empty; addTagToStore offers this array as the choices.
     */
    public Tag[] providers;

    /**
     * Replaced on each tag event rather than changed in place; the new set keeps the old id.
     */
    public TagSet tagSet;

    public boolean isLoaded;

    public ServiceViewModel(Bundle bundle) {
        ProviderSimple simple = null;
        byte[] byteArray = bundle != null ? bundle.getByteArray("service") : null;
        if (byteArray != null) {
            simple = new ProviderSimple();
            simple.read(byteArray);
        }
        this.provider = simple;
        this.tagEvents = new UiStateHolder(
                new ResourceLoading(0, null, null, null, 15));
        this.providerEvents = new UiStateHolder();
        this.providers = new Tag[0];
        this.tagSet = new TagSet();
        kotlinx.coroutines.CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // Initial load uses ShareTaskCoroutine mode 0 on IO; because it runs in viewModelScope,
        // clearing the view model cancels it.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new ShareTaskCoroutine(this, 0).run(c));
    }

    /**
     * Offers all tags of the library for adding: the ones already in the set show checked and
     * disabled, and a picked tag comes back as {@link OnTagSelected}.
     */
    public final void addTagToStore() {
        app.ui.helpers.AppUtils.showTagsDialog(AppContextHolder.getContext(), this.providers, this.tagSet.tags);
    }

    /**
     * Submit shares the service (when it is not in the library yet) with its rating and tags; the
     * outcome comes as providerEvents, where success closes the dialog. Cancel closes it at once.
     */
    public final void onSubmitShare(boolean submit) {
        if (!submit) {
            // Cancel posts success directly, with no loading state and no coroutine.
            this.providerEvents.setState(new ResourceSuccess(null, Unit.INSTANCE));
            return;
        }
        // Loading is posted on the calling thread before the mode 1 share coroutine is launched on
        // IO.
        UiStateHolder.showLoading$default(this.providerEvents, 0, null, null, null, 15);
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new ShareTaskCoroutine(this, 1).run(c));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(OnTagRemoved event) {
        event.getClass();
        Tag tag = event.tag;
        TagSet tagSet = this.tagSet;
        int id = tagSet.id;
        // remove drops only the first equal tag; an absent tag leaves the contents unchanged, but
        // a new TagSet is still built and success is still posted.
        ArrayList list = new ArrayList(java.util.Arrays.asList(tagSet.tags));
        list.remove(tag);
        this.tagSet = new TagSet(id, (Tag[]) list.toArray(new Tag[0]));
        this.tagEvents.setSuccess(Unit.INSTANCE);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(OnTagSelected event) {
        event.getClass();
        Tag tag = event.tag;
        TagSet tagSet = this.tagSet;
        int id = tagSet.id;
        ArrayList list = new ArrayList(java.util.Arrays.asList(tagSet.tags));
        // add appends even a tag that is already present, so tags [a] plus a gives [a, a].
        list.add(tag);
        this.tagSet = new TagSet(id, (Tag[]) list.toArray(new Tag[0]));
        this.tagEvents.setSuccess(Unit.INSTANCE);
    }
}
