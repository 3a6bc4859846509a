/*
 * Implements a single Function1 whose invoke picks one of many small actions by kind and applies
 * it to the argument together with the bound int value. The actions fill nearest-point filter
 * items, delete or update rows of the notification table, size thumbnails, build dashboard and map
 * icons, inflate a layout, fill a compute-type list entry, match chat payloads and integers, and
 * mark or unmark points on an ElmeVio. Constructors only store kind and value, so all work happens
 * in invoke. The argument is cast to the type each kind expects, kinds 0 to 24 have their own
 * branches, and any throwable raised leaves unchanged through rethrow.
 */
package app.directions;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.compose.ui.platform.AndroidComposeView;

import app.actions.ActionItem;
import app.actions.ActionRegistry;
import app.chat.LtChatUnsentPayload;
import app.chat.screen.ChatScreenModel;
import app.context.ResourceUtils;
import app.dashboard5.DashboardBinder;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;
import variables.VariableDefs;
import app.image.ThumbnailParams;
import app.list.ListItemParams;
import app.nearest.FilterItem;
import app.nearest.source.SourceIcons;
import app.callback3.DirectionsSource;
import app.state.StateHolder;
import app.tasks.MapSourceAdapter;
import app.dispatch20.PathUtils;
import app.track2.ElmeVio;
import app.dashboard3.VariableDef;

import b4.b0_2;

import com.dradenia.locus.features.dashboard.items.DashboardItemBasic;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

import app.ui.scroll.s0_2;

import java.util.ArrayList;

import weltatra.android.locus.R;

import app.util.bitset.g_2;
import app.util.bitset.p_2;

import kotlin.jvm.functions.Function1;

import ui.units.UnitDistance;

/**
 * Function object shared by several call sites; {@code kind} selects the action applied to the
 * argument and {@code value} is the bound integer parameter.
 */
final class ActionInvokerUnbuiltCases implements Function1 {

    /**
     * Selects the branch in invoke; set once by the constructor.
     */
    public final int kind;
    /**
     * Parameter of the chosen action: a row id, resource id, size, start index, code or length
     * bound, depending on kind.
     */
    public final int value;

    /**
     * Fixes kind 12, which compares a chat payload's content-type code with value.
     */
    public ActionInvokerUnbuiltCases(int value) {
        this.kind = 12;
        StateHolder state = ChatScreenModel.state;
        this.value = value;
    }

    /**
     * Argument order is value first, kind second: for example (5, 0) gives the compute-type list
     * action for router id 5.
     */
    public ActionInvokerUnbuiltCases(int i, int id) {
        this.kind = id;
        this.value = i;
    }

