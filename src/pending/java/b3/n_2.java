/*
 * Function1 over a captured o_2 whose selector picks a conversion: 0 maps a v1.o_2 to an s5.k_2
 * through a(), while 1 and any other value map an s5.k_2 back through b() from its e() or d()
 * long.
 */
package b3;

public final class n_2 implements kotlin.jvm.functions.Function1 {
    public final int a;
    public final o_2 b;

    public n_2(o_2 converter, int classId) {
        a = classId;
        b = converter;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.a) {
            case 0:
                {
                    v1.o_2 value = (v1.o_2) argument;
                    long packed = ((s5.j_2) b.a().invoke(value)).a;
                    int x;
                    int y;
                    // The high 32 bits become x and the low 32 bits y, so 0x0000000500000003 gives
                    // x=5, y=3 and k_2(5, 3, 5, 3).
                    return new s5.k_2(x = (int) (packed >> 32), y = (int) (packed & 0xffffffffL), x, y);
                }
            case 1:
                {
                    s5.k_2 rect = (s5.k_2) argument;
                    kotlin.jvm.functions.Function1 convert = b.b();
                    long topLeft = rect.e();
                    return (v1.o_2) convert.invoke(new s5.j_2(topLeft));
                }
            default:
                {
                    s5.k_2 rect = (s5.k_2) argument;
                    kotlin.jvm.functions.Function1 convert = b.b();
                    long size = rect.d();
                    return (v1.o_2) convert.invoke(new s5.l_2(size));
                }
        }
    }
}
