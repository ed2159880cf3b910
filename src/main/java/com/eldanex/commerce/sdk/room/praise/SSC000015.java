/*
 * Defines an immutable Wire protobuf message with a required room id, optional manager and player
 * ids and names, and an optional unsigned count under tag 6, plus its Builder and binary adapter.
 * Decoding routes each tag to a Builder setter and finishes with build(), which throws when the
 * room id is absent. Encoding emits known fields in tag order and then the unknown bytes kept from
 * input. Each field's tag and coding is repeated in its WireField annotation, encodedSize, encode
 * and decode, and these must stay in step.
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

public final class SSC000015 extends Message<SSC000015, SSC000015.Builder> {
    /**
     * Shared adapter passed to Message by the constructors and used to serialize each instance.
     */
    public static final ProtoAdapter<SSC000015> ADAPTER = new ProtoAdapter_SSC000015();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_ROOMID = 0L;

    public static final Long DEFAULT_MANAGERID = 0L;

    public static final Long DEFAULT_PLAYERID = 0L;

    public static final String DEFAULT_MANAGERNAME = "";

    public static final String DEFAULT_PLAYERNAME = "";

    public static final Integer DEFAULT_TIMES = 0;

    /**
     *房间Id，必选
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED
    )
    public final Long roomId;

    /**
     * Zigzag-coded, so -3 becomes 5 in one byte, where int64 spends ten bytes on any negative; tag
     * 4 uses the same coding.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#SINT64"
    )
    public final Long managerId;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String managerName;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#SINT64"
    )
    public final Long playerId;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String playerName;

    /**
     * An unsigned varint held in a signed Integer: 300 takes two bytes, and an input value of 2^31
     * or more decodes to a negative Integer.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer times;

    /**
     * Constructors accept a null roomId; the required check lives only in Builder.build().
     */
    public SSC000015(Long roomId, Long managerId, String managerName, Long playerId, String playerName, Integer times) {
        this(roomId, managerId, managerName, playerId, playerName, times, ByteString.EMPTY);
    }

    public SSC000015(Long roomId, Long managerId, String managerName, Long playerId, String playerName, Integer times, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.roomId = roomId;
        this.managerId = managerId;
        this.managerName = managerName;
        this.playerId = playerId;
        this.playerName = playerName;
        this.times = times;
    }

    @Override
    public Builder newBuilder() {
        // Copies all six fields and the unknown bytes into a fresh Builder, leaving this message
        // untouched by later edits.
        Builder builder = new Builder();
        builder.roomId = roomId;
        builder.managerId = managerId;
        builder.managerName = managerName;
        builder.playerId = playerId;
        builder.playerName = playerName;
        builder.times = times;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000015)) return false;
        SSC000015 o = (SSC000015) other;
        // Unknown bytes are compared first, so otherwise identical messages with different
        // preserved unknown fields are unequal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(roomId, o.roomId)
                && Internal.equals(managerId, o.managerId)
                && Internal.equals(managerName, o.managerName)
                && Internal.equals(playerId, o.playerId)
                && Internal.equals(playerName, o.playerName)
                && Internal.equals(times, o.times);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field with 0 meaning not computed, so a real hash of 0 is
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
            result = result * 37 + (managerId != null ? managerId.hashCode() : 0);
            result = result * 37 + (managerName != null ? managerName.hashCode() : 0);
            result = result * 37 + (playerId != null ? playerId.hashCode() : 0);
            result = result * 37 + (playerName != null ? playerName.hashCode() : 0);
            // Each step multiplies by 37 and adds the field hash, 0 for null; times 7 as the last
            // field adds 7 after the final multiply.
            result = result * 37 + (times != null ? times.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (roomId != null) builder.append(", roomId=").append(roomId);
        if (managerId != null) builder.append(", managerId=").append(managerId);
        if (managerName != null) builder.append(", managerName=").append(managerName);
        if (playerId != null) builder.append(", playerId=").append(playerId);
        if (playerName != null) builder.append(", playerName=").append(playerName);
        if (times != null) builder.append(", times=").append(times);
        // Each present field was appended with a leading ", "; replacing the first two characters
        // gives for example "SSC000015{roomId=5, times=3}".
        return builder.replace(0, 2, "SSC000015{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SSC000015, Builder> {
        public Long roomId;

        public Long managerId;

        public String managerName;

        public Long playerId;

        public String playerName;

        public Integer times;

        public Builder() {
        }

        /**
         *房间Id，必选
         */
        public Builder roomId(Long roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder managerId(Long managerId) {
            this.managerId = managerId;
            return this;
        }

        public Builder managerName(String managerName) {
            this.managerName = managerName;
            return this;
        }

        public Builder playerId(Long playerId) {
            this.playerId = playerId;
            return this;
        }

        public Builder playerName(String playerName) {
            this.playerName = playerName;
            return this;
        }

        public Builder times(Integer times) {
            this.times = times;
            return this;
        }

        @Override
        public SSC000015 build() {
            // Decode also calls build(), so input without tag 1 fails here.
            if (roomId == null) {
                throw Internal.missingRequiredFields(roomId, "roomId");
            }
            return new SSC000015(roomId, managerId, managerName, playerId, playerName, times, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SSC000015 extends ProtoAdapter<SSC000015> {
        ProtoAdapter_SSC000015() {
            // Length-delimited, since an embedded message is written as a length-prefixed byte
            // run.
            super(FieldEncoding.LENGTH_DELIMITED, SSC000015.class);
        }

        @Override
        public int encodedSize(SSC000015 value) {
            // Must total exactly the bytes encode writes, with optional fields counting only when
            // non-null: roomId 5 and times 300 give 2 + 3 = 5 bytes with no unknown fields.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.roomId)
                    + (value.managerId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, value.managerId) : 0)
                    + (value.managerName != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.managerName) : 0)
                    + (value.playerId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(4, value.playerId) : 0)
                    + (value.playerName != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.playerName) : 0)
                    + (value.times != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.times) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000015 value) throws IOException {
            // Written without a null check, relying on build(); a negative room id costs ten bytes
            // as int64.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.roomId);
            if (value.managerId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.managerId);
            if (value.managerName != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.managerName);
            if (value.playerId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 4, value.playerId);
            if (value.playerName != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.playerName);
            if (value.times != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.times);
            // Unknown fields follow all known tags regardless of where they appeared in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000015 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Tags may arrive in any order, and a repeated tag keeps its last value because each
            // setter just assigns.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.roomId(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.managerId(ProtoAdapter.SINT64.decode(reader)); break;
                    case 3: builder.managerName(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.playerId(ProtoAdapter.SINT64.decode(reader)); break;
                    case 5: builder.playerName(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.times(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // stored so re-encoding keeps it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the scope opened by beginMessage with its token once nextTag reports the end.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SSC000015 redact(SSC000015 value) {
            // Only unknown fields are removed; all six declared fields stay since none is marked
            // redacted, and build() rechecks roomId.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
