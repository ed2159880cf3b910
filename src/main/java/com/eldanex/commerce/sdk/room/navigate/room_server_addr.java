/*
 * Defines an immutable protobuf message holding two optional 32-bit fields, tags 1 and 2, each
 * carried as a fixed four-byte value. The nested adapter reads tagged values into a Builder and
 * builds the message. Unknown tags are kept as raw bytes, and newBuilder, equals, hashCode and
 * encode all carry them along.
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

public final class room_server_addr extends Message<room_server_addr, room_server_addr.Builder> {
  public static final ProtoAdapter<room_server_addr> ADAPTER = new ProtoAdapter_room_server_addr();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by decode or build, so an absent field stays null.
   */
  public static final Integer DEFAULT_UINT32_IP = 0;

  public static final Integer DEFAULT_UINT32_PORT = 0;

  /**
   * 服务器IP
   * 
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED32"
  )
  public final Integer uint32_ip;

  /**
   * 服务器端口
   * 
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED32"
  )
  public final Integer uint32_port;

  /**
   * Convenience form with no unknown fields.
   */
  public room_server_addr(Integer uint32_ip, Integer uint32_port) {
    this(uint32_ip, uint32_port, ByteString.EMPTY);
  }

  public room_server_addr(Integer uint32_ip, Integer uint32_port, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uint32_ip = uint32_ip;
    this.uint32_port = uint32_port;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uint32_ip = uint32_ip;
    builder.uint32_port = uint32_port;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equal only when both fields and the unknown bytes match, with null matching null.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof room_server_addr)) return false;
    room_server_addr o = (room_server_addr) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uint32_ip, o.uint32_ip)
        && Internal.equals(uint32_port, o.uint32_port);
  }

  /**
   * The hash is cached with 0 meaning not computed, and it folds in the unknown bytes and then
   * each field times 37.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uint32_ip != null ? uint32_ip.hashCode() : 0);
      result = result * 37 + (uint32_port != null ? uint32_port.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * With both fields null the buffer is empty, and the result is room_server_addr{}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uint32_ip != null) builder.append(", uint32_ip=").append(uint32_ip);
    if (uint32_port != null) builder.append(", uint32_port=").append(uint32_port);
    return builder.replace(0, 2, "room_server_addr{").append('}').toString();
  }

  private static final class ProtoAdapter_room_server_addr extends ProtoAdapter<room_server_addr> {
    ProtoAdapter_room_server_addr() {
      super(FieldEncoding.LENGTH_DELIMITED, room_server_addr.class);
    }

    /**
     * FIXED32 always takes four bytes, so each present field costs five with its one-byte key.
     * Both set gives 10 plus the unknown bytes, whatever the values.
     */
    @Override
    public int encodedSize(room_server_addr value) {
      return (value.uint32_ip != null ? ProtoAdapter.FIXED32.encodedSizeWithTag(1, value.uint32_ip) : 0)
          + (value.uint32_port != null ? ProtoAdapter.FIXED32.encodedSizeWithTag(2, value.uint32_port) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, room_server_addr value) throws IOException {
      // Fields are written in tag order, with the unknown bytes last.
      if (value.uint32_ip != null) ProtoAdapter.FIXED32.encodeWithTag(writer, 1, value.uint32_ip);
      if (value.uint32_port != null) ProtoAdapter.FIXED32.encodeWithTag(writer, 2, value.uint32_port);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public room_server_addr decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // FIXED32 is read into a signed Java Integer, so a wire value of 4294967295 comes back
          // as -1. Callers needing the unsigned value have to widen it, for example with
          // Integer.toUnsignedLong.
          case 1: builder.uint32_ip(ProtoAdapter.FIXED32.decode(reader)); break;
          case 2: builder.uint32_port(ProtoAdapter.FIXED32.decode(reader)); break;
          // Unrecognized tags are kept as unknown fields rather than skipped.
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

    /**
     * Keeps both values and drops only the unknown fields.
     */
    @Override
    public room_server_addr redact(room_server_addr value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder filled by decode or by callers before build.
   */
  public static final class Builder extends Message.Builder<room_server_addr, Builder> {
    public Integer uint32_ip;

    public Integer uint32_port;

    public Builder() {
    }

    /**
     * 服务器IP
     * 
     */
    public Builder uint32_ip(Integer uint32_ip) {
      this.uint32_ip = uint32_ip;
      return this;
    }

    /**
     * 服务器端口
     * 
     */
    public Builder uint32_port(Integer uint32_port) {
      this.uint32_port = uint32_port;
      return this;
    }

    @Override
    public room_server_addr build() {
      // Unset fields pass through as null, not as the defaults.
      return new room_server_addr(uint32_ip, uint32_port, super.buildUnknownFields());
    }
  }
}
