/*
 * Defines an immutable header message of 23 optional numbered fields, with a mutable Builder and a
 * ProtoAdapter that turns it into protobuf bytes and back. Callers fill a Builder and call
 * build(), or ADAPTER.decode fills a Builder from a ProtoReader. The adapter writes each non-null
 * field by ascending tag and then the preserved unknown-field bytes. encodedSize and encode must
 * walk the same fields with the same adapters, so the computed size matches the written bytes. Any
 * field absent on the wire stays null, and equals, hashCode and toString all treat null as "not
 * set".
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

/**
 * Every field is a nullable wrapper, so an unset field is null rather than zero. Instances cannot
 * change after construction; the only way to get a changed copy is newBuilder(), then the setters,
 * then build().
 */
public final class CSHead extends Message<CSHead, CSHead.Builder> {
  /**
   * Fixes the Java serialization version for this class, so serialized forms stay compatible as
   * long as this number is unchanged.
   */
  private static final long serialVersionUID = 0L;

  /**
   * The single codec instance that the constructor passes to Message. It is used for every encode
   * and decode of this type, including when this header is nested in another message. It is
   * created before the defaults below; building it does not construct a CSHead.
   */
  public static final ProtoAdapter<CSHead> ADAPTER = new ProtoAdapter_CSHead();

  /**
   * The DEFAULT_ constants record each field's protobuf default. Neither the constructor nor
   * decode applies them, so a missing field reads as null, and callers wanting 0 or 0L must
   * substitute these values themselves.
   */
  public static final Long DEFAULT_UINT64_UID = 0L;

  public static final Integer DEFAULT_UINT32_COMMAND = 0;

  public static final Integer DEFAULT_UINT32_SEQ = 0;

  public static final Integer DEFAULT_UINT32_VERSION = 0;

  public static final Integer DEFAULT_UINT32_PARAMETER_5 = 0;

  public static final Integer DEFAULT_UINT32_PRODUCT_ID = 0;

  public static final Integer DEFAULT_UINT32_PARAMETER_7 = 0;

  public static final Integer DEFAULT_UINT32_PARAMETER_8 = 0;

  public static final Integer DEFAULT_UINT32_PARAMETER_9 = 0;

  /**
   * The default is an int of 0, even though the matching field uses the fixed-width FIXED32
   * encoding rather than a varint.
   */
  public static final Integer DEFAULT_UINT32_CLIENT_IP = 0;

  public static final Integer DEFAULT_UINT32_CLIENT_PORT = 0;

  public static final Integer DEFAULT_UINT32_PARAMETER_12 = 0;

  public static final Integer DEFAULT_UINT32_PARAMETER_13 = 0;

  public static final Integer DEFAULT_UINT32_PARAMETER_14 = 0;

  public static final Integer DEFAULT_UINT32_PARAMETER_15 = 0;

  public static final Integer DEFAULT_UINT32_PARAMETER_16 = 0;

  public static final Integer DEFAULT_UINT32_PARAMETER_17 = 0;

  public static final Integer DEFAULT_UINT32_PARAMETER_18 = 0;

  public static final Integer DEFAULT_UINT32_PARAMETER_19 = 0;

  public static final Integer DEFAULT_UINT32_RESULT = 0;

  public static final Long DEFAULT_UINT64_SESSION_ID = 0L;

  public static final String DEFAULT_STR_PARAMETER_22 = "";

  public static final Integer DEFAULT_UINT32_PARAMETER_23 = 0;

