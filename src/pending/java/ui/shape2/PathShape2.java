/*
 * Shape whose outline comes from a builder function. Each call to a() gets a new path holder from
 * l_2.a(), lets the builder draw into it with the size and layout direction, closes the path and
 * wraps it in m0_2. Two shapes are equal only when they hold the same builder instance.
 */
package ui.shape2;

import d4.f0_2;
import d4.i_2;
import d4.l_2;
import d4.m0_2;
import androidx.compose.ui.graphics.Shape;
import app.units2.m;
import kotlin.jvm.functions.Function3;

public final class PathShape2 implements Shape {

    public final Function3 builder;

    public PathShape2(Function3 builder) {
        this.builder = builder;
    }

    @Override
    public final f0_2 a(long size, m layoutDirection, s5.c_2 density) {
        i_2 pathHolder = l_2.a();
        this.builder.invoke(pathHolder, new c4.e_2(size), layoutDirection);
        pathHolder.a.close();

        return new m0_2(pathHolder);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        PathShape2 pathShape = obj instanceof PathShape2 ? (PathShape2) obj : null;
        if ((pathShape != null ? pathShape.builder : null) != this.builder) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.builder.hashCode();
    }

}
