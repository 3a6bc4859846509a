/*
 * Three constants, ALL, NON_NEGATIVE and POSITIVE, with no fields or behaviour.
 */
package app.ui6;

public enum SizeConstraint {
   ALL,
   NON_NEGATIVE,
   POSITIVE;

   SizeConstraint() {
   }
}
