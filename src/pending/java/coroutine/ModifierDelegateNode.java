/*
 * Modifier node that tracks layout changes and resolves a bounds rectangle in root coordinates.
 * onLayoutChanged sets needsUpdate, which resolveCached requires together with the node being
 * attached. measureContent runs an ActionCoroutine over the layout node and the bounds supplier
 * inside a coroutine scope.
 */
package coroutine;

import app.action.LambdaDispatcher;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.coroutines7.ModifierState;
import app.dispatch17.LayoutNode;
import app.dispatch17.LayoutUtils;
import app.dispatch17.PremiumViewModel;
import app.geocaching.DispatchLambda;
import app.geometry2.Rect2;
import app.prefs.ActionCoroutine;
import app.values.Unit2;

import coroutines.blocks.CoroutineSingletons;

import layout.measure.NodeCoordinates;

import listeners.LayoutChangeListener;

import androidx.compose.ui.Modifier;

import scopes.ScopeFactory;

public final class ModifierDelegateNode extends Modifier.Node implements LayoutChangeListener, PremiumViewModel {
    public ModifierState modifierState;
    public boolean needsUpdate;

    /**
     * Returns null unless the receiver is attached with needsUpdate set, the target node is
     * attached, and the supplier yields non-null bounds. Otherwise the bounds are shifted by the
     * target's position relative to the root layout node.
     */
    public static final Rect2 resolveCached(ModifierDelegateNode receiver, LayoutNode node, LambdaDispatcher lambdaDispatcher) {
        if (receiver.isAttached && receiver.needsUpdate) {
            LayoutNode layoutNodeRoot = LayoutUtils.root(receiver);
            if (!node.getNode().isAttached) {
                node = null;
            }
            if (node != null) {
                Rect2 bounds = (Rect2) lambdaDispatcher.invoke();
                if (bounds != null) {
                    return bounds.translateByOffset(layoutNodeRoot.localCoordinatesOf(node, false).getPositionOffset());
                }
            }
        }
        return null;
    }

    @Override
    public final boolean getShouldAutoInvalidate() {
        return false;
    }

    @Override
    public final void onLayoutChanged(NodeCoordinates coordinates) {
        this.needsUpdate = true;
    }

    @Override
    public final Object measureContent(LayoutNode layoutNode, LambdaDispatcher lambdaDispatcher, ContinuationImpl continuation) {
        Object objCoroutineScope = ScopeFactory.coroutineScope(new ActionCoroutine(this, layoutNode, lambdaDispatcher, new DispatchLambda(17, this, layoutNode, lambdaDispatcher), null), continuation);
        // Passes the suspension marker through when the scope suspended; otherwise reports
        // completion with the Unit2 instance.
        return objCoroutineScope == CoroutineSingletons.COROUTINE_SUSPENDED ? objCoroutineScope : Unit2.INSTANCE;
    }
}
