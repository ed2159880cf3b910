/*
 * Carries one required signed integer, code, under tag 1, and turns it into protobuf bytes and
 * back. ADAPTER.decode collects tags into a Builder, keeps unknown ones, and calls build(), which
 * rejects a body missing code. Instances are immutable, and newBuilder starts an edited copy with
 * the same code and unknown fields.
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
 * Kick reply (command 18) to the manager who asked: the result code, 0 for success.
 */
public final class SSC000012 extends Message<SSC000012, SSC000012.Builder> {
    public static final ProtoAdapter<SSC000012> ADAPTER = new ProtoAdapter_SSC000012();

    private static final long serialVersionUID = 0L;

    /**
     * This is the schema's default only; build() does not fall back to it when code is unset.
     */
    public static final Integer DEFAULT_CODE = 0;

    /**
     * Zigzag SINT32 fits any code from -64 to 63 in one value byte, for example -3 maps to 5 and
     * 63 to 126. 64 maps to 128 and needs two bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#SINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer code;

    public SSC000012(Integer code) {
        this(code, ByteString.EMPTY);
    }

    public SSC000012(Integer code, ByteString unknownFields) {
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
        if (!(other instanceof SSC000012)) return false;
        SSC000012 o = (SSC000012) other;
        // Equal only when code and the retained unknown fields both match.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(code, o.code);
    }

    @Override
    public int hashCode() {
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
        // Strips the leading ", " written by the field append, giving for example
        // SSC000012{code=0}.
        return builder.replace(0, 2, "SSC000012{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SSC000012, Builder> {
        public Integer code;

        public Builder() {
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public SSC000012 build() {
            // Throws an IllegalStateException naming code, so a decoded reply that lacks tag 1
            // surfaces as an exception from decode.
            if (code == null) {
                throw Internal.missingRequiredFields(code, "code");
            }
            return new SSC000012(code, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SSC000012 extends ProtoAdapter<SSC000012> {
        ProtoAdapter_SSC000012() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000012.class);
        }

        @Override
        public int encodedSize(SSC000012 value) {
            // The size is the tag byte plus the zigzag value: code 0 gives 1 + 1 = 2 bytes and
            // code 64 gives 1 + 2 = 3, before unknown fields.
            return ProtoAdapter.SINT32.encodedSizeWithTag(1, value.code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000012 value) throws IOException {
            ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.code);
            // Unknown fields are appended after the known field, matching the count in
            // encodedSize.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000012 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.code(ProtoAdapter.SINT32.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the scope that beginMessage opened and must run before build.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SSC000012 redact(SSC000012 value) {
            // The redacted copy keeps code and loses only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
