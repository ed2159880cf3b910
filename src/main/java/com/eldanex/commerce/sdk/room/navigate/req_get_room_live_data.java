/*
 * Immutable Wire protobuf message holding two repeated fields: signed 64-bit values under tag 1
 * and unsigned 32-bit values under tag 2. The Builder starts with empty mutable lists, decode
 * appends one element per occurrence of a tag, and build() passes the lists to the constructor,
 * which stores them through Internal.immutableCopyOf. The ADAPTER writes each element with its own
 * tag and passes unknown tags through unchanged. Because neither list is marked for redaction,
 * redact only removes unknown fields.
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

public final class req_get_room_live_data extends Message<req_get_room_live_data, req_get_room_live_data.Builder> {
  public static final ProtoAdapter<req_get_room_live_data> ADAPTER = new ProtoAdapter_req_get_room_live_data();

  private static final long serialVersionUID = 0L;

  /**
   * 房间ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> int64_room_id_list;

  /**
   * 获取的数据类型
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> uint32_data_type_list;

  public req_get_room_live_data(List<Long> int64_room_id_list, List<Integer> uint32_data_type_list) {
    this(int64_room_id_list, uint32_data_type_list, ByteString.EMPTY);
  }

  public req_get_room_live_data(List<Long> int64_room_id_list, List<Integer> uint32_data_type_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The lists kept on the message come from Internal.immutableCopyOf, not the caller's
    // references; the field name is passed along for use in its error messages.
    this.int64_room_id_list = Internal.immutableCopyOf("int64_room_id_list", int64_room_id_list);
    this.uint32_data_type_list = Internal.immutableCopyOf("uint32_data_type_list", uint32_data_type_list);
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets lists made by Internal.copyOf instead of the message's own fields, plus the
    // unknown fields.
    builder.int64_room_id_list = Internal.copyOf("int64_room_id_list", int64_room_id_list);
    builder.uint32_data_type_list = Internal.copyOf("uint32_data_type_list", uint32_data_type_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof req_get_room_live_data)) return false;
    req_get_room_live_data o = (req_get_room_live_data) other;
    // Lists compare element by element in order, so [1, 2] and [2, 1] make messages that are not
    // equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(int64_room_id_list, o.int64_room_id_list)
        && Internal.equals(uint32_data_type_list, o.uint32_data_type_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null list adds 1, the same as the hashCode of an empty list, so null and empty produce
      // the same hash.
      result = result * 37 + (int64_room_id_list != null ? int64_room_id_list.hashCode() : 1);
      result = result * 37 + (uint32_data_type_list != null ? uint32_data_type_list.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Lists print even when empty, for example "req_get_room_live_data{int64_room_id_list=[],
    // uint32_data_type_list=[]}".
    if (int64_room_id_list != null) builder.append(", int64_room_id_list=").append(int64_room_id_list);
    if (uint32_data_type_list != null) builder.append(", uint32_data_type_list=").append(uint32_data_type_list);
    return builder.replace(0, 2, "req_get_room_live_data{").append('}').toString();
  }

  private static final class ProtoAdapter_req_get_room_live_data extends ProtoAdapter<req_get_room_live_data> {
    ProtoAdapter_req_get_room_live_data() {
      super(FieldEncoding.LENGTH_DELIMITED, req_get_room_live_data.class);
    }

    @Override
    public int encodedSize(req_get_room_live_data value) {
      // Each element pays its own key byte. Room IDs [7, 300] cost 1+1 plus 1+2, so 5 bytes, and a
      // negative INT64 takes a 10-byte varint.
      return ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(1, value.int64_room_id_list)
          + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(2, value.uint32_data_type_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, req_get_room_live_data value) throws IOException {
      // asRepeated writes each element under its own tag, one after another in list order.
      if (value.int64_room_id_list != null) ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 1, value.int64_room_id_list);
      if (value.uint32_data_type_list != null) ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 2, value.uint32_data_type_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public req_get_room_live_data decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 appends one value in wire order, so duplicate values are
          // kept.
          case 1: builder.int64_room_id_list.add(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.uint32_data_type_list.add(ProtoAdapter.UINT32.decode(reader)); break;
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
    public req_get_room_live_data redact(req_get_room_live_data value) {
      // Only unknown fields are cleared; both lists come through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<req_get_room_live_data, Builder> {
    public List<Long> int64_room_id_list;

    public List<Integer> uint32_data_type_list;

    /**
     * The lists must start non-null and mutable, because decode calls add on them without
     * checking.
     */
    public Builder() {
      int64_room_id_list = Internal.newMutableList();
      uint32_data_type_list = Internal.newMutableList();
    }

    /**
     * 房间ID
     */
    public Builder int64_room_id_list(List<Long> int64_room_id_list) {
      // A null element is rejected here. The list reference itself is stored, so changes the
      // caller makes before build() are seen when building.
      Internal.checkElementsNotNull(int64_room_id_list);
      this.int64_room_id_list = int64_room_id_list;
      return this;
    }

    /**
     * 获取的数据类型
     */
    public Builder uint32_data_type_list(List<Integer> uint32_data_type_list) {
      Internal.checkElementsNotNull(uint32_data_type_list);
      this.uint32_data_type_list = uint32_data_type_list;
      return this;
    }

    @Override
    public req_get_room_live_data build() {
      // The builder's lists go to the constructor, which makes the instance's own lists from them.
      return new req_get_room_live_data(int64_room_id_list, uint32_data_type_list, buildUnknownFields());
    }
  }
}
