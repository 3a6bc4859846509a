package timing;

public abstract class ThreadLocals {
   /**
    * Always 0. Reading it forces this class's static initializer to run.
    */
   public static final int INIT;

   static {
      INIT = 0;
      // The thread-local slots are created but the array is not kept
      ThreadLocal[] locals = new ThreadLocal[4];
      for (int i = 0; i < 4; i++) {
         locals[i] = new ThreadLocal<>();
      }
   }
}
