/*
 * Holds one immutable record of five optional numeric fields under protobuf tags 1 to 5, and
 * converts it to and from the protobuf wire format through the Wire library. Values are set on the
 * mutable Builder, frozen by build(), and copied back out with newBuilder() for edits. The nested
 * adapter sizes and writes a value with encodedSize and encode, parses bytes into a fresh Builder
 * with decode, and strips unknown data with redact. Tags the adapter does not know are kept in
 * unknownFields, so a decode followed by an encode writes them back out.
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

public final class room_mic_config extends Message<room_mic_config, room_mic_config.Builder> {

    /**
     * Set during class initialization, before any instance exists, because every constructor
     * passes it to super; messages that embed this type, such as room_mic_data, serialize it
     * through this adapter.
     */
    public static final ProtoAdapter<room_mic_config> ADAPTER = new ProtoAdapter_room_mic_config();

    private static final long serialVersionUID = 0L;

    /**
     * Neither build() nor decode() fills an absent field with these zeros, so a field that was
     * never set or never seen stays null.
     */
    public static final Integer DEFAULT_UINT32_MIC_INDEX = 0;

    public static final Long DEFAULT_INT64_MIC_CFG = 0L;

    public static final Integer DEFAULT_UINT32_MIC_TIME = 0;

    public static final Long DEFAULT_INT64_AUDIO_CFG_ID = 0L;

    public static final Long DEFAULT_INT64_VIDEO_CFG_ID = 0L;

    /**
     * Null means tag 1 is absent, and encode writes nothing for it, while an explicit 0 is written
     * as two bytes (key plus a one-byte varint). The value is encoded as unsigned, so a negative
     * Integer takes five varint bytes.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer uint32_mic_index;

    /**
     * Encoded as a plain signed varint, so any negative value is ten bytes plus the key; for
     * example, -1 costs 11 bytes.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long int64_mic_cfg;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer uint32_mic_time;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long int64_audio_cfg_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long int64_video_cfg_id;

    public room_mic_config(Integer uint32_mic_index, Long int64_mic_cfg, Integer uint32_mic_time,
            Long int64_audio_cfg_id, Long int64_video_cfg_id) {
        // Starts with no unknown fields, which suits a value built in code rather than decoded.
        this(uint32_mic_index, int64_mic_cfg, uint32_mic_time, int64_audio_cfg_id,
                int64_video_cfg_id, ByteString.EMPTY);
    }

    public room_mic_config(Integer uint32_mic_index, Long int64_mic_cfg, Integer uint32_mic_time,
            Long int64_audio_cfg_id, Long int64_video_cfg_id, ByteString unknownFields) {
        // The superclass keeps the unknown bytes, which unknownFields() returns and encode writes
        // back.
        super(ADAPTER, unknownFields);
        this.uint32_mic_index = uint32_mic_index;
        this.int64_mic_cfg = int64_mic_cfg;
        this.uint32_mic_time = uint32_mic_time;
        this.int64_audio_cfg_id = int64_audio_cfg_id;
        this.int64_video_cfg_id = int64_video_cfg_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so editing the returned Builder and calling
        // build() gives a changed copy while this instance, whose fields are final, stays as it
        // is.
        Builder builder = new Builder();
        builder.uint32_mic_index = uint32_mic_index;
        builder.int64_mic_cfg = int64_mic_cfg;
        builder.uint32_mic_time = uint32_mic_time;
        builder.int64_audio_cfg_id = int64_audio_cfg_id;
        builder.int64_video_cfg_id = int64_video_cfg_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof room_mic_config)) return false;
        room_mic_config o = (room_mic_config) other;
        // Each field is compared null-safely; two values with equal known fields but different
        // unknown bytes are not equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(uint32_mic_index, o.uint32_mic_index)
                && Internal.equals(int64_mic_cfg, o.int64_mic_cfg)
                && Internal.equals(uint32_mic_time, o.uint32_mic_time)
                && Internal.equals(int64_audio_cfg_id, o.int64_audio_cfg_id)
                && Internal.equals(int64_video_cfg_id, o.int64_video_cfg_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The result is cached in the inherited hashCode field; a computed value of exactly 0
        // looks the same as "not yet computed", so it is recomputed on every call.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uint32_mic_index != null ? uint32_mic_index.hashCode() : 0);
            result = result * 37 + (int64_mic_cfg != null ? int64_mic_cfg.hashCode() : 0);
            result = result * 37 + (uint32_mic_time != null ? uint32_mic_time.hashCode() : 0);
            result = result * 37 + (int64_audio_cfg_id != null ? int64_audio_cfg_id.hashCode() : 0);
            result = result * 37 + (int64_video_cfg_id != null ? int64_video_cfg_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uint32_mic_index != null) builder.append(", uint32_mic_index=").append(uint32_mic_index);
        if (int64_mic_cfg != null) builder.append(", int64_mic_cfg=").append(int64_mic_cfg);
        if (uint32_mic_time != null) builder.append(", uint32_mic_time=").append(uint32_mic_time);
        if (int64_audio_cfg_id != null) builder.append(", int64_audio_cfg_id=").append(int64_audio_cfg_id);
        if (int64_video_cfg_id != null) builder.append(", int64_video_cfg_id=").append(int64_video_cfg_id);
        // Each present field adds a leading ", ", and replace swaps those first two characters for
        // the type name. With only index 5 set, ", uint32_mic_index=5" becomes
        // room_mic_config{uint32_mic_index=5}; with every field null the builder is empty, replace
        // clamps its end to length 0, and the result is room_mic_config{}.
        return builder.replace(0, 2, "room_mic_config{").append('}').toString();
    }

    /**
     * A plain mutable object with no locking; its public fields can be set directly or through the
     * chained setters, and build() runs no checks, so any mix of nulls is accepted.
     */
    public static final class Builder extends Message.Builder<room_mic_config, Builder> {

        public Integer uint32_mic_index;

        public Long int64_mic_cfg;

        public Integer uint32_mic_time;

        public Long int64_audio_cfg_id;

        public Long int64_video_cfg_id;

        public Builder() {
        }

        public Builder uint32_mic_index(Integer uint32_mic_index) {
            this.uint32_mic_index = uint32_mic_index;
            return this;
        }

        public Builder int64_mic_cfg(Long int64_mic_cfg) {
            this.int64_mic_cfg = int64_mic_cfg;
            return this;
        }

        public Builder uint32_mic_time(Integer uint32_mic_time) {
            this.uint32_mic_time = uint32_mic_time;
            return this;
        }

        public Builder int64_audio_cfg_id(Long int64_audio_cfg_id) {
            this.int64_audio_cfg_id = int64_audio_cfg_id;
            return this;
        }

        public Builder int64_video_cfg_id(Long int64_video_cfg_id) {
            this.int64_video_cfg_id = int64_video_cfg_id;
            return this;
        }

        @Override
        public room_mic_config build() {
            // buildUnknownFields() turns the unknown tags collected by decode or addUnknownFields
            // into the bytes that the new message keeps.
            return new room_mic_config(uint32_mic_index, int64_mic_cfg, uint32_mic_time, int64_audio_cfg_id, int64_video_cfg_id, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_room_mic_config extends ProtoAdapter<room_mic_config> {
        ProtoAdapter_room_mic_config() {
            // Length-delimited because, as a field of another message such as room_mic_data tag 3,
            // a message is written as a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, room_mic_config.class);
        }

        @Override
        public int encodedSize(room_mic_config value) {
            // Must equal exactly what encode writes, because a parent message writes this number
            // as the length prefix. Example: with only uint32_mic_index = 5 set, the size is 1 key
            // byte + 1 varint byte = 2, plus any unknown bytes.
            return (value.uint32_mic_index != null ? UINT32.encodedSizeWithTag(1, value.uint32_mic_index) : 0)
                    + (value.int64_mic_cfg != null ? INT64.encodedSizeWithTag(2, value.int64_mic_cfg) : 0)
                    + (value.uint32_mic_time != null ? UINT32.encodedSizeWithTag(3, value.uint32_mic_time) : 0)
                    + (value.int64_audio_cfg_id != null ? INT64.encodedSizeWithTag(4, value.int64_audio_cfg_id) : 0)
                    + (value.int64_video_cfg_id != null ? INT64.encodedSizeWithTag(5, value.int64_video_cfg_id) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, room_mic_config value) throws IOException {
            if (value.uint32_mic_index != null) UINT32.encodeWithTag(writer, 1, value.uint32_mic_index);
            if (value.int64_mic_cfg != null) INT64.encodeWithTag(writer, 2, value.int64_mic_cfg);
            if (value.uint32_mic_time != null) UINT32.encodeWithTag(writer, 3, value.uint32_mic_time);
            if (value.int64_audio_cfg_id != null) INT64.encodeWithTag(writer, 4, value.int64_audio_cfg_id);
            if (value.int64_video_cfg_id != null) INT64.encodeWithTag(writer, 5, value.int64_video_cfg_id);
            // Unknown bytes are written last, after the known fields in tag order, so a decoded
            // message that carried extra tags is written out with them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public room_mic_config decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and the matching endMessage(token) limit the read to this message's
            // bytes, so nested decoding stops in the right place; nextTag returns -1 at that
            // limit.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // If a tag appears twice, its setter runs again and the last value wins.
                    case 1: builder.uint32_mic_index(UINT32.decode(reader)); break;
                    case 2: builder.int64_mic_cfg(INT64.decode(reader)); break;
                    case 3: builder.uint32_mic_time(UINT32.decode(reader)); break;
                    case 4: builder.int64_audio_cfg_id(INT64.decode(reader)); break;
                    case 5: builder.int64_video_cfg_id(INT64.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and stored
                        // as an unknown field, not dropped and not treated as an error.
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
        public room_mic_config redact(room_mic_config value) {
            // No field here is marked for redaction, so only the unknown bytes are removed and all
            // five values stay.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
