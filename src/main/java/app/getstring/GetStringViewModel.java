/*
 * Builds the input screen's state from its SavedStateHandle. The "params" byte array is read back
 * into GetStringRequestParams with a big-endian reader. Three StringValidator fields are then
 * created: the title is seeded with the request's default value and input type, and the subtitle
 * and hint start empty.
 */
package app.getstring;

import androidx.lifecycle.SavedStateHandle;

import com.dradenia.locus.gui.screens.getString.GetStringRequestParams;

import app.dialog.EventViewModel;

import app.form.StringValidator;

import locus.api.utils.DataReaderBigEndian;

import locus.api.objects.Storable;

public final class GetStringViewModel extends EventViewModel {

    public final GetStringRequestParams params;

    public final StringValidator subtitleField;

    public final StringValidator hintField;

    public final StringValidator titleField;

    public GetStringViewModel(SavedStateHandle savedStateHandle) {

        super();

        // request parameters arrive serialized in the saved state
        byte[] bytes = (byte[]) savedStateHandle.get("params");

        Storable jsonObject = null;

        if (bytes != null) {

            DataReaderBigEndian reader = new DataReaderBigEndian(bytes);

            jsonObject = Storable.read(GetStringRequestParams.class, reader);

        }

        // If "params" is absent, jsonObject stays null and getClass() throws NullPointerException,
        // so the saved state must carry the serialized request.
        jsonObject.getClass();

        this.params = (GetStringRequestParams) jsonObject;

        this.titleField = new StringValidator(this.params.defaultValue, 0, this.params.inputType, null, null, 116);

        this.subtitleField = new StringValidator("", 0, 0, null, null, 124);

        this.hintField = new StringValidator("", 0, 0, null, null, 124);

    }

}
