package app.state3;

import app.dispatch15.InitializerDispatch;
import g3.c0_2;

public abstract class ConverterHolder {

    public static final c0_2 converter;

    static {
        // Created once, when the class is first loaded, using dispatch 13.
        InitializerDispatch s = new InitializerDispatch(13);
        converter = new c0_2(1, s);
    }
}
