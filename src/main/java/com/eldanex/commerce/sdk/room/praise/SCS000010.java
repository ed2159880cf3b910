/*
 * Defines a protobuf message wrapping one required nested DoLike, serialized through Wire. The
 * nested message is sized, encoded and decoded through DoLike's own adapter. build() throws when
 * the DoLike is missing. Unrecognized tags are kept as unknown fields and emitted again on encode.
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
public final class SCS000010 extends Message<SCS000010, SCS000010.Builder> {
  public static final ProtoAdapter<SCS000010> ADAPTER = new ProtoAdapter_SCS000010();

  private static final long serialVersionUID = 0L;

  /**
   * 点赞信息
   */
  @WireField(
      tag = 1,
      adapter = "com.eldanex.live.sdk.room.praise.DoLike#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final DoLike dl;

  public SCS000010(DoLike dl) {
    this(dl, ByteString.EMPTY);
  }

  /**
   * dl is stored as given; the shown DoLike has only final fields, so its values cannot change
   * afterwards.
   */
  public SCS000010(DoLike dl, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.dl = dl;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.dl = dl;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000010)) return false;
    SCS000010 o = (SCS000010) other;
    // Equality delegates to DoLike.equals, which also compares DoLike's own unknown fields.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(dl, o.dl);
  }

  @Override
  public int hashCode() {
    // The hash is cached in Message's hashCode field, where 0 means not yet computed. The nested
    // DoLike's hash is folded in with a factor of 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (dl != null ? dl.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (dl != null) builder.append(", dl=").append(dl);
    // When dl is present, the text nests DoLike's own form, for example
    // "SCS000010{dl=DoLike{color=3, num=5}}".
    return builder.replace(0, 2, "SCS000010{").append('}').toString();
  }

  private static final class ProtoAdapter_SCS000010 extends ProtoAdapter<SCS000010> {
    ProtoAdapter_SCS000010() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000010.class);
    }

    @Override
    public int encodedSize(SCS000010 value) {
      // The nested message is length-delimited, so its size counts its tag and length prefix as
      // well as its body. This total must equal what encode writes.
      return DoLike.ADAPTER.encodedSizeWithTag(1, value.dl)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCS000010 value) throws IOException {
      DoLike.ADAPTER.encodeWithTag(writer, 1, value.dl);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000010 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // DoLike.ADAPTER reads only the nested length-delimited bytes and throws if they lack
          // color or num. A second tag 1 replaces the first.
          case 1: builder.dl(DoLike.ADAPTER.decode(reader)); break;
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
    public SCS000010 redact(SCS000010 value) {
      Builder builder = value.newBuilder();
      // Redaction also reaches into the nested DoLike, dropping its unknown fields as well as this
      // message's own.
      if (builder.dl != null) builder.dl = DoLike.ADAPTER.redact(builder.dl);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SCS000010, Builder> {
    public DoLike dl;

    public Builder() {
    }

    /**
     * 点赞信息
     */
    public Builder dl(DoLike dl) {
      this.dl = dl;
      return this;
    }

    @Override
    public SCS000010 build() {
      // Throws an IllegalStateException naming dl when dl was never set, which includes a decoded
      // input with no tag 1.
      if (dl == null) {
        throw Internal.missingRequiredFields(dl, "dl");
      }
      return new SCS000010(dl, buildUnknownFields());
    }
  }
}
