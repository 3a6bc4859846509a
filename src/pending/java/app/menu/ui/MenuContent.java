package app.menu.ui;

import android.content.Context;
import android.os.Bundle;

import app.about2.AboutScreenKt;
import app.action.PlaceableLambda;
import app.backup4.BackupActionLambda2;
import app.compose4.EditCoordinatesFragment;
import app.config.ConfigFactory;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.dashboard.edit.ResultLambda;
import app.dashboard.items.StyleFunction;
import app.dispatch6.ActivityContext;
import app.flow3.InitAction;
import app.geocaching.mapitems.ContainerToggle;
import app.geocaching2.GeocachingUtils;
import app.geometry2.MutableRect;
import app.getlocation.GetLocationFragment;
import app.getlocation.GetLocationParams;
import websource.BufferPair;
import websource.LocationBounds;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.map.search.SearchUi;
import app.convert.LooseValueParser;
import app.search.ActionRunner;
import app.search.BundleResultHandler;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.MessageSeverity;
import app.ui6.OptionalItem;
import app.xml.XmlReader;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.layout.compose.e2_2;
import app.layout.compose.h2_2;
import app.layout.compose.n_2;
import app.layout.compose.v1_2;
import app.layout.compose.x_2;

import d4.f0_2;

import g3.i0_2;
import g3.l_2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyMap;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

import layout.measure.l1_2;
import layout.measure.v0_2;

import app.dispatch19.d0_2;

// Shared lambda bodies for menu, about and helper screens, selected by id.
public final class MenuContent implements Function3 {
    public final int id;

