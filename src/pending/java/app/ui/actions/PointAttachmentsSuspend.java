/*
 * Suspend lambda of five arguments that gathers the attachment lists for a loaded point. invoke
 * builds a fresh instance on each call. It keeps the first, second and fourth arguments in L$0,
 * L$1 and L$2, uses the fifth as the continuation and ignores the third. It then runs
 * invokeSuspend at once with Unit. The lists are built only when L$0 is a ResourceSuccess holding
 * a Point; any other resource returns an empty list.
 */
package app.ui.actions;

import java.util.ArrayList;
import java.util.List;

import app.account2.UserManager2;
import app.auth4.LocusWorldUser;
import app.callbacks3.DataNode;
import app.description2.GeoDataUtils;
import app.helpers.AppHelpers;
import app.locus.util3.AppUtils;
import app.bravalio.UploadBravaLioPhotos;
import app.map.util.LocusUtils;
import app.records.PointRecordConverter;
import app.resource.FileItem;
import app.resource.ResourceSuccess;

import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia;
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaAttachment;
import com.dradenia.android.library.drariNoV2.data.network.model.UserIdentity;
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoWorkInfoAttachment;

import locus.api.objects.extra.GeoDataExtra;
import locus.api.objects.geoData.Point;

public final class PointAttachmentsSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function5<Object, Object, Object, Object, Object, Object> {
    public FileItem L$0;
    public List L$1;
    public List L$2;

    public PointAttachmentsSuspend(int i, kotlin.coroutines.Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        PointAttachmentsSuspend suspend = new PointAttachmentsSuspend(5, (kotlin.coroutines.Continuation) obj5);
        suspend.L$0 = (FileItem) obj;
        suspend.L$1 = (List) obj2;
        suspend.L$2 = (List) obj4;
        return suspend.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        FileItem resource = this.L$0;
        Iterable list = this.L$1;
        List list2 = this.L$2;
        AppUtils.throwIfError(obj);
        UserManager2 userManager = UserManager2.INSTANCE;
        // With no current user, userIdentity stays null and arrayList below is null, so no
        // work-item attachments are built.
        LocusWorldUser user = UserManager2.findCurrentUser(true);
        List noAttachments = null;
        UserIdentity userIdentity;
        if (user != null) {
            // String.valueOf turns a null photo URI into the text "null" rather than null.
            userIdentity = new UserIdentity(user.uidAs, user.displayName, String.valueOf(user.photoUri));
        } else {
            userIdentity = null;
        }
        Iterable mediaItems = kotlin.collections.CollectionsKt.emptyList();
        if (resource instanceof ResourceSuccess) {
            Point geoData = (Point) ((ResourceSuccess) resource).item;
            ArrayList arrayList;
            if (userIdentity != null) {
                ArrayList matchingItems = new ArrayList<>();
                for (Object item : list) {
                    fb.k0_2 workInfo = (fb.k0_2) item;
                    Long pointId = new Long(LocusUtils.getNavTimestamp(geoData));
                    DataNode record = PointRecordConverter.convertPointToRecord(geoData);
                    Long recordId;
                    if (record != null) {
                        recordId = new Long(record.entityId);
                    } else {
                        recordId = null;
                    }
                    // ids holds the point's nav timestamp and, when the point converts to a
                    // record, that record's entity id; otherwise the second entry is null.
                    List ids = kotlin.collections.CollectionsKt.listOf(new Long[]{pointId, recordId});
                    // keep work items whose "id" tag matches this point
                    long parseLong = Long.parseLong(UploadBravaLioPhotos.findValue("id", workInfo.c));
                    if (ids.contains(new Long(parseLong)) && !workInfo.b.a()) {
                        matchingItems.add(item);
                    }
                }
                Iterable iterable = fk0.q_2.g1(matchingItems);
                // Sized to the filtered item count, or to 10 when that count is not known up
                // front.
                arrayList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (fb.k0_2 workInfo : (Iterable<fb.k0_2>) iterable) {
                    arrayList.add(new BravaLioPhotoWorkInfoAttachment(workInfo, userIdentity));
                }
            } else {
                arrayList = null;
            }
            List attachments = GeoDataUtils.getDataAttachments(geoData, false);
            Object property = geoData.e("geotaggedMedia");
            Iterable media;
            // only a mutable list is accepted here
            if (property instanceof List && (!(property instanceof vk0.a_2) || property instanceof vk0.c_2)) {
                media = (List) property;
            } else {
                media = null;
            }
            // Without a usable geotaggedMedia list, mediaItems keeps the empty list, so
            // mediaAttachments is empty rather than null.
            if (media != null) {
                mediaItems = media;
            }
            ArrayList mediaAttachments = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(mediaItems, 10));
            for (GeotaggedMedia geotaggedMedia : (Iterable<GeotaggedMedia>) mediaItems) {
                mediaAttachments.add(new GeotaggedMediaAttachment(geotaggedMedia));
            }
            GeoDataExtra extra = geoData.e;
            // Five lists are passed on in a fixed order: work-item attachments (null without a
            // user), data attachments, geotagged media, photo attachments from the extra (null
            // when the point has no extra) and L$2.
            return fk0.r_2.v(fk0.m.t0(new List[]{arrayList, attachments, mediaAttachments, extra != null ? AppHelpers.readPhotoAttachments(extra) : noAttachments, list2}));
        }
        // Reached only when the resource is not a ResourceSuccess, with mediaItems still the empty
        // list.
        return mediaItems;
    }
}
