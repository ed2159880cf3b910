/*
 * Holds a two-field protobuf message, an unsigned 32-bit value under tag 1 and a byte string under
 * tag 2, and the nested adapter converts it to and from wire bytes. Instances are immutable: to
 * change one, call newBuilder(), use the Builder setters, then build(), which also carries any
 * unrecognised tags kept during decoding. Null fields are left out of the wire bytes and stay null
 * after decoding.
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

public final class LoginSig extends Message<LoginSig, LoginSig.Builder> {
  /**
   * One adapter shared by all instances; encode with ADAPTER.encode(msg) and parse with
   * ADAPTER.decode(bytes).
   */
  public static final ProtoAdapter<LoginSig> ADAPTER = new ProtoAdapter_LoginSig();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_UINT32_TYPE = 0;

  public static final ByteString DEFAULT_BYTES_SIG = ByteString.EMPTY;

  /**
   * Sent as an unsigned varint but held in a signed Integer, so values above 2147483647 read back
   * negative.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 1
  )
  public final Integer uint32_type;

  /**
   * 签名
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 2
  )
  public final ByteString bytes_sig;

  public LoginSig(Integer uint32_type, ByteString bytes_sig) {
    this(uint32_type, bytes_sig, ByteString.EMPTY);
  }

  public LoginSig(Integer uint32_type, ByteString bytes_sig, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uint32_type = uint32_type;
    this.bytes_sig = bytes_sig;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uint32_type = uint32_type;
    builder.bytes_sig = bytes_sig;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LoginSig)) return false;
    LoginSig o = (LoginSig) other;
    // Unknown fields count toward equality, so two messages with the same two values but different
    // extra tags from the wire are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uint32_type, o.uint32_type)
        && Internal.equals(bytes_sig, o.bytes_sig);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed; a message whose hash
    // really is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uint32_type != null ? uint32_type.hashCode() : 0);
      result = result * 37 + (bytes_sig != null ? bytes_sig.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uint32_type != null) builder.append(", uint32_type=").append(uint32_type);
    if (bytes_sig != null) builder.append(", bytes_sig=").append(bytes_sig);
    // Each present field adds a leading ", " and replace(0, 2, ...) turns the first one into the
    // prefix: type 5 alone gives "LoginSig{uint32_type=5}", and with both fields null the result
    // is "LoginSig{}".
    return builder.replace(0, 2, "LoginSig{").append('}').toString();
  }

  private static final class ProtoAdapter_LoginSig extends ProtoAdapter<LoginSig> {
    ProtoAdapter_LoginSig() {
      super(FieldEncoding.LENGTH_DELIMITED, LoginSig.class);
    }

    @Override
    public int encodedSize(LoginSig value) {
      return (value.uint32_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.uint32_type) : 0)
          + (value.bytes_sig != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.bytes_sig) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LoginSig value) throws IOException {
      if (value.uint32_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.uint32_type);
      if (value.bytes_sig != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.bytes_sig);
      // Unknown bytes are written again after the known fields, so decoding and re-encoding keeps
      // tags this class does not know.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LoginSig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uint32_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.bytes_sig(ProtoAdapter.BYTES.decode(reader)); break;
          // Tags other than 1 and 2 are read by the raw adapter for their wire type and kept, not
          // rejected.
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
    public LoginSig redact(LoginSig value) {
      Builder builder = value.newBuilder();
      // No field is marked for redaction, so only the unknown fields are stripped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<LoginSig, Builder> {
    public Integer uint32_type;

    public ByteString bytes_sig;

    public Builder() {
    }

    public Builder uint32_type(Integer uint32_type) {
      this.uint32_type = uint32_type;
      return this;
    }

    /**
     * 签名
     */
    public Builder bytes_sig(ByteString bytes_sig) {
      this.bytes_sig = bytes_sig;
      return this;
    }

    @Override
    public LoginSig build() {
      return new LoginSig(uint32_type, bytes_sig, buildUnknownFields());
    }
  }
}
