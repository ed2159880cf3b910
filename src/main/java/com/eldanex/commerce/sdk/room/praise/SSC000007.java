/*
 * Holds one optional unsigned integer under tag 1, converted to and from protobuf bytes by
 * ADAPTER. Because the field is optional, build() never fails. A message with serverTime null
 * encodes to no bytes of its own, only any unknown fields. Decoding fills a Builder and keeps
 * unrecognised tags for re-encoding.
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
 * Heartbeat (command 7): empty when sent, the server time in seconds when it comes back.
 */
public final class SSC000007 extends Message<SSC000007, SSC000007.Builder> {
    public static final ProtoAdapter<SSC000007> ADAPTER = new ProtoAdapter_SSC000007();

    private static final long serialVersionUID = 0L;

    /**
     * This default is not applied by the code here: a body without tag 1 decodes to serverTime
     * null, not 0.
     */
    public static final Integer DEFAULT_SERVER_TIME = 0;

    /**
     * UINT32 writes the int as an unsigned varint of one to five bytes. Any value of 2^28 or more,
     * which includes current seconds since the epoch, takes all five.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.OPTIONAL
    )
    public final Integer serverTime;

    public SSC000007(Integer serverTime) {
        this(serverTime, ByteString.EMPTY);
    }

    public SSC000007(Integer serverTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.serverTime = serverTime;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.serverTime = serverTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000007)) return false;
        SSC000007 o = (SSC000007) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(serverTime, o.serverTime);
    }

    @Override
    public int hashCode() {
        // The hash is computed lazily and cached in the base-class field. The 37 multiplier mixes
        // serverTime into the unknown-field hash, and a null serverTime counts as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (serverTime != null ? serverTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only a non-null serverTime is printed, so an empty heartbeat shows as SSC000007{}.
        if (serverTime != null) builder.append(", serverTime=").append(serverTime);
        return builder.replace(0, 2, "SSC000007{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SSC000007, Builder> {
        public Integer serverTime;

        public Builder() {
        }

        public Builder serverTime(Integer serverTime) {
            this.serverTime = serverTime;
            return this;
        }

        @Override
        public SSC000007 build() {
            return new SSC000007(serverTime, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SSC000007 extends ProtoAdapter<SSC000007> {
        ProtoAdapter_SSC000007() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000007.class);
        }

        @Override
        public int encodedSize(SSC000007 value) {
            // A null serverTime contributes nothing, so an empty message measures 0 plus its
            // unknown fields. A five-byte time adds one tag byte, for 6 in total.
            return (value.serverTime != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.serverTime) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000007 value) throws IOException {
            // The null check keeps an absent field off the wire instead of writing a zero.
            if (value.serverTime != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.serverTime);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000007 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop runs until nextTag reports -1 at the end of this message. A later tag 1
            // replaces an earlier one.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.serverTime(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Any other tag is decoded raw by its wire encoding and stored, so fields
                        // this class does not know survive a decode and re-encode.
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
        public SSC000007 redact(SSC000007 value) {
            // Only the unknown fields are dropped; serverTime is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
