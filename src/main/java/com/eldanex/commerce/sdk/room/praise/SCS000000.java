/*
 * Defines an immutable protobuf message holding two required 64-bit values, uid and roomId,
 * serialized through Wire. Its adapter encodes the fields in tag order and decodes them through
 * the Builder. The Builder's build() throws when either value is missing. Tags this class does not
 * define survive decoding as unknown fields and are emitted again on encode.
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

public final class SCS000000 extends Message<SCS000000, SCS000000.Builder> {
  /**
   * A shared adapter that each constructor hands to Message, so every instance encodes through it.
   */
  public static final ProtoAdapter<SCS000000> ADAPTER = new ProtoAdapter_SCS000000();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_ROOMID = 0L;

  /**
   * uid
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  /**
   * 房间ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long roomId;

  public SCS000000(Long uid, Long roomId) {
    this(uid, roomId, ByteString.EMPTY);
  }

  /**
   * Any unknown fields given here are written back after the two known fields when the message is
   * encoded.
   */
  public SCS000000(Long uid, Long roomId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.roomId = roomId;
  }

  @Override
  public Builder newBuilder() {
    // The builder receives both values plus the unknown fields, so building it unchanged gives an
    // equal message.
    Builder builder = new Builder();
    builder.uid = uid;
    builder.roomId = roomId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000000)) return false;
    SCS000000 o = (SCS000000) other;
    // Unknown fields count toward equality alongside uid and roomId, so a message carrying extra
    // decoded tags is not equal to one without them.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(roomId, o.roomId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in Message's hashCode field, where 0 means not yet computed. It chains
    // the unknown-field hash, then uid, then roomId, each step multiplying by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    if (roomId != null) builder.append(", roomId=").append(roomId);
    // uid 7 and roomId 9 produce ", uid=7, roomId=9". Its leading ", " becomes "SCS000000{",
    // giving "SCS000000{uid=7, roomId=9}".
    return builder.replace(0, 2, "SCS000000{").append('}').toString();
  }

  private static final class ProtoAdapter_SCS000000 extends ProtoAdapter<SCS000000> {
    ProtoAdapter_SCS000000() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000000.class);
    }

    @Override
    public int encodedSize(SCS000000 value) {
      // INT64 is a plain varint, so a negative uid costs ten bytes while small positive IDs take
      // one or two. This total must equal what encode writes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.uid)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.roomId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCS000000 value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.uid);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.roomId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000000 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the end of this message. If a tag repeats, only its last
      // value is kept in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.roomId(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unknown tags keep both their wire encoding and their value, so they can be encoded
            // again unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when tag 1 or tag 2 never appeared in the input.
      return builder.build();
    }

    @Override
    public SCS000000 redact(SCS000000 value) {
      // Keeps uid and roomId and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SCS000000, Builder> {
    public Long uid;

    public Long roomId;

    public Builder() {
    }

    /**
     * uid
     */
    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    /**
     * 房间ID
     */
    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    @Override
    public SCS000000 build() {
      // If uid or roomId is missing, build() throws an IllegalStateException that names the absent
      // fields.
      if (uid == null || roomId == null) {
        throw Internal.missingRequiredFields(uid, "uid", roomId, "roomId");
      }
      return new SCS000000(uid, roomId, buildUnknownFields());
    }
  }
}
