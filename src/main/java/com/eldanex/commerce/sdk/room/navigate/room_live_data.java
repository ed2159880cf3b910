/*
 * Defines an immutable protobuf message that carries a room id, four repeated lists of
 * server-address submessages, repeated and single unsigned mic values, and a list of mic-data
 * submessages, using the Wire runtime. Instances are built either through the nested Builder or by
 * the nested adapter while it decodes wire bytes, and both paths end in the same constructor that
 * freezes every list. The adapter also computes sizes, writes fields in tag order 1 to 8 followed
 * by any unknown fields, and produces redacted copies. Messages are value objects: equality and a
 * lazily cached hash cover every field plus the preserved unknown bytes.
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
import java.util.List;

import okio.ByteString;

/**
 * Every field is final and every list is frozen in the constructor, so an instance can be shared
 * across threads once built; changes go through newBuilder() and build().
 */
public final class room_live_data extends Message<room_live_data, room_live_data.Builder> {
    /**
     * Single shared adapter handed to the superclass by every constructor call; the type's encode,
     * decode, size and redact behaviour all route through it.
     */
    public static final ProtoAdapter<room_live_data> ADAPTER = new ProtoAdapter_room_live_data();

    private static final long serialVersionUID = 0L;

    /**
     * Public default values for the two scalar fields; nothing in this class substitutes them for
     * a null field, so readers that want a non-null value must apply them themselves.
     */
    public static final Long DEFAULT_INT64_ROOM_ID = 0L;

    public static final Integer DEFAULT_UINT32_MIC_COUNT = 0;

