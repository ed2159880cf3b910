/*
 * Defines a Wire protobuf message holding a single required signed 32-bit code, together with its
 * Builder and its binary adapter. The Builder refuses a missing code. The adapter writes the code
 * as a zigzag varint under tag 1, keeping unknown tags from decoding so they are written back out
 * after it.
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

public final class SSC000014 extends Message<SSC000014, SSC000014.Builder> {
    public static final ProtoAdapter<SSC000014> ADAPTER = new ProtoAdapter_SSC000014();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_CODE = 0;

    /**
     * Zigzag-coded, so small negatives stay short: -1 maps to 1 and 5 maps to 10, one byte each
     * after the one-byte tag.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#SINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer code;

    /**
     * Neither constructor checks that code is present; only Builder.build() does.
     */
    public SSC000014(Integer code) {
        this(code, ByteString.EMPTY);
    }

    public SSC000014(Integer code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000014)) return false;
        SSC000014 o = (SSC000014) other;
        // Preserved unknown bytes take part, so equal codes with different unknown fields compare
        // unequal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(code, o.code);
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed; the result is the unknown-fields hash times 37 plus
        // the code's hash, with null counting as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (code != null ? code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (code != null) builder.append(", code=").append(code);
        // Replacing the leading ", " gives for example "SSC000014{code=-1}"; with code null the
        // builder is empty and the result is "SSC000014{}".
        return builder.replace(0, 2, "SSC000014{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SSC000014, Builder> {
        public Integer code;

        public Builder() {
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public SSC000014 build() {
            // Decode reaches this check too, so input lacking tag 1 fails.
            if (code == null) {
                throw Internal.missingRequiredFields(code, "code");
            }
            return new SSC000014(code, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SSC000014 extends ProtoAdapter<SSC000014> {
        ProtoAdapter_SSC000014() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000014.class);
        }

        @Override
        public int encodedSize(SSC000014 value) {
            // Must equal what encode writes: code -1 with no unknown fields is one tag byte plus
            // one zigzag byte, 2 in all.
            return ProtoAdapter.SINT32.encodedSizeWithTag(1, value.code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000014 value) throws IOException {
            ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000014 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag 1 leaves the last value read.
                    case 1: builder.code(ProtoAdapter.SINT32.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and kept
                        // for re-encoding.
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
        public SSC000014 redact(SSC000014 value) {
            // Only unknown fields are dropped; code stays, as it is not marked redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
