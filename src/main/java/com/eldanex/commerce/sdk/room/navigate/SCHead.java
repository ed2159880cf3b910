/*
 * Holds a nine-field protobuf header: unsigned 64-bit values under tags 1, 2, 8 and 9 and unsigned
 * 32-bit values under tags 3 to 7. The nested adapter writes the set fields in ascending tag
 * order, followed by any kept unknown bytes. It reads fields back into a Builder in whatever order
 * they arrive. Messages are immutable: to change one, call newBuilder(), set values, then build().
 * Null fields are left out of the wire bytes and stay null after decoding.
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

public final class SCHead extends Message<SCHead, SCHead.Builder> {
  /**
   * Every constructor passes this adapter to the superclass, so it is both the public codec and
   * the one Message.encode() relies on.
   */
  public static final ProtoAdapter<SCHead> ADAPTER = new ProtoAdapter_SCHead();

  private static final long serialVersionUID = 0L;

  /**
   * The constructors and decode do not fill in these defaults; code that wants 0 for an absent
   * value must apply them itself.
   */
  public static final Long DEFAULT_UINT64_FROM_UID = 0L;

  public static final Long DEFAULT_UINT64_TO_UID = 0L;

  public static final Integer DEFAULT_UINT32_TYPE = 0;

  public static final Integer DEFAULT_UINT32_COMMAND = 0;

  public static final Integer DEFAULT_UINT32_TIMESTAMP = 0;

  public static final Integer DEFAULT_UINT32_SEQ = 0;

  public static final Integer DEFAULT_UINT32_SOURCE_TYPE = 0;

  public static final Long DEFAULT_UINT64_FROM_ROOMID = 0L;

  public static final Long DEFAULT_UINT64_TO_ROOMID = 0L;

  /**
   * 来源ID
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 1
  )
  public final Long uint64_from_uid;

  /**
   * 目标ID
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 2
  )
  public final Long uint64_to_uid;

  /**
   * Unsigned 32-bit on the wire but a signed Integer here: a sent 4294967295 arrives as -1, so
   * widen with Integer.toUnsignedLong when the high bit matters.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 3
  )
  public final Integer uint32_type;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 4
  )
  public final Integer uint32_command;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 5
  )
  public final Integer uint32_timestamp;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 6
  )
  public final Integer uint32_seq;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 7
  )
  public final Integer uint32_source_type;

  /**
   * The UINT64 fields work the same way: values above Long.MAX_VALUE are held as negative Long
   * values.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 8
  )
  public final Long uint64_from_roomid;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 9
  )
  public final Long uint64_to_roomid;

  public SCHead(Long uint64_from_uid, Long uint64_to_uid, Integer uint32_type,
      Integer uint32_command, Integer uint32_timestamp, Integer uint32_seq,
      Integer uint32_source_type, Long uint64_from_roomid, Long uint64_to_roomid) {
    this(uint64_from_uid, uint64_to_uid, uint32_type, uint32_command, uint32_timestamp, uint32_seq, uint32_source_type, uint64_from_roomid, uint64_to_roomid, ByteString.EMPTY);
  }

  /**
   * Takes unknownFields as given; the shorter constructor passes ByteString.EMPTY for headers that
   * do not come from decoded bytes.
   */
  public SCHead(Long uint64_from_uid, Long uint64_to_uid, Integer uint32_type,
      Integer uint32_command, Integer uint32_timestamp, Integer uint32_seq,
      Integer uint32_source_type, Long uint64_from_roomid, Long uint64_to_roomid,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uint64_from_uid = uint64_from_uid;
    this.uint64_to_uid = uint64_to_uid;
    this.uint32_type = uint32_type;
    this.uint32_command = uint32_command;
    this.uint32_timestamp = uint32_timestamp;
    this.uint32_seq = uint32_seq;
    this.uint32_source_type = uint32_source_type;
    this.uint64_from_roomid = uint64_from_roomid;
    this.uint64_to_roomid = uint64_to_roomid;
  }

  /**
   * Copies all nine fields and the unknown bytes, so building without changes yields a message
   * equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uint64_from_uid = uint64_from_uid;
    builder.uint64_to_uid = uint64_to_uid;
    builder.uint32_type = uint32_type;
    builder.uint32_command = uint32_command;
    builder.uint32_timestamp = uint32_timestamp;
    builder.uint32_seq = uint32_seq;
    builder.uint32_source_type = uint32_source_type;
    builder.uint64_from_roomid = uint64_from_roomid;
    builder.uint64_to_roomid = uint64_to_roomid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCHead)) return false;
    SCHead o = (SCHead) other;
    // Null-safe comparison of the unknown bytes and then each field, so a null field and an
    // explicit 0 make different messages, and they also encode differently.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uint64_from_uid, o.uint64_from_uid)
        && Internal.equals(uint64_to_uid, o.uint64_to_uid)
        && Internal.equals(uint32_type, o.uint32_type)
        && Internal.equals(uint32_command, o.uint32_command)
        && Internal.equals(uint32_timestamp, o.uint32_timestamp)
        && Internal.equals(uint32_seq, o.uint32_seq)
        && Internal.equals(uint32_source_type, o.uint32_source_type)
        && Internal.equals(uint64_from_roomid, o.uint64_from_roomid)
        && Internal.equals(uint64_to_roomid, o.uint64_to_roomid);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, 0 meaning not yet computed; starting from the
    // unknown bytes' hash, each field in tag order folds in as result * 37 + its hash, with null
    // adding 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uint64_from_uid != null ? uint64_from_uid.hashCode() : 0);
      result = result * 37 + (uint64_to_uid != null ? uint64_to_uid.hashCode() : 0);
      result = result * 37 + (uint32_type != null ? uint32_type.hashCode() : 0);
      result = result * 37 + (uint32_command != null ? uint32_command.hashCode() : 0);
      result = result * 37 + (uint32_timestamp != null ? uint32_timestamp.hashCode() : 0);
      result = result * 37 + (uint32_seq != null ? uint32_seq.hashCode() : 0);
      result = result * 37 + (uint32_source_type != null ? uint32_source_type.hashCode() : 0);
      result = result * 37 + (uint64_from_roomid != null ? uint64_from_roomid.hashCode() : 0);
      result = result * 37 + (uint64_to_roomid != null ? uint64_to_roomid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uint64_from_uid != null) builder.append(", uint64_from_uid=").append(uint64_from_uid);
    if (uint64_to_uid != null) builder.append(", uint64_to_uid=").append(uint64_to_uid);
    if (uint32_type != null) builder.append(", uint32_type=").append(uint32_type);
    if (uint32_command != null) builder.append(", uint32_command=").append(uint32_command);
    if (uint32_timestamp != null) builder.append(", uint32_timestamp=").append(uint32_timestamp);
    if (uint32_seq != null) builder.append(", uint32_seq=").append(uint32_seq);
    if (uint32_source_type != null) builder.append(", uint32_source_type=").append(uint32_source_type);
    if (uint64_from_roomid != null) builder.append(", uint64_from_roomid=").append(uint64_from_roomid);
    if (uint64_to_roomid != null) builder.append(", uint64_to_roomid=").append(uint64_to_roomid);
    // Fields appear in tag order whatever order they were set in: command 3 and seq 7 give
    // "SCHead{uint32_command=3, uint32_seq=7}", and the first ", " is replaced by the prefix.
    return builder.replace(0, 2, "SCHead{").append('}').toString();
  }

  private static final class ProtoAdapter_SCHead extends ProtoAdapter<SCHead> {
    ProtoAdapter_SCHead() {
      super(FieldEncoding.LENGTH_DELIMITED, SCHead.class);
    }

    @Override
    public int encodedSize(SCHead value) {
      // Must match exactly what encode writes. For example, uint32_seq = 300 alone costs one key
      // byte for tag 6 plus two varint bytes, so 3 in total, and the unknown bytes are added as
      // they are.
      return (value.uint64_from_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uint64_from_uid) : 0)
          + (value.uint64_to_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uint64_to_uid) : 0)
          + (value.uint32_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.uint32_type) : 0)
          + (value.uint32_command != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.uint32_command) : 0)
          + (value.uint32_timestamp != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.uint32_timestamp) : 0)
          + (value.uint32_seq != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.uint32_seq) : 0)
          + (value.uint32_source_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.uint32_source_type) : 0)
          + (value.uint64_from_roomid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(8, value.uint64_from_roomid) : 0)
          + (value.uint64_to_roomid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(9, value.uint64_to_roomid) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCHead value) throws IOException {
      // Fields are written in ascending tag order; decode accepts any order, but encodedSize must
      // count exactly these writes.
      if (value.uint64_from_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uint64_from_uid);
      if (value.uint64_to_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uint64_to_uid);
      if (value.uint32_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.uint32_type);
      if (value.uint32_command != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.uint32_command);
      if (value.uint32_timestamp != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.uint32_timestamp);
      if (value.uint32_seq != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.uint32_seq);
      if (value.uint32_source_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.uint32_source_type);
      if (value.uint64_from_roomid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.uint64_from_roomid);
      if (value.uint64_to_roomid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.uint64_to_roomid);
      // Unknown bytes go last, in their original encoded form.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCHead decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // beginMessage bounds the read to this message, so nextTag returns -1 at its end instead of
      // running into bytes that follow it.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each case hands the value to its setter; a tag that appears twice in the input keeps
          // the later value.
          case 1: builder.uint64_from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.uint64_to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.uint32_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.uint32_command(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.uint32_timestamp(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.uint32_seq(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.uint32_source_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.uint64_from_roomid(ProtoAdapter.UINT64.decode(reader)); break;
          case 9: builder.uint64_to_roomid(ProtoAdapter.UINT64.decode(reader)); break;
          // Unrecognised tags are stored with their wire type so encode can write them out again.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the bounds opened with this token and must come after the loop; skipping it leaves
      // the reader's nesting unbalanced for any enclosing message.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SCHead redact(SCHead value) {
      // Redaction here only drops unknown fields; all nine header values are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable and without checks: public fields may be assigned directly or through the chaining
   * setters, and no value is validated.
   */
  public static final class Builder extends Message.Builder<SCHead, Builder> {
    public Long uint64_from_uid;

    public Long uint64_to_uid;

    public Integer uint32_type;

    public Integer uint32_command;

    public Integer uint32_timestamp;

    public Integer uint32_seq;

    public Integer uint32_source_type;

    public Long uint64_from_roomid;

    public Long uint64_to_roomid;

    public Builder() {
    }

    /**
     * 来源ID
     */
    public Builder uint64_from_uid(Long uint64_from_uid) {
      this.uint64_from_uid = uint64_from_uid;
      return this;
    }

    /**
     * 目标ID
     */
    public Builder uint64_to_uid(Long uint64_to_uid) {
      this.uint64_to_uid = uint64_to_uid;
      return this;
    }

    public Builder uint32_type(Integer uint32_type) {
      this.uint32_type = uint32_type;
      return this;
    }

    public Builder uint32_command(Integer uint32_command) {
      this.uint32_command = uint32_command;
      return this;
    }

    public Builder uint32_timestamp(Integer uint32_timestamp) {
      this.uint32_timestamp = uint32_timestamp;
      return this;
    }

    public Builder uint32_seq(Integer uint32_seq) {
      this.uint32_seq = uint32_seq;
      return this;
    }

    public Builder uint32_source_type(Integer uint32_source_type) {
      this.uint32_source_type = uint32_source_type;
      return this;
    }

    public Builder uint64_from_roomid(Long uint64_from_roomid) {
      this.uint64_from_roomid = uint64_from_roomid;
      return this;
    }

    public Builder uint64_to_roomid(Long uint64_to_roomid) {
      this.uint64_to_roomid = uint64_to_roomid;
      return this;
    }

    @Override
    public SCHead build() {
      // No field is required, so an empty Builder yields a header with every field null;
      // buildUnknownFields supplies whatever decode collected with addUnknownField.
      return new SCHead(uint64_from_uid, uint64_to_uid, uint32_type, uint32_command, uint32_timestamp, uint32_seq, uint32_source_type, uint64_from_roomid, uint64_to_roomid, buildUnknownFields());
    }
  }
}
