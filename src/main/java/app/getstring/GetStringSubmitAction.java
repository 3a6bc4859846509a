/*
 * Holds the two callbacks of a string-input screen in one Function0, chosen by caseId. Case 1
 * reads the current text of the view model's title, subtitle and hint fields into a new
 * GetStringResult and passes it to deliverResult. Case 0 and every other id pass null instead.
 * Every branch returns Unit2.INSTANCE.
 */
package app.getstring;

import com.dradenia.locus.gui.screens.getString.GetStringResult;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;

public final class GetStringSubmitAction implements Function0 {

    /**
     * Only 1 submits the entered text; any other value ends in deliverResult(null).
     */
    public final int caseId;

    public final GetStringFragment viewModel;

    public GetStringSubmitAction(GetStringFragment getStringFragment, int i2) {

        this.caseId = i2;

        this.viewModel = getStringFragment;

    }

    @Override

    public final Object invoke() {

        int i2 = caseId;

        Unit2 obj = Unit2.INSTANCE;

        GetStringFragment getStringFragment = viewModel;

        switch (i2) {

            case 0:

                getStringFragment.deliverResult(null);

                return obj;

            case 1:

                GetStringResult getStringResult = new GetStringResult();

                String titleText = (String) getStringFragment.createViewModel().titleField.getTextFlow().getValue();

                // getClass() acts as a null check, so a null text in the flow throws
                // NullPointerException before the result is delivered; the same holds for the two
                // fields below.
                titleText.getClass();

                getStringResult.text = titleText;

                String extraText = (String) getStringFragment.createViewModel().subtitleField.getTextFlow().getValue();

                extraText.getClass();

                getStringResult.extraText = extraText;

                String hintText = (String) getStringFragment.createViewModel().hintField.getTextFlow().getValue();

                hintText.getClass();

                getStringResult.hintText = hintText;

                getStringFragment.deliverResult(getStringResult);

                return obj;

            default:

                getStringFragment.deliverResult(null);

                return obj;

        }

    }

}
