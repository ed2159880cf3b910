/*
 * Defines a protobuf message holding a repeated list of DoLike entries, serialized through Wire.
 * The Builder starts with an empty mutable list, and decoding appends to it in wire order. The
 * constructor then turns that list into an immutable copy. build() never fails for lack of
 * entries, because an empty list is valid.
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
import java.util.List;

import okio.ByteString;

public final class SCS000011 extends Message<SCS000011, SCS000011.Builder> {
  public static final ProtoAdapter<SCS000011> ADAPTER = new ProtoAdapter_SCS000011();

  private static final long serialVersionUID = 0L;

  /**
   * 点赞信息集合
   */
  @WireField(
      tag = 1,
      adapter = "com.eldanex.live.sdk.room.praise.DoLike#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<DoLike> dl;

  public SCS000011(List<DoLike> dl) {
    this(dl, ByteString.EMPTY);
  }

  public SCS000011(List<DoLike> dl, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copying here means later changes to the caller's or the builder's list do not reach this
    // message. A null list makes Internal throw a NullPointerException.
    this.dl = Internal.immutableCopyOf("dl", dl);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets a mutable copy, so edits made through it leave this message untouched.
    builder.dl = Internal.copyOf("dl", dl);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000011)) return false;
    SCS000011 o = (SCS000011) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(dl, o.dl);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The hash is cached in Message's hashCode field. List.hashCode mixes each entry's DoLike
      // hash in order, so reordering the entries changes the result.
      result = result * 37 + (dl != null ? dl.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The entries print through List.toString, for example "SCS000011{dl=[DoLike{color=3,
    // num=5}]}". An empty list prints "dl=[]".
    if (dl != null) builder.append(", dl=").append(dl);
    return builder.replace(0, 2, "SCS000011{").append('}').toString();
  }

  private static final class ProtoAdapter_SCS000011 extends ProtoAdapter<SCS000011> {
    ProtoAdapter_SCS000011() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000011.class);
    }

    @Override
    public int encodedSize(SCS000011 value) {
      // Each entry is sized as its own tag-1 length-delimited record, so an empty list adds
      // nothing. This total must equal what encode writes.
      return DoLike.ADAPTER.asRepeated().encodedSizeWithTag(1, value.dl)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCS000011 value) throws IOException {
      // Writes one tag-1 record per entry in list order, then the unknown fields.
      if (value.dl != null) DoLike.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.dl);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000011 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 appends one entry, so entries spread across the stream are
          // all kept in the order they arrive.
          case 1: builder.dl.add(DoLike.ADAPTER.decode(reader)); break;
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
    public SCS000011 redact(SCS000011 value) {
      Builder builder = value.newBuilder();
      // Strips the unknown fields from each entry and from this message; every entry keeps its
      // color and num.
      Internal.redactElements(builder.dl, DoLike.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SCS000011, Builder> {
    public List<DoLike> dl;

    public Builder() {
      // Starting with an empty mutable list lets decode append entries without any null check.
      dl = Internal.newMutableList();
    }

    /**
     * 点赞信息集合
     */
    public Builder dl(List<DoLike> dl) {
      // Throws a NullPointerException for a null list or a null element. The list is stored
      // without copying until the constructor copies it in build().
      Internal.checkElementsNotNull(dl);
      this.dl = dl;
      return this;
    }

    @Override
    public SCS000011 build() {
      // Never throws for missing data; an empty list builds a message with no entries.
      return new SCS000011(dl, buildUnknownFields());
    }
  }
}
