/*
 * Immutable Wire protobuf message that carries an unsigned 32-bit command under tag 1 and two
 * optional nested request messages under tags 2 and 3. To change an instance, call newBuilder(),
 * which seeds a Builder with the current fields and unknown fields, and then build() a new
 * instance. The static ADAPTER does sizing, encoding, decoding and redaction, and hands each
 * nested field to that type's own ADAPTER. Tags it does not recognize while decoding are kept as
 * unknown fields and written back after the known ones, so they survive a decode and re-encode.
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

public final class req_body extends Message<req_body, req_body.Builder> {
  /**
   * One codec shared by every instance; the constructor passes it to the Message superclass.
   */
  public static final ProtoAdapter<req_body> ADAPTER = new ProtoAdapter_req_body();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_UINT32_CMD = 0;

  /**
   * 命令字
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_cmd;

  /**
   * Null means absent, and a null field is skipped entirely when sizing and encoding.
   */
  @WireField(
      tag = 2,
      adapter = "com.eldanex.live.sdk.room.navigate.req_get_room_live_data#ADAPTER"
  )
  public final req_get_room_live_data msg_get_room_live_data;

  @WireField(
      tag = 3,
      adapter = "com.eldanex.live.sdk.room.navigate.req_apply_direct_live_room#ADAPTER"
  )
  public final req_apply_direct_live_room msg_apply_direct_live_room;

  /**
   * Equivalent to the four-argument constructor with no unknown fields.
   */
  public req_body(Integer uint32_cmd, req_get_room_live_data msg_get_room_live_data, req_apply_direct_live_room msg_apply_direct_live_room) {
    this(uint32_cmd, msg_get_room_live_data, msg_apply_direct_live_room, ByteString.EMPTY);
  }

  public req_body(Integer uint32_cmd, req_get_room_live_data msg_get_room_live_data, req_apply_direct_live_room msg_apply_direct_live_room, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uint32_cmd = uint32_cmd;
    this.msg_get_room_live_data = msg_get_room_live_data;
    this.msg_apply_direct_live_room = msg_apply_direct_live_room;
  }

  /**
   * Field references and unknown fields go onto the builder, so calling build() on an unchanged
   * builder yields a message equal to this one.
   */
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uint32_cmd = uint32_cmd;
    builder.msg_get_room_live_data = msg_get_room_live_data;
    builder.msg_apply_direct_live_room = msg_apply_direct_live_room;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof req_body)) return false;
    req_body o = (req_body) other;
    // Unknown fields count too, so two messages with the same known fields but different unknown
    // bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uint32_cmd, o.uint32_cmd)
        && Internal.equals(msg_get_room_live_data, o.msg_get_room_live_data)
        && Internal.equals(msg_apply_direct_live_room, o.msg_apply_direct_live_room);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a sum
    // that happens to be 0 is recomputed on every call, and each null field adds 0 after the
    // multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uint32_cmd != null ? uint32_cmd.hashCode() : 0);
      result = result * 37 + (msg_get_room_live_data != null ? msg_get_room_live_data.hashCode() : 0);
      result = result * 37 + (msg_apply_direct_live_room != null ? msg_apply_direct_live_room.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uint32_cmd != null) builder.append(", uint32_cmd=").append(uint32_cmd);
    if (msg_get_room_live_data != null) builder.append(", msg_get_room_live_data=").append(msg_get_room_live_data);
    if (msg_apply_direct_live_room != null) builder.append(", msg_apply_direct_live_room=").append(msg_apply_direct_live_room);
    // Every present field is appended with a leading ", ", and replace swaps the first two
    // characters for the prefix; with all fields null the builder is empty and the result is
    // "req_body{}".
    return builder.replace(0, 2, "req_body{").append('}').toString();
  }

  private static final class ProtoAdapter_req_body extends ProtoAdapter<req_body> {
    ProtoAdapter_req_body() {
      super(FieldEncoding.LENGTH_DELIMITED, req_body.class);
    }

    @Override
    public int encodedSize(req_body value) {
      // Example: uint32_cmd = 5 with both messages null costs one key byte plus one varint byte,
      // so 2 plus the unknown-field bytes.
      return (value.uint32_cmd != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.uint32_cmd) : 0)
          + (value.msg_get_room_live_data != null ? req_get_room_live_data.ADAPTER.encodedSizeWithTag(2, value.msg_get_room_live_data) : 0)
          + (value.msg_apply_direct_live_room != null ? req_apply_direct_live_room.ADAPTER.encodedSizeWithTag(3, value.msg_apply_direct_live_room) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, req_body value) throws IOException {
      if (value.uint32_cmd != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.uint32_cmd);
      if (value.msg_get_room_live_data != null) req_get_room_live_data.ADAPTER.encodeWithTag(writer, 2, value.msg_get_room_live_data);
      if (value.msg_apply_direct_live_room != null) req_apply_direct_live_room.ADAPTER.encodeWithTag(writer, 3, value.msg_apply_direct_live_room);
      // Unknown fields are written raw after the known ones, so their original position among the
      // tags is not kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public req_body decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage after the tag loop, which
      // bounds reading to this message's length.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the later value replaces the earlier one through the builder
          // setter; nested messages are not merged.
          case 1: builder.uint32_cmd(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.msg_get_room_live_data(req_get_room_live_data.ADAPTER.decode(reader)); break;
          case 3: builder.msg_apply_direct_live_room(req_apply_direct_live_room.ADAPTER.decode(reader)); break;
          // Any other tag is read by its wire type and stored as an unknown field so that encode
          // can emit it again.
          default: {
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
    public req_body redact(req_body value) {
      // Both nested messages are replaced by their own adapters' redacted copies, and uint32_cmd
      // is left as it is.
      Builder builder = value.newBuilder();
      if (builder.msg_get_room_live_data != null) builder.msg_get_room_live_data = req_get_room_live_data.ADAPTER.redact(builder.msg_get_room_live_data);
      if (builder.msg_apply_direct_live_room != null) builder.msg_apply_direct_live_room = req_apply_direct_live_room.ADAPTER.redact(builder.msg_apply_direct_live_room);
      // Unknown fields are dropped because their contents cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public so that decode and redact can set them directly; the setters only assign and
   * return this for chaining.
   */
  public static final class Builder extends Message.Builder<req_body, Builder> {
    public Integer uint32_cmd;

    public req_get_room_live_data msg_get_room_live_data;

    public req_apply_direct_live_room msg_apply_direct_live_room;

    public Builder() {
    }

    /**
     * 命令字
     */
    public Builder uint32_cmd(Integer uint32_cmd) {
      this.uint32_cmd = uint32_cmd;
      return this;
    }

    public Builder msg_get_room_live_data(req_get_room_live_data msg_get_room_live_data) {
      this.msg_get_room_live_data = msg_get_room_live_data;
      return this;
    }

    public Builder msg_apply_direct_live_room(req_apply_direct_live_room msg_apply_direct_live_room) {
      this.msg_apply_direct_live_room = msg_apply_direct_live_room;
      return this;
    }

    @Override
    public req_body build() {
      // Unknown fields gathered through addUnknownField or addUnknownFields are turned into bytes
      // here.
      return new req_body(uint32_cmd, msg_get_room_live_data, msg_apply_direct_live_room, buildUnknownFields());
    }
  }
}
