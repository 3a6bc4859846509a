package app.calendar;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import runtime.ComposerUtils;

import app.activity2.BaseActivity;
import app.ui6.Alignable;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;
import app.ui6.DecimalKeyboardOptions;
import androidx.compose.runtime.internal.ComposableLambda;
import app.concurrent.TaskScope;
import app.compose4.CoordinateInputKt;
import app.compose3.ActionDialogKt;
import app.geo2.MapEventListener;
import app.graphics.StrokeStyle;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import app.component.ComponentProvider;
import androidx.compose.foundation.lazy.LazyListState;
import app.map.action.MapContent;
import app.mapview.MapComposables;
import app.material.CheckboxColors;
import app.material.CheckboxComposables;
import app.ui8.SettingsHolder;
import app.material.SettingsLayout;
import app.material.SliderComposables;
import app.material.SliderPositionState;
import androidx.compose.runtime.MutableState;
import androidx.compose.foundation.layout.PaddingValues;
import app.glance.StateHolder;
import app.util6.TriState;
import kotlin.Function;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import ui.contextmenu.ContextMenuColors;
import ui.contextmenu.MenuComposables;

// Every kind of ScreenContentLambda that no site of the program builds, its lines unchanged, out of
// the build: case 8, the restart of ui.contextmenu.MenuComposables.MenuRow (a copy of Compose
// foundation's context menu), and kinds 0 to 5, 7, 9, 10 and 11 (the settings renderer and layout,
// the route planner's segment list, the map composable, the library's item list and filter button,
// the action dialog, the list item, the tri-state checkbox and the slider), which no file constructs.
// Only kind 6 (CoordinateInputKt.LabeledField) is built, in ScreenContentLambda.java.
final class ScreenContentLambdaUnbuiltCases {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final boolean enabled;
    public final int changed;