    public MenuContent(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = 0;
        switch (this.id) {
            case 0:
                e2_2 composeSettingsState = (e2_2) obj;
                l_2 composer = (l_2) obj2;
                int intValue = (Integer) obj3;
                composeSettingsState.getClass();
                if (((i0_2) composer).R(intValue & 1, (intValue & 17) != 16)) {
                    OptionalItem findItem = LocusUtils.getDataStore().getItems().findItem(1000);
                    i0_2 composerImpl = (i0_2) composer;
                    if (findItem == null) {
                        composerImpl.b0(-1613875274);
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(-1613875273);
                        ComponentsKt.MoreMenu(null, null, null, CollectionsKt.listOf(findItem), false, null, null, composerImpl, 4096, 247);
                        composerImpl.q(false);
                    }
                } else {
                    ((i0_2) composer).U();
                }
                return Unit.INSTANCE;
            case 1:
                x_2 columnScope = (x_2) obj;
                l_2 composer2 = (l_2) obj2;
                int intValue2 = (Integer) obj3;
                columnScope.getClass();
                if (((i0_2) composer2).R(intValue2 & 1, (intValue2 & 17) != 16)) {
                    ComponentsKt.Text(new AnnotatedText(R.string.optimize_db_restored_ok, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, d2.d_2.D(w3.l_2.b, 0.0f, 16.0f, 1), (i0_2) composer2, 8, 0, 262142);
                } else {
                    ((i0_2) composer2).U();
                }
                return Unit.INSTANCE;
            case 2:
                f2.c_2 scrollAnimations = (f2.c_2) obj;
                l_2 composer3 = (l_2) obj2;
                int intValue3 = (Integer) obj3;
                scrollAnimations.getClass();
                int i3 = intValue3 & 1;
                boolean z = (intValue3 & 17) != 16;
                i0_2 composerImpl2 = (i0_2) composer3;
                if (composerImpl2.R(i3, z)) {
                    ComponentsKt.SectionHeader(new AnnotatedText(R.string.tools, new AnnotatedText[0], 0L, 252), null, null, composerImpl2, 8, 14);
                } else {
                    composerImpl2.U();
                }
                return Unit.INSTANCE;
            case 3:
                f2.c_2 scrollAnimations2 = (f2.c_2) obj;
                l_2 composer4 = (l_2) obj2;
                int intValue4 = (Integer) obj3;
                scrollAnimations2.getClass();
                if (((i0_2) composer4).R(intValue4 & 1, (intValue4 & 17) != 16)) {
                    ComponentsKt.SectionHeader(new AnnotatedText(R.string.various, new AnnotatedText[0], 0L, 252), null, null, (i0_2) composer4, 8, 14);
                } else {
                    ((i0_2) composer4).U();
                }
                return Unit.INSTANCE;
            case 4:
                f2.c_2 scrollAnimations3 = (f2.c_2) obj;
                l_2 composer5 = (l_2) obj2;
                int intValue5 = (Integer) obj3;
                scrollAnimations3.getClass();
                if (((i0_2) composer5).R(intValue5 & 1, (intValue5 & 17) != 16)) {
                    ComponentsKt.SectionHeader(new AnnotatedText(R.string.clipboard, new AnnotatedText[0], 0L, 252), null, null, (i0_2) composer5, 8, 14);
                } else {
                    ((i0_2) composer5).U();
                }
                return Unit.INSTANCE;
            case 5:
                x_2 columnScope2 = (x_2) obj;
                l_2 composer6 = (l_2) obj2;
                int intValue6 = (Integer) obj3;
                columnScope2.getClass();
                if (((i0_2) composer6).R(intValue6 & 1, (intValue6 & 17) != 16)) {
                    SearchUi.INSTANCE.PoiListScreen(d2.d_2.D(w3.l_2.b, 0.0f, 4.0f, 1), (i0_2) composer6, 54);
                } else {
                    ((i0_2) composer6).U();
                }
                return Unit.INSTANCE;
            case 6:
                f2.c_2 scrollAnimations4 = (f2.c_2) obj;
                l_2 composer7 = (l_2) obj2;
                int intValue7 = (Integer) obj3;
                scrollAnimations4.getClass();
                if (((i0_2) composer7).R(intValue7 & 1, (intValue7 & 17) != 16)) {
                    ComponentsKt.MessageBox(MessageSeverity.INFO, false, null, new AnnotatedText(R.string.no_search_results, new AnnotatedText[0], 0L, 252), null, false, null, 0.0f, d2.d_2.B(w3.l_2.b, 16.0f), (i0_2) composer7, 805339142, 494);
                } else {
                    ((i0_2) composer7).U();
                }
                return Unit.INSTANCE;
            case 7:
                f2.c_2 scrollAnimations5 = (f2.c_2) obj;
                l_2 composer8 = (l_2) obj2;
                int intValue8 = (Integer) obj3;
                scrollAnimations5.getClass();
                if (((i0_2) composer8).R(intValue8 & 1, (intValue8 & 17) != 16)) {
                    ComponentsKt.Title(new AnnotatedText(R.string.results, new AnnotatedText[0], 0L, 252), null, d2.d_2.F(w3.l_2.b, 16.0f, 0.0f, 0.0f, 0.0f, 14), (i0_2) composer8, 3080, 6);
                } else {
                    ((i0_2) composer8).U();
                }
                return Unit.INSTANCE;
            case 8:
                ActivityContext activityContext = (ActivityContext) obj;
                String str = (String) obj2;
                Function1 function1 = (Function1) obj3;
                activityContext.getClass();
                str.getClass();
                function1.getClass();
                activityContext.getSupportFragmentManager().setFragmentResultListener(str, activityContext, new BundleResultHandler(6, function1));
                return new ActionRunner(activityContext, str, 13);
            case 9:
                ActivityContext activityContext2 = (ActivityContext) obj;
                String str2 = (String) obj2;
                GetLocationParams getLocationParams = (GetLocationParams) obj3;
                activityContext2.getClass();
                str2.getClass();
                getLocationParams.getClass();
                boolean z2 = getLocationParams.returnMyLocationFromAnySource;
                GetLocationFragment getLocationFragment = new GetLocationFragment();
                Bundle bundle = new Bundle();
                bundle.putString("request_key", str2);
                bundle.putBoolean("return_from_any_source", z2);
                getLocationFragment.setArguments(bundle);
                GeocachingUtils.showDialogForClass(getLocationFragment, activityContext2);
                return Unit.INSTANCE;
            case 10:
                ActivityContext activityContext3 = (ActivityContext) obj;
                String str3 = (String) obj2;
                Function1 function12 = (Function1) obj3;
                activityContext3.getClass();
                str3.getClass();
                function12.getClass();
                activityContext3.getSupportFragmentManager().setFragmentResultListener(str3, activityContext3, new ContainerToggle(new ResultLambda(25, function12), 27));
                return new ActionRunner(activityContext3, str3, 9);
            case 11:
                ActivityContext activityContext4 = (ActivityContext) obj;
                String str4 = (String) obj2;
                GetLocationParams getLocationParams2 = (GetLocationParams) obj3;
                activityContext4.getClass();
                str4.getClass();
                getLocationParams2.getClass();
                MapContent mapContent = MapContent.currentInstance;
                if (mapContent == null) {
                    mapContent = LocusUtils.getMapState();
                }
                Location location = mapContent.cameraState.getLocation();
                double d = location.E0;
                double d3 = location.Z;
                boolean booleanRes = ResourceUtils.getBooleanRes(R.bool.point_editable_z_coordinate, true);
                EditCoordinatesFragment editCoordinatesFragment = new EditCoordinatesFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("requestKey", str4);
                bundle2.putDouble("lon", d);
                bundle2.putDouble("lat", d3);
                bundle2.putBoolean("altEditable", booleanRes);
                editCoordinatesFragment.setArguments(bundle2);
                GeocachingUtils.showDialogForClass(editCoordinatesFragment, activityContext4);
                return Unit.INSTANCE;
            case 12:
                x_2 columnScope3 = (x_2) obj;
                l_2 composer9 = (l_2) obj2;
                int intValue9 = (Integer) obj3;
                columnScope3.getClass();
                if (((i0_2) composer9).R(intValue9 & 1, (intValue9 & 17) != 16)) {
                    ComponentsKt.MessageBox(MessageSeverity.WARNING, false, null, new AnnotatedText(R.string.restore_from_backup_warning, new AnnotatedText[0], 0L, 252), null, false, null, 0.0f, d2.d_2.F(w3.l_2.b, 16.0f, 16.0f, 16.0f, 0.0f, 8), (i0_2) composer9, 32774, 494);
                } else {
                    ((i0_2) composer9).U();
                }
                return Unit.INSTANCE;
            case 13:
                y1.b_2 contextMenuColors = (y1.b_2) obj;
                l_2 composer10 = (l_2) obj2;
                int intValue10 = (Integer) obj3;
                if ((intValue10 & 6) == 0) {
                    intValue10 |= ((i0_2) composer10).g(contextMenuColors) ? 4 : 2;
                }
                if (((i0_2) composer10).R(intValue10 & 1, (intValue10 & 19) != 18)) {
                    n_2.a(x1.l_2.g(h2_2.d(h2_2.c(d2.d_2.D(w3.l_2.b, 0.0f, y1.d_2.g, 1), 1.0f), y1.d_2.f), contextMenuColors.c, f0_2.b), (i0_2) composer10, 0);
                } else {
                    ((i0_2) composer10).U();
                }
                return Unit.INSTANCE;
            case 14:
                v1_2 composeSettingsScope = (v1_2) obj;
                l_2 composer11 = (l_2) obj2;
                int intValue11 = (Integer) obj3;
                composeSettingsScope.getClass();
                if ((intValue11 & 6) == 0) {
                    intValue11 |= ((i0_2) composer11).g(composeSettingsScope) ? 4 : 2;
                }
                if (((i0_2) composer11).R(intValue11 & 1, (intValue11 & 19) != 18)) {
                    AboutScreenKt.showAbout(composeSettingsScope, (i0_2) composer11, intValue11 & 14);
                } else {
                    ((i0_2) composer11).U();
                }
                return Unit.INSTANCE;
            case 15:
                v1_2 composeSettingsScope2 = (v1_2) obj;
                l_2 composer12 = (l_2) obj2;
                int intValue12 = (Integer) obj3;
                composeSettingsScope2.getClass();
                if ((intValue12 & 6) == 0) {
                    intValue12 |= ((i0_2) composer12).g(composeSettingsScope2) ? 4 : 2;
                }
                int i4 = intValue12 & 19;
                boolean z3 = i4 != 18;
                i0_2 composerImpl3 = (i0_2) composer12;
                if (composerImpl3.R(intValue12 & 1, z3)) {
                    try {
                        Context app2 = AppContextHolder.getApp();
                        i = app2.getPackageManager().getPackageInfo(app2.getPackageName(), 0).versionCode;
                    } catch (Exception e) {
                        LogCategory category = LogCategory.CORE;
                        if (category.minLevel.priority <= 6) {
                            ILogger logger = Logger.logger;
                            (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null), "versionCurrent", e);
                        }
                    }
                    int i7 = intValue12 << 6;
                    AboutScreenKt.showVersion(i, composeSettingsScope2, null, composerImpl3, (i7 & 896) | 6);
                } else {
                    composerImpl3.U();
                }
                return Unit.INSTANCE;
            case 16:
                v1_2 composeSettingsScope3 = (v1_2) obj;
                l_2 composer13 = (l_2) obj2;
                int intValue13 = (Integer) obj3;
                composeSettingsScope3.getClass();
                if ((intValue13 & 6) == 0) {
                    intValue13 |= ((i0_2) composer13).g(composeSettingsScope3) ? 4 : 2;
                }
                if (((i0_2) composer13).R(intValue13 & 1, (intValue13 & 19) != 18)) {
                    AboutScreenKt.showContributors(composeSettingsScope3, null, (i0_2) composer13, intValue13 & 14);
                } else {
                    ((i0_2) composer13).U();
                }
                return Unit.INSTANCE;
            case 17:
                v1_2 composeSettingsScope4 = (v1_2) obj;
                l_2 composer14 = (l_2) obj2;
                int intValue14 = (Integer) obj3;
                composeSettingsScope4.getClass();
                if ((intValue14 & 6) == 0) {
                    intValue14 |= ((i0_2) composer14).g(composeSettingsScope4) ? 4 : 2;
                }
                if (((i0_2) composer14).R(intValue14 & 1, (intValue14 & 19) != 18)) {
                    AboutScreenKt.showLibraries(composeSettingsScope4, (i0_2) composer14, intValue14 & 14);
                } else {
                    ((i0_2) composer14).U();
                }
                return Unit.INSTANCE;
            case 18:
                f2.c_2 scrollAnimations6 = (f2.c_2) obj;
                l_2 composer15 = (l_2) obj2;
                int intValue15 = (Integer) obj3;
                scrollAnimations6.getClass();
                if (((i0_2) composer15).R(intValue15 & 1, (intValue15 & 17) != 16)) {
                    ComponentsKt.SectionHeader(new AnnotatedText(R.string.hall_of_fame, new AnnotatedText[0], 0L, 252), null, null, (i0_2) composer15, 8, 14);
                } else {
                    ((i0_2) composer15).U();
                }
                return Unit.INSTANCE;
            case 19:
                f2.c_2 scrollAnimations7 = (f2.c_2) obj;
                l_2 composer16 = (l_2) obj2;
                int intValue16 = (Integer) obj3;
                scrollAnimations7.getClass();
                if (((i0_2) composer16).R(intValue16 & 1, (intValue16 & 17) != 16)) {
                    ComponentsKt.SectionHeader(new AnnotatedText(R.string.translations, new AnnotatedText[0], 0L, 252), null, null, (i0_2) composer16, 8, 14);
                } else {
                    ((i0_2) composer16).U();
                }
                return Unit.INSTANCE;
            case 20:
                f2.c_2 scrollAnimations8 = (f2.c_2) obj;
                l_2 composer17 = (l_2) obj2;
                int intValue17 = (Integer) obj3;
                scrollAnimations8.getClass();
                if (((i0_2) composer17).R(intValue17 & 1, (intValue17 & 17) != 16)) {
                    i0_2 composerImpl4 = (i0_2) composer17;
                    Context context = (Context) composerImpl4.k(d0_2.b);
                    AnnotatedText annotatedText = new AnnotatedText(R.string.show_more, new AnnotatedText[0], 0L, 252);
                    w3.l_2 modifierCompanion = w3.l_2.b;
                    boolean changed = composerImpl4.i(context);
                    Object rememberedValue = composerImpl4.O();
                    // remember the click action, recreated when the context changes
                    if (changed || rememberedValue == g3.k_2.a) {
                        rememberedValue = new InitAction(context, 7);
                        composerImpl4.m0(rememberedValue);
                    }
                    ConfigFactory.createConfig(null, annotatedText, null, null, null, null, false, false, x1.l_2.m(modifierCompanion, false, null, (Function0) rememberedValue, 15), composerImpl4, 64, 253);
                } else {
                    ((i0_2) composer17).U();
                }
                return Unit.INSTANCE;
            case 21:
                f2.c_2 scrollAnimations9 = (f2.c_2) obj;
                l_2 composer18 = (l_2) obj2;
                int intValue18 = (Integer) obj3;
                scrollAnimations9.getClass();
                if (((i0_2) composer18).R(intValue18 & 1, (intValue18 & 17) != 16)) {
                    ComponentsKt.MessageBox(MessageSeverity.INFO, false, null, null, new AnnotatedText(R.string.disabled_get_point_options_in_settings_hint, new AnnotatedText[0], 0L, 252), false, null, 0.0f, d2.d_2.C(w3.l_2.b, 16.0f, 8.0f), (i0_2) composer18, 805568518, 478);
                } else {
                    ((i0_2) composer18).U();
                }
                return Unit.INSTANCE;
            case 22:
                t4.y0_2 measureProvider = (t4.y0_2) obj;
                l1_2 measure = ((v0_2) obj2).K(((s5.a_2) obj3).a);
                int i8 = measure.a;
                int i10 = measure.b;
                BackupActionLambda2 backupActionLambda2 = new BackupActionLambda2(21);
                PlaceableLambda placeableLambda = new PlaceableLambda(measure, 27);
                return measureProvider.B0(i8, i10, EmptyMap.INSTANCE, backupActionLambda2, placeableLambda);
            case 23:
                e2_2 composeSettingsState2 = (e2_2) obj;
                l_2 composer19 = (l_2) obj2;
                int intValue19 = (Integer) obj3;
                composeSettingsState2.getClass();
                if (!((i0_2) composer19).R(intValue19 & 1, (intValue19 & 17) != 16)) {
                    ((i0_2) composer19).U();
                }
                return Unit.INSTANCE;
            case 24:
                XmlReader xmlReader = (XmlReader) obj;
                LocationBounds locationBounds = (LocationBounds) obj2;
                String str5 = (String) obj3;
                xmlReader.getClass();
                locationBounds.getClass();
                str5.getClass();
                if (str5.equalsIgnoreCase("north")) {
                    locationBounds.top = LooseValueParser.parseFloatOrZero(xmlReader.readText());
                } else if (str5.equalsIgnoreCase("south")) {
                    locationBounds.bottom = LooseValueParser.parseFloatOrZero(xmlReader.readText());
                } else if (str5.equalsIgnoreCase("east")) {
                    locationBounds.left = LooseValueParser.parseFloatOrZero(xmlReader.readText());
                } else if (str5.equalsIgnoreCase("west")) {
                    locationBounds.right = LooseValueParser.parseFloatOrZero(xmlReader.readText());
                } else if (str5.equalsIgnoreCase("rotation")) {
                    locationBounds.zoom = LooseValueParser.parseFloatOrZero(xmlReader.readText());
                }
                return Unit.INSTANCE;
            default:
                XmlReader xmlReader2 = (XmlReader) obj;
                BufferPair bufferPair = (BufferPair) obj2;
                String str6 = (String) obj3;
                xmlReader2.getClass();
                bufferPair.getClass();
                str6.getClass();
                if (str6.equalsIgnoreCase("LatLonAltBox")) {
                    MutableRect mutableRect = bufferPair.first;
                    xmlReader2.parseEachChild("LatLonAltBox", new StyleFunction(mutableRect, 2));
                } else if (str6.equalsIgnoreCase("Lod")) {
                    MutableRect mutableRect2 = bufferPair.second;
                    xmlReader2.parseEachChild("Lod", new StyleFunction(mutableRect2, 1));
                }
                return Unit.INSTANCE;
        }
    }
}
