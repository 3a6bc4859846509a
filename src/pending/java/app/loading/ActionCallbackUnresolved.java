package app.loading;

// The kinds of ActionCallback that no site in this program builds (onFailed 5, 6 and 7; onSuccess 6, 7
// and the default kind), kept out of the build with their lines unchanged: SyncViewModel has no
// progress holder that takes an ErrorInfo, VoucherViewModel no voucher holder, the live-tracking rooms
// screen (showError/onDataLoaded) and the map manager with items of ResolverBonusType stand nowhere.
// ActionCallback throws "case N not written" for them.

import app.resolver.ResolverBonusType;
import app.store.voucher.VoucherViewModel;
import app.livetracking.rooms.RoomsHandler;
import app.mapmanager.MapManagerViewModel;
import app.dbsync.SyncViewModel;
import app.error.ErrorInfo;
import app.form.UiStateHolder;
import app.storeitems.StoreItemsHelper;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.livetracking.items.Room;
import com.dradenia.locus.api.livetracking.utils.DataContainer;
import com.dradenia.locus.api.v2.server.data.StoreVoucherDetail;
import java.util.ArrayList;
import kotlinx.coroutines.flow.MutableStateFlow;

final class ActionCallbackUnresolved {

        final int kind;
        final Object target;

        ActionCallbackUnresolved(Object target, int kind) {
                this.kind = kind;
                this.target = target;
        }

        void onFailed(ErrorInfo result) {
                switch (kind) {
                        case 5:
                                if (result.code != 10601) {
                                        ((SyncViewModel) this.target).progress.setValue(result);
                                }
                                break;
                        case 6:
                                UiStateHolder.setError(((VoucherViewModel) this.target).voucher, result);
                                return;
                        case 7:
                                ((StoreItemsHelper) this.target).showError(result.code, result.message);
                                return;
                }
        }

        void onSuccess(Object result) {
                switch (kind) {
                        case 6: {
                                StoreVoucherDetail detail = (StoreVoucherDetail) result;
                                detail.getClass();
                                ((VoucherViewModel) this.target).voucher.setValue(detail);
                                return;
                        }
                        case 7: {
                                DataContainer container = (DataContainer) result;
                                container.getClass();
                                // Known rooms are read before setRooms replaces them, so new rooms
                                // are judged against the previous list.
                                ArrayList knownRooms = RoomsHandler.getInstance().getRoomsCopy();
                                // remember the id of the first room that is not known yet
                                nextRoom: for (Room room : (ArrayList<Room>) container.rooms) {
                                        for (Room knownRoom : (ArrayList<Room>) knownRooms) {
                                                if (room.roomId == knownRoom.roomId) {
                                                        continue nextRoom;
                                                }
                                        }
                                        String roomId = String.valueOf(room.roomId);
                                        container.note = roomId == null ? "" : roomId;
                                        break;
                                }
                                // Rooms are replaced even when no unknown room was found.
                                // onDataLoaded then gets the container with note set or unchanged.
                                RoomsHandler.getInstance().setRooms(container.rooms);
                                ((StoreItemsHelper) this.target).onDataLoaded(container);
                                return;
                        }
                        default: {
                                ResolverBonusType bonus = (ResolverBonusType) result;
                                bonus.getClass();
                                LogCategory category = LogCategory.CORE;
                                if (category.minPriority.getValue() <= 5) {
                                        ILogger logger = Logger.instance;
                                        (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(category, null), "onSuccess(), res: " + bonus, null);
                                }
                                MutableStateFlow items = ((MapManagerViewModel) this.target).items;
                                // bonus.entries is copied into a new ArrayList before it is handed
                                // to items.
                                ArrayList list = new ArrayList<>(bonus.entries);
                                items.getClass();
                                items.setValue(list);
                                return;
                        }
                }
        }
}
