package app.bravalio.descriptor;

import app.locus.core.AppHelpers;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import app.text2.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Resolver for mapping class names to function kinds and arities.
 *
 * <p>Parses function class names (a kind prefix followed by decimal digits) within
 * the package of a kind and returns {@link KindWithArity} descriptors for valid names.
 *
 * @see KindWithArity
 * @see FunctionClassKind
 */
public final class FunctionKindRegistry {
  /**
   * Order is plain, suspend, reflect, reflect suspend. In the reflect package "KFunction" is tried
   * before "KSuspendFunction"; neither prefix starts with the other.
   */
  public static final FunctionKindRegistry ALL_KINDS = new FunctionKindRegistry(AppHelpers.listOf(new FunctionKind[]{PlainFunctionKind.FUNCTION_KIND, SuspendFunctionKind.SUSPEND_FUNCTION_KIND, KFunctionKind.K_FUNCTION_KIND, KSuspendFunctionKind.K_SUSPEND_FUNCTION_KIND}));
  public final List kinds;
  public final LinkedHashMap kindsByPackage;

  public FunctionKindRegistry(List kinds) {
    this.kinds = kinds;
    // Insertion order is kept, so each package's list holds its kinds in the order of the input
    // list.
    LinkedHashMap linkedHashMap = new LinkedHashMap();
    Iterator it = kinds.iterator();
    while (it.hasNext()) {
      Object next = it.next();
      FqName packageFqName = ((FunctionKind) next).packageFqName;
      Object arrayList = linkedHashMap.get(packageFqName);
      if (arrayList == null) {
        arrayList = new ArrayList();
        linkedHashMap.put(packageFqName, arrayList);
      }
      ((List) arrayList).add(next);
    }
    this.kindsByPackage = linkedHashMap;
  }

  public KindWithArity parseKindWithArity(String className, FqName packageFqName) {
    // A package with no registered kind yields null.
    List list = (List) this.kindsByPackage.get(packageFqName);
    if (list != null) {
      for (FunctionKind functionKind : (List<FunctionKind>) list) {
        // The first kind whose prefix matches and whose remaining suffix is all digits wins; a
        // prefix match with a bad suffix moves on to the next kind.
        if (StringUtils2.startsWith(className, functionKind.prefix, false)) {
          String strSubstring = className.substring(functionKind.prefix.length());
          Integer arity = null;
          // An empty suffix, as in a bare "Function", gives no arity.
          if (strSubstring.length() != 0) {
            int value = 0;
            int i = 0;
            for (; i < strSubstring.length(); i++) {
              // Any char outside '0'..'9' yields a digit outside 0..9 and stops the scan. "12"
              // gives 1, then 1 * 10 + 2 = 12. Leading zeros are accepted ("01" gives 1), and very
              // long digit runs wrap as int.
              int digit = strSubstring.charAt(i) - '0';
              if (digit < 0 || digit >= 10) {
                break;
              }
              value = (value * 10) + digit;
            }
            // Only a suffix made entirely of digits is an arity.
            if (i == strSubstring.length()) {
              arity = value;
            }
          }
          if (arity != null) {
            return new KindWithArity(functionKind, arity.intValue());
          }
        }
      }
    }
    return null;
  }
}
