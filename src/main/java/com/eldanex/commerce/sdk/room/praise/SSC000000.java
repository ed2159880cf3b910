/*
 * Holds one signed integer under tag 1 and converts it to and from protobuf bytes. Decoding fills
 * a Builder field by field and ends in build(), so a body without tag 1 fails there. Encoding
 * writes the field first, then any unknown fields kept from decoding.
 */
package com.eldanex.commerce.sdk.room.praise;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Login reply (command 0). A negative result is a refusal (-1: entry forbidden); otherwise, on entering a room, it is the
 * seconds timestamp until which the user is muted (0 when not muted).
 */
public final class SSC000000 extends Message<SSC000000, SSC000000.Builder> {
    public static final ProtoAdapter<SSC000000> ADAPTER = new ProtoAdapter_SSC000000();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RESULT = 0;

    /**
     * SINT32 zigzag-encodes, so negative values stay short: -1 maps to 1 (one byte) and 100 maps
     * to 200 (two bytes). Plain int32 would spend ten bytes on -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#SINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer result;

    public SSC000000(Integer result) {
        this(result, ByteString.EMPTY);
    }

    public SSC000000(Integer result, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.result = result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.result = result;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000000)) return false;
        SSC000000 o = (SSC000000) other;
        // Unknown fields take part, so two replies with the same result but different extra fields
        // are not equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(result, o.result);
    }

    @Override
    public int hashCode() {
        // The base class caches the hash in hashCode, where 0 means not yet computed, so a hash
        // that really is 0 is recomputed on each call.
        int h = hashCode;
        if (h == 0) {
            h = unknownFields().hashCode();
            h = h * 37 + (result != null ? result.hashCode() : 0);
            hashCode = h;
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (result != null) builder.append(", result=").append(result);
        // Each field is appended with a leading ", ", and replacing the first two characters turns
        // that into the class prefix. With result null the empty builder still yields
        // "SSC000000{}".
        return builder.replace(0, 2, "SSC000000{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SSC000000, Builder> {
        public Integer result;

        public Builder() {
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        @Override
        public SSC000000 build() {
            // The field is required, so build throws the IllegalStateException from
            // missingRequiredFields instead of creating a reply without a result.
            if (result == null) {
                throw Internal.missingRequiredFields(result, "result");
            }
            return new SSC000000(result, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SSC000000 extends ProtoAdapter<SSC000000> {
        ProtoAdapter_SSC000000() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000000.class);
        }

        @Override
        public int encodedSize(SSC000000 value) {
            // The size is one tag byte (field 1, varint type) plus the zigzag varint, so result -1
            // gives 1 + 1 = 2 bytes before unknown fields.
            return ProtoAdapter.SINT32.encodedSizeWithTag(1, value.result)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000000 value) throws IOException {
            ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.result);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000000 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. If tag 1 appears again, the
            // later value overwrites the earlier one.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.result(ProtoAdapter.SINT32.decode(reader)); break;
                    default: {
                        // Unrecognised tags are read with their own wire encoding and kept, so
                        // re-encoding writes them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SSC000000 redact(SSC000000 value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