    /**
     * Optional scalar: null means tag 1 was absent on the wire, and encode and encodedSize both
     * skip it in that case.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long int64_room_id;

    /**
     * Repeated submessage lists for tags 2 to 5 share one element type and are handled identically
     * throughout; only their tag numbers differ.
     */
    @WireField(
            tag = 2,
            adapter = "com.eldanex.live.sdk.room.navigate.room_server_addr#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<room_server_addr> o_usp_addr_list;

    @WireField(
            tag = 3,
            adapter = "com.eldanex.live.sdk.room.navigate.room_server_addr#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<room_server_addr> o_rlsp_addr_list;

    @WireField(
            tag = 4,
            adapter = "com.eldanex.live.sdk.room.navigate.room_server_addr#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<room_server_addr> o_cmsp_addr_list;

    @WireField(
            tag = 5,
            adapter = "com.eldanex.live.sdk.room.navigate.room_server_addr#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<room_server_addr> o_cmspup_addr_list;

    /**
     * Repeated unsigned 32-bit values held in Java Integer, so values above Integer.MAX_VALUE
     * appear negative when read directly in Java.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED
    )
    public final List<Integer> uint32_mic_type_list;

    /**
     * Optional unsigned count; like the room id, null means absent and the field is then omitted
     * from the encoding.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_mic_count;

    /**
     * Repeated submessage list for tag 8, encoded with the mic-data element adapter rather than
     * the server-address one.
     */
    @WireField(
            tag = 8,
            adapter = "com.eldanex.live.sdk.room.navigate.room_mic_data#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<room_mic_data> o_mic_data_list;

    /**
     * Convenience constructor for callers with no unknown fields; it delegates with an empty
     * ByteString so the message reports no preserved bytes.
     */
    public room_live_data(Long int64_room_id, List<room_server_addr> o_usp_addr_list, List<room_server_addr> o_rlsp_addr_list, List<room_server_addr> o_cmsp_addr_list, List<room_server_addr> o_cmspup_addr_list, List<Integer> uint32_mic_type_list, Integer uint32_mic_count, List<room_mic_data> o_mic_data_list) {
        this(int64_room_id, o_usp_addr_list, o_rlsp_addr_list, o_cmsp_addr_list, o_cmspup_addr_list, uint32_mic_type_list, uint32_mic_count, o_mic_data_list, ByteString.EMPTY);
    }

    /**
     * Primary constructor used by Builder.build() and therefore by decode; the unknown-field bytes
     * are passed to the superclass so they survive re-encoding.
     */
    public room_live_data(Long int64_room_id, List<room_server_addr> o_usp_addr_list, List<room_server_addr> o_rlsp_addr_list, List<room_server_addr> o_cmsp_addr_list, List<room_server_addr> o_cmspup_addr_list, List<Integer> uint32_mic_type_list, Integer uint32_mic_count, List<room_mic_data> o_mic_data_list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.int64_room_id = int64_room_id;
        // Each list is copied into an immutable list under its field name, so later changes to the
        // caller's list or a Builder's list do not reach this message.
        this.o_usp_addr_list = Internal.immutableCopyOf("o_usp_addr_list", o_usp_addr_list);
        this.o_rlsp_addr_list = Internal.immutableCopyOf("o_rlsp_addr_list", o_rlsp_addr_list);
        this.o_cmsp_addr_list = Internal.immutableCopyOf("o_cmsp_addr_list", o_cmsp_addr_list);
        this.o_cmspup_addr_list = Internal.immutableCopyOf("o_cmspup_addr_list", o_cmspup_addr_list);
        this.uint32_mic_type_list = Internal.immutableCopyOf("uint32_mic_type_list", uint32_mic_type_list);
        this.uint32_mic_count = uint32_mic_count;
        this.o_mic_data_list = Internal.immutableCopyOf("o_mic_data_list", o_mic_data_list);
    }

    /**
     * Returns a Builder holding mutable copies of every list, so editing the builder leaves this
     * message untouched.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.int64_room_id = int64_room_id;
        builder.o_usp_addr_list = Internal.copyOf("o_usp_addr_list", o_usp_addr_list);
        builder.o_rlsp_addr_list = Internal.copyOf("o_rlsp_addr_list", o_rlsp_addr_list);
        builder.o_cmsp_addr_list = Internal.copyOf("o_cmsp_addr_list", o_cmsp_addr_list);
        builder.o_cmspup_addr_list = Internal.copyOf("o_cmspup_addr_list", o_cmspup_addr_list);
        builder.uint32_mic_type_list = Internal.copyOf("uint32_mic_type_list", uint32_mic_type_list);
        builder.uint32_mic_count = uint32_mic_count;
        builder.o_mic_data_list = Internal.copyOf("o_mic_data_list", o_mic_data_list);
        // Carries the preserved unknown fields across so a rebuilt message re-encodes them unless
        // they are cleared, as redact does.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when all eight fields and the unknown-field bytes match.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof room_live_data)) return false;
        room_live_data o = (room_live_data) other;
        // Unknown fields are compared first, so two messages with identical known fields but
        // different unrecognised bytes are not equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(int64_room_id, o.int64_room_id)
                && Internal.equals(o_usp_addr_list, o.o_usp_addr_list)
                && Internal.equals(o_rlsp_addr_list, o.o_rlsp_addr_list)
                && Internal.equals(o_cmsp_addr_list, o.o_cmsp_addr_list)
                && Internal.equals(o_cmspup_addr_list, o.o_cmspup_addr_list)
                && Internal.equals(uint32_mic_type_list, o.uint32_mic_type_list)
                && Internal.equals(uint32_mic_count, o.uint32_mic_count)
                && Internal.equals(o_mic_data_list, o.o_mic_data_list);
    }

    /**
     * Uses the superclass's cached hashCode field so the hash is computed at most once per
     * instance in the common case.
     */
    @Override
    public int hashCode() {
        // Zero doubles as "not yet computed"; a message whose combined hash really is 0 recomputes
        // it on every call, giving the same result each time.
        int result = hashCode;
        // Combines fields in declaration order with multiplier 37: starting from h0 =
        // unknownFields hash, the room id step gives h1 = h0*37 + roomId.hashCode(), and so on
        // through the eighth field.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (int64_room_id != null ? int64_room_id.hashCode() : 0);
            result = result * 37 + (o_usp_addr_list != null ? o_usp_addr_list.hashCode() : 1);
            result = result * 37 + (o_rlsp_addr_list != null ? o_rlsp_addr_list.hashCode() : 1);
            result = result * 37 + (o_cmsp_addr_list != null ? o_cmsp_addr_list.hashCode() : 1);
            result = result * 37 + (o_cmspup_addr_list != null ? o_cmspup_addr_list.hashCode() : 1);
            result = result * 37 + (uint32_mic_type_list != null ? uint32_mic_type_list.hashCode() : 1);
            result = result * 37 + (uint32_mic_count != null ? uint32_mic_count.hashCode() : 0);
            result = result * 37 + (o_mic_data_list != null ? o_mic_data_list.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    /**
     * Appends ", name=value" for each non-null field in tag order, so with a room id of 7 and
     * empty lists the text begins "room_live_data{int64_room_id=7, o_usp_addr_list=[]".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (int64_room_id != null) builder.append(", int64_room_id=").append(int64_room_id);
        if (o_usp_addr_list != null) builder.append(", o_usp_addr_list=").append(o_usp_addr_list);
        if (o_rlsp_addr_list != null) builder.append(", o_rlsp_addr_list=").append(o_rlsp_addr_list);
        if (o_cmsp_addr_list != null) builder.append(", o_cmsp_addr_list=").append(o_cmsp_addr_list);
        if (o_cmspup_addr_list != null) builder.append(", o_cmspup_addr_list=").append(o_cmspup_addr_list);
        if (uint32_mic_type_list != null) builder.append(", uint32_mic_type_list=").append(uint32_mic_type_list);
        if (uint32_mic_count != null) builder.append(", uint32_mic_count=").append(uint32_mic_count);
        if (o_mic_data_list != null) builder.append(", o_mic_data_list=").append(o_mic_data_list);
        // Replaces the leading ", " of the first appended field with the type name and opening
        // brace, which relies on at least one field having been appended.
        return builder.replace(0, 2, "room_live_data{").append('}').toString();
    }

    /**
     * Mutable accumulator whose public list fields start empty; decode appends straight into those
     * lists, while the setters replace them wholesale.
     */
    public static final class Builder extends Message.Builder<room_live_data, Builder> {
        public Long int64_room_id;

        public List<room_server_addr> o_usp_addr_list;

        public List<room_server_addr> o_rlsp_addr_list;

        public List<room_server_addr> o_cmsp_addr_list;

        public List<room_server_addr> o_cmspup_addr_list;

        public List<Integer> uint32_mic_type_list;

        public Integer uint32_mic_count;

        public List<room_mic_data> o_mic_data_list;

        /**
         * Lists start empty and mutable so decode can call add() on them without null checks; the
         * two scalars start null, meaning absent.
         */
        public Builder() {
            o_usp_addr_list = Internal.newMutableList();
            o_rlsp_addr_list = Internal.newMutableList();
            o_cmsp_addr_list = Internal.newMutableList();
            o_cmspup_addr_list = Internal.newMutableList();
            uint32_mic_type_list = Internal.newMutableList();
            o_mic_data_list = Internal.newMutableList();
        }

        /**
         * Setters return this so calls can be chained; a later call overwrites an earlier value.
         */
        public Builder int64_room_id(Long int64_room_id) {
            this.int64_room_id = int64_room_id;
            return this;
        }

        /**
         * Rejects a list containing null elements before storing it; the list itself is kept by
         * reference, and the copy happens only in build().
         */
        public Builder o_usp_addr_list(List<room_server_addr> o_usp_addr_list) {
            Internal.checkElementsNotNull(o_usp_addr_list);
            this.o_usp_addr_list = o_usp_addr_list;
            return this;
        }

        public Builder o_rlsp_addr_list(List<room_server_addr> o_rlsp_addr_list) {
            Internal.checkElementsNotNull(o_rlsp_addr_list);
            this.o_rlsp_addr_list = o_rlsp_addr_list;
            return this;
        }

        public Builder o_cmsp_addr_list(List<room_server_addr> o_cmsp_addr_list) {
            Internal.checkElementsNotNull(o_cmsp_addr_list);
            this.o_cmsp_addr_list = o_cmsp_addr_list;
            return this;
        }

        public Builder o_cmspup_addr_list(List<room_server_addr> o_cmspup_addr_list) {
            Internal.checkElementsNotNull(o_cmspup_addr_list);
            this.o_cmspup_addr_list = o_cmspup_addr_list;
            return this;
        }

        public Builder uint32_mic_type_list(List<Integer> uint32_mic_type_list) {
            Internal.checkElementsNotNull(uint32_mic_type_list);
            this.uint32_mic_type_list = uint32_mic_type_list;
            return this;
        }

        /**
         * Stores the value as given, so null is allowed and means the field is omitted on encode.
         */
        public Builder uint32_mic_count(Integer uint32_mic_count) {
            this.uint32_mic_count = uint32_mic_count;
            return this;
        }

        public Builder o_mic_data_list(List<room_mic_data> o_mic_data_list) {
            Internal.checkElementsNotNull(o_mic_data_list);
            this.o_mic_data_list = o_mic_data_list;
            return this;
        }

        /**
         * Freezes the accumulated lists and attaches any unknown fields collected by
         * addUnknownField during decode.
         */
        @Override
        public room_live_data build() {
            return new room_live_data(int64_room_id, o_usp_addr_list, o_rlsp_addr_list, o_cmsp_addr_list, o_cmspup_addr_list, uint32_mic_type_list, uint32_mic_count, o_mic_data_list, super.buildUnknownFields());
        }
    }

    /**
     * Wire adapter that serialises, sizes, parses and redacts this message; it holds no state, so
     * the single instance in ADAPTER can be shared.
     */
    private static final class ProtoAdapter_room_live_data extends ProtoAdapter<room_live_data> {
        ProtoAdapter_room_live_data() {
            // Declares the message as length-delimited, which is how it is framed when embedded as
            // a field of another message.
            super(FieldEncoding.LENGTH_DELIMITED, room_live_data.class);
        }

        /**
         * Must return exactly the byte count that encode writes, since callers size buffers and
         * length prefixes from it.
         */
        @Override
        public int encodedSize(room_live_data value) {
            // Null scalars contribute 0; the repeated adapters are given the lists directly, so an
            // empty list adds nothing, and the unknown bytes are counted verbatim.
            return (value.int64_room_id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.int64_room_id) : 0)
                    + room_server_addr.ADAPTER.asRepeated().encodedSizeWithTag(2, value.o_usp_addr_list)
                    + room_server_addr.ADAPTER.asRepeated().encodedSizeWithTag(3, value.o_rlsp_addr_list)
                    + room_server_addr.ADAPTER.asRepeated().encodedSizeWithTag(4, value.o_cmsp_addr_list)
                    + room_server_addr.ADAPTER.asRepeated().encodedSizeWithTag(5, value.o_cmspup_addr_list)
                    + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(6, value.uint32_mic_type_list)
                    + (value.uint32_mic_count != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.uint32_mic_count) : 0)
                    + room_mic_data.ADAPTER.asRepeated().encodedSizeWithTag(8, value.o_mic_data_list)
                    + value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order, then the raw unknown bytes unchanged at the end.
         */
        @Override
        public void encode(ProtoWriter writer, room_live_data value) throws IOException {
            // The null guards mirror those in encodedSize; dropping one would make the written
            // length disagree with the computed size.
            if (value.int64_room_id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.int64_room_id);
            if (value.o_usp_addr_list != null) room_server_addr.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.o_usp_addr_list);
            if (value.o_rlsp_addr_list != null) room_server_addr.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.o_rlsp_addr_list);
            if (value.o_cmsp_addr_list != null) room_server_addr.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.o_cmsp_addr_list);
            if (value.o_cmspup_addr_list != null) room_server_addr.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.o_cmspup_addr_list);
            if (value.uint32_mic_type_list != null) ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 6, value.uint32_mic_type_list);
            if (value.uint32_mic_count != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.uint32_mic_count);
            if (value.o_mic_data_list != null) room_mic_data.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.o_mic_data_list);
            // Appends preserved bytes from fields this class does not recognise, so a
            // decode-then-encode round trip keeps them.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag after tag until the reader reports the end of this message with -1, filling a
         * fresh Builder and building once at the end.
         */
        @Override
        public room_live_data decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage so the reader can
            // check it stopped at this message's boundary.
            long token = reader.beginMessage();
            // Tags may arrive in any order and may repeat; repeated tags append to their list,
            // scalar tags overwrite.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        // If tag 1 appears twice, the setter keeps the last value read.
                        builder.int64_room_id(ProtoAdapter.INT64.decode(reader));
                        break;
                    }
                    case 2: {
                        // Each occurrence of tag 2 decodes one element and appends it, so element
                        // order follows the order on the wire.
                        builder.o_usp_addr_list.add(room_server_addr.ADAPTER.decode(reader));
                        break;
                    }
                    case 3: {
                        builder.o_rlsp_addr_list.add(room_server_addr.ADAPTER.decode(reader));
                        break;
                    }
                    case 4: {
                        builder.o_cmsp_addr_list.add(room_server_addr.ADAPTER.decode(reader));
                        break;
                    }
                    case 5: {
                        builder.o_cmspup_addr_list.add(room_server_addr.ADAPTER.decode(reader));
                        break;
                    }
                    case 6: {
                        builder.uint32_mic_type_list.add(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 7: {
                        builder.uint32_mic_count(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 8: {
                        builder.o_mic_data_list.add(room_mic_data.ADAPTER.decode(reader));
                        break;
                    }
                    // Unrecognised tags are decoded by their wire encoding and stored on the
                    // builder as unknown fields rather than dropped, which keeps them available
                    // for re-encoding.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Must run after the loop so the reader leaves this message's scope before build()
            // returns.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Returns a copy with every message-typed list element redacted through its own adapter
         * and all unknown fields removed; the scalar fields and the integer list are carried over
         * unchanged.
         */
        @Override
        public room_live_data redact(room_live_data value) {
            Builder builder = value.newBuilder();
            // Redacts the builder's copied lists in place, so the original message's frozen lists
            // are never modified.
            Internal.redactElements(builder.o_usp_addr_list, room_server_addr.ADAPTER);
            Internal.redactElements(builder.o_rlsp_addr_list, room_server_addr.ADAPTER);
            Internal.redactElements(builder.o_cmsp_addr_list, room_server_addr.ADAPTER);
            Internal.redactElements(builder.o_cmspup_addr_list, room_server_addr.ADAPTER);
            Internal.redactElements(builder.o_mic_data_list, room_mic_data.ADAPTER);
            // Unknown fields are cleared because their contents cannot be inspected here, so none
            // of them are kept in the redacted copy.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
