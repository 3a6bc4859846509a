/*
 * Contract that pairs a TypeDescriptor with writing values to a JsonEncoder and reading them from
 * a Decoder.
 */
package serialization.errors;

import app.ads.JsonEncoder;

import serialization.core.Decoder;

import units.TypeDescriptor;

public interface Codec {
    TypeDescriptor getDescriptor();

    void serialize(JsonEncoder encoder, Object value);

    Object deserialize(Decoder decoder);
}