    /**
     * Same as the two-int form; owner is not kept.
     */
    public ActionInvokerUnbuiltCases(Object owner, int i, int id) {
        this.kind = id;
        this.value = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Wraps every branch so that anything thrown, including checked exceptions from the calls
        // inside, leaves invoke as-is through rethrow.
        try {
            int iconRes;
            switch (this.kind) {
                case 4: {
                    FilterItem filterItem = (FilterItem) obj;
                    String title;
                    // Value 10 selects the only-visible filter and 1 to 6 pick source titles. Any
                    // other value leaves the title empty but still enables the item and asks
                    // SourceIcons for an image.
                    if (this.value != 10) {
                        switch (this.value) {
                            case 1:
                                title = ResourceUtils.getString(R.string.nearest_points_basic_points);
                                break;
                            case 2:
                                title = ResourceUtils.getString(R.string.nearest_points_geocaches);
                                break;
                            case 3:
                                title = ResourceUtils.getString(R.string.nearest_points_live_tracking);
                                break;
                            case 4:
                                title = ResourceUtils.getString(R.string.nearest_points_track_waypoints);
                                break;
                            case 5:
                                title = ResourceUtils.getString(R.string.aprs_tracker);
                                break;
                            case 6:
                                title = ResourceUtils.getString(R.string.drarino);
                                break;
                            default:
                                title = "";
                                break;
                        }
                    } else {
                        title = ResourceUtils.getString(R.string.only_visible);
                    }
                    filterItem.title = title;
                    filterItem.enabled = true;
                    filterItem.image = SourceIcons.getImage(this.value);
                    return Unit.INSTANCE;
                }
                case 13: {
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    // Deletes the notification row whose id equals value; the int is widened to
                    // long for binding, and the statement is closed in finally even when step
                    // throws.
                    SQLiteStatement statement = connection.prepare("DELETE FROM notification WHERE id = ?");
                    long id = this.value;
                    try {
                        statement.bindLong(1, id);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                case 14: {
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    // Same bind-step-close pattern as kind 13, but sets the row's state to
                    // CANCELED instead of deleting it.
                    SQLiteStatement statement = connection.prepare("UPDATE notification SET state = 'CANCELED' WHERE id = ?");
                    long id = this.value;
                    try {
                        statement.bindLong(1, id);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                case 15: {
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    // Marks the row READ; kinds 13, 14 and 15 differ only in their SQL.
                    SQLiteStatement statement = connection.prepare("UPDATE notification SET state = 'READ' WHERE id = ?");
                    long id = this.value;
                    try {
                        statement.bindLong(1, id);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                case 16: {
                    ThumbnailParams thumbnailParams = (ThumbnailParams) obj;
                    // Non-positive values fall back to 96: value 0 or -4 gives 96.0f, and value
                    // 128 gives 128.0f.
                    thumbnailParams.size = this.value <= 0 ? 96.0f : this.value;
                    return Unit.INSTANCE;
                }
                case 19: {
                    b0_2 node = (b0_2) obj;
                    Class viewClass = AndroidComposeView.d2_3;
                    // Kinds 1, 2, 19 and 20 all return the result of a1 called with value.
                    return node.a1(this.value);
                }
                case 20: {
                    b0_2 node = (b0_2) obj;
                    Class viewClass = AndroidComposeView.d2_3;
                    return node.a1(this.value);
                }
                case 21:
                    // Ignores the argument and returns value boxed.
                    return Integer.valueOf(this.value);
                case 22: {
                    DashboardItemBasic dashboardItemBasic = (DashboardItemBasic) obj;
                    UnitDistance unitDistance = DashboardBinder.cachedUnit;
                    ArrayList definitions = VariableDef.all;
                    // Icon lookup order: a variable definition with this id, then an action with
                    // this id, then the empty-variable drawable; with neither a definition nor an
                    // action the icon is var_empty.
                    VariableDef byCode = VariableDefs.findById(this.value);
                    if (byCode != null) {
                        iconRes = byCode.handler.iconRes;
                    } else {
                        Object lock = ActionRegistry.lock;
                        ActionItem action = ActionRegistry.getAction(this.value);
                        iconRes = action != null ? action.iconRes : R.drawable.var_empty;
                    }
                    IconBuilder foregroundColor = new IconBuilder();
                    foregroundColor.resId = -1;
                    // A resource id of 0 also maps to var_empty, so the builder is not given
                    // resource 0; the -1 set just above is always overwritten.
                    Integer num = iconRes != 0 ? Integer.valueOf(iconRes) : null;
                    foregroundColor.resId = num != null ? num.intValue() : R.drawable.var_empty;
                    foregroundColor.options = DefaultOptions.DEFAULT;
                    // Colors come from DashboardBinder.applyColors, unlike kind 23, which sets
                    // them itself.
                    DashboardBinder.applyColors(dashboardItemBasic, foregroundColor, null);
                    return Unit.INSTANCE;
                }
                case 23: {
                    DashboardItemBasic dashboardItemBasic2 = (DashboardItemBasic) obj;
                    ArrayList definitions = VariableDef.all;
                    VariableDef byCode2 = VariableDefs.findById(this.value);
                    if (byCode2 != null) {
                        iconRes = byCode2.handler.iconRes;
                    } else {
                        Object lock = ActionRegistry.lock;
                        ActionItem action2 = ActionRegistry.getAction(this.value);
                        iconRes = action2 != null ? action2.iconRes : R.drawable.var_empty;
                    }
                    IconBuilder options = new IconBuilder();
                    options.resId = -1;
                    Integer num = iconRes != 0 ? Integer.valueOf(iconRes) : null;
                    options.resId = num != null ? num.intValue() : R.drawable.var_empty;
                    options.options = DefaultOptions.DEFAULT;
                    // Accent is used for the label, the secondary color and the icon tint, and the
                    // theme text color for both text and background.
                    int i = ThemeColors.accent;
                    dashboardItemBasic2.labelColor = i;
                    int textColor = dashboardItemBasic2.textColor = ThemeColors.text;
                    dashboardItemBasic2.secondaryColor = i;
                    dashboardItemBasic2.backgroundColor = textColor;
                    options.color = i;
                    dashboardItemBasic2.icon = options.build();
                    return Unit.INSTANCE;
                }
                case 24: {
                    DashboardItemBasic dashboardItemBasic3 = (DashboardItemBasic) obj;
                    UnitDistance unitDistance2 = DashboardBinder.cachedUnit;
                    IconBuilder foregroundColor2 = new IconBuilder();
                    foregroundColor2.resId = -1;
                    // Here value is itself a drawable resource id, with 0 meaning none.
                    Integer num = this.value != 0 ? Integer.valueOf(this.value) : null;
                    foregroundColor2.resId = num != null ? num.intValue() : R.drawable.var_empty;
                    foregroundColor2.options = DefaultOptions.DEFAULT;
                    DashboardBinder.applyColors(dashboardItemBasic3, foregroundColor2, null);
                    // Only this kind sets a text size; the default branch uses the same icon setup
                    // but size mode 1 and leaves the text size alone.
                    dashboardItemBasic3.textSize = 16.0f;
                    dashboardItemBasic3.sizeMode = 3;
                    dashboardItemBasic3.showFrame = false;
                    return Unit.INSTANCE;
                }
                case 9: {
                    Context context = (Context) obj;
                    // Value is a layout resource; with a null parent, layout params declared on
                    // the XML root are not applied to the returned view.
                    return LayoutInflater.from(context).inflate(this.value, null);
                }
                case 0: {
                    ListItemParams listItemParams = (ListItemParams) obj;
                    ComputeTypeRegistry registry = ComputeTypeRegistry.INSTANCE;
                    // Uses createComputer directly, so the router built here is a new instance
                    // outside computerCache. Its settings provider and default options fill the
                    // entry, then onPrepare runs and the entry is stored so later getItem calls
                    // for this id return it.
                    DirectionsSource computer = ComputeTypeRegistry.createComputer(this.value);
                    listItemParams.indicator = computer.getSettingsProvider();
                    listItemParams.subtitle = computer.getDefaultOptions();
                    listItemParams.payload = this.value;
                    computer.onPrepare();
                    ComputeTypeRegistry.computeTypeCache.put(Integer.valueOf(this.value), listItemParams);
                    return Unit.INSTANCE;
                }
                case 12: {
                    StateHolder state = ChatScreenModel.state;
                    LtChatUnsentPayload ltChatUnsentPayload = (LtChatUnsentPayload) obj;
                    // True only when the payload's content-type code equals value.
                    return Boolean.valueOf(ltChatUnsentPayload.payloadContentTypeCode == this.value);
                }
                case 17: {
                    ElmeVio elmeVio = (ElmeVio) obj;
                    // Marks the point at value and then refreshes the stats; kind 18 is the same
                    // with unmark.
                    elmeVio.markPoint(this.value);
                    elmeVio.refreshStats2();
                    return Unit.INSTANCE;
                }
                case 18: {
                    ElmeVio elmeVio2 = (ElmeVio) obj;
                    elmeVio2.unmarkPoint(this.value);
                    elmeVio2.refreshStats2();
                    return Unit.INSTANCE;
                }
                case 1:
                    return ((b0_2) obj).a1(this.value);
                case 2:
                    return ((b0_2) obj).a1(this.value);
                case 3:
                    return ((b0_2) obj).T0(this.value);
                case 5: {
                    s0_2 scope = (s0_2) obj;
                    g_2 snapshot = p_2.d();
                    Function1 readObserver = snapshot != null ? snapshot.e() : null;
                    p_2.j(snapshot, p_2.g(snapshot), readObserver);
                    // Trace: value 7 with count -1 calls scope.a with 7 and 8; value 7 with count
                    // 3 gives 7, 8 and 9; count 0 makes no calls.
                    int count = scope.a;
                    // -1 means no explicit count was requested
                    if (count == -1) {
                        count = 2;
                    }
                    for (int index = 0; index < count; index++) {
                        scope.a(this.value + index);
                    }
                    return Unit.INSTANCE;
                }
                case 6:
                    // Always throws; the message joins the text, value and a period.
                    throw new IndexOutOfBoundsException(PathUtils.format("Collection doesn't contain element at index ", this.value, '.'));
                case 7:
                    // Compares only the low 24 bits of the argument: 0xFF123456 matches value
                    // 0x123456, while kind 8 needs the whole int to be equal.
                    return Boolean.valueOf((((Integer) obj).intValue() & 16777215) == this.value);
                case 8:
                    return Boolean.valueOf(((Integer) obj).intValue() == this.value);
                case 10: {
                    IconBuilder iconBuilder = new IconBuilder();
                    iconBuilder.resId = -1;
                    Integer num = this.value != 0 ? Integer.valueOf(this.value) : null;
                    iconBuilder.resId = num != null ? num.intValue() : R.drawable.var_empty;
                    // Value is a drawable resource, with 0 meaning the empty-variable icon; the
                    // built drawable is wrapped by MapSourceAdapter.
                    return MapSourceAdapter.wrap(iconBuilder.buildDrawable());
                }
                case 11:
                    // True when the string is no longer than value: value 5 gives true for "abcde"
                    // and false for "abcdef".
                    return Boolean.valueOf(this.value >= ((String) obj).length());
                default: {
                    // Reached only for kinds outside 0 to 24; value is a drawable resource as in
                    // kind 24.
                    DashboardItemBasic dashboardItemBasic4 = (DashboardItemBasic) obj;
                    UnitDistance unitDistance3 = DashboardBinder.cachedUnit;
                    IconBuilder foregroundColor3 = new IconBuilder();
                    foregroundColor3.resId = -1;
                    Integer num = this.value != 0 ? Integer.valueOf(this.value) : null;
                    foregroundColor3.resId = num != null ? num.intValue() : R.drawable.var_empty;
                    foregroundColor3.options = DefaultOptions.DEFAULT;
                    DashboardBinder.applyColors(dashboardItemBasic4, foregroundColor3, null);
                    dashboardItemBasic4.sizeMode = 1;
                    dashboardItemBasic4.showFrame = false;
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the call needs no throws clause
        // while the erased cast lets the original throwable, checked or not, propagate. invoke
        // writes throw before the call only to end the branch, since this method never returns.
        throw (T) thrown;
    }
}
