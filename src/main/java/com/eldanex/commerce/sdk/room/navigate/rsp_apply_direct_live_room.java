/*
 * Defines an immutable protobuf message with a signed 32-bit field, a byte-string field and a
 * nested room_live_data message, tags 1 to 3. The nested adapter hands the nested message's size,
 * encoding, decoding and redaction to room_live_data.ADAPTER. Unknown tags on this message are
 * kept as raw bytes. Instances come from the constructors, the Builder, or decode, which fills a
 * Builder field by field and then builds.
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

/**
 * 立即连麦应答
 */
public final class rsp_apply_direct_live_room extends Message<rsp_apply_direct_live_room, rsp_apply_direct_live_room.Builder> {
  public static final ProtoAdapter<rsp_apply_direct_live_room> ADAPTER = new ProtoAdapter_rsp_apply_direct_live_room();

  private static final long serialVersionUID = 0L;

  /**
   * Not applied by decode or build, so an absent bytes_error stays null, which differs from an
   * empty ByteString. An explicitly empty value is still written as key plus a zero length, two
   * bytes in all, and compares unequal to null.
   */
  public static final Integer DEFAULT_INT32_RESULT = 0;

  public static final ByteString DEFAULT_BYTES_ERROR = ByteString.EMPTY;

  /**
   * 返回结果
   * 
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer int32_result;

  /**
   * 错误信息描述
   * 
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString bytes_error;

  /**
   * 直播数据
   * 
   */
  @WireField(
      tag = 3,
      adapter = "com.eldanex.live.sdk.room.navigate.room_live_data#ADAPTER"
  )
  public final room_live_data o_room_data;

  /**
   * Convenience form with no unknown fields.
   */
  public rsp_apply_direct_live_room(Integer int32_result, ByteString bytes_error, room_live_data o_room_data) {
    this(int32_result, bytes_error, o_room_data, ByteString.EMPTY);
  }

  public rsp_apply_direct_live_room(Integer int32_result, ByteString bytes_error, room_live_data o_room_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.int32_result = int32_result;
    this.bytes_error = bytes_error;
    this.o_room_data = o_room_data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.int32_result = int32_result;
    builder.bytes_error = bytes_error;
    builder.o_room_data = o_room_data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * The nested message is compared through its own equals, so equality is deep. Differing unknown
   * bytes on either level make two messages unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof rsp_apply_direct_live_room)) return false;
    rsp_apply_direct_live_room o = (rsp_apply_direct_live_room) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(int32_result, o.int32_result)
        && Internal.equals(bytes_error, o.bytes_error)
        && Internal.equals(o_room_data, o.o_room_data);
  }

  /**
   * Folds in the nested message's hash, so a change anywhere inside o_room_data changes this hash
   * when it is computed.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (int32_result != null ? int32_result.hashCode() : 0);
      result = result * 37 + (bytes_error != null ? bytes_error.hashCode() : 0);
      result = result * 37 + (o_room_data != null ? o_room_data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * The nested message is appended through its own toString. With all three fields null the result
   * is rsp_apply_direct_live_room{}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (int32_result != null) builder.append(", int32_result=").append(int32_result);
    if (bytes_error != null) builder.append(", bytes_error=").append(bytes_error);
    if (o_room_data != null) builder.append(", o_room_data=").append(o_room_data);
    return builder.replace(0, 2, "rsp_apply_direct_live_room{").append('}').toString();
  }

  private static final class ProtoAdapter_rsp_apply_direct_live_room extends ProtoAdapter<rsp_apply_direct_live_room> {
    ProtoAdapter_rsp_apply_direct_live_room() {
      super(FieldEncoding.LENGTH_DELIMITED, rsp_apply_direct_live_room.class);
    }

    /**
     * The nested size includes its key and length prefix. INT32 sign-extends negatives, so
     * int32_result = -1 alone costs 11 bytes: one key byte and a ten-byte varint.
     */
    @Override
    public int encodedSize(rsp_apply_direct_live_room value) {
      return (value.int32_result != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.int32_result) : 0)
          + (value.bytes_error != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.bytes_error) : 0)
          + (value.o_room_data != null ? room_live_data.ADAPTER.encodedSizeWithTag(3, value.o_room_data) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, rsp_apply_direct_live_room value) throws IOException {
      // Fields are written in tag order, with unknown bytes last so unread tags survive a round
      // trip.
      if (value.int32_result != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.int32_result);
      if (value.bytes_error != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.bytes_error);
      if (value.o_room_data != null) room_live_data.ADAPTER.encodeWithTag(writer, 3, value.o_room_data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public rsp_apply_direct_live_room decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be returned to endMessage after nextTag reports -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.int32_result(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.bytes_error(ProtoAdapter.BYTES.decode(reader)); break;
          // The nested adapter reads one length-prefixed sub-message. A repeated tag 3 replaces
          // the earlier value through the setter instead of merging with it.
          case 3: builder.o_room_data(room_live_data.ADAPTER.decode(reader)); break;
          // Unrecognized tags are read by wire type and kept as unknown fields.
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
     * Redacts the nested message through its own adapter, then drops this message's unknown
     * fields. int32_result and bytes_error are kept unchanged.
     */
    @Override
    public rsp_apply_direct_live_room redact(rsp_apply_direct_live_room value) {
      Builder builder = value.newBuilder();
      if (builder.o_room_data != null) builder.o_room_data = room_live_data.ADAPTER.redact(builder.o_room_data);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder. The decode loop and callers set fields here before build.
   */
  public static final class Builder extends Message.Builder<rsp_apply_direct_live_room, Builder> {
    public Integer int32_result;

    public ByteString bytes_error;

    public room_live_data o_room_data;

    public Builder() {
    }

    /**
     * 返回结果
     * 
     */
    public Builder int32_result(Integer int32_result) {
      this.int32_result = int32_result;
      return this;
    }

    /**
     * 错误信息描述
     * 
     */
    public Builder bytes_error(ByteString bytes_error) {
      this.bytes_error = bytes_error;
      return this;
    }

    /**
     * 直播数据
     * 
     */
    public Builder o_room_data(room_live_data o_room_data) {
      this.o_room_data = o_room_data;
      return this;
    }

    @Override
    public rsp_apply_direct_live_room build() {
      // Unset fields, including o_room_data, pass through as null.
      return new rsp_apply_direct_live_room(int32_result, bytes_error, o_room_data, super.buildUnknownFields());
    }
  }
}
