/*
 * Defines an immutable protobuf response, built on the Wire runtime, carrying a signed result code
 * (tag 1), raw error bytes (tag 2) and a repeated list of room_live_data entries (tag 3). Messages
 * are created through the Builder or the constructors. The list is copied at construction, so
 * later changes to the Builder's list do not reach the message. The private adapter sizes and
 * writes present fields plus unknown fields, decodes by appending each tag-3 entry to the
 * Builder's list, and redacts by passing every list element through that element type's adapter.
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

public final class rsp_get_room_live_data extends Message<rsp_get_room_live_data, rsp_get_room_live_data.Builder> {
  public static final ProtoAdapter<rsp_get_room_live_data> ADAPTER = new ProtoAdapter_rsp_get_room_live_data();

  private static final long serialVersionUID = 0L;

  /**
   * Neither default is applied by build, so unset scalar fields stay null.
   */
  public static final Integer DEFAULT_INT32_RESULT = 0;

  public static final ByteString DEFAULT_BYTES_ERROR = ByteString.EMPTY;

  /**
   * Signed varint under tag 1; a negative value takes ten bytes on the wire because int32 is
   * sign-extended to 64 bits.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer int32_result;

  /**
   * Raw bytes rather than text; no character encoding is applied here.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString bytes_error;

  /**
   * Each element is written as its own tag-3 record, and decode appends one element per record, so
   * order is kept.
   */
  @WireField(
      tag = 3,
      adapter = "com.eldanex.live.sdk.room.navigate.room_live_data#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<room_live_data> o_room_data_list;

  public rsp_get_room_live_data(Integer int32_result, ByteString bytes_error, List<room_live_data> o_room_data_list) {
    this(int32_result, bytes_error, o_room_data_list, ByteString.EMPTY);
  }

  public rsp_get_room_live_data(Integer int32_result, ByteString bytes_error, List<room_live_data> o_room_data_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.int32_result = int32_result;
    this.bytes_error = bytes_error;
    // Copied into an unmodifiable list, so mutating the caller's or Builder's list afterwards does
    // not change this message.
    this.o_room_data_list = Internal.immutableCopyOf("o_room_data_list", o_room_data_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.int32_result = int32_result;
    builder.bytes_error = bytes_error;
    // Copied into a mutable list so Builder edits leave this message's list untouched.
    builder.o_room_data_list = Internal.copyOf("o_room_data_list", o_room_data_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof rsp_get_room_live_data)) return false;
    rsp_get_room_live_data o = (rsp_get_room_live_data) other;
    // List equality compares elements in order, so the same entries in a different order make two
    // messages unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(int32_result, o.int32_result)
        && Internal.equals(bytes_error, o.bytes_error)
        && Internal.equals(o_room_data_list, o.o_room_data_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (int32_result != null ? int32_result.hashCode() : 0);
      result = result * 37 + (bytes_error != null ? bytes_error.hashCode() : 0);
      // Same multiply-by-37 scheme as the other fields; the list's hash depends on element order.
      result = result * 37 + (o_room_data_list != null ? o_room_data_list.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (int32_result != null) builder.append(", int32_result=").append(int32_result);
    if (bytes_error != null) builder.append(", bytes_error=").append(bytes_error);
    if (o_room_data_list != null) builder.append(", o_room_data_list=").append(o_room_data_list);
    // An empty list is still printed as o_room_data_list=[] because only null is skipped.
    return builder.replace(0, 2, "rsp_get_room_live_data{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<rsp_get_room_live_data, Builder> {
    public Integer int32_result;

    public ByteString bytes_error;

    public List<room_live_data> o_room_data_list;

    /**
     * Starts with an empty mutable list so decode can add entries directly without calling a
     * setter.
     */
    public Builder() {
      o_room_data_list = Internal.newMutableList();
    }

    public Builder int32_result(Integer int32_result) {
      this.int32_result = int32_result;
      return this;
    }

    public Builder bytes_error(ByteString bytes_error) {
      this.bytes_error = bytes_error;
      return this;
    }

    /**
     * Rejects a list containing null elements. The list is stored by reference, so caller changes
     * show up until build copies it.
     */
    public Builder o_room_data_list(List<room_live_data> o_room_data_list) {
      Internal.checkElementsNotNull(o_room_data_list);
      this.o_room_data_list = o_room_data_list;
      return this;
    }

    @Override
    public rsp_get_room_live_data build() {
      return new rsp_get_room_live_data(int32_result, bytes_error, o_room_data_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_rsp_get_room_live_data extends ProtoAdapter<rsp_get_room_live_data> {
    ProtoAdapter_rsp_get_room_live_data() {
      super(FieldEncoding.LENGTH_DELIMITED, rsp_get_room_live_data.class);
    }

    @Override
    public int encodedSize(rsp_get_room_live_data value) {
      // The repeated adapter sums each element's key and length-prefixed size, and an empty list
      // adds 0. Example: int32_result = -1, 3 bytes of bytes_error and an empty list give 1 + 10
      // for tag 1 plus 1 key + 1 length + 3 data for tag 2 = 16.
      return (value.int32_result != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.int32_result) : 0)
          + (value.bytes_error != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.bytes_error) : 0)
          + room_live_data.ADAPTER.asRepeated().encodedSizeWithTag(3, value.o_room_data_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, rsp_get_room_live_data value) throws IOException {
      if (value.int32_result != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.int32_result);
      if (value.bytes_error != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.bytes_error);
      if (value.o_room_data_list != null) room_live_data.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.o_room_data_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public rsp_get_room_live_data decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.int32_result(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.bytes_error(ProtoAdapter.BYTES.decode(reader)); break;
          // The list grows by one entry per tag-3 record in wire order rather than being replaced.
          case 3: builder.o_room_data_list.add(room_live_data.ADAPTER.decode(reader)); break;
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
    public rsp_get_room_live_data redact(rsp_get_room_live_data value) {
      Builder builder = value.newBuilder();
      // Replaces each element with its redacted form in place on the Builder's own copy, so the
      // original message is unchanged. The result code and error bytes are kept.
      Internal.redactElements(builder.o_room_data_list, room_live_data.ADAPTER);
      // Unknown fields are dropped because their contents cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
