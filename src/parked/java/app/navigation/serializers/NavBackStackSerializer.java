/*
 * Serializes a NavBackStack as nothing more than its list of entries. Encoding hands getEntries to
 * a list serializer built over the element serializer, and decoding reads that same list back and
 * wraps it in a new NavBackStack. The descriptor reuses the list's descriptor under a fixed serial
 * name, so the encoded shape is exactly that of the entry list.
 */
package app.navigation.serializers;

import backstack.NavBackStack;

import descriptors.Descriptors;
import descriptors.SerialDescriptor;

import encoding.Decoder;

import encoding.Encoder;

import lists.ListSerializer;

import serial.Serializer;

import state.EntryList;

public final class NavBackStackSerializer implements Serializer {

    public NavBackStackSerializer(Serializer typeSerializer) {
        this.elementSerializer = typeSerializer;
        elementSerializer1 = new ListSerializer(typeSerializer);
        descriptor = Descriptors.named("androidx.navigation3.runtime.NavBackStack", elementSerializer1.getDescriptor());
    }

    private final Serializer elementSerializer;
    private final ListSerializer elementSerializer1;
    private final SerialDescriptor descriptor;

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // The cast means a value that is not a NavBackStack fails here with ClassCastException.
        encodeValue(encoder, (NavBackStack) obj);
    }

    public void encodeValue(Encoder encoder, NavBackStack value) {
        encoder.encodeSerializableValue(this.elementSerializer1, value.getEntries());
    }

    @Override
    public NavBackStack deserialize(Decoder decoder) {
        Object _decoded = decoder.decodeSerializableValue(this.elementSerializer1);
        return new NavBackStack<>((EntryList) _decoded);
    }
}
