/*
 * Defines an immutable Wire protobuf message with a required room id and optional manager and
 * player ids and names, together with its Builder and binary adapter. Decoding feeds each tag into
 * a Builder whose build() refuses a missing room id. Encoding writes the fields in tag order, then
 * any unknown bytes kept from decoding. Tags 1 to 5 and their encodings appear in the WireField
 * annotations, encodedSize, encode and decode, so a change to one must be made in all four.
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

public final class SSC000013 extends Message<SSC000013, SSC000013.Builder> {
    /**
     * One shared adapter; the constructors hand it to Message, which uses it when the instance is
     * serialized.
     */
    public static final ProtoAdapter<SSC000013> ADAPTER = new ProtoAdapter_SSC000013();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_ROOMID = 0L;

    public static final Long DEFAULT_MANAGERID = 0L;

    public static final Long DEFAULT_PLAYERID = 0L;

    public static final String DEFAULT_MANAGERNAME = "";

    public static final String DEFAULT_PLAYERNAME = "";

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
     * Zigzag-coded: an id of -3 becomes 5 and takes one byte, where plain int64 would spend ten
     * bytes on any negative value.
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
     * Neither constructor checks roomId; only Builder.build() enforces it.
     */
    public SSC000013(Long roomId, Long managerId, String managerName, Long playerId, String playerName) {
        this(roomId, managerId, managerName, playerId, playerName, ByteString.EMPTY);
    }

    public SSC000013(Long roomId, Long managerId, String managerName, Long playerId, String playerName, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.roomId = roomId;
        this.managerId = managerId;
        this.managerName = managerName;
        this.playerId = playerId;
        this.playerName = playerName;
    }

    /**
     * Copies all fields and the unknown bytes, so changes to the returned Builder never touch this
     * immutable message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.roomId = roomId;
        builder.managerId = managerId;
        builder.managerName = managerName;
        builder.playerId = playerId;
        builder.playerName = playerName;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown bytes take part, so messages whose declared fields match but whose preserved unknown
     * fields differ are still unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000013)) return false;
        SSC000013 o = (SSC000013) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(roomId, o.roomId)
                && Internal.equals(managerId, o.managerId)
                && Internal.equals(managerName, o.managerName)
                && Internal.equals(playerId, o.playerId)
                && Internal.equals(playerName, o.playerName);
    }

    @Override
    public int hashCode() {
        // The inherited cache uses 0 for not yet computed, so a hash that truly equals 0 is
        // recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step is result*37 plus the field hash, with null adding 0; unknown-fields hash
            // h and roomId 5 give h*37+5 here.
            result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
            result = result * 37 + (managerId != null ? managerId.hashCode() : 0);
            result = result * 37 + (managerName != null ? managerName.hashCode() : 0);
            result = result * 37 + (playerId != null ? playerId.hashCode() : 0);
            result = result * 37 + (playerName != null ? playerName.hashCode() : 0);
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
        // Every present field was appended with a leading ", "; replacing the first two characters
        // turns ", roomId=5" into "SSC000013{roomId=5}".
        return builder.replace(0, 2, "SSC000013{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SSC000013, Builder> {
        public Long roomId;

        public Long managerId;

        public String managerName;

        public Long playerId;

        public String playerName;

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

        @Override
        public SSC000013 build() {
            // This is the only required field, and decode also ends here, so input without tag 1
            // fails to decode.
            if (roomId == null) {
                throw Internal.missingRequiredFields(roomId, "roomId");
            }
            return new SSC000013(roomId, managerId, managerName, playerId, playerName, super.buildUnknownFields());
        }
    }

    /**
     * Length-delimited, as an embedded message is written as a byte run with a length prefix.
     */
    private static final class ProtoAdapter_SSC000013 extends ProtoAdapter<SSC000013> {
        ProtoAdapter_SSC000013() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000013.class);
        }

        @Override
        public int encodedSize(SSC000013 value) {
            // Must match encode byte for byte, counting optional fields only when non-null; roomId
            // 5 alone with no unknown fields gives one tag byte plus one value byte, 2 in all.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.roomId)
                    + (value.managerId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, value.managerId) : 0)
                    + (value.managerName != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.managerName) : 0)
                    + (value.playerId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(4, value.playerId) : 0)
                    + (value.playerName != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.playerName) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000013 value) throws IOException {
            // Written unconditionally because build() guarantees a value; a negative room id costs
            // ten bytes as int64.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.roomId);
            if (value.managerId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.managerId);
            if (value.managerName != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.managerName);
            if (value.playerId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 4, value.playerId);
            if (value.playerName != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.playerName);
            // Unknown fields are appended after all known tags, whatever their position in the
            // decoded input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000013 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Fields may come in any order; a repeated tag keeps the last value, since each setter
            // just assigns.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.roomId(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.managerId(ProtoAdapter.SINT64.decode(reader)); break;
                    case 3: builder.managerName(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.playerId(ProtoAdapter.SINT64.decode(reader)); break;
                    case 5: builder.playerName(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // stored so a later encode passes it on.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the scope that beginMessage opened, using its token, once nextTag reports the
            // end.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SSC000013 redact(SSC000013 value) {
            // Drops only the unknown fields; all five declared fields survive, as none is marked
            // redacted, and build() rechecks roomId.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
