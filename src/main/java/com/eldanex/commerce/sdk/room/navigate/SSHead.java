/*
 * Defines an immutable protobuf message header with six optional fields (numbers and one byte
 * string), plus a Wire adapter that sizes, encodes, decodes and redacts it, and a builder that
 * assembles it. Decoding fills a Builder tag by tag, and build() then calls the full constructor.
 * newBuilder() copies an instance back into a Builder for edits. A null field means absent: it is
 * skipped on encode, adds nothing to the size, is left out of toString and counts as 0 in the
 * hash. Fields with unrecognized tags are kept as unknownFields, so they survive a decode and
 * re-encode.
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

public final class SSHead extends Message<SSHead, SSHead.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Shared adapter that every instance hands to the Message superclass; all encoding and decoding
   * of SSHead goes through it.
   */
  public static final ProtoAdapter<SSHead> ADAPTER = new ProtoAdapter_SSHead();

  /**
   * Zero and empty defaults for each field. Neither the constructors nor decode substitute them,
   * so an absent field stays null rather than becoming 0.
   */
  public static final Long DEFAULT_UINT64_JOBID = 0L;

  public static final Long DEFAULT_UINT64_SEQ = 0L;

  public static final Integer DEFAULT_UINT32_COMMAND = 0;

  public static final Integer DEFAULT_UINT32_SERVER_ID = 0;

  public static final Long DEFAULT_UINT64_LICENSE_ID = 0L;

  public static final ByteString DEFAULT_BYTES_LICENSE_KEY = ByteString.EMPTY;

  /**
   * Wire maps uint64 to a signed Long, so values above Long.MAX_VALUE read back as negative
   * numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uint64_jobid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uint64_seq;

  /**
   * Wire maps uint32 to a signed Integer, so 4294967295 on the wire appears here as -1.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_command;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_server_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uint64_license_id;

  /**
   * Null and ByteString.EMPTY are distinct: null is not written at all, while EMPTY is written as
   * tag 6 with a zero length, two bytes in total. equals also tells them apart.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString bytes_license_key;

  public SSHead(Long uint64_jobid, Long uint64_seq, Integer uint32_command,
      Integer uint32_server_id, Long uint64_license_id, ByteString bytes_license_key) {
    // Convenience form with no unknown fields, for building a header directly in code.
    this(uint64_jobid, uint64_seq, uint32_command, uint32_server_id, uint64_license_id, bytes_license_key, ByteString.EMPTY);
  }

  public SSHead(Long uint64_jobid, Long uint64_seq, Integer uint32_command,
      Integer uint32_server_id, Long uint64_license_id, ByteString bytes_license_key,
      ByteString unknownFields) {
    // The superclass keeps the adapter and unknownFields; unknownFields() and the cached hashCode
    // field used below live there.
    super(ADAPTER, unknownFields);
    this.uint64_jobid = uint64_jobid;
    this.uint64_seq = uint64_seq;
    this.uint32_command = uint32_command;
    this.uint32_server_id = uint32_server_id;
    this.uint64_license_id = uint64_license_id;
    this.bytes_license_key = bytes_license_key;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uint64_jobid = uint64_jobid;
    builder.uint64_seq = uint64_seq;
    builder.uint32_command = uint32_command;
    builder.uint32_server_id = uint32_server_id;
    builder.uint64_license_id = uint64_license_id;
    builder.bytes_license_key = bytes_license_key;
    // Copying the unknown fields means an edit-and-rebuild cycle keeps tags this class does not
    // model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SSHead)) return false;
    SSHead o = (SSHead) other;
    // Unknown fields take part in equality. Two headers with identical known fields are unequal if
    // their unknown bytes differ.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uint64_jobid, o.uint64_jobid)
        && Internal.equals(uint64_seq, o.uint64_seq)
        && Internal.equals(uint32_command, o.uint32_command)
        && Internal.equals(uint32_server_id, o.uint32_server_id)
        && Internal.equals(uint64_license_id, o.uint64_license_id)
        && Internal.equals(bytes_license_key, o.bytes_license_key);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. If the
    // real hash happens to be 0, it is simply recomputed on every call. Caching is sound because
    // all fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uint64_jobid != null ? uint64_jobid.hashCode() : 0);
      result = result * 37 + (uint64_seq != null ? uint64_seq.hashCode() : 0);
      result = result * 37 + (uint32_command != null ? uint32_command.hashCode() : 0);
      result = result * 37 + (uint32_server_id != null ? uint32_server_id.hashCode() : 0);
      result = result * 37 + (uint64_license_id != null ? uint64_license_id.hashCode() : 0);
      result = result * 37 + (bytes_license_key != null ? bytes_license_key.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uint64_jobid != null) builder.append(", uint64_jobid=").append(uint64_jobid);
    if (uint64_seq != null) builder.append(", uint64_seq=").append(uint64_seq);
    if (uint32_command != null) builder.append(", uint32_command=").append(uint32_command);
    if (uint32_server_id != null) builder.append(", uint32_server_id=").append(uint32_server_id);
    if (uint64_license_id != null) builder.append(", uint64_license_id=").append(uint64_license_id);
    if (bytes_license_key != null) builder.append(", bytes_license_key=").append(bytes_license_key);
    // Every part starts with ", ", so the first two characters are replaced by the prefix. With
    // only uint64_seq=7 set, this gives SSHead{uint64_seq=7}. With nothing set, the empty builder
    // becomes SSHead{}.
    return builder.replace(0, 2, "SSHead{").append('}').toString();
  }

  private static final class ProtoAdapter_SSHead extends ProtoAdapter<SSHead> {
    ProtoAdapter_SSHead() {
      // LENGTH_DELIMITED lets a containing message embed SSHead as length-prefixed bytes.
      super(FieldEncoding.LENGTH_DELIMITED, SSHead.class);
    }

    @Override
    public int encodedSize(SSHead value) {
      // Must agree byte for byte with encode, because callers size buffers and length prefixes
      // from it. For example, uint64_jobid=5 alone takes 2 bytes: one tag byte and one varint
      // byte.
      return (value.uint64_jobid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uint64_jobid) : 0)
          + (value.uint64_seq != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uint64_seq) : 0)
          + (value.uint32_command != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.uint32_command) : 0)
          + (value.uint32_server_id != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.uint32_server_id) : 0)
          + (value.uint64_license_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uint64_license_id) : 0)
          + (value.bytes_license_key != null ? ProtoAdapter.BYTES.encodedSizeWithTag(6, value.bytes_license_key) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SSHead value) throws IOException {
      if (value.uint64_jobid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uint64_jobid);
      if (value.uint64_seq != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uint64_seq);
      if (value.uint32_command != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.uint32_command);
      if (value.uint32_server_id != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.uint32_server_id);
      if (value.uint64_license_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uint64_license_id);
      if (value.bytes_license_key != null) ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.bytes_license_key);
      // Unknown fields are appended after the known ones in their stored raw form, so their
      // original field order is not restored.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SSHead decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds, so nextTag below stops at the end of this message
      // instead of reading into whatever follows.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. A tag that appears twice goes through the
      // setter twice, so the later value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uint64_jobid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.uint64_seq(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.uint32_command(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.uint32_server_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.uint64_license_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.bytes_license_key(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Reads an unrecognized field by its wire type without knowing its meaning, and
            // records it with its tag for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Has to run after the loop to close the bounds opened by beginMessage.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SSHead redact(SSHead value) {
      // Only the unknown fields are dropped. Every known field, including bytes_license_key, is
      // kept as is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable staging area with public fields and chaining setters. No field is required, so build()
   * with nothing set yields a header whose fields are all null.
   */
  public static final class Builder extends Message.Builder<SSHead, Builder> {
    public Long uint64_jobid;

    public Long uint64_seq;

    public Integer uint32_command;

    public Integer uint32_server_id;

    public Long uint64_license_id;

    public ByteString bytes_license_key;

    public Builder uint64_jobid(Long uint64_jobid) {
      this.uint64_jobid = uint64_jobid;
      return this;
    }

    public Builder uint64_seq(Long uint64_seq) {
      this.uint64_seq = uint64_seq;
      return this;
    }

    public Builder uint32_command(Integer uint32_command) {
      this.uint32_command = uint32_command;
      return this;
    }

    public Builder uint32_server_id(Integer uint32_server_id) {
      this.uint32_server_id = uint32_server_id;
      return this;
    }

    public Builder uint64_license_id(Long uint64_license_id) {
      this.uint64_license_id = uint64_license_id;
      return this;
    }

    public Builder bytes_license_key(ByteString bytes_license_key) {
      this.bytes_license_key = bytes_license_key;
      return this;
    }

    @Override
    public SSHead build() {
      // buildUnknownFields() collects whatever addUnknownField or addUnknownFields gathered,
      // whether from decode or from newBuilder.
      return new SSHead(uint64_jobid, uint64_seq, uint32_command, uint32_server_id, uint64_license_id, bytes_license_key, buildUnknownFields());
    }
  }
}