    ScreenContentLambdaUnbuiltCases(Object first, Object second, Object third, Object fourth, boolean enabled, Object fifth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.enabled = enabled;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Kind comes from the caller and must be one whose casts in invoke fit what lands in first to
     * fifth; here the activity goes to first and the rest keep argument order.
     */
    ScreenContentLambdaUnbuiltCases(BaseActivity first, Object second, Object third, Object fourth, Object fifth, boolean enabled, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.enabled = enabled;
        this.changed = changed;
    }

    /**
     * Fixed to kind 7. The seventh argument is not stored; changed takes the last one.
     */
    ScreenContentLambdaUnbuiltCases(ContentHolder first, Alignable second, String third, Function0 fourth, boolean enabled, Modifier fifth, int unused, int changed) {
        this.kind = 7;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.enabled = enabled;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Fixed to kind 10. The two lambdas are stored in fifth, then fourth, so invoke, which passes
     * fifth before fourth, hands them to the slider in argument order.
     */
    ScreenContentLambdaUnbuiltCases(Modifier first, SliderPositionState second, boolean enabled, MutableInteractionSource third, ComposableLambda fifth, ComposableLambda fourth, int changed) {
        this.kind = 10;
        this.first = first;
        this.second = second;
        this.enabled = enabled;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
        this.changed = changed;
    }

    /**
     * Fixed to kind 11; fifth and fourth are crossed the same way as kind 10 and restored when
     * SettingsLayout.render is called.
     */
    ScreenContentLambdaUnbuiltCases(ComponentProvider first, ComposableLambda fifth, SettingsHolder second, Modifier third, boolean enabled, ComposableLambda fourth, int changed) {
        this.kind = 11;
        this.first = first;
        this.fifth = fifth;
        this.second = second;
        this.third = third;
        this.enabled = enabled;
        this.fourth = fourth;
        this.changed = changed;
    }

    /**
     * Fixed to kind 0; every argument lands in the slot of the same name.
     */
    ScreenContentLambdaUnbuiltCases(ComponentProvider first, SettingsHolder second, TaskScope third, boolean enabled, MutableState fourth, ComposableLambda fifth, int changed) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.enabled = enabled;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Fixed to kind 9; enabled comes first, matching the checkbox call, and the two stroke styles
     * keep their order in fourth and fifth.
     */
    ScreenContentLambdaUnbuiltCases(boolean enabled, TriState first, Modifier second, CheckboxColors third, StrokeStyle fourth, StrokeStyle fifth, int changed) {
        this.kind = 9;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changed = changed;
    }

    public final Object invoke(Object object, Object object2) {
        int kind = this.kind;
        int changed = this.changed;
        Object fourth = this.fourth;
        Unit2 instance = Unit2.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object fifth = this.fifth;
        Object first = this.first;
        switch (kind) {
            case 0:
                {
                    ComponentProvider componentProvider = (ComponentProvider) first;
                    SettingsHolder settingsHolder = (SettingsHolder) second;
                    TaskScope taskScope = (TaskScope) third;
                    MutableState mutableState = (MutableState) fourth;
                    ComposableLambda composableLambda = (ComposableLambda) fifth;
                    Composer composer = (Composer) object;
                    // Bit 0 is set so the restarted call recomposes; the other bits come from the
                    // changed value captured at construction.
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    SettingsRenderer.renderSettings(componentProvider, settingsHolder, taskScope, enabled, mutableState, composableLambda, composer, flags);
                    return instance;
                }
            case 1:
                {
                    RoutePlannerActivity activity = (RoutePlannerActivity) first;
                    StateHolder stateHolder = (StateHolder) second;
                    LazyListState itemState = (LazyListState) third;
                    PaddingValues composeSettingsScope = (PaddingValues) fourth;
                    List list = (List) fifth;
                    Composer composer = (Composer) object;
                    int defaultFlags = RoutePlannerActivity.$stable;
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    activity.drawSegmentList(stateHolder, itemState, composeSettingsScope, list, enabled, composer, flags);
                    return instance;
                }
            case 2:
                {
                    MapContent mapContent = (MapContent) first;
                    MapEventListener mapEventListener = (MapEventListener) second;
                    Modifier modifier = (Modifier) third;
                    Function1 function1 = (Function1) fifth;
                    Composer composer = (Composer) object;
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    // fourth is passed without a cast, so this kind accepts any object there.
                    MapComposables.render(mapContent, enabled, mapEventListener, modifier, fourth, function1, composer, flags);
                    return instance;
                }
            case 3:
                {
                    MyLibraryActivity activity = (MyLibraryActivity) first;
                    ArrayList list = (ArrayList) second;
                    Folder folder = (Folder) third;
                    FolderContent content = (FolderContent) fourth;
                    DataFilter filter = (DataFilter) fifth;
                    Composer composer = (Composer) object;
                    UUID uuid = MyLibraryActivity.folderUuid;
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    activity.renderItemList(list, folder, content, filter, enabled, composer, flags);
                    return instance;
                }
            case 4:
                {
                    MyLibraryActivity activity = (MyLibraryActivity) first;
                    Folder folder = (Folder) second;
                    FolderContent content = (FolderContent) third;
                    DataFilter filter = (DataFilter) fourth;
                    Modifier modifier = (Modifier) fifth;
                    Composer composer = (Composer) object;
                    UUID uuid = MyLibraryActivity.folderUuid;
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    activity.renderFilterButton(folder, content, filter, enabled, modifier, composer, flags);
                    return instance;
                }
            case 5:
                {
                    Function0 function0 = (Function0) first;
                    AnnotatedText annotatedText = (AnnotatedText) second;
                    AnnotatedText annotatedText2 = (AnnotatedText) third;
                    Function0 function2 = (Function0) fourth;
                    Function0 function3 = (Function0) fifth;
                    Composer composer = (Composer) object;
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    ActionDialogKt.showActionDialog(function0, annotatedText, annotatedText2, function2, enabled, function3, composer, flags);
                    return instance;
                }
            case 7:
                {
                    ContentHolder contentHolder = (ContentHolder) first;
                    Alignable alignable = (Alignable) second;
                    String s = (String) third;
                    Function0 function0 = (Function0) fourth;
                    Modifier modifier = (Modifier) fifth;
                    Composer composer = (Composer) object;
                    // Unlike the other kinds, flags are built from 1 alone, and the stored changed
                    // value goes as a separate last argument.
                    int flags = ComposerUtils.updateChangedFlags(1);
                    ComponentsKt.renderItem(contentHolder, alignable, s, function0, enabled, modifier, composer, flags, this.changed);
                    return instance;
                }
            case 8:
                {
                    String s = (String) first;
                    ContextMenuColors contextMenuColors = (ContextMenuColors) second;
                    Modifier modifier = (Modifier) third;
                    Function3 function3 = (Function3) fourth;
                    Function0 function0 = (Function0) fifth;
                    Composer composer = (Composer) object;
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    MenuComposables.MenuRow(s, enabled, contextMenuColors, modifier, function3, function0, composer, flags);
                    return instance;
                }
            case 9:
                {
                    TriState triState = (TriState) first;
                    Modifier modifier = (Modifier) second;
                    CheckboxColors checkboxColors = (CheckboxColors) third;
                    StrokeStyle strokeStyle = (StrokeStyle) fourth;
                    StrokeStyle strokeStyle2 = (StrokeStyle) fifth;
                    Composer composer = (Composer) object;
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    CheckboxComposables.triStateCheckbox(enabled, triState, modifier, checkboxColors, strokeStyle, strokeStyle2, composer, flags);
                    return instance;
                }
            case 10:
                {
                    Modifier modifier = (Modifier) first;
                    SliderPositionState sliderPositionState = (SliderPositionState) second;
                    MutableInteractionSource providerState = (MutableInteractionSource) third;
                    ComposableLambda composableLambda = (ComposableLambda) fifth;
                    ComposableLambda composableLambda2 = (ComposableLambda) fourth;
                    Composer composer = (Composer) object;
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    // fifth is passed before fourth, undoing the crossed storage in the kind 10
                    // constructor.
                    SliderComposables.slider(modifier, sliderPositionState, enabled, providerState, composableLambda, composableLambda2, composer, flags);
                    return instance;
                }
            default:
                {
                    ComponentProvider componentProvider = (ComponentProvider) first;
                    ComposableLambda composableLambda = (ComposableLambda) fifth;
                    SettingsHolder settingsHolder = (SettingsHolder) second;
                    Modifier modifier = (Modifier) third;
                    ComposableLambda composableLambda2 = (ComposableLambda) fourth;
                    Composer composer = (Composer) object;
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    // fifth follows the provider and fourth comes last, undoing the crossed
                    // storage in the kind 11 constructor.
                    SettingsLayout.render(componentProvider, composableLambda, settingsHolder, modifier, enabled, composableLambda2, composer, flags);
                    return instance;
                }
        }
    }
}
