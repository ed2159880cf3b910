/*
 * Defines an immutable protobuf message, built on the Wire runtime, that pairs an unsigned command
 * number (tag 1) with two optional nested response messages (tags 2 and 3). Instances come from
 * the constructors or the nested Builder, and newBuilder copies a message back into a Builder for
 * edits. The private adapter converts between messages and bytes. encode and encodedSize both skip
 * null fields, so they agree on length. decode fills a Builder tag by tag and keeps unrecognised
 * tags as unknown fields, and redact recurses into both nested messages.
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

public final class rsp_body extends Message<rsp_body, rsp_body.Builder> {
  /**
   * Single shared adapter; each constructor hands it to the Message superclass, so serialising any
   * instance goes through it.
   */
  public static final ProtoAdapter<rsp_body> ADAPTER = new ProtoAdapter_rsp_body();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class applies this default, so an unset command stays null rather than
   * becoming 0.
   */
  public static final Integer DEFAULT_UINT32_CMD = 0;

  /**
   * Written as an unsigned varint under tag 1 but held in a signed Integer, so wire values above
   * Integer.MAX_VALUE appear negative here.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_cmd;

  @WireField(
      tag = 2,
      adapter = "com.eldanex.live.sdk.room.navigate.rsp_get_room_live_data#ADAPTER"
  )
  public final rsp_get_room_live_data msg_get_room_live_data;

  @WireField(
      tag = 3,
      adapter = "com.eldanex.live.sdk.room.navigate.rsp_apply_direct_live_room#ADAPTER"
  )
  public final rsp_apply_direct_live_room msg_apply_direct_live_room;

  public rsp_body(Integer uint32_cmd, rsp_get_room_live_data msg_get_room_live_data, rsp_apply_direct_live_room msg_apply_direct_live_room) {
    this(uint32_cmd, msg_get_room_live_data, msg_apply_direct_live_room, ByteString.EMPTY);
  }

  /**
   * Any field may be null; null means absent, and encode and encodedSize skip it.
   */
  public rsp_body(Integer uint32_cmd, rsp_get_room_live_data msg_get_room_live_data, rsp_apply_direct_live_room msg_apply_direct_live_room, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uint32_cmd = uint32_cmd;
    this.msg_get_room_live_data = msg_get_room_live_data;
    this.msg_apply_direct_live_room = msg_apply_direct_live_room;
  }

  /**
   * Copies the fields and unknown fields into a fresh Builder; the nested message references are
   * assigned, not copied.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uint32_cmd = uint32_cmd;
    builder.msg_get_room_live_data = msg_get_room_live_data;
    builder.msg_apply_direct_live_room = msg_apply_direct_live_room;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part in equality, so two messages with equal known fields but different
   * unrecognised tags compare unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof rsp_body)) return false;
    rsp_body o = (rsp_body) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uint32_cmd, o.uint32_cmd)
        && Internal.equals(msg_get_room_live_data, o.msg_get_room_live_data)
        && Internal.equals(msg_apply_direct_live_room, o.msg_apply_direct_live_room);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message; 0 means not yet computed, so a result that
    // is truly 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, using 0 for a
      // null field.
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
    // Each present field was appended with a leading ", ", and replacing the first two characters
    // turns that separator into the class prefix. With every field null the buffer is empty, the
    // range is clamped, and the result is rsp_body{}.
    return builder.replace(0, 2, "rsp_body{").append('}').toString();
  }

  /**
   * Mutable staging object whose setters return this for chaining; build snapshots the current
   * values plus any unknown fields gathered during decode.
   */
  public static final class Builder extends Message.Builder<rsp_body, Builder> {
    public Integer uint32_cmd;

    public rsp_get_room_live_data msg_get_room_live_data;

    public rsp_apply_direct_live_room msg_apply_direct_live_room;

    public Builder() {
    }

    public Builder uint32_cmd(Integer uint32_cmd) {
      this.uint32_cmd = uint32_cmd;
      return this;
    }

    public Builder msg_get_room_live_data(rsp_get_room_live_data msg_get_room_live_data) {
      this.msg_get_room_live_data = msg_get_room_live_data;
      return this;
    }

    public Builder msg_apply_direct_live_room(rsp_apply_direct_live_room msg_apply_direct_live_room) {
      this.msg_apply_direct_live_room = msg_apply_direct_live_room;
      return this;
    }

    @Override
    public rsp_body build() {
      return new rsp_body(uint32_cmd, msg_get_room_live_data, msg_apply_direct_live_room, buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED because this message, when nested, is written as a length prefix followed by
   * its bytes.
   */
  private static final class ProtoAdapter_rsp_body extends ProtoAdapter<rsp_body> {
    ProtoAdapter_rsp_body() {
      super(FieldEncoding.LENGTH_DELIMITED, rsp_body.class);
    }

    @Override
    public int encodedSize(rsp_body value) {
      // Must equal the byte count encode writes, because an enclosing message uses it as the
      // length prefix. Example: uint32_cmd = 5 and nothing else gives 1 key byte plus 1 varint
      // byte = 2.
      return (value.uint32_cmd != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.uint32_cmd) : 0)
          + (value.msg_get_room_live_data != null ? rsp_get_room_live_data.ADAPTER.encodedSizeWithTag(2, value.msg_get_room_live_data) : 0)
          + (value.msg_apply_direct_live_room != null ? rsp_apply_direct_live_room.ADAPTER.encodedSizeWithTag(3, value.msg_apply_direct_live_room) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, rsp_body value) throws IOException {
      if (value.uint32_cmd != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.uint32_cmd);
      if (value.msg_get_room_live_data != null) rsp_get_room_live_data.ADAPTER.encodeWithTag(writer, 2, value.msg_get_room_live_data);
      if (value.msg_apply_direct_live_room != null) rsp_apply_direct_live_room.ADAPTER.encodeWithTag(writer, 3, value.msg_apply_direct_live_room);
      // Unknown fields are written after the known ones, so tags this class does not recognise
      // survive a decode and encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public rsp_body decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bound reading to this message's length, so nextTag returns -1
      // at its end instead of reading into the enclosing bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag replaces the earlier value through the setter, so the last occurrence
          // wins.
          case 1: builder.uint32_cmd(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.msg_get_room_live_data(rsp_get_room_live_data.ADAPTER.decode(reader)); break;
          case 3: builder.msg_apply_direct_live_room(rsp_apply_direct_live_room.ADAPTER.decode(reader)); break;
          default: {
            // For an unrecognised tag, the raw adapter for its wire type reads the value so it is
            // kept rather than dropped.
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
    public rsp_body redact(rsp_body value) {
      Builder builder = value.newBuilder();
      if (builder.msg_get_room_live_data != null) builder.msg_get_room_live_data = rsp_get_room_live_data.ADAPTER.redact(builder.msg_get_room_live_data);
      if (builder.msg_apply_direct_live_room != null) builder.msg_apply_direct_live_room = rsp_apply_direct_live_room.ADAPTER.redact(builder.msg_apply_direct_live_room);
      // uint32_cmd is kept unchanged and only the nested messages are redacted through their own
      // adapters. Unknown fields are dropped because their contents cannot be inspected.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
