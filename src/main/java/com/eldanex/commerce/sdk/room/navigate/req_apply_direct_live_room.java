/*
 * Wraps a single optional byte string under tag 1 as an immutable Wire protobuf message. The
 * Builder collects the value, build() freezes it, and the private adapter behind ADAPTER encodes
 * it, decodes it, and keeps any unrecognized tags as unknown fields that are written back after
 * the key. A null key means the field is absent and is left out of the bytes.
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

public final class req_apply_direct_live_room extends Message<req_apply_direct_live_room, req_apply_direct_live_room.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<req_apply_direct_live_room> ADAPTER = new ProtoAdapter_req_apply_direct_live_room();

  public static final ByteString DEFAULT_BYTES_LIVE_KEY = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString bytes_live_key;

  /**
   * Starts with no unknown fields; the two-argument form is the one that carries unknown field
   * bytes along.
   */
  public req_apply_direct_live_room(ByteString bytes_live_key) {
    this(bytes_live_key, ByteString.EMPTY);
  }

  public req_apply_direct_live_room(ByteString bytes_live_key, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.bytes_live_key = bytes_live_key;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.bytes_live_key = bytes_live_key;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof req_apply_direct_live_room)) return false;
    req_apply_direct_live_room o = (req_apply_direct_live_room) other;
    // Unknown fields count toward equality, and two null keys compare equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(bytes_live_key, o.bytes_live_key);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with 0 as the not-computed marker: the unknown-field
    // hash times 37 plus the key's hash, or plus 0 when the key is null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (bytes_live_key != null ? bytes_live_key.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (bytes_live_key != null) builder.append(", bytes_live_key=").append(bytes_live_key);
    // With a null key the buffer is empty and the result is req_apply_direct_live_room{};
    // otherwise the leading ", " is replaced by the opening text.
    return builder.replace(0, 2, "req_apply_direct_live_room{").append('}').toString();
  }

  private static final class ProtoAdapter_req_apply_direct_live_room extends ProtoAdapter<req_apply_direct_live_room> {
    ProtoAdapter_req_apply_direct_live_room() {
      super(FieldEncoding.LENGTH_DELIMITED, req_apply_direct_live_room.class);
    }

    @Override
    public int encodedSize(req_apply_direct_live_room value) {
      // A present key costs one byte for the tag-1 key, a varint length and the key bytes, so a
      // 16-byte key adds 18 bytes and an empty ByteString still adds 2.
      return (value.bytes_live_key != null ? ProtoAdapter.BYTES.encodedSizeWithTag(1, value.bytes_live_key) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, req_apply_direct_live_room value) throws IOException {
      if (value.bytes_live_key != null) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.bytes_live_key);
      // Unknown field bytes are written after the key, matching the size counted above.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public req_apply_direct_live_room decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be returned to endMessage after nextTag reports -1 at the end of this
      // message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last one read is kept.
          case 1: builder.bytes_live_key(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Any other tag is read by its own wire encoding and kept as an unknown field for
            // re-encoding.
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
    public req_apply_direct_live_room redact(req_apply_direct_live_room value) {
      Builder builder = value.newBuilder();
      // The key is kept as it is; only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<req_apply_direct_live_room, Builder> {
    public ByteString bytes_live_key;

    public Builder() {
    }

    public Builder bytes_live_key(ByteString bytes_live_key) {
      this.bytes_live_key = bytes_live_key;
      return this;
    }

    @Override
    public req_apply_direct_live_room build() {
      // No check runs here, so a builder whose key was never set yields a message with a null key.
      return new req_apply_direct_live_room(bytes_live_key, super.buildUnknownFields());
    }
  }
}
