/*
 * Defines an immutable protobuf message with two required integers, color and num, serialized
 * through Wire. The nested adapter encodes and decodes it, and the Builder collects fields during
 * decoding or editing. build() rejects a message that is missing either field. Tags that decoding
 * finds but this class does not define are kept as unknown fields and written back out on encode,
 * so they pass through unchanged.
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

/**
 * 点赞
 */
public final class DoLike extends Message<DoLike, DoLike.Builder> {
  /**
   * There is a single shared adapter; each constructor passes it to Message, so encoding any
   * instance goes through it.
   */
  public static final ProtoAdapter<DoLike> ADAPTER = new ProtoAdapter_DoLike();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_COLOR = 0;

  public static final Integer DEFAULT_NUM = 0;

  /**
   * 色值
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer color;

  /**
   * 点赞数量
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#SINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer num;

  public DoLike(Integer color, Integer num) {
    this(color, num, ByteString.EMPTY);
  }

  /**
   * Keeps the given unknown fields so that re-encoding reproduces tags this class does not define.
   */
  public DoLike(Integer color, Integer num, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.num = num;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown fields, so calling build() on an untouched builder gives
    // an equal message.
    Builder builder = new Builder();
    builder.color = color;
    builder.num = num;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DoLike)) return false;
    DoLike o = (DoLike) other;
    // Unknown fields take part in equality, so two messages with the same color and num still
    // differ if one of them carries extra decoded tags.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(num, o.num);
  }

  @Override
  public int hashCode() {
    // Message's cached hashCode field is 0 until computed. With an unknown-field hash h, the
    // result is (h*37 + color.hashCode())*37 + num.hashCode(). A result of exactly 0 is recomputed
    // on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (num != null ? num.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (num != null) builder.append(", num=").append(num);
    // Each present field adds a leading ", ", which replace swaps for "DoLike{". Color 3 and num 5
    // give "DoLike{color=3, num=5}", and both null give "DoLike{}".
    return builder.replace(0, 2, "DoLike{").append('}').toString();
  }

  private static final class ProtoAdapter_DoLike extends ProtoAdapter<DoLike> {
    ProtoAdapter_DoLike() {
      super(FieldEncoding.LENGTH_DELIMITED, DoLike.class);
    }

    @Override
    public int encodedSize(DoLike value) {
      // This total must match the byte count that encode writes. num uses SINT32 zigzag, so -1
      // costs one value byte, whereas a negative color under INT32 takes ten.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.SINT32.encodedSizeWithTag(2, value.num)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DoLike value) throws IOException {
      // Fields are written in tag order, followed by the raw bytes of the unknown fields.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.num);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DoLike decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag repeats, the later value
      // overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.num(ProtoAdapter.SINT32.decode(reader)); break;
          default: {
            // Unknown tags are read with the raw adapter for their wire encoding and stored, so
            // that encode can write them back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if the input lacked tag 1 or tag 2, because build() requires both fields.
      return builder.build();
    }

    @Override
    public DoLike redact(DoLike value) {
      // Both color and num are kept; only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DoLike, Builder> {
    public Integer color;

    public Integer num;

    public Builder() {
    }

    /**
     * 色值
     */
    public Builder color(Integer color) {
      this.color = color;
      return this;
    }

    /**
     * 点赞数量
     */
    public Builder num(Integer num) {
      this.num = num;
      return this;
    }

    @Override
    public DoLike build() {
      // Both fields are required; missingRequiredFields produces an IllegalStateException that
      // names each absent field.
      if (color == null || num == null) {
        throw Internal.missingRequiredFields(color, "color", num, "num");
      }
      return new DoLike(color, num, buildUnknownFields());
    }
  }
}
