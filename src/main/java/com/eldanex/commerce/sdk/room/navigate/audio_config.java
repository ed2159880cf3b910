/*
 * Holds one set of audio parameters as an immutable protobuf message built on the Wire runtime,
 * with eight optional fields carried under tags 1 to 8. Values are set through the nested Builder,
 * frozen by build() into a message, and turned to and from bytes by the private adapter exposed as
 * ADAPTER. A null field means the field is absent: it is skipped when encoding and sizing, left
 * out by toString, and compared null-safely by equals and hashCode. Tags the adapter does not know
 * are kept as unknown fields, written back after the known ones, and dropped only by redact.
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

public final class audio_config extends Message<audio_config, audio_config.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Created during class initialization, before any constructor can run, because both constructors
   * end up handing it to the Message superclass; it is the entry point for encoding and decoding
   * this type.
   */
  public static final ProtoAdapter<audio_config> ADAPTER = new ProtoAdapter_audio_config();

  public static final Long DEFAULT_INT64_CONFIG_ID = 0L;

  public static final Integer DEFAULT_UINT32_CODE_TYPE = 0;

  public static final Integer DEFAULT_UINT32_SAMPLES_PER_SEC = 0;

  public static final Integer DEFAULT_UINT32_CHANNELS = 0;

  public static final Integer DEFAULT_UINT32_BITS_PER_SAMPLE = 0;

  public static final Integer DEFAULT_UINT32_BANDWIDTH = 0;

  public static final Integer DEFAULT_UINT32_PER_PACK_TIMES = 0;

  public static final ByteString DEFAULT_BYTES_DETAIL = ByteString.EMPTY;

  /**
   * 配置ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long int64_config_id;

  /**
   * 编码类型
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_code_type;

  /**
   * 采样率
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_samples_per_sec;

  /**
   * 通道数
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_channels;

  /**
   * 采样精度
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_bits_per_sample;

  /**
   * No comment names this field; like the others it may be null, meaning absent, and goes on the
   * wire under tag 6 as an unsigned 32-bit varint held in a signed Integer, so wire values above
   * 2147483647 read back as negative numbers.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_bandwidth;

  /**
   * 一包多少个音频帧
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_per_pack_times;

  /**
   * Raw bytes under tag 8, written with a length prefix; null means absent, while an empty
   * ByteString is still written as the tag with a length of zero.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString bytes_detail;

  /**
   * Convenience form for new messages: passes ByteString.EMPTY so the message starts with no
   * unknown fields.
   */
  public audio_config(Long int64_config_id, Integer uint32_code_type,
      Integer uint32_samples_per_sec, Integer uint32_channels, Integer uint32_bits_per_sample,
      Integer uint32_bandwidth, Integer uint32_per_pack_times, ByteString bytes_detail) {
    this(int64_config_id, uint32_code_type, uint32_samples_per_sec, uint32_channels, uint32_bits_per_sample, uint32_bandwidth, uint32_per_pack_times, bytes_detail, ByteString.EMPTY);
  }

  public audio_config(Long int64_config_id, Integer uint32_code_type,
      Integer uint32_samples_per_sec, Integer uint32_channels, Integer uint32_bits_per_sample,
      Integer uint32_bandwidth, Integer uint32_per_pack_times, ByteString bytes_detail,
      ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown field bytes; the fields are then stored
    // exactly as given, with no null checks or range checks.
    super(ADAPTER, unknownFields);
    this.int64_config_id = int64_config_id;
    this.uint32_code_type = uint32_code_type;
    this.uint32_samples_per_sec = uint32_samples_per_sec;
    this.uint32_channels = uint32_channels;
    this.uint32_bits_per_sample = uint32_bits_per_sample;
    this.uint32_bandwidth = uint32_bandwidth;
    this.uint32_per_pack_times = uint32_per_pack_times;
    this.bytes_detail = bytes_detail;
  }

  /**
   * Copies every field and the unknown field bytes into a new Builder, so newBuilder().build()
   * yields a message equal to this one, and changes made to the builder never touch this instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.int64_config_id = int64_config_id;
    builder.uint32_code_type = uint32_code_type;
    builder.uint32_samples_per_sec = uint32_samples_per_sec;
    builder.uint32_channels = uint32_channels;
    builder.uint32_bits_per_sample = uint32_bits_per_sample;
    builder.uint32_bandwidth = uint32_bandwidth;
    builder.uint32_per_pack_times = uint32_per_pack_times;
    builder.bytes_detail = bytes_detail;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof audio_config)) return false;
    audio_config o = (audio_config) other;
    // Unknown fields take part in equality, so two messages with the same known values but
    // different extra tags read from the wire are not equal; Internal.equals treats two nulls as
    // equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(int64_config_id, o.int64_config_id)
        && Internal.equals(uint32_code_type, o.uint32_code_type)
        && Internal.equals(uint32_samples_per_sec, o.uint32_samples_per_sec)
        && Internal.equals(uint32_channels, o.uint32_channels)
        && Internal.equals(uint32_bits_per_sample, o.uint32_bits_per_sample)
        && Internal.equals(uint32_bandwidth, o.uint32_bandwidth)
        && Internal.equals(uint32_per_pack_times, o.uint32_per_pack_times)
        && Internal.equals(bytes_detail, o.bytes_detail);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; each
    // step multiplies the running total by 37 and adds the next field's hash, or 0 for a null
    // field, so the field order matters and the set of fields must stay in step with equals.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (int64_config_id != null ? int64_config_id.hashCode() : 0);
      result = result * 37 + (uint32_code_type != null ? uint32_code_type.hashCode() : 0);
      result = result * 37 + (uint32_samples_per_sec != null ? uint32_samples_per_sec.hashCode() : 0);
      result = result * 37 + (uint32_channels != null ? uint32_channels.hashCode() : 0);
      result = result * 37 + (uint32_bits_per_sample != null ? uint32_bits_per_sample.hashCode() : 0);
      result = result * 37 + (uint32_bandwidth != null ? uint32_bandwidth.hashCode() : 0);
      result = result * 37 + (uint32_per_pack_times != null ? uint32_per_pack_times.hashCode() : 0);
      result = result * 37 + (bytes_detail != null ? bytes_detail.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading comma and space, so int64_config_id = 5 and
    // uint32_channels = 2 with the rest null give ", int64_config_id=5, uint32_channels=2".
    if (int64_config_id != null) builder.append(", int64_config_id=").append(int64_config_id);
    if (uint32_code_type != null) builder.append(", uint32_code_type=").append(uint32_code_type);
    if (uint32_samples_per_sec != null) builder.append(", uint32_samples_per_sec=").append(uint32_samples_per_sec);
    if (uint32_channels != null) builder.append(", uint32_channels=").append(uint32_channels);
    if (uint32_bits_per_sample != null) builder.append(", uint32_bits_per_sample=").append(uint32_bits_per_sample);
    if (uint32_bandwidth != null) builder.append(", uint32_bandwidth=").append(uint32_bandwidth);
    if (uint32_per_pack_times != null) builder.append(", uint32_per_pack_times=").append(uint32_per_pack_times);
    if (bytes_detail != null) builder.append(", bytes_detail=").append(bytes_detail);
    // replace(0, 2, ...) swaps the first ", " for the opening text, turning the example above into
    // audio_config{int64_config_id=5, uint32_channels=2}; when every field is null the buffer is
    // empty, the end index is clamped to zero and the result is audio_config{}.
    return builder.replace(0, 2, "audio_config{").append('}').toString();
  }

  private static final class ProtoAdapter_audio_config extends ProtoAdapter<audio_config> {
    ProtoAdapter_audio_config() {
      // LENGTH_DELIMITED tells Wire that this message, when nested inside another one, is written
      // as a length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, audio_config.class);
    }

    @Override
    public int encodedSize(audio_config value) {
      // Must equal the byte count that encode writes: each present field adds its tag key plus its
      // value, and unknown fields add their raw length. For example uint32_channels = 2 costs 2
      // bytes, one for the key of tag 4 and one for the varint 2, while a negative int64_config_id
      // takes 10 bytes for its value alone.
      return (value.int64_config_id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.int64_config_id) : 0)
          + (value.uint32_code_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.uint32_code_type) : 0)
          + (value.uint32_samples_per_sec != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.uint32_samples_per_sec) : 0)
          + (value.uint32_channels != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.uint32_channels) : 0)
          + (value.uint32_bits_per_sample != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.uint32_bits_per_sample) : 0)
          + (value.uint32_bandwidth != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.uint32_bandwidth) : 0)
          + (value.uint32_per_pack_times != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.uint32_per_pack_times) : 0)
          + (value.bytes_detail != null ? ProtoAdapter.BYTES.encodedSizeWithTag(8, value.bytes_detail) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, audio_config value) throws IOException {
      // Fields are written in tag order 1 to 8, each only when non-null.
      if (value.int64_config_id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.int64_config_id);
      if (value.uint32_code_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.uint32_code_type);
      if (value.uint32_samples_per_sec != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.uint32_samples_per_sec);
      if (value.uint32_channels != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.uint32_channels);
      if (value.uint32_bits_per_sample != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.uint32_bits_per_sample);
      if (value.uint32_bandwidth != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.uint32_bandwidth);
      if (value.uint32_per_pack_times != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.uint32_per_pack_times);
      if (value.bytes_detail != null) ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.bytes_detail);
      // Unknown fields go after all known fields as the raw bytes they were read as, so their
      // original position among the known tags is not kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public audio_config decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage once nextTag returns -1,
      // which marks the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once, each later value replaces the earlier one through the
          // setter, so the last occurrence wins.
          case 1: builder.int64_config_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.uint32_code_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.uint32_samples_per_sec(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.uint32_channels(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.uint32_bits_per_sample(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.uint32_bandwidth(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.uint32_per_pack_times(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.bytes_detail(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // An unrecognized tag is read according to its own wire encoding and stored on the
            // builder, so the message can write it back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() performs no checks, so input missing any or all of the eight tags still decodes,
      // with those fields left null.
      return builder.build();
    }

    @Override
    public audio_config redact(audio_config value) {
      // Keeps every known field value and removes only the unknown fields, as none of the eight
      // fields is marked for redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable and not tied to any message; its public fields and chained setters can be filled in
   * any order before build() produces an immutable message.
   */
  public static final class Builder extends Message.Builder<audio_config, Builder> {
    public Long int64_config_id;

    public Integer uint32_code_type;

    public Integer uint32_samples_per_sec;

    public Integer uint32_channels;

    public Integer uint32_bits_per_sample;

    public Integer uint32_bandwidth;

    public Integer uint32_per_pack_times;

    public ByteString bytes_detail;

    public Builder() {
    }

    /**
     * 配置ID
     */
    public Builder int64_config_id(Long int64_config_id) {
      this.int64_config_id = int64_config_id;
      return this;
    }

    /**
     * 编码类型
     */
    public Builder uint32_code_type(Integer uint32_code_type) {
      this.uint32_code_type = uint32_code_type;
      return this;
    }

    /**
     * 采样率
     */
    public Builder uint32_samples_per_sec(Integer uint32_samples_per_sec) {
      this.uint32_samples_per_sec = uint32_samples_per_sec;
      return this;
    }

    /**
     * 通道数
     */
    public Builder uint32_channels(Integer uint32_channels) {
      this.uint32_channels = uint32_channels;
      return this;
    }

    /**
     * 采样精度
     */
    public Builder uint32_bits_per_sample(Integer uint32_bits_per_sample) {
      this.uint32_bits_per_sample = uint32_bits_per_sample;
      return this;
    }

    /**
     * Chained like the other setters; passing null clears the field so it is left out of the
     * encoding.
     */
    public Builder uint32_bandwidth(Integer uint32_bandwidth) {
      this.uint32_bandwidth = uint32_bandwidth;
      return this;
    }

    /**
     * 一包多少个音频帧
     */
    public Builder uint32_per_pack_times(Integer uint32_per_pack_times) {
      this.uint32_per_pack_times = uint32_per_pack_times;
      return this;
    }

    /**
     * Stores the reference as given; passing null clears the field, while an empty ByteString is
     * kept and still encoded.
     */
    public Builder bytes_detail(ByteString bytes_detail) {
      this.bytes_detail = bytes_detail;
      return this;
    }

    @Override
    public audio_config build() {
      // buildUnknownFields gathers the unknown fields added through addUnknownFields or
      // addUnknownField into the bytes the new message keeps.
      return new audio_config(int64_config_id, uint32_code_type, uint32_samples_per_sec, uint32_channels, uint32_bits_per_sample, uint32_bandwidth, uint32_per_pack_times, bytes_detail, super.buildUnknownFields());
    }
  }
}
