/*
 * Holds one immutable protobuf message with eight optional fields: a 64-bit id, six unsigned
 * 32-bit values and a byte string. New values are assembled through the mutable Builder and frozen
 * by build(). The nested adapter turns them to and from the wire format. Decoding feeds each tag
 * into a Builder and then calls build(); encoding writes every non-null field in tag order,
 * followed by any unknown fields kept from decoding. equals, hashCode and toString all skip or
 * tolerate null fields, because null is how an absent field is represented.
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

public final class video_config extends Message<video_config, video_config.Builder> {
  /**
   * Single shared codec that every instance passes to its superclass, which is how the inherited
   * serialization methods find the encoding rules below.
   */
  public static final ProtoAdapter<video_config> ADAPTER = new ProtoAdapter_video_config();

  private static final long serialVersionUID = 0L;

  /**
   * The constructor, Builder and decoder never substitute these values, so a field left unset
   * stays null rather than becoming zero.
   */
  public static final Long DEFAULT_INT64_CONFIG_ID = 0L;

  public static final Integer DEFAULT_UINT32_CODE_TYPE = 0;

  public static final Integer DEFAULT_UINT32_FRAME_WIDTH = 0;

  public static final Integer DEFAULT_UINT32_FRAME_HEIGHT = 0;

  public static final Integer DEFAULT_UINT32_COLOR_SPACE = 0;

  public static final Integer DEFAULT_UINT32_FRAME_PER_SEC = 0;

  public static final Integer DEFAULT_UINT32_VIDEO_QUALITY = 0;

  public static final ByteString DEFAULT_BYTES_DETAIL = ByteString.EMPTY;

  /**
   * Tag numbers are the wire contract: changing one makes previously encoded data decode into the
   * wrong field. A value of 0 is still written, because only null is skipped; for example, id 0
   * encodes as a one-byte key plus a one-byte varint zero.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 1
  )
  public final Long int64_config_id;

  /**
   * An unsigned 32-bit wire value lives in a signed Integer, so values above Integer.MAX_VALUE
   * read back negative; for example, 4294967295 decodes as -1 and re-encodes to the same five-byte
   * varint.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 2
  )
  public final Integer uint32_code_type;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 3
  )
  public final Integer uint32_frame_width;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 4
  )
  public final Integer uint32_frame_height;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 5
  )
  public final Integer uint32_color_space;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 6
  )
  public final Integer uint32_frame_per_sec;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 7
  )
  public final Integer uint32_video_quality;

  /**
   * Bytes are carried as an opaque ByteString; nothing here interprets their contents.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 8
  )
  public final ByteString bytes_detail;

  /**
   * Convenience form for callers with no unknown fields to carry, equivalent to passing
   * ByteString.EMPTY.
   */
  public video_config(Long int64_config_id, Integer uint32_code_type, Integer uint32_frame_width, Integer uint32_frame_height, Integer uint32_color_space, Integer uint32_frame_per_sec, Integer uint32_video_quality, ByteString bytes_detail) {
    this(int64_config_id, uint32_code_type, uint32_frame_width, uint32_frame_height, uint32_color_space, uint32_frame_per_sec, uint32_video_quality, bytes_detail, ByteString.EMPTY);
  }

  public video_config(Long int64_config_id, Integer uint32_code_type, Integer uint32_frame_width, Integer uint32_frame_height, Integer uint32_color_space, Integer uint32_frame_per_sec, Integer uint32_video_quality, ByteString bytes_detail, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown fields; unknownFields() later returns what
    // is passed here.
    super(ADAPTER, unknownFields);
    this.int64_config_id = int64_config_id;
    this.uint32_code_type = uint32_code_type;
    this.uint32_frame_width = uint32_frame_width;
    this.uint32_frame_height = uint32_frame_height;
    this.uint32_color_space = uint32_color_space;
    this.uint32_frame_per_sec = uint32_frame_per_sec;
    this.uint32_video_quality = uint32_video_quality;
    this.bytes_detail = bytes_detail;
  }

  @Override
  public Builder newBuilder() {
    // Copies every known field plus the unknown fields, so calling build() on an unmodified result
    // yields a message equal to this one.
    Builder builder = new Builder();
    builder.int64_config_id = int64_config_id;
    builder.uint32_code_type = uint32_code_type;
    builder.uint32_frame_width = uint32_frame_width;
    builder.uint32_frame_height = uint32_frame_height;
    builder.uint32_color_space = uint32_color_space;
    builder.uint32_frame_per_sec = uint32_frame_per_sec;
    builder.uint32_video_quality = uint32_video_quality;
    builder.bytes_detail = bytes_detail;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof video_config)) return false;
    video_config o = (video_config) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unrecognised bytes compare unequal. Internal.equals treats two nulls as equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(int64_config_id, o.int64_config_id)
        && Internal.equals(uint32_code_type, o.uint32_code_type)
        && Internal.equals(uint32_frame_width, o.uint32_frame_width)
        && Internal.equals(uint32_frame_height, o.uint32_frame_height)
        && Internal.equals(uint32_color_space, o.uint32_color_space)
        && Internal.equals(uint32_frame_per_sec, o.uint32_frame_per_sec)
        && Internal.equals(uint32_video_quality, o.uint32_video_quality)
        && Internal.equals(bytes_detail, o.bytes_detail);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose real hash is 0 is simply recomputed on each call. The fields are immutable, so
    // the cached value cannot go stale.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, or 0 for null, so field order
      // matters: swapping two equal-hash values in different fields changes the result.
      result = result * 37 + (int64_config_id != null ? int64_config_id.hashCode() : 0);
      result = result * 37 + (uint32_code_type != null ? uint32_code_type.hashCode() : 0);
      result = result * 37 + (uint32_frame_width != null ? uint32_frame_width.hashCode() : 0);
      result = result * 37 + (uint32_frame_height != null ? uint32_frame_height.hashCode() : 0);
      result = result * 37 + (uint32_color_space != null ? uint32_color_space.hashCode() : 0);
      result = result * 37 + (uint32_frame_per_sec != null ? uint32_frame_per_sec.hashCode() : 0);
      result = result * 37 + (uint32_video_quality != null ? uint32_video_quality.hashCode() : 0);
      result = result * 37 + (bytes_detail != null ? bytes_detail.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (int64_config_id != null) builder.append(", int64_config_id=").append(int64_config_id);
    if (uint32_code_type != null) builder.append(", uint32_code_type=").append(uint32_code_type);
    if (uint32_frame_width != null) builder.append(", uint32_frame_width=").append(uint32_frame_width);
    if (uint32_frame_height != null) builder.append(", uint32_frame_height=").append(uint32_frame_height);
    if (uint32_color_space != null) builder.append(", uint32_color_space=").append(uint32_color_space);
    if (uint32_frame_per_sec != null) builder.append(", uint32_frame_per_sec=").append(uint32_frame_per_sec);
    if (uint32_video_quality != null) builder.append(", uint32_video_quality=").append(uint32_video_quality);
    if (bytes_detail != null) builder.append(", bytes_detail=").append(bytes_detail);
    // Every appended part starts with ", ", so replacing the first two characters both strips that
    // separator and adds the prefix. With every field null the buffer is empty, replace inserts at
    // index 0, and the result is "video_config{}".
    return builder.replace(0, 2, "video_config{").append('}').toString();
  }

  private static final class ProtoAdapter_video_config extends ProtoAdapter<video_config> {
    ProtoAdapter_video_config() {
      // Length-delimited because a message nested inside another is written with a byte-length
      // prefix.
      super(FieldEncoding.LENGTH_DELIMITED, video_config.class);
    }

    @Override
    public int encodedSize(video_config value) {
      // This sum must match exactly what encode writes, which is why it skips the same null
      // fields. Unknown fields add their raw byte count because they are copied out already
      // encoded, key bytes included.
      return (value.int64_config_id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.int64_config_id) : 0)
          + (value.uint32_code_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.uint32_code_type) : 0)
          + (value.uint32_frame_width != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.uint32_frame_width) : 0)
          + (value.uint32_frame_height != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.uint32_frame_height) : 0)
          + (value.uint32_color_space != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.uint32_color_space) : 0)
          + (value.uint32_frame_per_sec != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.uint32_frame_per_sec) : 0)
          + (value.uint32_video_quality != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.uint32_video_quality) : 0)
          + (value.bytes_detail != null ? ProtoAdapter.BYTES.encodedSizeWithTag(8, value.bytes_detail) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, video_config value) throws IOException {
      if (value.int64_config_id != null) {
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.int64_config_id);
      }
      if (value.uint32_code_type != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.uint32_code_type);
      }
      if (value.uint32_frame_width != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.uint32_frame_width);
      }
      if (value.uint32_frame_height != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.uint32_frame_height);
      }
      if (value.uint32_color_space != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.uint32_color_space);
      }
      if (value.uint32_frame_per_sec != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.uint32_frame_per_sec);
      }
      if (value.uint32_video_quality != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.uint32_video_quality);
      }
      if (value.bytes_detail != null) {
        ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.bytes_detail);
      }
      // Writing the preserved unknown bytes after the known fields lets data from tags this class
      // does not know survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public video_config decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage so the reader can check that
      // this message's bytes were consumed.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are exhausted, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears twice overwrites the earlier value in the Builder, so the last
          // occurrence wins.
          case 1: builder.int64_config_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.uint32_code_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.uint32_frame_width(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.uint32_frame_height(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.uint32_color_space(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.uint32_frame_per_sec(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.uint32_video_quality(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.bytes_detail(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // For an unrecognised tag, the encoding is peeked so the matching raw adapter can read
            // exactly one value, keeping the stream aligned for the next tag.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Keeping the raw value in the Builder lets build() attach it as unknown fields, which
            // encode then writes back out.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public video_config redact(video_config value) {
      // Redaction here only drops unknown fields; every known field is kept as-is because the
      // class has no special handling for individual fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable and reusable: each build() call creates a new immutable message from the current field
   * values, and later setter calls do not affect messages already built.
   */
  public static final class Builder extends Message.Builder<video_config, Builder> {
    public Long int64_config_id;

    public Integer uint32_code_type;

    public Integer uint32_frame_width;

    public Integer uint32_frame_height;

    public Integer uint32_color_space;

    public Integer uint32_frame_per_sec;

    public Integer uint32_video_quality;

    public ByteString bytes_detail;

    public Builder() {
    }

    public Builder int64_config_id(Long int64_config_id) {
      this.int64_config_id = int64_config_id;
      return this;
    }

    public Builder uint32_code_type(Integer uint32_code_type) {
      this.uint32_code_type = uint32_code_type;
      return this;
    }

    public Builder uint32_frame_width(Integer uint32_frame_width) {
      this.uint32_frame_width = uint32_frame_width;
      return this;
    }

    public Builder uint32_frame_height(Integer uint32_frame_height) {
      this.uint32_frame_height = uint32_frame_height;
      return this;
    }

    public Builder uint32_color_space(Integer uint32_color_space) {
      this.uint32_color_space = uint32_color_space;
      return this;
    }

    public Builder uint32_frame_per_sec(Integer uint32_frame_per_sec) {
      this.uint32_frame_per_sec = uint32_frame_per_sec;
      return this;
    }

    public Builder uint32_video_quality(Integer uint32_video_quality) {
      this.uint32_video_quality = uint32_video_quality;
      return this;
    }

    public Builder bytes_detail(ByteString bytes_detail) {
      this.bytes_detail = bytes_detail;
      return this;
    }

    @Override
    public video_config build() {
      // Nothing is validated or defaulted here: unset fields stay null, and the accumulated
      // unknown fields are attached to the new message.
      return new video_config(int64_config_id, uint32_code_type, uint32_frame_width, uint32_frame_height, uint32_color_space, uint32_frame_per_sec, uint32_video_quality, bytes_detail, super.buildUnknownFields());
    }
  }
}