  /**
   * Tag 1 holds an unsigned 64-bit varint in a signed Long. A value of 2^63 or above is seen in
   * Java as negative and always takes 10 varint bytes on the wire.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uint64_uid;

  /**
   * Tag 2 holds an unsigned varint. For example, a value of 5 encodes as a 1-byte key plus a
   * 1-byte value, 2 bytes in all. A negative Java int is written as its unsigned 32-bit value and
   * takes 5 value bytes.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_command;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_seq;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_version;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_parameter_5;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_product_id;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_parameter_7;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_parameter_8;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_parameter_9;

  /**
   * Tag 10 uses FIXED32, so a set value always costs 4 little-endian bytes plus a 1-byte key, 5
   * bytes total, whatever the number is. It round-trips all 32 bits, and bit patterns above 2^31−1
   * show as negative Java ints.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED32"
  )
  public final Integer uint32_client_ip;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_client_port;

  /**
   * Tags 12, 14, 16 and 18 also use FIXED32. Changing any of them to UINT32 requires editing the
   * annotation, encodedSize, encode and decode together, or old and new peers will misread the
   * wire type.
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED32"
  )
  public final Integer uint32_parameter_12;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_parameter_13;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED32"
  )
  public final Integer uint32_parameter_14;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_parameter_15;

  /**
   * From tag 16 on, the field key no longer fits in one byte: 16<<3 = 128. So this FIXED32 field
   * costs 2 key bytes plus 4 value bytes, 6 bytes total.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED32"
  )
  public final Integer uint32_parameter_16;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_parameter_17;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED32"
  )
  public final Integer uint32_parameter_18;

  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_parameter_19;

  /**
   * Tag 20 is a UINT32 with a 2-byte key, since 20<<3 = 160. A value of 300 needs a 2-byte varint,
   * giving 4 bytes total; a value of 0 that is set, not null, still costs 3 bytes.
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_result;

  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uint64_session_id;

  /**
   * Tag 22 is a length-delimited UTF-8 string. For example, "abc" costs a 2-byte key (22<<3|2 =
   * 178), a 1-byte length and 3 data bytes, 6 bytes in all.
   */
  @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String str_parameter_22;

