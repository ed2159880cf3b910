/*
 * Carries a single required int64, tag 1, to and from protobuf bytes through ADAPTER. Builder
 * checks that the field is present, and decode goes through it. Tags that decode does not know are
 * kept as raw unknown fields, which encode appends after the field.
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
 * Silence request (command 20): the user to mute.
 */
public final class SCS000014 extends Message<SCS000014, SCS000014.Builder> {
    public static final ProtoAdapter<SCS000014> ADAPTER = new ProtoAdapter_SCS000014();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_TARGET_UID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED
    )
    public final Long targetUid;

    /**
     * Used when creating a message in code, so the unknown-field bytes are empty.
     */
    public SCS000014(Long targetUid) {
        this(targetUid, ByteString.EMPTY);
    }

    public SCS000014(Long targetUid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.targetUid = targetUid;
    }

    /**
     * The builder gets the same field and unknown bytes, so changing one value keeps the rest.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.targetUid = targetUid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCS000014)) return false;
        SCS000014 o = (SCS000014) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(targetUid, o.targetUid);
    }

    @Override
    public int hashCode() {
        // hashCode is a field inherited from Message; the hash is computed once and then stored,
        // unless it comes out as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (targetUid != null ? targetUid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // With targetUid 7 the text is ", targetUid=7" before replace turns its first two
        // characters into SCS000014{. With a null field it is just SCS000014{}.
        StringBuilder builder = new StringBuilder();
        if (targetUid != null) builder.append(", targetUid=").append(targetUid);
        return builder.replace(0, 2, "SCS000014{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SCS000014, Builder> {
        public Long targetUid;

        public Builder() {
        }

        public Builder targetUid(Long targetUid) {
            this.targetUid = targetUid;
            return this;
        }

        @Override
        public SCS000014 build() {
            // A missing targetUid raises an error here instead of producing a message without it.
            if (targetUid == null) {
                throw Internal.missingRequiredFields(targetUid, "targetUid");
            }
            return new SCS000014(targetUid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SCS000014 extends ProtoAdapter<SCS000014> {
        ProtoAdapter_SCS000014() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000014.class);
        }

        @Override
        public int encodedSize(SCS000014 value) {
            // The size is the one-byte key plus the varint: 5 gives 2 bytes, 128 gives 3, and a
            // negative id gives 11.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.targetUid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SCS000014 value) throws IOException {
            // The field goes first and the stored unknown bytes follow.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.targetUid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SCS000014 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read of this message's fields, and nextTag
            // returns -1 at its end.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.targetUid(ProtoAdapter.INT64.decode(reader)); break;
                    default: {
                        // Any other tag is decoded raw by its wire encoding and kept, not dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws if no tag 1 was read.
            return builder.build();
        }

        @Override
        public SCS000014 redact(SCS000014 value) {
            // Redaction removes only the unknown fields, and targetUid stays.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
