/*
 * A Function1 predicate over SimpleTypeNode values that tests the classifier behind a type's
 * constructor, in one of two modes, each held in a shared instance.
 */
package classfilter;

import types.SimpleTypeNode;
import types.TypeNode;

import app.descriptors2.Classifier;
import app.descriptors2.ClassifierAlias;

import classifiers.MarkedClassifier;

import kotlin.jvm.functions.Function1;

public final class ClassPredicate implements Function1 {
   public static final ClassPredicate NOT_NESTED_FILTER = new ClassPredicate(0);
   public static final ClassPredicate NESTED_FILTER = new ClassPredicate(1);

   /**
    * 0 selects the alias-of-marked test; any other value selects the marked-or-alias test.
    */
   public final int mode;

   public ClassPredicate(int mode) {
      this.mode = mode;
      super();
   }

   @Override
   public final Object invoke(Object klass) {
      switch(this.mode) {
      case 0: {
         TypeNode type = (SimpleTypeNode)klass;
         Classifier classifier = type.getConstructor().getClassifier();
         // an alias whose target is a marked classifier
         return classifier != null
               && classifier instanceof ClassifierAlias
               && ((ClassifierAlias)classifier).getTarget() instanceof MarkedClassifier;
      }
      default: {
         TypeNode type = (SimpleTypeNode)klass;
         Classifier classifier = type.getConstructor().getClassifier();
         // a marked classifier or any alias
         return classifier != null
               && (classifier instanceof MarkedClassifier || classifier instanceof ClassifierAlias);
      }
      }
   }
}
