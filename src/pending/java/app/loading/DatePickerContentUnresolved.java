package app.loading;

// Cases 0, 1, 3 and 4 of DatePickerContent with their lines unchanged. No site in the program
// builds these cases (the only site, FolderContentLambda, builds case 2), and they need names
// declared nowhere in this code: actions.ViewModelAction, app.ui6.StatePointerHandler,
// pointer.PointerInputModifiers, positioning.LayoutModifiers, runtime.MutableValueHolder with
// state.StateSetter, units.Dimension. Kept out of the build; DatePickerContent throws
// "case N not written" for them.

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import actions.ViewModelAction;

import app.ui6.StatePointerHandler;

import pointer.PointerInputModifiers;

import positioning.LayoutModifiers;

import runtime.MutableValueHolder;

import state.StateSetter;

import units.Dimension;

final class DatePickerContentUnresolved {

            case 0: {
                Modifier modifier = (Modifier) receiver;
                ComposerImpl composer = (ComposerImpl) composerArg;
                LoadViewModel viewModel = (LoadViewModel) captured;
                // Group starts and ends must balance. The true branch opens three groups and
                // closes three; the false branch opens two and closes two. Distinct branch keys
                // keep the remembered slots of the two branches apart.
                composer.startReplaceGroup(37490165);
                if (flag) {
                    composer.startReplaceGroup(1668310748);
                    composer.startReplaceGroup(2065432466);
                    boolean changed = composer.changedInstance(viewModel);
                    Object action = composer.rememberedValue();
                    // The action is created on first composition, and again only when a different
                    // viewModel instance arrives.
                    if (changed || action == empty) {
                        action = new ViewModelAction(viewModel, 23);
                        composer.updateRememberedValue(action);
                    }
                    modifier = ClickModifiers.clickable(emptyModifier, false, null, (Function0) action, 15);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1668311161);
                }
                composer.endReplaceGroup();
                composer.endReplaceGroup();
                return modifier;
            }
            case 1: {
                Modifier modifier = (Modifier) receiver;
                ComposerImpl composer = (ComposerImpl) composerArg;
                State state = (State) captured;
                composer.startReplaceGroup(37490165);
                if (flag) {
                    composer.startReplaceGroup(1668310748);
                    composer.startReplaceGroup(-1097574115);
                    MutableState mutableState = (MutableState) state;
                    boolean changed = composer.changed(mutableState);
                    Object handler = composer.rememberedValue();
                    if (changed || handler == empty) {
                        handler = new StatePointerHandler(0, mutableState);
                        composer.updateRememberedValue(handler);
                    }
                    modifier = PointerInputModifiers.pointerInput(modifier, unit2, (PointerInputEventHandler) handler);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1668311161);
                }
                composer.endReplaceGroup();
                composer.endReplaceGroup();
                return modifier;
            }

            case 3: {
                Modifier modifier = (Modifier) receiver;
                ComposerImpl composer = (ComposerImpl) composerArg;
                composer.startReplaceGroup(37490165);
                if (flag) {
                    composer.startReplaceGroup(1668310748);
                    composer.startReplaceGroup(-872325361);
                    Object callback = composer.rememberedValue();
                    // Created once and kept for the life of the group. A different captured holder
                    // in later compositions is not picked up.
                    if (callback == empty) {
                        callback = new StateSetter((MutableValueHolder) captured, 23);
                        composer.updateRememberedValue(callback);
                    }
                    modifier = LayoutModifiers.onLayout(modifier, (Function1) callback);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1668311161);
                }
                composer.endReplaceGroup();
                composer.endReplaceGroup();
                return modifier;
            }
            case 4: {
                Modifier modifier = (Modifier) receiver;
                ComposerImpl composer = (ComposerImpl) composerArg;
                composer.startReplaceGroup(37490165);
                if (flag) {
                    composer.startReplaceGroup(1668310748);
                    composer.startReplaceGroup(482773191);
                    // There is nothing to remember here, so the inner group only wraps the size
                    // call.
                    Dimension dimension = (Dimension) captured;
                    modifier = SizeModifiers.withDimension(modifier, dimension.value);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1668311161);
                }
                composer.endReplaceGroup();
                composer.endReplaceGroup();
                return modifier;
            }
}
