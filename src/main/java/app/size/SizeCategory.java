package app.size;

/**
 * Categories of element's size.
 */
public enum SizeCategory {
   /**
    * Declaration order defines ordinal(), so reordering changes any comparison by ordinal.
    */
   TINY,
   SMALL,
   BIG
}
