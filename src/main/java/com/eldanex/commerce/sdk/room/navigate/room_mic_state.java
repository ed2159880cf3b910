/*
 * Defines an immutable protobuf message with six optional numeric fields, tags 1 to 6, on the Wire
 * runtime. Instances come from the public constructors or the nested Builder. The nested adapter
 * turns them to and from protobuf bytes, reading each field into a Builder and then calling build.
 * Fields missing from the wire stay null. Tags this class does not know are kept as unknown-field
 * bytes, which travel with the message through newBuilder, equals, hashCode and re-encoding.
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

public final class room_mic_state extends Message<room_mic_state, room_mic_state.Builder> {
  /**
   * Shared codec for this type, also handed to the superclass constructor so every instance
   * encodes through the same adapter.
   */
  public static final ProtoAdapter<room_mic_state> ADAPTER = new ProtoAdapter_room_mic_state();

  private static final long serialVersionUID = 0L;

  /**
   * Default values for the fields. Nothing in this class applies them, so decode and build leave
   * an absent field null rather than 0.
   */
  public static final Integer DEFAULT_UINT32_MIC_INDEX = 0;

  public static final Long DEFAULT_INT64_MIC_STATE = 0L;

  public static final Long DEFAULT_INT64_END_TIME = 0L;

  public static final Long DEFAULT_INT64_USER_ID = 0L;

  public static final Long DEFAULT_INT64_AUDIO_CHANNEL = 0L;

  public static final Long DEFAULT_INT64_VIDEO_CHANNEL = 0L;

  /**
   * MIC下标
   * 
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_mic_index;

  /**
   * Tags 2 to 6 are all INT64 varints. A small non-negative value such as 5 costs one byte, while
   * any negative value costs ten.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long int64_mic_state;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long int64_end_time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long int64_user_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long int64_audio_channel;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long int64_video_channel;

  /**
   * Convenience form with no unknown fields, for messages built in code rather than decoded.
   */
  public room_mic_state(Integer uint32_mic_index, Long int64_mic_state, Long int64_end_time, Long int64_user_id, Long int64_audio_channel, Long int64_video_channel) {
    this(uint32_mic_index, int64_mic_state, int64_end_time, int64_user_id, int64_audio_channel, int64_video_channel, ByteString.EMPTY);
  }

  public room_mic_state(Integer uint32_mic_index, Long int64_mic_state, Long int64_end_time, Long int64_user_id, Long int64_audio_channel, Long int64_video_channel, ByteString unknownFields) {
    // The base class keeps the adapter and the unknown bytes. Every field below is final, so an
    // instance does not change after this constructor.
    super(ADAPTER, unknownFields);
    this.uint32_mic_index = uint32_mic_index;
    this.int64_mic_state = int64_mic_state;
    this.int64_end_time = int64_end_time;
    this.int64_user_id = int64_user_id;
    this.int64_audio_channel = int64_audio_channel;
    this.int64_video_channel = int64_video_channel;
  }

  /**
   * Copies all six fields plus the unknown bytes into a fresh Builder, so a changed copy can be
   * built while this instance stays as it is.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uint32_mic_index = uint32_mic_index;
    builder.int64_mic_state = int64_mic_state;
    builder.int64_end_time = int64_end_time;
    builder.int64_user_id = int64_user_id;
    builder.int64_audio_channel = int64_audio_channel;
    builder.int64_video_channel = int64_video_channel;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equal only when the unknown-field bytes and all six fields match, with null matching null. A
   * decoded message carrying an extra unknown tag is therefore not equal to one built with the
   * same known fields.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof room_mic_state)) return false;
    room_mic_state o = (room_mic_state) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uint32_mic_index, o.uint32_mic_index)
        && Internal.equals(int64_mic_state, o.int64_mic_state)
        && Internal.equals(int64_end_time, o.int64_end_time)
        && Internal.equals(int64_user_id, o.int64_user_id)
        && Internal.equals(int64_audio_channel, o.int64_audio_channel)
        && Internal.equals(int64_video_channel, o.int64_video_channel);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class's hashCode field, with 0 meaning not yet computed. A
    // result that really comes out as 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, or 0 for null, so the order of the
      // fields affects the result.
      result = result * 37 + (uint32_mic_index != null ? uint32_mic_index.hashCode() : 0);
      result = result * 37 + (int64_mic_state != null ? int64_mic_state.hashCode() : 0);
      result = result * 37 + (int64_end_time != null ? int64_end_time.hashCode() : 0);
      result = result * 37 + (int64_user_id != null ? int64_user_id.hashCode() : 0);
      result = result * 37 + (int64_audio_channel != null ? int64_audio_channel.hashCode() : 0);
      result = result * 37 + (int64_video_channel != null ? int64_video_channel.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field adds a leading comma and space, and replace(0, 2, ...) swaps the first
    // such prefix for the type name. With only uint32_mic_index = 3 set the text is
    // room_mic_state{uint32_mic_index=3}. With every field null, replace works on the empty buffer
    // and yields room_mic_state{}.
    StringBuilder builder = new StringBuilder();
    if (uint32_mic_index != null) builder.append(", uint32_mic_index=").append(uint32_mic_index);
    if (int64_mic_state != null) builder.append(", int64_mic_state=").append(int64_mic_state);
    if (int64_end_time != null) builder.append(", int64_end_time=").append(int64_end_time);
    if (int64_user_id != null) builder.append(", int64_user_id=").append(int64_user_id);
    if (int64_audio_channel != null) builder.append(", int64_audio_channel=").append(int64_audio_channel);
    if (int64_video_channel != null) builder.append(", int64_video_channel=").append(int64_video_channel);
    return builder.replace(0, 2, "room_mic_state{").append('}').toString();
  }

  /**
   * Wire codec for this message. The message as a whole is length-delimited when it is nested
   * inside another message.
   */
  private static final class ProtoAdapter_room_mic_state extends ProtoAdapter<room_mic_state> {
    ProtoAdapter_room_mic_state() {
      super(FieldEncoding.LENGTH_DELIMITED, room_mic_state.class);
    }

    @Override
    public int encodedSize(room_mic_state value) {
      // Sums the tagged size of each non-null field plus the raw unknown bytes. For example,
      // uint32_mic_index = 3 alone takes one key byte and one varint byte, giving 2.
      return (value.uint32_mic_index != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.uint32_mic_index) : 0)
          + (value.int64_mic_state != null ? ProtoAdapter.INT64.encodedSizeWithTag(2, value.int64_mic_state) : 0)
          + (value.int64_end_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.int64_end_time) : 0)
          + (value.int64_user_id != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.int64_user_id) : 0)
          + (value.int64_audio_channel != null ? ProtoAdapter.INT64.encodedSizeWithTag(5, value.int64_audio_channel) : 0)
          + (value.int64_video_channel != null ? ProtoAdapter.INT64.encodedSizeWithTag(6, value.int64_video_channel) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, room_mic_state value) throws IOException {
      if (value.uint32_mic_index != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.uint32_mic_index);
      if (value.int64_mic_state != null) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.int64_mic_state);
      if (value.int64_end_time != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.int64_end_time);
      if (value.int64_user_id != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.int64_user_id);
      if (value.int64_audio_channel != null) ProtoAdapter.INT64.encodeWithTag(writer, 5, value.int64_audio_channel);
      if (value.int64_video_channel != null) ProtoAdapter.INT64.encodeWithTag(writer, 6, value.int64_video_channel);
      // Unknown fields are appended after the known ones as the exact bytes kept at decode time,
      // so tags this class cannot read survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public room_mic_state decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage once nextTag returns -1, which
      // marks the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears more than once overwrites the earlier value through the builder
          // setter, so the last occurrence wins.
          case 1: builder.uint32_mic_index(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.int64_mic_state(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.int64_end_time(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.int64_user_id(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.int64_audio_channel(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.int64_video_channel(ProtoAdapter.INT64.decode(reader)); break;
          // Unrecognized tags are read with the raw adapter for their wire type and stored on the
          // builder instead of being dropped.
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

    /**
     * No field here is treated as redacted, so redaction only drops the unknown fields and keeps
     * all six values.
     */
    @Override
    public room_mic_state redact(room_mic_state value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder for the fields. They may be set directly or through the chained setters before
   * calling build.
   */
  public static final class Builder extends Message.Builder<room_mic_state, Builder> {
    public Integer uint32_mic_index;

    public Long int64_mic_state;

    public Long int64_end_time;

    public Long int64_user_id;

    public Long int64_audio_channel;

    public Long int64_video_channel;

    public Builder() {
    }

    /**
     * MIC下标
     * 
     */
    public Builder uint32_mic_index(Integer uint32_mic_index) {
      this.uint32_mic_index = uint32_mic_index;
      return this;
    }

    public Builder int64_mic_state(Long int64_mic_state) {
      this.int64_mic_state = int64_mic_state;
      return this;
    }

    public Builder int64_end_time(Long int64_end_time) {
      this.int64_end_time = int64_end_time;
      return this;
    }

    public Builder int64_user_id(Long int64_user_id) {
      this.int64_user_id = int64_user_id;
      return this;
    }

    public Builder int64_audio_channel(Long int64_audio_channel) {
      this.int64_audio_channel = int64_audio_channel;
      return this;
    }

    public Builder int64_video_channel(Long int64_video_channel) {
      this.int64_video_channel = int64_video_channel;
      return this;
    }

    @Override
    public room_mic_state build() {
      // Passes the current values and the accumulated unknown bytes to the full constructor, and
      // unset fields go through as null.
      return new room_mic_state(uint32_mic_index, int64_mic_state, int64_end_time, int64_user_id, int64_audio_channel, int64_video_channel, super.buildUnknownFields());
    }
  }
}
