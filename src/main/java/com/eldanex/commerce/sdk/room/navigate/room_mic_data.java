/*
 * Holds one immutable record that bundles two numeric fields with four nested messages, one of
 * them a room_mic_config, and converts it to and from the protobuf wire format through Wire. Code
 * fills a Builder and calls build(); the private adapter then sizes and writes the value, handing
 * each nested field to that type's own ADAPTER. decode reverses this by reading tags into a fresh
 * Builder. Unknown tags are carried in unknownFields, and redact works through each nested message
 * before it clears the unknown bytes at this level.
 */
package com.eldanex.commerce.sdk.room.navigate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class room_mic_data extends Message<room_mic_data, room_mic_data.Builder> {

    /**
     * Set at class initialization, before any constructor can pass it to super.
     */
    public static final ProtoAdapter<room_mic_data> ADAPTER = new ProtoAdapter_room_mic_data();

    private static final long serialVersionUID = 0L;

    /**
     * build() and decode() never put these zeros in place of a missing field; an absent field
     * stays null.
     */
    public static final Integer DEFAULT_UINT32_MIC_INDEX = 0;

    public static final Integer DEFAULT_UINT32_MIC_TYPE = 0;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer uint32_mic_index;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer uint32_mic_type;

    /**
     * Written under tag 3 as a nested length-delimited message; a null value leaves the tag out
     * entirely, and room_mic_config decides its own contents.
     */
    @WireField(adapter = "com.eldanex.live.sdk.room.navigate.room_mic_config#ADAPTER", tag = 3)
    public final room_mic_config o_mic_cfg;

    @WireField(adapter = "com.eldanex.live.sdk.room.navigate.audio_config#ADAPTER", tag = 4)
    public final audio_config o_audio_cfg;

    @WireField(adapter = "com.eldanex.live.sdk.room.navigate.video_config#ADAPTER", tag = 5)
    public final video_config o_video_cfg;

    @WireField(adapter = "com.eldanex.live.sdk.room.navigate.room_mic_state#ADAPTER", tag = 6)
    public final room_mic_state o_mic_state;

    public room_mic_data(Integer uint32_mic_index, Integer uint32_mic_type, room_mic_config o_mic_cfg, audio_config o_audio_cfg, video_config o_video_cfg, room_mic_state o_mic_state) {
        // Uses empty unknown bytes, which suits values made in code rather than decoded.
        this(uint32_mic_index, uint32_mic_type, o_mic_cfg, o_audio_cfg, o_video_cfg, o_mic_state, ByteString.EMPTY);
    }

    public room_mic_data(Integer uint32_mic_index, Integer uint32_mic_type, room_mic_config o_mic_cfg, audio_config o_audio_cfg, video_config o_video_cfg, room_mic_state o_mic_state, ByteString unknownFields) {
        // The superclass stores the unknown bytes that encode, equals and hashCode later read.
        super(ADAPTER, unknownFields);
        this.uint32_mic_index = uint32_mic_index;
        this.uint32_mic_type = uint32_mic_type;
        this.o_mic_cfg = o_mic_cfg;
        this.o_audio_cfg = o_audio_cfg;
        this.o_video_cfg = o_video_cfg;
        this.o_mic_state = o_mic_state;
    }

    @Override
    public Builder newBuilder() {
        // Nested messages are shared by reference with the Builder, so assigning a different
        // nested value on the Builder leaves this instance unchanged.
        Builder builder = new Builder();
        builder.uint32_mic_index = uint32_mic_index;
        builder.uint32_mic_type = uint32_mic_type;
        builder.o_mic_cfg = o_mic_cfg;
        builder.o_audio_cfg = o_audio_cfg;
        builder.o_video_cfg = o_video_cfg;
        builder.o_mic_state = o_mic_state;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof room_mic_data)) return false;
        room_mic_data o = (room_mic_data) other;
        // Nested fields are compared through their own equals, so the comparison reaches into each
        // nested type; room_mic_config's equals, for example, also compares its unknown bytes.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(uint32_mic_index, o.uint32_mic_index)
                && Internal.equals(uint32_mic_type, o.uint32_mic_type)
                && Internal.equals(o_mic_cfg, o.o_mic_cfg)
                && Internal.equals(o_audio_cfg, o.o_audio_cfg)
                && Internal.equals(o_video_cfg, o.o_video_cfg)
                && Internal.equals(o_mic_state, o.o_mic_state);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Computed once and cached, starting from the unknown bytes' hash and multiplying by 37
        // before adding each field, so each nested message's own hashCode feeds into the result.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uint32_mic_index != null ? uint32_mic_index.hashCode() : 0);
            result = result * 37 + (uint32_mic_type != null ? uint32_mic_type.hashCode() : 0);
            result = result * 37 + (o_mic_cfg != null ? o_mic_cfg.hashCode() : 0);
            result = result * 37 + (o_audio_cfg != null ? o_audio_cfg.hashCode() : 0);
            result = result * 37 + (o_video_cfg != null ? o_video_cfg.hashCode() : 0);
            result = result * 37 + (o_mic_state != null ? o_mic_state.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uint32_mic_index != null) builder.append(", uint32_mic_index=").append(uint32_mic_index);
        if (uint32_mic_type != null) builder.append(", uint32_mic_type=").append(uint32_mic_type);
        // Nested values appear through their own toString, for example
        // o_mic_cfg=room_mic_config{uint32_mic_index=5}, inside this type's braces.
        if (o_mic_cfg != null) builder.append(", o_mic_cfg=").append(o_mic_cfg);
        if (o_audio_cfg != null) builder.append(", o_audio_cfg=").append(o_audio_cfg);
        if (o_video_cfg != null) builder.append(", o_video_cfg=").append(o_video_cfg);
        if (o_mic_state != null) builder.append(", o_mic_state=").append(o_mic_state);
        // When every field is null the text is empty and this gives room_mic_data{}; otherwise the
        // first ", " is replaced by the type name.
        return builder.replace(0, 2, "room_mic_data{").append('}').toString();
    }

    /**
     * Public fields and chained setters on a mutable object with no locking; build() accepts any
     * mix of nulls, including all six.
     */
    public static final class Builder extends Message.Builder<room_mic_data, Builder> {

        public Integer uint32_mic_index;

        public Integer uint32_mic_type;

        public room_mic_config o_mic_cfg;

        public audio_config o_audio_cfg;

        public video_config o_video_cfg;

        public room_mic_state o_mic_state;

        public Builder() {
        }

        public Builder uint32_mic_index(Integer uint32_mic_index) {
            this.uint32_mic_index = uint32_mic_index;
            return this;
        }

        public Builder uint32_mic_type(Integer uint32_mic_type) {
            this.uint32_mic_type = uint32_mic_type;
            return this;
        }

        public Builder o_mic_cfg(room_mic_config o_mic_cfg) {
            this.o_mic_cfg = o_mic_cfg;
            return this;
        }

        public Builder o_audio_cfg(audio_config o_audio_cfg) {
            this.o_audio_cfg = o_audio_cfg;
            return this;
        }

        public Builder o_video_cfg(video_config o_video_cfg) {
            this.o_video_cfg = o_video_cfg;
            return this;
        }

        public Builder o_mic_state(room_mic_state o_mic_state) {
            this.o_mic_state = o_mic_state;
            return this;
        }

        @Override
        public room_mic_data build() {
            // The unknown tags gathered while decoding become this message's unknown bytes here.
            return new room_mic_data(uint32_mic_index, uint32_mic_type, o_mic_cfg, o_audio_cfg, o_video_cfg, o_mic_state, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_room_mic_data extends ProtoAdapter<room_mic_data> {
        ProtoAdapter_room_mic_data() {
            // Length-delimited like any message, so this type can itself be nested behind a length
            // prefix.
            super(FieldEncoding.LENGTH_DELIMITED, room_mic_data.class);
        }

        @Override
        public int encodedSize(room_mic_data value) {
            // A nested entry costs its key, a length varint and the nested size. Example: an
            // o_mic_cfg holding only uint32_mic_index = 5 has nested size 2, so tag 3 adds 1 + 1 +
            // 2 = 4 bytes; if uint32_mic_index = 1 is also set here, the total is 2 + 4 = 6 plus
            // any unknown bytes.
            return (value.uint32_mic_index != null ? UINT32.encodedSizeWithTag(1, value.uint32_mic_index) : 0)
                    + (value.uint32_mic_type != null ? UINT32.encodedSizeWithTag(2, value.uint32_mic_type) : 0)
                    + (value.o_mic_cfg != null ? room_mic_config.ADAPTER.encodedSizeWithTag(3, value.o_mic_cfg) : 0)
                    + (value.o_audio_cfg != null ? audio_config.ADAPTER.encodedSizeWithTag(4, value.o_audio_cfg) : 0)
                    + (value.o_video_cfg != null ? video_config.ADAPTER.encodedSizeWithTag(5, value.o_video_cfg) : 0)
                    + (value.o_mic_state != null ? room_mic_state.ADAPTER.encodedSizeWithTag(6, value.o_mic_state) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, room_mic_data value) throws IOException {
            if (value.uint32_mic_index != null) UINT32.encodeWithTag(writer, 1, value.uint32_mic_index);
            if (value.uint32_mic_type != null) UINT32.encodeWithTag(writer, 2, value.uint32_mic_type);
            // encodeWithTag writes the key, then the nested adapter's encodedSize as the length,
            // then the nested bytes, so that adapter's size and encode must agree.
            if (value.o_mic_cfg != null) room_mic_config.ADAPTER.encodeWithTag(writer, 3, value.o_mic_cfg);
            if (value.o_audio_cfg != null) audio_config.ADAPTER.encodeWithTag(writer, 4, value.o_audio_cfg);
            if (value.o_video_cfg != null) video_config.ADAPTER.encodeWithTag(writer, 5, value.o_video_cfg);
            if (value.o_mic_state != null) room_mic_state.ADAPTER.encodeWithTag(writer, 6, value.o_mic_state);
            // Unknown bytes follow all known fields, so tags this adapter skipped while decoding
            // are written out again.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public room_mic_data decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties endMessage to this level, so the loop stops at the end of this
            // message even when it sits inside a parent's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.uint32_mic_index(UINT32.decode(reader)); break;
                    case 2: builder.uint32_mic_type(UINT32.decode(reader)); break;
                    // Each nested decode reads only within its own length prefix; a repeated tag 3
                    // replaces the earlier value and does not merge with it.
                    case 3: builder.o_mic_cfg(room_mic_config.ADAPTER.decode(reader)); break;
                    case 4: builder.o_audio_cfg(audio_config.ADAPTER.decode(reader)); break;
                    case 5: builder.o_video_cfg(video_config.ADAPTER.decode(reader)); break;
                    case 6: builder.o_mic_state(room_mic_state.ADAPTER.decode(reader)); break;
                    default: {
                        // Tags other than 1 to 6 are read by their wire type and kept as unknown
                        // fields rather than rejected.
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
        public room_mic_data redact(room_mic_data value) {
            Builder builder = value.newBuilder();
            // Each nested message that is present is redacted through its own adapter, and null
            // ones stay null; room_mic_config's redact, for instance, clears its unknown bytes and
            // keeps its values.
            if (builder.o_mic_cfg != null) builder.o_mic_cfg = room_mic_config.ADAPTER.redact(builder.o_mic_cfg);
            if (builder.o_audio_cfg != null) builder.o_audio_cfg = audio_config.ADAPTER.redact(builder.o_audio_cfg);
            if (builder.o_video_cfg != null) builder.o_video_cfg = video_config.ADAPTER.redact(builder.o_video_cfg);
            if (builder.o_mic_state != null) builder.o_mic_state = room_mic_state.ADAPTER.redact(builder.o_mic_state);
            // Then this level's own unknown bytes are dropped, while the two integer fields are
            // kept unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