  @WireField(
      tag = 23,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_parameter_23;

  /**
   * Convenience constructor for callers with no unknown fields to carry. It delegates with an
   * empty ByteString, so the message re-encodes to exactly its declared fields.
   */
  public CSHead(Long uint64_uid, Integer uint32_command, Integer uint32_seq, Integer uint32_version,
      Integer uint32_parameter_5, Integer uint32_product_id, Integer uint32_parameter_7,
      Integer uint32_parameter_8, Integer uint32_parameter_9, Integer uint32_client_ip,
      Integer uint32_client_port, Integer uint32_parameter_12, Integer uint32_parameter_13,
      Integer uint32_parameter_14, Integer uint32_parameter_15, Integer uint32_parameter_16,
      Integer uint32_parameter_17, Integer uint32_parameter_18, Integer uint32_parameter_19,
      Integer uint32_result, Long uint64_session_id, String str_parameter_22,
      Integer uint32_parameter_23) {
    this(uint64_uid, uint32_command, uint32_seq, uint32_version, uint32_parameter_5, uint32_product_id, uint32_parameter_7, uint32_parameter_8, uint32_parameter_9, uint32_client_ip, uint32_client_port, uint32_parameter_12, uint32_parameter_13, uint32_parameter_14, uint32_parameter_15, uint32_parameter_16, uint32_parameter_17, uint32_parameter_18, uint32_parameter_19, uint32_result, uint64_session_id, str_parameter_22, uint32_parameter_23, ByteString.EMPTY);
  }

  /**
   * Full constructor used by Builder.build(). It stores each argument as given, with no null
   * checks or range checks; unknownFields must be raw protobuf bytes, because encode writes them
   * verbatim.
   */
  public CSHead(Long uint64_uid, Integer uint32_command, Integer uint32_seq, Integer uint32_version,
      Integer uint32_parameter_5, Integer uint32_product_id, Integer uint32_parameter_7,
      Integer uint32_parameter_8, Integer uint32_parameter_9, Integer uint32_client_ip,
      Integer uint32_client_port, Integer uint32_parameter_12, Integer uint32_parameter_13,
      Integer uint32_parameter_14, Integer uint32_parameter_15, Integer uint32_parameter_16,
      Integer uint32_parameter_17, Integer uint32_parameter_18, Integer uint32_parameter_19,
      Integer uint32_result, Long uint64_session_id, String str_parameter_22,
      Integer uint32_parameter_23, ByteString unknownFields) {
    // Passing ADAPTER ties this instance to its codec and keeps the unknown-field bytes in the
    // base Message, where unknownFields() later returns them.
    super(ADAPTER, unknownFields);
    this.uint64_uid = uint64_uid;
    this.uint32_command = uint32_command;
    this.uint32_seq = uint32_seq;
    this.uint32_version = uint32_version;
    this.uint32_parameter_5 = uint32_parameter_5;
    this.uint32_product_id = uint32_product_id;
    this.uint32_parameter_7 = uint32_parameter_7;
    this.uint32_parameter_8 = uint32_parameter_8;
    this.uint32_parameter_9 = uint32_parameter_9;
    this.uint32_client_ip = uint32_client_ip;
    this.uint32_client_port = uint32_client_port;
    this.uint32_parameter_12 = uint32_parameter_12;
    this.uint32_parameter_13 = uint32_parameter_13;
    this.uint32_parameter_14 = uint32_parameter_14;
    this.uint32_parameter_15 = uint32_parameter_15;
    this.uint32_parameter_16 = uint32_parameter_16;
    this.uint32_parameter_17 = uint32_parameter_17;
    this.uint32_parameter_18 = uint32_parameter_18;
    this.uint32_parameter_19 = uint32_parameter_19;
    this.uint32_result = uint32_result;
    this.uint64_session_id = uint64_session_id;
    this.str_parameter_22 = str_parameter_22;
    this.uint32_parameter_23 = uint32_parameter_23;
  }

  /**
   * Copies every declared field into a new Builder, including null ones. It also copies the
   * unknown fields, so build() on an unmodified builder gives an object equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uint64_uid = uint64_uid;
    builder.uint32_command = uint32_command;
    builder.uint32_seq = uint32_seq;
    builder.uint32_version = uint32_version;
    builder.uint32_parameter_5 = uint32_parameter_5;
    builder.uint32_product_id = uint32_product_id;
    builder.uint32_parameter_7 = uint32_parameter_7;
    builder.uint32_parameter_8 = uint32_parameter_8;
    builder.uint32_parameter_9 = uint32_parameter_9;
    builder.uint32_client_ip = uint32_client_ip;
    builder.uint32_client_port = uint32_client_port;
    builder.uint32_parameter_12 = uint32_parameter_12;
    builder.uint32_parameter_13 = uint32_parameter_13;
    builder.uint32_parameter_14 = uint32_parameter_14;
    builder.uint32_parameter_15 = uint32_parameter_15;
    builder.uint32_parameter_16 = uint32_parameter_16;
    builder.uint32_parameter_17 = uint32_parameter_17;
    builder.uint32_parameter_18 = uint32_parameter_18;
    builder.uint32_parameter_19 = uint32_parameter_19;
    builder.uint32_result = uint32_result;
    builder.uint64_session_id = uint64_session_id;
    builder.str_parameter_22 = str_parameter_22;
    builder.uint32_parameter_23 = uint32_parameter_23;
    // Without this step, a modify-and-rebuild cycle would silently drop fields that this message
    // does not declare but that a peer sent.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two headers are equal only if all 23 fields match and their unknown-field bytes match. Two
   * messages with the same known values but different unrecognized extra fields are therefore not
   * equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSHead)) return false;
    CSHead o = (CSHead) other;
    // Unknown fields are compared first, and Internal.equals treats two nulls as equal, so an
    // unset field equals only another unset field. A null field never equals one set to its
    // default of 0.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uint64_uid, o.uint64_uid)
        && Internal.equals(uint32_command, o.uint32_command)
        && Internal.equals(uint32_seq, o.uint32_seq)
        && Internal.equals(uint32_version, o.uint32_version)
        && Internal.equals(uint32_parameter_5, o.uint32_parameter_5)
        && Internal.equals(uint32_product_id, o.uint32_product_id)
        && Internal.equals(uint32_parameter_7, o.uint32_parameter_7)
        && Internal.equals(uint32_parameter_8, o.uint32_parameter_8)
        && Internal.equals(uint32_parameter_9, o.uint32_parameter_9)
        && Internal.equals(uint32_client_ip, o.uint32_client_ip)
        && Internal.equals(uint32_client_port, o.uint32_client_port)
        && Internal.equals(uint32_parameter_12, o.uint32_parameter_12)
        && Internal.equals(uint32_parameter_13, o.uint32_parameter_13)
        && Internal.equals(uint32_parameter_14, o.uint32_parameter_14)
        && Internal.equals(uint32_parameter_15, o.uint32_parameter_15)
        && Internal.equals(uint32_parameter_16, o.uint32_parameter_16)
        && Internal.equals(uint32_parameter_17, o.uint32_parameter_17)
        && Internal.equals(uint32_parameter_18, o.uint32_parameter_18)
        && Internal.equals(uint32_parameter_19, o.uint32_parameter_19)
        && Internal.equals(uint32_result, o.uint32_result)
        && Internal.equals(uint64_session_id, o.uint64_session_id)
        && Internal.equals(str_parameter_22, o.str_parameter_22)
        && Internal.equals(uint32_parameter_23, o.uint32_parameter_23);
  }

  /**
   * Combines the unknown-field hash with each field's hash by repeated multiply-by-37-and-add,
   * with null counting as 0. The field order must match equals so that equal objects hash the
   * same.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    // The inherited hashCode field caches the result, and 0 means "not computed yet". A message
    // whose hash really is 0 is therefore recomputed on every call. This is still correct, because
    // the fields are final.
    if (result == 0) {
      result = unknownFields().hashCode();
      // For example, if the unknown-field hash is h and uint64_uid is 7L, the result after this
      // step is h*37+7; the following 22 steps each multiply by 37 again before adding.
      result = result * 37 + (uint64_uid != null ? uint64_uid.hashCode() : 0);
      result = result * 37 + (uint32_command != null ? uint32_command.hashCode() : 0);
      result = result * 37 + (uint32_seq != null ? uint32_seq.hashCode() : 0);
      result = result * 37 + (uint32_version != null ? uint32_version.hashCode() : 0);
      result = result * 37 + (uint32_parameter_5 != null ? uint32_parameter_5.hashCode() : 0);
      result = result * 37 + (uint32_product_id != null ? uint32_product_id.hashCode() : 0);
      result = result * 37 + (uint32_parameter_7 != null ? uint32_parameter_7.hashCode() : 0);
      result = result * 37 + (uint32_parameter_8 != null ? uint32_parameter_8.hashCode() : 0);
      result = result * 37 + (uint32_parameter_9 != null ? uint32_parameter_9.hashCode() : 0);
      result = result * 37 + (uint32_client_ip != null ? uint32_client_ip.hashCode() : 0);
      result = result * 37 + (uint32_client_port != null ? uint32_client_port.hashCode() : 0);
      result = result * 37 + (uint32_parameter_12 != null ? uint32_parameter_12.hashCode() : 0);
      result = result * 37 + (uint32_parameter_13 != null ? uint32_parameter_13.hashCode() : 0);
      result = result * 37 + (uint32_parameter_14 != null ? uint32_parameter_14.hashCode() : 0);
      result = result * 37 + (uint32_parameter_15 != null ? uint32_parameter_15.hashCode() : 0);
      result = result * 37 + (uint32_parameter_16 != null ? uint32_parameter_16.hashCode() : 0);
      result = result * 37 + (uint32_parameter_17 != null ? uint32_parameter_17.hashCode() : 0);
      result = result * 37 + (uint32_parameter_18 != null ? uint32_parameter_18.hashCode() : 0);
      result = result * 37 + (uint32_parameter_19 != null ? uint32_parameter_19.hashCode() : 0);
      result = result * 37 + (uint32_result != null ? uint32_result.hashCode() : 0);
      result = result * 37 + (uint64_session_id != null ? uint64_session_id.hashCode() : 0);
      result = result * 37 + (str_parameter_22 != null ? str_parameter_22.hashCode() : 0);
      result = result * 37 + (uint32_parameter_23 != null ? uint32_parameter_23.hashCode() : 0);
      // The cache write is not synchronized. Concurrent callers may each compute the value, but
      // they all store the same number.
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only the non-null fields, each as ", name=value" in tag order. UINT32 and FIXED32 values
   * print as signed Java ints, and the string field prints unescaped.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uint64_uid != null) builder.append(", uint64_uid=").append(uint64_uid);
    if (uint32_command != null) builder.append(", uint32_command=").append(uint32_command);
    if (uint32_seq != null) builder.append(", uint32_seq=").append(uint32_seq);
    if (uint32_version != null) builder.append(", uint32_version=").append(uint32_version);
    if (uint32_parameter_5 != null) builder.append(", uint32_parameter_5=").append(uint32_parameter_5);
    if (uint32_product_id != null) builder.append(", uint32_product_id=").append(uint32_product_id);
    if (uint32_parameter_7 != null) builder.append(", uint32_parameter_7=").append(uint32_parameter_7);
    if (uint32_parameter_8 != null) builder.append(", uint32_parameter_8=").append(uint32_parameter_8);
    if (uint32_parameter_9 != null) builder.append(", uint32_parameter_9=").append(uint32_parameter_9);
    if (uint32_client_ip != null) builder.append(", uint32_client_ip=").append(uint32_client_ip);
    if (uint32_client_port != null) builder.append(", uint32_client_port=").append(uint32_client_port);
    if (uint32_parameter_12 != null) builder.append(", uint32_parameter_12=").append(uint32_parameter_12);
    if (uint32_parameter_13 != null) builder.append(", uint32_parameter_13=").append(uint32_parameter_13);
    if (uint32_parameter_14 != null) builder.append(", uint32_parameter_14=").append(uint32_parameter_14);
    if (uint32_parameter_15 != null) builder.append(", uint32_parameter_15=").append(uint32_parameter_15);
    if (uint32_parameter_16 != null) builder.append(", uint32_parameter_16=").append(uint32_parameter_16);
    if (uint32_parameter_17 != null) builder.append(", uint32_parameter_17=").append(uint32_parameter_17);
    if (uint32_parameter_18 != null) builder.append(", uint32_parameter_18=").append(uint32_parameter_18);
    if (uint32_parameter_19 != null) builder.append(", uint32_parameter_19=").append(uint32_parameter_19);
    if (uint32_result != null) builder.append(", uint32_result=").append(uint32_result);
    if (uint64_session_id != null) builder.append(", uint64_session_id=").append(uint64_session_id);
    if (str_parameter_22 != null) builder.append(", str_parameter_22=").append(str_parameter_22);
    if (uint32_parameter_23 != null) builder.append(", uint32_parameter_23=").append(uint32_parameter_23);
    // Replaces the leading ", " with the class prefix. With uid 7 and seq 3, the text ",
    // uint64_uid=7, uint32_seq=3" becomes "CSHead{uint64_uid=7, uint32_seq=3}". With no fields
    // set, the buffer is empty, replace clamps the end index to 0, and the result is "CSHead{}".
    return builder.replace(0, 2, "CSHead{").append('}').toString();
  }

  /**
   * A mutable staging area whose public fields mirror the message. It is not thread-safe, and each
   * build() takes a snapshot, so later setter calls do not affect messages that were already
   * built.
   */
  public static final class Builder extends Message.Builder<CSHead, Builder> {
    public Long uint64_uid;

    public Integer uint32_command;

    public Integer uint32_seq;

    public Integer uint32_version;

    public Integer uint32_parameter_5;

    public Integer uint32_product_id;

    public Integer uint32_parameter_7;

    public Integer uint32_parameter_8;

    public Integer uint32_parameter_9;

    public Integer uint32_client_ip;

    public Integer uint32_client_port;

    public Integer uint32_parameter_12;

    public Integer uint32_parameter_13;

    public Integer uint32_parameter_14;

    public Integer uint32_parameter_15;

    public Integer uint32_parameter_16;

    public Integer uint32_parameter_17;

    public Integer uint32_parameter_18;

    public Integer uint32_parameter_19;

    public Integer uint32_result;

    public Long uint64_session_id;

    public String str_parameter_22;

    public Integer uint32_parameter_23;

    /**
     * Starts with every field null and no unknown fields, which encodes to zero bytes.
     */
    public Builder() {
    }

    /**
     * Each setter stores its argument and returns this for chaining. Passing null clears the
     * field, and encode then omits it from the output entirely.
     */
    public Builder uint64_uid(Long uint64_uid) {
      this.uint64_uid = uint64_uid;
      return this;
    }

    public Builder uint32_command(Integer uint32_command) {
      this.uint32_command = uint32_command;
      return this;
    }

    public Builder uint32_seq(Integer uint32_seq) {
      this.uint32_seq = uint32_seq;
      return this;
    }

    public Builder uint32_version(Integer uint32_version) {
      this.uint32_version = uint32_version;
      return this;
    }

    public Builder uint32_parameter_5(Integer uint32_parameter_5) {
      this.uint32_parameter_5 = uint32_parameter_5;
      return this;
    }

    public Builder uint32_product_id(Integer uint32_product_id) {
      this.uint32_product_id = uint32_product_id;
      return this;
    }

    public Builder uint32_parameter_7(Integer uint32_parameter_7) {
      this.uint32_parameter_7 = uint32_parameter_7;
      return this;
    }

    public Builder uint32_parameter_8(Integer uint32_parameter_8) {
      this.uint32_parameter_8 = uint32_parameter_8;
      return this;
    }

    public Builder uint32_parameter_9(Integer uint32_parameter_9) {
      this.uint32_parameter_9 = uint32_parameter_9;
      return this;
    }

    public Builder uint32_client_ip(Integer uint32_client_ip) {
      this.uint32_client_ip = uint32_client_ip;
      return this;
    }

    public Builder uint32_client_port(Integer uint32_client_port) {
      this.uint32_client_port = uint32_client_port;
      return this;
    }

    public Builder uint32_parameter_12(Integer uint32_parameter_12) {
      this.uint32_parameter_12 = uint32_parameter_12;
      return this;
    }

    public Builder uint32_parameter_13(Integer uint32_parameter_13) {
      this.uint32_parameter_13 = uint32_parameter_13;
      return this;
    }

    public Builder uint32_parameter_14(Integer uint32_parameter_14) {
      this.uint32_parameter_14 = uint32_parameter_14;
      return this;
    }

    public Builder uint32_parameter_15(Integer uint32_parameter_15) {
      this.uint32_parameter_15 = uint32_parameter_15;
      return this;
    }

    public Builder uint32_parameter_16(Integer uint32_parameter_16) {
      this.uint32_parameter_16 = uint32_parameter_16;
      return this;
    }

    public Builder uint32_parameter_17(Integer uint32_parameter_17) {
      this.uint32_parameter_17 = uint32_parameter_17;
      return this;
    }

    public Builder uint32_parameter_18(Integer uint32_parameter_18) {
      this.uint32_parameter_18 = uint32_parameter_18;
      return this;
    }

    public Builder uint32_parameter_19(Integer uint32_parameter_19) {
      this.uint32_parameter_19 = uint32_parameter_19;
      return this;
    }

    public Builder uint32_result(Integer uint32_result) {
      this.uint32_result = uint32_result;
      return this;
    }

    public Builder uint64_session_id(Long uint64_session_id) {
      this.uint64_session_id = uint64_session_id;
      return this;
    }

    public Builder str_parameter_22(String str_parameter_22) {
      this.str_parameter_22 = str_parameter_22;
      return this;
    }

    public Builder uint32_parameter_23(Integer uint32_parameter_23) {
      this.uint32_parameter_23 = uint32_parameter_23;
      return this;
    }

    /**
     * Hands the current field values, plus the unknown fields gathered by addUnknownField or
     * addUnknownFields, to the full constructor. No field is required, so build() never fails for
     * missing values.
     */
    @Override
    public CSHead build() {
      return new CSHead(uint64_uid, uint32_command, uint32_seq, uint32_version, uint32_parameter_5, uint32_product_id, uint32_parameter_7, uint32_parameter_8, uint32_parameter_9, uint32_client_ip, uint32_client_port, uint32_parameter_12, uint32_parameter_13, uint32_parameter_14, uint32_parameter_15, uint32_parameter_16, uint32_parameter_17, uint32_parameter_18, uint32_parameter_19, uint32_result, uint64_session_id, str_parameter_22, uint32_parameter_23, buildUnknownFields());
    }
  }

  /**
   * Serializes CSHead by hand, field by field. encodedSize, encode and decode each list the 23
   * tags with matching adapters, and redact relies on newBuilder.
   */
  private static final class ProtoAdapter_CSHead extends ProtoAdapter<CSHead> {
    ProtoAdapter_CSHead() {
      // LENGTH_DELIMITED tells an enclosing message to write this header as a length prefix
      // followed by the bytes from encode.
      super(FieldEncoding.LENGTH_DELIMITED, CSHead.class);
    }

    /**
     * Sums the tagged size of each non-null field plus the raw unknown-field byte count. For
     * example, only uint32_command = 5 and uint32_parameter_16 set gives 2 + 6 = 8 bytes. The sum
     * must equal what encode writes, or the length prefix of an enclosing message will be wrong.
     */
    @Override
    public int encodedSize(CSHead value) {
      return (value.uint64_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uint64_uid) : 0)
          + (value.uint32_command != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.uint32_command) : 0)
          + (value.uint32_seq != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.uint32_seq) : 0)
          + (value.uint32_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.uint32_version) : 0)
          + (value.uint32_parameter_5 != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.uint32_parameter_5) : 0)
          + (value.uint32_product_id != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.uint32_product_id) : 0)
          + (value.uint32_parameter_7 != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.uint32_parameter_7) : 0)
          + (value.uint32_parameter_8 != null ? ProtoAdapter.UINT32.encodedSizeWithTag(8, value.uint32_parameter_8) : 0)
          + (value.uint32_parameter_9 != null ? ProtoAdapter.UINT32.encodedSizeWithTag(9, value.uint32_parameter_9) : 0)
          + (value.uint32_client_ip != null ? ProtoAdapter.FIXED32.encodedSizeWithTag(10, value.uint32_client_ip) : 0)
          + (value.uint32_client_port != null ? ProtoAdapter.UINT32.encodedSizeWithTag(11, value.uint32_client_port) : 0)
          + (value.uint32_parameter_12 != null ? ProtoAdapter.FIXED32.encodedSizeWithTag(12, value.uint32_parameter_12) : 0)
          + (value.uint32_parameter_13 != null ? ProtoAdapter.UINT32.encodedSizeWithTag(13, value.uint32_parameter_13) : 0)
          + (value.uint32_parameter_14 != null ? ProtoAdapter.FIXED32.encodedSizeWithTag(14, value.uint32_parameter_14) : 0)
          + (value.uint32_parameter_15 != null ? ProtoAdapter.UINT32.encodedSizeWithTag(15, value.uint32_parameter_15) : 0)
          + (value.uint32_parameter_16 != null ? ProtoAdapter.FIXED32.encodedSizeWithTag(16, value.uint32_parameter_16) : 0)
          + (value.uint32_parameter_17 != null ? ProtoAdapter.UINT32.encodedSizeWithTag(17, value.uint32_parameter_17) : 0)
          + (value.uint32_parameter_18 != null ? ProtoAdapter.FIXED32.encodedSizeWithTag(18, value.uint32_parameter_18) : 0)
          + (value.uint32_parameter_19 != null ? ProtoAdapter.UINT32.encodedSizeWithTag(19, value.uint32_parameter_19) : 0)
          + (value.uint32_result != null ? ProtoAdapter.UINT32.encodedSizeWithTag(20, value.uint32_result) : 0)
          + (value.uint64_session_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(21, value.uint64_session_id) : 0)
          + (value.str_parameter_22 != null ? ProtoAdapter.STRING.encodedSizeWithTag(22, value.str_parameter_22) : 0)
          + (value.uint32_parameter_23 != null ? ProtoAdapter.UINT32.encodedSizeWithTag(23, value.uint32_parameter_23) : 0)
          + value.unknownFields().size();
    }

    /**
     * Writes the set fields in ascending tag order, skipping nulls, and then appends the unknown
     * fields. Whatever their position in the original input, unknown fields come after all known
     * ones after a round-trip.
     */
    @Override
    public void encode(ProtoWriter writer, CSHead value) throws IOException {
      if (value.uint64_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uint64_uid);
      if (value.uint32_command != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.uint32_command);
      if (value.uint32_seq != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.uint32_seq);
      if (value.uint32_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.uint32_version);
      if (value.uint32_parameter_5 != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.uint32_parameter_5);
      if (value.uint32_product_id != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.uint32_product_id);
      if (value.uint32_parameter_7 != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.uint32_parameter_7);
      if (value.uint32_parameter_8 != null) ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.uint32_parameter_8);
      if (value.uint32_parameter_9 != null) ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.uint32_parameter_9);
      if (value.uint32_client_ip != null) ProtoAdapter.FIXED32.encodeWithTag(writer, 10, value.uint32_client_ip);
      if (value.uint32_client_port != null) ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.uint32_client_port);
      if (value.uint32_parameter_12 != null) ProtoAdapter.FIXED32.encodeWithTag(writer, 12, value.uint32_parameter_12);
      if (value.uint32_parameter_13 != null) ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.uint32_parameter_13);
      if (value.uint32_parameter_14 != null) ProtoAdapter.FIXED32.encodeWithTag(writer, 14, value.uint32_parameter_14);
      if (value.uint32_parameter_15 != null) ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.uint32_parameter_15);
      if (value.uint32_parameter_16 != null) ProtoAdapter.FIXED32.encodeWithTag(writer, 16, value.uint32_parameter_16);
      if (value.uint32_parameter_17 != null) ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.uint32_parameter_17);
      if (value.uint32_parameter_18 != null) ProtoAdapter.FIXED32.encodeWithTag(writer, 18, value.uint32_parameter_18);
      if (value.uint32_parameter_19 != null) ProtoAdapter.UINT32.encodeWithTag(writer, 19, value.uint32_parameter_19);
      if (value.uint32_result != null) ProtoAdapter.UINT32.encodeWithTag(writer, 20, value.uint32_result);
      if (value.uint64_session_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 21, value.uint64_session_id);
      if (value.str_parameter_22 != null) ProtoAdapter.STRING.encodeWithTag(writer, 22, value.str_parameter_22);
      if (value.uint32_parameter_23 != null) ProtoAdapter.UINT32.encodeWithTag(writer, 23, value.uint32_parameter_23);
      // Unknown fields are already encoded as tag, wire type and value, so they are copied as raw
      // bytes with no reinterpretation.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until the message ends, routes each known tag into the Builder, and keeps
     * anything else as an unknown field. Fields absent from the input stay null instead of taking
     * their DEFAULT_ values.
     */
    @Override
    public CSHead decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks the bounds of this message. It must be passed back to endMessage once the
      // loop ends, so the reader resumes correctly in any enclosing message.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. An empty input therefore yields a
      // CSHead with every field null.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that repeats overwrites the earlier value through the setter, so the last
          // occurrence wins, as protobuf requires for scalar fields.
          case 1: builder.uint64_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.uint32_command(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.uint32_seq(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.uint32_version(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.uint32_parameter_5(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.uint32_product_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.uint32_parameter_7(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.uint32_parameter_8(ProtoAdapter.UINT32.decode(reader)); break;
          case 9: builder.uint32_parameter_9(ProtoAdapter.UINT32.decode(reader)); break;
          case 10: builder.uint32_client_ip(ProtoAdapter.FIXED32.decode(reader)); break;
          case 11: builder.uint32_client_port(ProtoAdapter.UINT32.decode(reader)); break;
          case 12: builder.uint32_parameter_12(ProtoAdapter.FIXED32.decode(reader)); break;
          case 13: builder.uint32_parameter_13(ProtoAdapter.UINT32.decode(reader)); break;
          case 14: builder.uint32_parameter_14(ProtoAdapter.FIXED32.decode(reader)); break;
          case 15: builder.uint32_parameter_15(ProtoAdapter.UINT32.decode(reader)); break;
          case 16: builder.uint32_parameter_16(ProtoAdapter.FIXED32.decode(reader)); break;
          case 17: builder.uint32_parameter_17(ProtoAdapter.UINT32.decode(reader)); break;
          case 18: builder.uint32_parameter_18(ProtoAdapter.FIXED32.decode(reader)); break;
          case 19: builder.uint32_parameter_19(ProtoAdapter.UINT32.decode(reader)); break;
          case 20: builder.uint32_result(ProtoAdapter.UINT32.decode(reader)); break;
          case 21: builder.uint64_session_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 22: builder.str_parameter_22(ProtoAdapter.STRING.decode(reader)); break;
          case 23: builder.uint32_parameter_23(ProtoAdapter.UINT32.decode(reader)); break;
          // For a tag this class does not declare, peekFieldEncoding reports its wire type, and
          // the matching raw adapter consumes exactly that value. Storing it with its tag and
          // encoding lets encode write it out again unchanged.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the bounds opened by beginMessage before the builder is turned into the result.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Returns a copy that keeps all 23 declared fields, since none of them is marked for
     * redaction. Only the unknown fields are removed, so redact can still expose every declared
     * value.
     */
    @Override
    public CSHead redact(CSHead value) {
      Builder builder = value.newBuilder();
      // Dropping the unknown fields also means that the redacted copy is not equal to the original
      // whenever the original carried any.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
