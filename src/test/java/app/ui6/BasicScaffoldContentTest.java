package app.ui6;

import static org.junit.Assert.assertSame;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function3;

import org.junit.Test;

public class BasicScaffoldContentTest {

    @Test
    public void theHeaderSlotGetsTheTopBarAndTheFooterSlotTheBottomBar() {
        Function3<Object, Object, Object, Object> topBar = (a, b, c) -> null;
        Function3<Object, Object, Object, Object> bottomBar = (a, b, c) -> null;
        BasicScaffoldContent scaffold = new BasicScaffoldContent(topBar, bottomBar,
                ComposableLambdaKt.composableLambdaInstance(0, false, topBar));
        assertSame(topBar, scaffold.createHeader());
        assertSame(bottomBar, scaffold.createFooter());
    }
}
