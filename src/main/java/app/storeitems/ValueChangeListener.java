/*
 * Callback that receives a number stepper and its new value as a double.
 */
package app.storeitems;

public interface ValueChangeListener {
   void onValueChanged(NumberStepperView stepper, double value);
}
